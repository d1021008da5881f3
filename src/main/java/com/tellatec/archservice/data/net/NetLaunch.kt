/*
 * Runs a suspending block and turns any exception it throws into a callback. Cancellation goes to
 * onCancel unchanged, and every other exception is mapped and then passed to onError. Mapping
 * first checks for DException, whose login-lost and unauthorized codes also dispatch two global
 * events. Other common network, timeout and JSON failures become DException values with codes
 * taken from DCode.
 */
package com.tellatec.archservice.data.net

import android.util.Log
import com.alibaba.fastjson.JSONException
import component.event.Event
import component.event.EventDispatcher
import component.net.exception.NetWorkException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import org.apache.http.conn.ConnectTimeoutException

class NetLaunch {
    companion object {
        /**
         * Both callbacks are optional. When the matching callback is null, the exception is logged
         * and dropped, and launch returns normally in every case.
         */
        suspend fun launch(
            block: suspend () -> Unit,
            onError: (suspend (e: Exception) -> Unit)?,
            onCancel: (suspend (e: Exception) -> Unit)?
        ) {
            try {
                block()
            } catch (e: Exception) {
                Log.e("leo","launch catch ${e.message}")
                e.printStackTrace()
                // Coroutine cancellation throws this CancellationException type, so cancelled work
                // reaches onCancel and is never mapped or reported as an error.
                if (e is CancellationException) {
                    onCancel?.invoke(e)
                } else {
                    val exception: Exception = mapException(e)
                    onError?.invoke(exception)
                }
            }
        }

        private fun mapException(e: Exception): Exception {
            return if (e is DException) {
                mapDException(e)
            } else {
                wrapException(e)
            }
        }

        private fun mapDException(e: DException): Exception {
            // Example: a DException with code 401 or 100004 fires both events and becomes a plain
            // Exception, so onError receives no code in that case. Any other code goes through
            // wrapException.
            return when (e.code) {
                DCode.getLoginLostCode(),
                DCode.getUnauthorizedCode() -> {
                    EventDispatcher.getInstance().dispatch(Event(5242881, null))
                    EventDispatcher.getInstance().dispatch(Event(5242886, null))
                    Exception("登录状态丢失")
                }

                else -> {
                    wrapException(e)
                }
            }
        }

        private fun wrapException(e: Exception): Exception {
            // Branch order matters here. ConnectException is a subclass of SocketException, so the
            // network-error branch catches it before the SocketException branch can.
            return when (e) {
                is java.net.SocketTimeoutException -> {
                    DException(
                        DCode.getTimeoutCode(), "网络连接超时"
                    )
                }

                is ConnectTimeoutException -> {
                    DException(
                        DCode.getTimeoutCode(), "网络连接超时"
                    )
                }

                is NetWorkException -> {
                    DException(
                        DCode.getServerErrorCode(), "服务器异常"
                    )
                }

                is UnknownHostException,
                is java.net.ConnectException,
                -> {
                    DException(
                        DCode.getNetworkErrorCode(), "网络异常"
                    )
                }

                is java.net.SocketException -> {
                    DException(
                        DCode.getServerErrorCode(), "您的网络已断开"
                    )
                }

                is JSONException -> {
                    DException(
                        DCode.getParseErrorCode(), "解析出错"
                    )
                }

                else -> {
                    // Anything unmatched gets code 999 and keeps only its message, so a DException
                    // that reaches this branch loses its own code.
                    DException(
                        DCode.getUnknownErrorCode(),
                        e.message
                    )
                }
            }
        }
    }
}
