/*
 * Adapts a SimpleExoPlayer to IVideoPlayer. play picks a media source from the entity's URI,
 * prepares the player and starts a self-repeating progress message. The inner listener passes
 * ExoPlayer state changes and errors to PlayCallBackManager along with the current PlayDataEntity.
 * The listener and ProgressHandler both read playData, player and progressScheduled from the
 * enclosing instance, so play sets playData before anything else, and release clears the schedule
 * before releasing the player.
 */
package com.component.videoplayer.player

import android.net.Uri
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.component.videoplayer.manager.PlayCallBackManager
import com.component.videoplayer.manager.VideoFocusManager
import com.component.videoplayer.videoData.PlayDataEntity
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import java.util.Locale

class ExoPlayerImpl: IVideoPlayer{
    private var player:SimpleExoPlayer? = null
    private var playData:PlayDataEntity? = null
    private var networkDataSourceFactory:DefaultDataSourceFactory? = null
    private var localDataSourceFactory:DefaultDataSourceFactory? = null
    /**
     * Delay between progress messages: 300 ms gives about three onProgress calls per second while
     * playing.
     */
    private var progressIntervalMs:Int = 300
    /**
     * Keeps repeated play calls from queuing a second message loop, and lets handleMessage end the
     * loop after release.
     */
    private var progressScheduled:Boolean = false
    /**
     * The same `what` value is used to send and to remove messages, so release cancels exactly the
     * pending progress message.
     */
    private var progressMessageId:Int = 0
    /**
     * A no-argument Handler binds to the Looper of the thread that creates this instance, so
     * progress callbacks run on that thread.
     */
    private val progressHandler:ProgressHandler = ProgressHandler()
    inner class PlayerEventListener: Player.EventListener{
        override fun e(isLoading: Boolean) {
        }

        // A buffering state reports loading start. A ready state ends loading and reports playing
        // or paused according to playWhenReady. An ended state reports completion, and every other
        // state is ignored.
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
          when(playbackState){
              Player.STATE_BUFFERING -> PlayCallBackManager.onLoadingStart(this@ExoPlayerImpl.playData)
              Player.STATE_READY -> {
                  PlayCallBackManager.onLoadingEnd(this@ExoPlayerImpl.playData)
                  if(playWhenReady){
                      PlayCallBackManager.onPlaying(this@ExoPlayerImpl.playData)
                  }else{
                      PlayCallBackManager.onPause(this@ExoPlayerImpl.playData)
                  }
              }
              Player.STATE_ENDED -> PlayCallBackManager.onPlayComplete(this@ExoPlayerImpl.playData)
              else -> {

              }
          }
        }

        override fun i(playbackState: Int) {

        }

        override fun l() {
        }

        override fun onTimelineChanged(
            timeline: Timeline?,
            manifest: Any?,
            reason: Int
        ) {
        }

        override fun onPlayerError(error: ExoPlaybackException?) {
            // The error text passed on is the exception's toString, or null when error is null.
            PlayCallBackManager.onPlayError(this@ExoPlayerImpl.playData,error?.toString())
        }

        override fun f(repeatMode: Int) {
        }

        override fun onTracksChanged(
            trackGroups: TrackGroupArray?,
            trackSelections: TrackSelectionArray?
        ) {
        }

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters?) {
        }

        override fun q(shuffleModeEnabled: Boolean) {
        }


    }

    inner class ProgressHandler:Handler(){
        /**
         * Each delivery re-sends the message, so the loop only ends when progressScheduled is
         * false or player is null on arrival. Progress is reported only while playing, but the
         * loop keeps running while paused.
         */
        override fun handleMessage(msg: Message) {
            if(this@ExoPlayerImpl.player == null || !this@ExoPlayerImpl.progressScheduled){
                return
            }
            if(this@ExoPlayerImpl.isPlaying()){
                val entity = this@ExoPlayerImpl.playData
                val position = this@ExoPlayerImpl.progress
                // C.TIME_UNSET marks an unknown duration; 0 is reported instead, so listeners
                // never see that negative sentinel.
                val duration = (if(this@ExoPlayerImpl.duration == C.TIME_UNSET) 0L else this@ExoPlayerImpl.duration)
                val buffer = this@ExoPlayerImpl.player?.u() ?: 0L
                PlayCallBackManager.onProgress(entity,position,duration,buffer)
            }
            sendEmptyMessageDelayed(this@ExoPlayerImpl.progressMessageId,this@ExoPlayerImpl.progressIntervalMs.toLong())
        }
    }
    private fun createMediaSource(uri:Uri):MediaSource{
        // Local URIs always get an extractor source built on the local factory, whatever this type
        // is. A network URI's type must equal C.TYPE_HLS or C.TYPE_OTHER; any other type throws
        // IllegalStateException, which play catches and reports.
        val type = com.google.android.exoplayer2.util.Util.C(uri.lastPathSegment)
        if(isLocalUri(uri)){
            return ExtractorMediaSource.Factory(localDataSourceFactory).createMediaSource(uri, null, null)
        }
        return when(type){
            C.TYPE_HLS -> HlsMediaSource.Factory(networkDataSourceFactory).createMediaSource(uri, null, null)
            C.TYPE_OTHER -> ExtractorMediaSource.Factory(networkDataSourceFactory).createMediaSource(uri, null, null)
            else -> throw IllegalStateException("Unsupported type: $type")
        }
    }

    // Anything that is not an http, rtsp or mms address, including an empty one, counts as local
    private fun isLocalUri(uri:Uri?):Boolean{
        val uriString = uri?.toString()
        return uriString.isNullOrEmpty() || !(uriString.toLowerCase(Locale.ROOT).startsWith("http") || uriString.toLowerCase(Locale.ROOT).startsWith("rtsp") || uriString.toLowerCase().startsWith("mms"))
    }

    override fun setAutoPlay(autoPlay: Boolean) {
    }

    override fun seekTo(position: Long?) {
        // Seeks only when position is non-null and d() returns STATE_READY or STATE_BUFFERING. The
        // target passes through clampSeekPosition, so it lands one second after the requested
        // position.
        if((player?.d() == Player.STATE_READY || player?.d() == Player.STATE_BUFFERING)&& position!==null){
            player?.seekTo(clampSeekPosition(position))
        }
    }

    override fun togglePlayback() {
        if(isPlaying()){
            pause()
        }else{
            resume()
        }
    }

    override fun play(data: PlayDataEntity?) {
        this.playData = data
        // The current media is stopped before the empty check, so an entity with no URI stops
        // playback and is still stored as playData.
        player?.stop()
        if(TextUtils.isEmpty(data?.getUriString())){
            return
        }
        val uri = Uri.parse(data?.getUriString())
        val mediaSource = try {
            createMediaSource(uri)
        } catch (e: IllegalStateException) {
            // An unsupported URI type is reported as a play error instead of escaping from play.
            PlayCallBackManager.onPlayError(data, e.toString())
            return
        }
        player?.prepare(mediaSource)
        // The q(true) call is made only while VideoFocusManager.hasFocus() is true; without focus
        // the media is only prepared.
        if(VideoFocusManager.hasFocus()){
            player?.q(true)
        }
        PlayCallBackManager.onPrepare(data)
        // The progress loop is started once and reused by later play calls until release clears
        // the flag.
        if(!progressScheduled){
            progressScheduled = true
            progressHandler.sendEmptyMessage(progressMessageId)
        }
    }

    override fun resume() {
        player?.q(true)
        // Re-prepares from the stored entity's URI only when the player is not playing, d()
        // returns STATE_IDLE and playData exists, for example after stop.
        if(!isPlaying() && player?.d() == Player.STATE_IDLE && playData != null){
            if(TextUtils.isEmpty(playData?.getUriString())){
                return
            }
            player?.prepare(createMediaSource(Uri.parse(playData?.getUriString())),false,false)
        }
    }

    override val duration: Long
        get() = player?.duration ?: 0L
    override val progress: Long
        get() = player?.s()!!

    override fun isPlaying(): Boolean {
        // Requires STATE_READY as well as g(), so buffering never counts as playing.
        return player?.d() == Player.STATE_READY && player!!.g()
    }

    // Seeks one second past the given position, but no closer than 20 ms to the end
    fun clampSeekPosition(position: Long): Long {
        // With duration 60000: position 10000 gives 11000, while position 59500 gives min(59980,
        // 60500) = 59980.
        return Math.min(duration - 20, position + 1000)
    }

    override fun pause() {
      player?.q(false)
    }

    override fun release() {
        // The flag is cleared before the message is removed, so a message already being handled
        // finds progressScheduled false and does not re-send itself.
        progressScheduled = false
        progressHandler.removeMessages(progressMessageId)
        player?.release()
    }

    override fun stop() {
        player?.stop()
    }
}
