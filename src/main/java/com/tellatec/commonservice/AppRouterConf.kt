package com.tellatec.commonservice

/**
 * APP 路由
 */
interface AppRouterConf {

    /**
     * 公共路由
     */
    interface Common {
        /**
         * SCHEME_PREFIX is private, so callers build routes from APP_ROUTE_BASE. The lowercase
         * getters at the end return the same values as the constants.
         */
        companion object {

            /**
             * app路由scheme
             */
            val SCHEME = "dyxc"

            /**
             * app路由scheme
             */
            private val SCHEME_PREFIX = "$SCHEME://"

            /**
             * 主模块
             */
            val APP_PACKAGE = "com.tellatec.bestvyk"

            /**
             * app路由前缀
             */
            val APP_ROUTE_BASE = "$SCHEME_PREFIX$APP_PACKAGE"

            /**
             * view路由前缀
             */
            val VIEW_PATH = "/view"

            // Names callers use for the values above
            val scheme get() = SCHEME

            val appPackage get() = APP_PACKAGE

            val appRouteBase get() = APP_ROUTE_BASE

            val viewPath get() = VIEW_PATH
        }
    }

    /**
     * 一级标签路由配置
     */
    interface Main {
        companion object
    }

    /**
     * 视频模块
     */
    interface Video {
        companion object
    }

    /**
     * 我的模块
     */
    interface Mine {
        companion object
    }

    /**
     * 视频目录模块
     */
    interface VideoDirectory {
        companion object
    }

    /**
     * 学习模块
     */
    interface Study {
        companion object
    }

    /**
     * 二级模块
     */
    interface Secondary {
        companion object
    }

    /**
     * 广告模块
     */
    interface Advertising {
        companion object
    }


    /**
     * 更新模块
     */
    interface Update {
        companion object
    }

    /**
     * 全路径跳转
     */
    interface FullRouteJump {
        companion object {
            private val mainTabIndex = 14

            /**
             * 跳转到主页
             */
            val MAIN_ROUTE = "${AppRouterConf.Common.APP_ROUTE_BASE}${AppRouterConf.Common.VIEW_PATH}/in/root/main?index=6"

            /**
             * Where an empty list leads: the main screen.
             */
            fun emptyJumpRoute() = MAIN_ROUTE
        }
    }
}
