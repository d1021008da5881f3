/*
 * TCPlayInfoProtocolV4 delivers one of these per request through a main-thread Handler.
 */
package com.component.videoplayer.player.tx

/**
 * 播放信息请求结果，在主线程回调
 */
interface IPlayInfoRequestCallback {
    fun onSuccess(protoClass: IPlayInfoProtocol?)
    fun onError(code: Int, msg: String?)
}
