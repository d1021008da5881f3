/*
 * Tells which distribution channel the app runs on by comparing the channel name that DeviceUtil
 * reads from the application with the fixed names in DeviceChannelConstants. The channel is read
 * again on every call. isPartnerChannel gives the same answer as isBestvChannel.
 */
package com.tellatec.commonservice

import com.tellatec.uicomponent.utils.DeviceUtil
import component.toolkit.utils.App

object  DeviceChannelUtils {

    /**
     * 是否是bestv渠道
     */
    fun isBestvChannel(): Boolean {
        return DeviceChannelConstants.bestvChannel == DeviceUtil.getChannel(App.getInstance().app)
    }

    /**
     * 合作渠道（带系统设置、我的应用的桌面）
     */
    fun isPartnerChannel(): Boolean = isBestvChannel()

    /**
     * 是否是电视渠道
     */
    fun isTvChannel(): Boolean {
        return DeviceChannelConstants.tvChannel == DeviceUtil.getChannel(App.getInstance().app)
    }


}
