/*
 * Holds the numeric result codes used by the network layer and exposes each through a static
 * getter, so Kotlin and Java callers both call DCode.getX() without going through Companion.
 */
package com.tellatec.archservice.data.net

/**
 * 错误码
 */
class DCode {

    companion object {
        /**
         * Only the getters read these private fields. For example, NetLaunch compares
         * DException.code with getLoginLostCode() and getUnauthorizedCode().
         */
        private var parseErrorCode: Int = 104
        private var networkErrorCode: Int = 101
        private var serverErrorCode: Int = 103
        private var successCode: Int = 200
        private var timeoutCode: Int = 102
        private var unauthorizedCode: Int = 401
        private var loginLostCode: Int = 100004
        private var unknownErrorCode: Int = 999

        @JvmStatic
        fun getParseErrorCode() = parseErrorCode

        @JvmStatic
        fun getNetworkErrorCode() = networkErrorCode

        @JvmStatic
        fun getServerErrorCode() = serverErrorCode

        @JvmStatic
        fun getSuccessCode() = successCode

        @JvmStatic
        fun getTimeoutCode() = timeoutCode

        @JvmStatic
        fun getUnauthorizedCode() = unauthorizedCode

        @JvmStatic
        fun getLoginLostCode() = loginLostCode

        @JvmStatic
        fun getUnknownErrorCode() = unknownErrorCode
    }
}
