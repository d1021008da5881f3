/*
 * Callback contract for playback events; every method has an empty default body, and
 * PlayCallBackManager invokes them on whichever thread calls its notify methods.
 */
package com.component.videoplayer.callback

import com.component.videoplayer.videoData.PlayDataEntity

/**
 * 播放状态回调，由 PlayCallBackManager 分发；只需覆写关心的方法
 */
interface PlayCallBackListener {
    fun onPrepare(playData: PlayDataEntity?) {}
    fun onPrepared(playData: PlayDataEntity?) {}
    /** 开始播放（含暂停、缓冲后恢复） */
    fun onStartPlay(playData: PlayDataEntity?) {}
    /** 缓冲开始 */
    fun onLoading(playData: PlayDataEntity?) {}
    fun onBufferingEnd(playData: PlayDataEntity?) {}
    fun onPause(playData: PlayDataEntity?) {}
    /** 时间均为毫秒 */
    fun onProgress(playData: PlayDataEntity?, progress: Long, totalTime: Long, bufferedTime: Long) {}
    fun onCompletion(playData: PlayDataEntity?) {}
    /**
     * msg may be null; notifyError passes it on unchanged along with playData.
     */
    fun onError(playData: PlayDataEntity?, msg: String?) {}
    fun onStop(playData: PlayDataEntity?) {}
    fun onRelease(playData: PlayDataEntity?) {}
}
