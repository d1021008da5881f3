package com.tellatec.commonservice

/**
 * 设备渠道常量
 */
object DeviceChannelConstants {
    /**
     * bestv渠道
     */
    val bestvChannel = "bestv_online"

    /**
     * 电视渠道
     */
    val tvChannel = "tv_online"
}
