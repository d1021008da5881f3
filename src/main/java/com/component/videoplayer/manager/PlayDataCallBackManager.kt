/*
 * Both methods have empty bodies, so calls change no state and reach no listener.
 */
package com.component.videoplayer.manager

import com.component.videoplayer.videoData.PlayDataEntity

/**
 * 说明 : 播放列表变化通知；目前没有监听者
 */
object PlayDataCallBackManager {
    fun notifyPlayListChanged(playList: List<PlayDataEntity>) {}

    fun notifyPlayIndexChanged(index: Int, playData: PlayDataEntity?) {}
}
