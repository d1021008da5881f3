/*
 * Sends one GET through a shared OkHttp client, parses the JSON answer on OkHttp's background
 * thread, stores url and token on this instance, then posts the result to the main thread.
 * onSuccess receives this instance itself, so url and token are read from it there. Error codes
 * are -1 for a network failure, -2 for a missing or unparsable body, and otherwise the server's
 * nonzero code.
 */
package com.component.videoplayer.player.tx

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * 腾讯云点播 getplayinfo V4：用 appId、fileId 和播放签名换取播放地址（加密视频取 drmOutput）和解密 token
 */
class TCPlayInfoProtocolV4(private val fileId: String?, private val playToken: String?, private val appId: Int) :
    IPlayInfoProtocol {
    override var url: String? = null
        private set
    override var token: String? = null
        private set
    private val mainHandler = Handler(Looper.getMainLooper())

    fun sendRequest(callback: IPlayInfoRequestCallback) {
        // fileId and playToken are inserted as given; a null shows up as the text null.
        val request = Request.Builder().url("$BASE_URL/$appId/$fileId?psign=$playToken").build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post { callback.onError(-1, e.message) }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    val json = JSON.parseObject(response.body()?.string())
                    val code = json.getIntValue("code")
                    if (code != 0) {
                        mainHandler.post { callback.onError(code, json.getString("message")) }
                        return
                    }
                    val streaming = json.getJSONObject("media")?.getJSONObject("streamingInfo")
                    // A DRM output URL takes precedence; plainOutput is read only when no DRM URL
                    // is found.
                    url = streaming?.getJSONArray("drmOutput")?.getJSONObject(0)?.getString("url")
                        ?: streaming?.getJSONObject("plainOutput")?.getString("url")
                    // token stays null when streamingInfo has no drmToken.
                    token = streaming?.getString("drmToken")
                    mainHandler.post { callback.onSuccess(this@TCPlayInfoProtocolV4) }
                } catch (e: Exception) {
                    mainHandler.post { callback.onError(-2, e.message) }
                }
            }
        })
    }

    companion object {
        private const val BASE_URL = "https://playvideo.qcloud.com/getplayinfo/v4"
        /**
         * Shared by every instance, so requests reuse one connection pool.
         */
        private val client = OkHttpClient()
    }
}
