/*
 * App-wide audio focus state: init stores the AudioManager, requestFocus asks the system only
 * while focus is not held, and one shared listener keeps the flag current.
 */
package com.component.videoplayer.manager

import android.app.Application
import android.content.Context
import android.media.AudioManager

/**
 * 说明 : 播放焦点（音频焦点）管理，取得焦点后才能播放
 */
object VideoFocusManager {
    private var audioManager: AudioManager? = null
    private var hasFocus = false
    private val focusListener = AudioManager.OnAudioFocusChangeListener {
        // Any other change, including a transient loss, clears the flag so the next request asks
        // again.
        hasFocus = it == AudioManager.AUDIOFOCUS_GAIN
    }

    fun init(context: Application) {
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    /**
     * false until init has run or when the system refuses the focus
     */
    fun requestFocus(): Boolean {
        if (!hasFocus) {
            hasFocus = audioManager?.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        }
        return hasFocus
    }
}
