/*
 * Relays player events for the intro page to its BesTvVideoPlayerUi and to the shared state
 * manager. Start and pause flip the play/pause control, and progress values are passed straight
 * through. Loading, start and error each set a different numbered State, and completion is
 * broadcast as an event through EventDispatcher. Stop and release are ignored.
 */
package com.tellatec.studybusiness.intro.ui

import com.component.videoplayer.callback.PlayCallBackListener
import com.component.videoplayer.videoData.PlayDataEntity
import com.tellatec.studybusiness.videoplayer.BesTvVideoPlayerUi
import com.tellatec.studybusiness.videoplayer.state.State
import com.tellatec.studybusiness.videoplayer.state.StateManagerFactory
import component.event.Event
import component.event.EventDispatcher
import component.toolkit.utils.LogUtils

/**
 * 视频播放的监听器
 */
class IntroPlayerCallback constructor(private val besTvPlayerUi: BesTvVideoPlayerUi) : PlayCallBackListener {
    override fun onPause(entity: PlayDataEntity?) {
        besTvPlayerUi.setPlayOrPause(false)
    }

    override fun onCompletion(entity: PlayDataEntity?) {
        // The event carries a fixed id and a null payload, so receivers learn only that playback
        // finished.
        EventDispatcher.getInstance().dispatchEvent(Event(1048595, null))
    }

    override fun onPrepare(entity: PlayDataEntity?) {
        LogUtils.e("------视频播放器-----onPrepare----")
    }

    override fun onStop(entity: PlayDataEntity?) {
    }

    override fun onStartPlay(entity: PlayDataEntity?) {
        LogUtils.e("------视频播放器-----onStartPlay----")
        besTvPlayerUi.setPlayOrPause(true)
        StateManagerFactory.getStateManager().setState(State(6))
    }

    override fun onLoading(entity: PlayDataEntity?) {
        StateManagerFactory.getStateManager().setState(State(5))
        LogUtils.e("------视频播放器-----onLoading")
    }

    override fun onProgress(entity: PlayDataEntity?, position: Long, duration: Long, buffered: Long) {
        // This logs on every progress update, not just once.
        LogUtils.e("------视频播放器-----onProgress----")
        besTvPlayerUi.updateProgress(position, duration, buffered)
    }

    override fun onError(playDataEntity: PlayDataEntity?, error: String?) {
        // The error text is not used; only the state changes.
        StateManagerFactory.getStateManager().setState(State(10))
    }

    override fun onRelease(entity: PlayDataEntity?) {
    }

}
