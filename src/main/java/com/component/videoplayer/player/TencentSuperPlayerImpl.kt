/*
 * Adapts TXVodPlayer to IVideoPlayer, rendering into the given TXCloudVideoView. play either
 * starts a direct URL or, when only video data is present, fetches play info through
 * TCPlayInfoProtocolV4 and starts the returned URL with its token. Player events are turned into
 * PlayCallBackManager notifications. Two flags carry failure state into resume: needsReload, set
 * by the -2301 event, and playInfoFailed, set by a failed play-info request; either can make
 * resume start playback again instead of simply resuming.
 */
package com.component.videoplayer.player

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import com.component.videoplayer.manager.PlayCallBackManager
import com.component.videoplayer.player.tx.IPlayInfoProtocol
import com.component.videoplayer.player.tx.IPlayInfoRequestCallback
import com.component.videoplayer.player.tx.TCPlayInfoProtocolV4
import com.component.videoplayer.utils.VideoPlayerComponentNetworkUtils
import com.component.videoplayer.videoData.PlayDataEntity
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView

class TencentSuperPlayerImpl(private val appContext: Application,private val videoView: TXCloudVideoView?): IVideoPlayer {
    private var vodPlayer: TXVodPlayer
    private var playData:PlayDataEntity? = null
    /**
     * Set by the -2301 event and cleared by events 2004 and 2013. While it is set, resume restarts
     * playback from the current time instead of resuming.
     */
    private var needsReload:Boolean = false
    /**
     * Becomes true only in the play-info onError callback, and is cleared whenever a URL is
     * started.
     */
    private var playInfoFailed:Boolean = false
    override fun setAutoPlay(autoPlay: Boolean) {
        vodPlayer.setAutoPlay(autoPlay)
    }

    init {
        vodPlayer = TXVodPlayer(videoView?.context)
        vodPlayer.setPlayerView(videoView)
        vodPlayer.setRenderMode(1)
        vodPlayer.enableHardwareDecode(true)
        vodPlayer.setVodListener(object:ITXVodPlayListener{
            override fun onNetStatus(player: TXVodPlayer?, status: Bundle?) {
            }

            override fun onPlayEvent(player: TXVodPlayer?, event: Int, param: Bundle?) {
                when(event){
                    // network error: the next resume reloads the video
                    -2301 -> {
                        PlayCallBackManager.notifyError(playData," net error ")
                        needsReload = true
                    }
                    -2306, 2101, 2102 -> PlayCallBackManager.notifyError(playData,"tx player decode fail")
                    // Buffering end is reported only when the buffered duration exceeds the
                    // current playback time.
                    2014 -> {
                        if(vodPlayer.bufferDuration > vodPlayer.currentPlaybackTime){
                            PlayCallBackManager.notifyBufferingEnd(playData)
                        }

                    }
                    2006 -> {
                        PlayCallBackManager.notifyCompletion(playData)
                    }
                    2007 -> {
                        PlayCallBackManager.notifyBufferingStart(playData)
                    }
                    // This event's bundle carries progress, duration and playable duration in ms
                    // as ints, which are widened to Long for the callback.
                    2005 -> {
                        if(param !=null){
                            val progress = param.getInt("EVT_PLAY_PROGRESS_MS")
                            val duration = param.getInt("EVT_PLAY_DURATION_MS")
                            val bufferLength = param.getInt("EVT_PLAYABLE_DURATION_MS")
                            PlayCallBackManager.notifyProgress(playData,progress.toLong(),duration.toLong(),bufferLength.toLong())
                            vodPlayer.isPlaying
                        }

                    }
                    // Clearing needsReload here stops a later resume from reloading once playback
                    // has recovered.
                    2004, 2013 ->{
                        PlayCallBackManager.notifyPlaying(playData)
                        needsReload = false
                    }
                }
            }

        })
    }

    private fun startTxPlayInfoRequest(videoData:PlayDataEntity.TxPlayerVideoData?){
        // pause runs first and also sends notifyPause. Null videoData returns right after it,
        // without any buffering notifications.
        pause()
        if(videoData == null) return
        PlayCallBackManager.notifyBufferingStart(playData)
        val txPlayInfoV4 = TCPlayInfoProtocolV4(videoData.fileId,videoData.playToken,videoData.format)
        txPlayInfoV4.sendRequest(object:IPlayInfoRequestCallback{
            override fun onSuccess(protoClass: IPlayInfoProtocol?) {
                if(protoClass != null && !TextUtils.isEmpty(protoClass.url)){
                    playInfoFailed = false
                    vodPlayer.setToken(protoClass.token)
                    vodPlayer.startPlay(protoClass.url)
                }else{
                    PlayCallBackManager.notifyBufferingEnd(playData)
                    PlayCallBackManager.notifyError(playData," get tx playInfo error")
                }
            }

            override fun onError(code: Int, msg: String?) {
                PlayCallBackManager.notifyBufferingEnd(playData)
                PlayCallBackManager.notifyError(playData,msg)
                playInfoFailed = true
            }

        })
    }

    override fun seekTo(position: Long?) {
        // The clamp works in ms and seek takes seconds through integer division: position 1500
        // becomes 2500 and seeks to 2.0, dropping the sub-second part.
        val nextTime = clampSeekPosition(position)
        nextTime?.let {
            vodPlayer.seek((it / 1000).toFloat())
        }
    }

    override fun togglePlayback() {
        if(vodPlayer.isPlaying){
            pause()
        }else{
            resume()
        }
    }

    override fun play(data: PlayDataEntity?) {
        this.playData = data
        // An empty URL with video data goes through the play-info request; any other non-null URL
        // starts directly with a null token. When both are null, nothing starts, but playData is
        // still replaced.
        if(TextUtils.isEmpty(data?.url) && data?.videoData != null) {
            startTxPlayInfoRequest(data?.videoData)
        }else if(data?.url != null){
            vodPlayer.setToken(null)
            vodPlayer.startPlay(data?.url)
            playInfoFailed = false
        }

    }

    override fun resume() {
        if(playData == null) return
        // After a failed play-info request, the request is run again from the stored entity before
        // the checks below.
        if(playInfoFailed){
            play(playData)
        }
        if(needsReload && vodPlayer.currentPlaybackTime != 0F){
            // Without a network, resume returns with needsReload still set, so a later resume
            // tries the reload again.
            if(!VideoPlayerComponentNetworkUtils.isNetworkAvailable(appContext)){
                return
            }
            // Restarting through play with the current time as start time resumes the reloaded
            // video where it stopped.
            vodPlayer.setStartTime(vodPlayer.currentPlaybackTime)
            play(playData)
            return
        }
        vodPlayer.resume()
    }

    /**
     * The player's times are in seconds as floats and are scaled to ms, e.g. 12.5f becomes 12500.
     */
    override fun getDuration(): Long = (vodPlayer.duration * 1000).toLong()
    override fun getProgress(): Long = (vodPlayer.currentPlaybackTime * 1000).toLong()

    override fun isPlaying(): Boolean {
        return vodPlayer.isPlaying
    }

    // Seeks one second past the given position, but no closer than 20 ms to the end
    fun clampSeekPosition(position: Long?):Long? {
        // A null position stays null, so seekTo does nothing. With duration 30000, position 29500
        // gives min(29980, 30500) = 29980.
        val nextPosition = if(position == null) null else position + 1000
        return nextPosition?.let { Math.min(getDuration() - 20, it) }
    }

    override fun pause() {
        vodPlayer.pause()
        // Pause is reported on every call, even when the player was already paused.
        PlayCallBackManager.notifyPause(playData)
    }

    override fun release() {
        // Unlike stop, release also destroys the video view.
        vodPlayer.stopPlay(true)
        videoView?.onDestroy()
    }

    override fun stop() {
        vodPlayer.stopPlay(true)
    }
}
