/*
 * Playback contract a player engine implements; callers drive it only through these methods, and
 * every query result is nullable, so callers must handle null.
 */
package com.component.videoplayer.player

import com.component.videoplayer.videoData.PlayDataEntity

/**
 * 播放器接口：PlayControlManager 与各播放器实现共用
 */
interface IVideoPlayer {
    fun play(playData: PlayDataEntity?)
    fun resume()
    fun pause()
    fun stop()
    fun release()
    fun seekTo(progress: Long?)
    fun togglePlayback()
    fun setAutoPlay(isAutoPlay: Boolean)
    /** 毫秒 */
    fun getDuration(): Long?
    /** 毫秒 */
    fun getProgress(): Long?
    fun isPlaying(): Boolean?
}
