/*
 * Fetches remote configuration entries by key and caches each entry's data string, plus a per-key
 * version map, in the SPUtils store named by configName. The chained setters fill one shared
 * Config, and request() reads that Config inside a background coroutine, so it uses the values
 * present when the coroutine runs. Each request sends every key with its last saved version,
 * stores whatever entries the server returns, and dispatches an Event as notifyMode selects.
 */
package com.tellatec.config

import com.alibaba.fastjson.JSON
import component.event.Event
import component.event.EventDispatcher
import component.net.NetHelper
import component.toolkit.utils.LogUtils
import component.toolkit.utils.SPUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

object ConfigManager {
    /**
     * Single shared instance that every setter and request() read and write, so settings carry
     * over from one request to the next.
     */
    private val config = Config()

    class Config {
        var configName = "config"           //配置名称
        val keys = mutableSetOf<String>()   //请求的key集合
        // With 0 the event always carries 0; with 1 it carries 1 on success and -1 on failure.
        var notifyMode = -1         //-1不通知，0请求结束后通知，1按请求结果通知
        var reqParam: Map<String, String>? = null   //请求参数
        var requestUrl: String? = null              //配置接口地址
    }

    @JvmStatic
    fun getConfig(): Config {
        return this.config
    }

    /**
     * Keys are held in a set, so adding the same key twice has no effect.
     */
    fun addKey(key: String): ConfigManager {
        getConfig().keys.add(key)
        return this
    }

    fun setNotifyMode(mode: Int): ConfigManager {
        getConfig().notifyMode = mode
        return this
    }

    fun setReqParam(reqParam: Map<String, String>): ConfigManager {
        getConfig().reqParam = reqParam
        return this
    }

    fun setRequestUrl(requestUrl: String): ConfigManager {
        getConfig().requestUrl = requestUrl
        return this
    }

    fun setConfigName(name: String): ConfigManager {
        getConfig().configName = name
        return this
    }

    fun request() {
        val keyList = mutableListOf<ConfigKey>()
        val mapStamp = mutableMapOf<String, Long>()
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    // Version map saved by an earlier request; values are read as Number and
                    // converted with toLong, so any stored numeric type is accepted.
                    val savedKeyStamp =
                        SPUtils.getInstance(getConfig().configName).getObject("stamp", MutableMap::class.java) as? Map<String, Number>
                    if (null == savedKeyStamp) {
                        for (key in getConfig().keys) {
                            val cKey = ConfigKey(key, 0)
                            keyList.add(cKey)
                            mapStamp[key] = cKey.modify_ver
                        }
                        LogUtils.e("----config---request---first---")
                    } else {
                        for (key in getConfig().keys) {
                            // A key with no saved stamp falls back to 0, e.g. keys {a, b} with
                            // saved {a: 5} send a:5 and b:0.
                            val stamp = savedKeyStamp[key]?.toLong() ?: 0L
                            val cKey = ConfigKey(key, stamp)
                            keyList.add(cKey)
                            mapStamp[key] = cKey.modify_ver
                        }
                        LogUtils.e("----config---request---normal---")
                    }
                    val strKeyList = JSON.toJSONString(keyList)
                    LogUtils.e("----config---request---keyList---${strKeyList}")
                    // keyList is sent as JSON in the keywords parameter, with reqParam appended;
                    // execute returns the parsed ConfigModel directly on this IO thread.
                    val response = NetHelper.getInstance()
                        .doGet()
                        .url(getConfig().requestUrl)
                        .addParam("keywords", strKeyList)
                        .addParams(getConfig().reqParam)
                        .build()
                        .execute(ConfigModel::class.java)
                    if (null != response && response.code == 200) {
                        // A data string that is not a JSON object throws here and is handled by
                        // the catch below.
                        val json = JSONObject(response.data)
                        val hasKeyValue = arrayListOf<Boolean>()
                        for (key in getConfig().keys) {
                            // Keys missing from the reply keep their stored data and their
                            // previous version in mapStamp.
                            val objJson = json.optJSONObject(key) ?: continue
                            SPUtils.getInstance(getConfig().configName).putString(key, objJson.optString("config_data"))
                            mapStamp[key] = objJson.optLong("modify_ver")
                            hasKeyValue.add(true)
                        }
                        // The version map is rewritten only when at least one key came back, e.g.
                        // saved {a: 5} and a reply with only b at 7 gives {a: 5, b: 7}.
                        if (hasKeyValue.isNotEmpty()) {
                            SPUtils.getInstance(getConfig().configName).putObject("stamp", mapStamp)
                            LogUtils.e("----config---request---save---keyMap---")
                        }
                        if (1 == getConfig().notifyMode) {
                            //接口成功
                            val event = Event(1048599, getConfig().notifyMode)
                            EventDispatcher.getInstance().dispatch(event)
                        }
                    } else {
                        // A null response or any code other than 200 counts as failure.
                        if (1 == getConfig().notifyMode) {
                            //接口失败
                            val event = Event(1048599, -1)
                            EventDispatcher.getInstance().dispatch(event)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogUtils.log("----config---request---error---${e.message}")
                    if (1 == getConfig().notifyMode) {
                        //接口失败
                        val event = Event(1048599, -1)
                        EventDispatcher.getInstance().dispatch(event)
                    }
                } finally {
                    // Runs after success, failure or exception alike, so mode 0 always gets one
                    // event whose value is 0 whatever the outcome.
                    if (getConfig().notifyMode == 0) {
                        //接口成功或失败
                        val event = Event(1048599, getConfig().notifyMode)
                        EventDispatcher.getInstance().dispatch(event)
                    }
                }
            }
        }
    }
}
