/*
 * Ties the video player to an Android lifecycle owner and sends watch-progress reports. ON_CREATE
 * registers the given listener with PlayCallBackManager. ON_DESTROY unregisters it, stops and
 * releases the player and releases ReportManager. Reports carry the ids from setReportData, so
 * that should be called before reporting starts. A Handler sends one report per message: the play
 * type reschedules itself every 20 seconds until removed, while the idle type reports once.
 */
package com.tellatec.studybusiness.detail.ui

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.component.videoplayer.callback.PlayCallBackListener
import com.component.videoplayer.manager.PlayCallBackManager
import com.component.videoplayer.manager.PlayControlManager
import com.tellatec.report.ReportManager
import com.tellatec.studybusiness.utils.ReportHelper
import component.toolkit.utils.LogUtils

/**
 * 视频播放器的生命周期观察者
 */
class VideoPlayerLifecycle(private val playCallBackListener: PlayCallBackListener) : LifecycleObserver {

    /**
     * Captured in ON_PAUSE so that resumePlayIfNeeded only resumes a video that was playing
     * before.
     */
    private var wasPlaying = false
    private val playMessageWhat = 10
    private val idleMessageWhat = 11
    private val reportIntervalMs = 20000L
    private var courseId = ""
    private var lessonId = ""
    private var lessonTaskId = ""
    private var watermark = ""
    /**
     * Looper.myLooper()!! requires this object to be built on a thread with a looper, else
     * construction throws.
     */
    private val handler = object : Handler(Looper.myLooper()!!) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // A null position is reported as the string "null", because the null-safe div keeps it
            // null before toString.
            val progress = PlayControlManager.getProgress()
            ReportManager.reportProgress(
                ReportHelper.buildReport(
                    (progress?.div(1000)).toString(),
                    courseId,
                    lessonId,
                    lessonTaskId,
                    watermark
                )
            )
            // Removing pending play messages before rescheduling keeps a single 20-second chain
            // even when a report is requested while one is queued; an idle message also ends the
            // chain, since it does not reschedule.
            removeMessages(playMessageWhat)
            if (msg.what == playMessageWhat) {
                sendEmptyMessageDelayed(playMessageWhat, reportIntervalMs)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun create() {
        PlayCallBackManager.addCallBack(playCallBackListener)
    }

    /**
     * 停止进度上报
     */
    fun stopReporting() {
        // Only the periodic play message is removed; an idle message already queued still reports.
        handler.removeMessages(playMessageWhat)
    }

    /**
     * 播放中（确认键恢复播放、快进快退之后）：立即上报，之后每 20 秒上报一次
     */
    fun pausePlay() {
        sendReportMessage(true)
    }

    /**
     * 发送进度上报消息
     */
    fun sendReportMessage(isStartReport: Boolean = true) {
        // true selects the self-rescheduling play message; false selects a one-off idle report
        // that also ends any running chain.
        val what = if (isStartReport) {
            playMessageWhat
        } else {
            idleMessageWhat
        }
        handler.sendEmptyMessage(what)
    }

    fun setReportData(course_id:String, lesson_id:String, lesson_task_id:String, watermark:String){
        this.courseId = course_id
        this.lessonId = lesson_id
        this.lessonTaskId = lesson_task_id
        this.watermark = watermark
        LogUtils.e("-----回显lessonid--setreport---"+lesson_id)
    }

    /**
     * 如果视频中断之前是播放，继续播放
     */
    fun resumePlayIfNeeded() {
        try {
            // Any exception from resume is swallowed, so a failed resume leaves playback paused
            // with no error.
            if (wasPlaying) {
                PlayControlManager.resume()
            }
        } catch (e: Exception) {
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        try {
            // isPlaying is read before pause, so wasPlaying reflects the state before this pause;
            // a null result keeps the previous value.
            if (PlayControlManager.isPlaying() != null) {
                wasPlaying = PlayControlManager.isPlaying()!!
            }
            PlayControlManager.pause()

            LogUtils.e("---进度上报---关闭页面时的数据----"+lessonId+"----"+lessonTaskId+"----"+ (PlayControlManager.getProgress()?.div(1000)))

            val progress = PlayControlManager.getProgress()
            //暂停的时候，也可以进行上报进度
            ReportManager.reportProgress(
                ReportHelper.buildReport(
                    (progress?.div(1000)).toString(),
                    courseId,
                    lessonId,
                    lessonTaskId,
                    watermark
                )
            )

        } catch (e: Exception) {
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Removing the periodic message first keeps a queued play report from running after the
        // player and ReportManager are released.
        handler.removeMessages(playMessageWhat)
        PlayCallBackManager.removeCallBack(playCallBackListener)
        PlayControlManager.stop()
        PlayControlManager.release()
        ReportManager.release()
    }

}
