/*
 * Process-wide fan-out of playback events: addCallBack registers a listener, and each notify
 * method calls the matching callback on every registered listener in registration order, directly
 * on the caller's thread. If a listener throws, the loop stops and the listeners after it miss
 * that event.
 */
package com.component.videoplayer.manager

import com.component.videoplayer.callback.PlayCallBackListener
import com.component.videoplayer.videoData.PlayDataEntity
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 说明 : 播放回调管理器，播放器通过 notify* 把状态分发给所有监听
 */
object PlayCallBackManager {
    // Copy-on-write: a listener may remove itself while being notified.
    private val listeners = CopyOnWriteArrayList<PlayCallBackListener>()

    fun addCallBack(listener: PlayCallBackListener) {
        // addIfAbsent keeps one entry per listener, so adding it twice still yields one call per
        // event.
        listeners.addIfAbsent(listener)
    }

    fun removeCallBack(listener: PlayCallBackListener) {
        listeners.remove(listener)
    }

    /**
     * forEach walks a snapshot, so a listener added during dispatch is first called for the next
     * event; notifyPlaying maps to onStartPlay.
     */
    fun notifyPlaying(playData: PlayDataEntity?) = listeners.forEach { it.onStartPlay(playData) }

    fun notifyPause(playData: PlayDataEntity?) = listeners.forEach { it.onPause(playData) }

    /**
     * Buffering start is delivered as onLoading.
     */
    fun notifyBufferingStart(playData: PlayDataEntity?) = listeners.forEach { it.onLoading(playData) }

    fun notifyBufferingEnd(playData: PlayDataEntity?) = listeners.forEach { it.onBufferingEnd(playData) }

    fun notifyProgress(playData: PlayDataEntity?, progress: Long, totalTime: Long, bufferedTime: Long) =
        listeners.forEach { it.onProgress(playData, progress, totalTime, bufferedTime) }

    fun notifyCompletion(playData: PlayDataEntity?) = listeners.forEach { it.onCompletion(playData) }

    fun notifyError(playData: PlayDataEntity?, msg: String?) = listeners.forEach { it.onError(playData, msg) }

    fun notifyStop(playData: PlayDataEntity?) = listeners.forEach { it.onStop(playData) }
}
