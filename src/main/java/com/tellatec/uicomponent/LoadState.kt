package com.tellatec.uicomponent

/**
 * 加载状态
 */
enum class LoadState{
    /**
     * 加载状态
     */
    LOADING,

    /**
     * 内容状态
     */
    CONTENT,

    /**
     * 空
     */
    EMPTY,

    /**
     * 网络异常
     */
    NET_ERROR,

    /**
     * 需登录状态
     */
    LOGIN_VIEW,

    /**
     * 数据异常
     */
    DATA_ERROR
}
