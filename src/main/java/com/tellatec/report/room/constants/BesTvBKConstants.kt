/*
 * Holds the error type names used when reporting BesTV failures, plus a set of BesTV auth settings
 * kept as mutable global fields.
 */
package com.tellatec.report.room.constants

interface BesTvBKConstants {
    companion object {
        // bestv错误类型：设备鉴权失败
        val deviceAuthFailed: String = "device_auth_failed"
        // bestv错误类型：用户登录失败
        val userLoginFailed: String = "user_login_failed"
        // bestv错误类型：禁播
        val playForbidFailed: String = "play_forbid_failed"
        // bestv错误类型：网络异常
        val authNetUn: String = "auth_net_un"
        // bestv错误类型：播放器错误
        val playerError: String = "player_error"
    }

    interface BestvAuthConst{
        /**
         * These fields are process-wide and writable from anywhere; each keeps its zero, false or
         * "1" start value until some code assigns it.
         */
        companion object {
            var enabled: Boolean = false
            var retryCount: Int = 0
            var timeoutSeconds: Int = 0
            var maxAttempts: Int = 0
            var errorCode: Int = 0
            var apiVersion: String = "1"
            var authType: String = "1"
        }
    }
}
