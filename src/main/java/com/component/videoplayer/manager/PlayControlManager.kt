/*
 * Gives the app one entry point for video playback. It holds a single IVideoPlayer, either
 * BestvPlayerImpl or TencentSuperPlayerImpl depending on which init method ran last, and forwards
 * calls to it. play and resume first ask VideoFocusManager for focus. play then passes the item
 * through PlayDataManager as a one-item list before handing the current item to the player. Until
 * an init method runs, every call goes through ?. on a null player and does nothing.
 */
package com.component.videoplayer.manager

import android.app.Application
import com.lanvezo.app.media.opqmedia.view.OPQVideoView
import com.component.videoplayer.callback.PlayCallBackListener
import com.component.videoplayer.player.BestvPlayerImpl
import com.component.videoplayer.player.IVideoPlayer
import com.component.videoplayer.player.TencentSuperPlayerImpl
import com.component.videoplayer.videoData.PlayDataEntity
import com.tencent.rtmp.ui.TXCloudVideoView

object PlayControlManager : IVideoPlayer {
    /** 当前的播放器  */
    private var currentPlayer: IVideoPlayer? = null

    init {
        initListener()
    }
    /**
     * 说明 : 初始化监听
     */
    private fun initListener(){
        // Registered once, when the object is first accessed, so it is in place before any player
        // exists. Every callback except onStartPlay is empty.
        PlayCallBackManager.addCallBack(object :PlayCallBackListener{
            override fun onLoading(playData: PlayDataEntity?) {
            }
            override fun onBufferingEnd(playData: PlayDataEntity?) {
            }
            override fun onCompletion(playData: PlayDataEntity?) {
            }
            override fun onPause(playData: PlayDataEntity?) {
            }
            override fun onStartPlay(playData: PlayDataEntity?) {
                //当有断点续播  自动跳转进度
                playData?.let {
                   val position = it.position
                    // Resumes from a saved position. For example, position 45000 gives
                    // seekTo(45000) and is then reset to 0, so a later onStartPlay for the same
                    // item does not jump again. A null or 0 position starts from the beginning.
                    if (position!=null && position>0L) {
                        seekTo(position)   //就跳转到进度
                        it.position = 0
                    }
                }
            }
            override fun onStop(playData: PlayDataEntity?) {
            }

            override fun onProgress(playData: PlayDataEntity?, progress: Long, totalTime: Long, bufferedTime: Long) {
            }

            override fun onError(playData: PlayDataEntity?, msg: String?) {
            }

            override fun onPrepared(playData: PlayDataEntity?) {
            }
        })
    }
    /**
     * 说明 : 播放
     */
    override fun play(playData: PlayDataEntity?) {
        if (playData == null) {
            return
        }
        if (!VideoFocusManager.requestFocus()) {
            //取得焦点失败
            return
        }
        currentPlayer?.setAutoPlay(true)
        // Replaces the whole list with this one item. That resets the index to -1 and fires a
        // list-changed notification before playIndex selects index 0.
        PlayDataManager.setPlayList(listOf(playData))
        playIndex(0)
    }
    /**
     * 说明 : 恢复播放
     */
    override fun resume() {
        if (!VideoFocusManager.requestFocus()) {
            //取得焦点失败
            return
        }
        currentPlayer?.resume()
    }
    /**
     * 播放指定位置的
     */
    fun playIndex(index: Int) {
        // Out-of-range indexes are ignored. With one item only 0 passes; both -1 and 1 return
        // without changing state.
        if (index >= PlayDataManager.getSize() || index < 0) {
            return
        }
        PlayDataManager.setCurrentIndex(index)
        val current = PlayDataManager.getCurrent()
        // The index is stored and the index-changed notification is sent even when there is no
        // player.
        currentPlayer?.play(current)
        PlayDataCallBackManager.notifyPlayIndexChanged(index,current)
    }
    /**
     * 获取当前媒体文件时长
     */
    override fun getDuration(): Long? {
        return currentPlayer?.getDuration()
    }
    /**
     * 说明 : 获取当前播放进度
     */
    override fun getProgress(): Long? {
        return currentPlayer?.getProgress()
    }
    /**
     * 说明 : 跳转进度
     */
    override fun seekTo(progress: Long?) {
        currentPlayer?.seekTo(progress)
    }
    /**
     * 说明 : 初始化天威播放器
     */
    fun initBestvPlayer(context:Application, videoView: OPQVideoView?) {
        // Calling again for the same player type keeps the existing instance, so the new videoView
        // is not used. Only a type switch stops and releases the old player first.
        if (currentPlayer !is BestvPlayerImpl) {
            currentPlayer?.stop()  //切换新的播放器 先停止当前播放
            currentPlayer?.release()  //先销毁掉
            currentPlayer = BestvPlayerImpl(context,videoView)
        }
        //初始化 并获取播放焦点
        VideoFocusManager.init(context)
    }
    /**
     * 说明 : 初始化腾讯播放器
     */
    fun initTencentPlayer(context:Application, videoView: TXCloudVideoView?) {
        if (currentPlayer !is TencentSuperPlayerImpl) {
            currentPlayer?.stop()  //切换新的播放器 先停止当前播放
            currentPlayer?.release()  //先销毁掉
            currentPlayer = TencentSuperPlayerImpl(context,videoView)
        }
        //初始化 并获取播放焦点
        VideoFocusManager.init(context)
    }
    /**
     * 说明 : 判断是否正在播放
     */
    override fun isPlaying(): Boolean? {
        return currentPlayer?.isPlaying()
    }
    /**
     * 说明 : 暂停播放
     */
    override fun pause() {
        currentPlayer?.pause()
    }
    /**
     * 说明 : 开始播放，如果已经播放则暂停播放
     */
    override fun togglePlayback(){
        // Focus is requested only when a player reports that it is not playing, which is when the
        // toggle would start playback. Pausing never needs focus, and with no player the toggle
        // does nothing.
        if (isPlaying() != null && !isPlaying()!! && !VideoFocusManager.requestFocus()) {
            //未在播放且取得焦点失败
            return
        }
        currentPlayer?.togglePlayback()
    }
    /**
     * 说明 : 设置是否自动播放
     */
    override fun setAutoPlay(isAutoPlay: Boolean) {
        currentPlayer?.setAutoPlay(isAutoPlay)
    }
    /**
     * 说明 : 释放当前播放器
     */
    override fun release() {
        // Keeps the play list. playIndex works again only after an init method creates a new
        // player.
        currentPlayer?.release()
        currentPlayer = null
        PlayDataManager.setCurrentIndex(-1)
    }
    /**
     * 说明 : 完全停止播放
     */
    override fun stop() {
        currentPlayer?.stop()
        // The stop is announced even with no player; when the index is -1, null is passed.
        PlayCallBackManager.notifyStop(PlayDataManager.getCurrent())
    }
}
