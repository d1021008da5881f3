/*
 * Ties the intro listener and the shared player to the activity lifecycle. The listener is
 * registered on create and removed on destroy, playback pauses on pause, and on destroy the player
 * is also stopped and released. Nothing restarts playback on resume.
 */
package com.tellatec.studybusiness.intro.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.component.videoplayer.callback.PlayCallBackListener
import com.component.videoplayer.manager.PlayCallBackManager
import com.component.videoplayer.manager.PlayControlManager

/**
 * 将播放器回调与页面生命周期绑定
 */
class IntroPlayerLifecycle(private val playCallBackListener: PlayCallBackListener) : LifecycleObserver {
    //监听Activity的onCreate()方法
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun create() {
        PlayCallBackManager.addCallBack(playCallBackListener)
    }

    //监听onResume方法
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
    }

    //监听onPause方法
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        PlayControlManager.pause()
    }

    //监听onDestroy方法，需要移除Callback
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // The listener is removed before stop and release run, so it is no longer registered while
        // they execute.
        PlayCallBackManager.removeCallBack(playCallBackListener)
        PlayControlManager.apply {
            stop()
            release()
        }
    }
}
