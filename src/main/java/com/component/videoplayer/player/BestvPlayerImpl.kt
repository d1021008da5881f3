/*
 * Adapts an OPQVideoView to IVideoPlayer. play authorizes the item through authVod, and the view
 * listeners wired in init turn prepare, error, completion and info events into PlayCallBackManager
 * notifications. The prepared flag decides whether resume restarts the view or runs play again. A
 * successful authorization starts a handler loop that reports progress; release ends it.
 */
package com.component.videoplayer.player

import android.annotation.SuppressLint
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import com.lanvezo.app.media.opqmedia.view.OPQVideoView
import com.component.videoplayer.manager.PlayCallBackManager
import com.component.videoplayer.videoData.PlayDataEntity

class BestvPlayerImpl(private val context: Application, initView: OPQVideoView?) : IVideoPlayer {

    /** TAG  */
    private val tag =  "bestvplayer"
    /** 播放器View  */
    private var videoView: OPQVideoView? = initView
    /** 当前的播放数据  */
    private var playData: PlayDataEntity? = null
    /** 是否鉴权成功  */
    private var authorized = false
    /** 是否准备完毕  */
    private var prepared = false
    /** 定时器的handler what  */
    private val progressWhat:Int = 1
    /** 定时器的时长  */
    private val progressInterval:Int = 1000
    /** 进度更新 handler  */
    private val progressHandler = @SuppressLint("HandlerLeak")
    /**
     * Uses the constructing thread's Looper, which Looper.myLooper() returns as null on a thread
     * without one. The object must therefore be created on a Looper thread, and messages are
     * handled there.
     */
    object : Handler(Looper.myLooper()!!){
        override fun handleMessage(msg: Message) {
            videoView?.let {
                // The loop reschedules itself every 1000 ms only while authorized. Once that flag
                // is cleared, no new message is posted.
                if (authorized) {
                    //发送播放进度回调
                    if (isPlaying()) {
                        val playData=playData
                        var progress = getProgress()
                        // When getDuration returns exactly this value, the reported total is 0.
                        val totalTime =
                                if (getDuration()==-9223372036854775807L){
                                    0L
                                }else{
                                    getDuration()
                                }
                        var bufferedTime =
                                if (videoView==null) {
                                    0L
                                } else {
                                    videoView!!.loadedPosition.toLong()
                                }
                        /** 播放进度回调  */
                        PlayCallBackManager.notifyProgress(playData,progress, totalTime, bufferedTime)
                    }
                    sendEmptyMessageDelayed(progressWhat, progressInterval.toLong())
                }
            }

        }
    }

    init {
        videoView?.setOnPreparedListener { _: Long, _: Int, _: Int ->
            // 准备回调(直播时可用来在此方法中调用start()开启播放)
            Log.e(tag, "setOnPreparedListener --- ")
            prepared = true
            // Playback starts as soon as the view is prepared, regardless of setAutoPlay.
            startPlayback()
        }
        videoView?.setOnErrorListener { i: Int, i1: Int ->
            //播放失败回调
            Log.e(tag, "setOnErrorListener --- i = $i, i1 = $i1")
            prepared = false
            // For example, i=1 and i1=2 give the text BESTVPLAYER-1-2.
            PlayCallBackManager.notifyError(playData,"BESTVPLAYER-$i-$i1")
        }
        videoView?.setOnSeekCompleteListener {
            // 跳转完成(可用来在此方法中调用start()开启播放)
            Log.e(tag, "setOnSeekCompleteListener --- ")
        }
        videoView?.setOnCompletionListener {
            //播放完成回调
            Log.e(tag, "setOnCompletionListener --- ")
            // Clearing prepared makes a later resume call play again instead of restarting the
            // finished view.
            prepared = false
            //播放完成回调
            PlayCallBackManager.notifyCompletion(playData)
        }
        videoView?.setOnInfoListener { i: Int, i1: Int ->
            //播放信息回调
            Log.e(tag, "setOnInfoListener --- i = $i, i1 = $i1")
            when (i) {
                // Code 701 is forwarded as buffering start. Code 702 is forwarded as buffering end
                // followed by a playing notification. Other codes are only logged.
                701 -> {
                    //缓冲开始
                    PlayCallBackManager.notifyBufferingStart(playData)
                }
                702 -> {
                    //缓冲完毕
                    PlayCallBackManager.notifyBufferingEnd(playData)
                    PlayCallBackManager.notifyPlaying(playData)
                }
                else -> {
                }
            }
            false
        }
    }

    /**
     * 开始播放
     */
    private fun startPlayback() {
        // notifyPlaying is sent whether or not the view is prepared.
        videoView?.start()
        PlayCallBackManager.notifyPlaying(playData)
    }

    override fun setAutoPlay(isAutoPlay: Boolean) {}
    override fun getDuration(): Long {
        return if (videoView == null) {
            0
        } else videoView!!.duration
    }

    override fun getProgress(): Long {
        return if (videoView == null) {
            0
        } else videoView!!.currentPosition
    }

    override fun seekTo(progress: Long?) {
        videoView?.seekTo(progress!!)
    }
    /**
     * 播放或暂停
     */
    override fun togglePlayback() {
        // Pauses only when prepared and playing; every other state goes to startPlayback.
        if (prepared && videoView!!.isPlaying) {
            pause()
        } else {
            startPlayback()
        }
    }

    /**
     * 说明 : 播放
     */
    @SuppressLint("CheckResult")
    override fun play(playData: PlayDataEntity?) {
        // Stored before the URL check, so an item with an empty URL still becomes current, and
        // resume returns at the same check.
        this.playData = playData
        if (TextUtils.isEmpty(playData?.url)) {
            return
        }
        if (prepared) {
            videoView?.stop()
        }
        videoView?.authVod(context, playData!!.url,
                playData.title, playData.playType,
                "",1){authResult ->
                    if ("1"==authResult.state && authResult.uni!=null) {
                        // Success needs state "1" and a non-null uni. The loop starts only on the
                        // first success after construction or release, so repeated play calls do
                        // not post duplicate progress messages.
                        if (!authorized) {
                            authorized = true
                            progressHandler.sendEmptyMessage(progressWhat)
                        }
                    }else{
                        PlayCallBackManager.notifyError(this.playData,"BESTVPLAYER-0000-鉴权失败, deviceID = ${authResult.deviceID}, state = ${authResult.state}, uni = ${authResult.uni}")
                    }
                    Log.e(tag,"bestvPlayer.authVod()   state = ${authResult.state}, uni = ${authResult.uni}")
                    // vid takes uni from every result, whether it succeeded or failed.
                    playData.vid = authResult.uni
        }

    }

    /**
     * 说明 : 恢复播放
     */
    override fun resume() {
        if (playData == null) {
            return
        }
        // If the view was never prepared, or has finished or failed, resume falls back to play,
        // which authorizes again.
        if (prepared) {
            startPlayback()
        } else {
            play(playData)
        }
    }

    override fun isPlaying(): Boolean {
        return if (videoView == null) {
            false
        } else videoView!!.isPlaying
    }

    override fun pause() {
        // Listeners are notified before the view pauses, even when the view is null.
        PlayCallBackManager.notifyPause(playData)
        videoView?.pause()
    }

    override fun release() {
        progressHandler.removeMessages(progressWhat)
        authorized = false
        videoView?.release()
    }

    override fun stop() {
        // prepared is left unchanged, so a resume after stop goes straight to startPlayback.
        videoView?.stop()
    }
}
