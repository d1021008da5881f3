/*
 * Turns player callbacks into UI updates, state changes and dispatched events for the lesson
 * detail screen. Start, pause and progress update BesTvVideoPlayerUi. Start, loading and error set
 * numbered states on the shared state manager. Completion, a task switch and passing 80% send
 * events keyed by the entity's videoId. lastTaskId and reportCount persist across callbacks, so
 * the 80% event fires at most three times until a different videoId starts playing.
 */
package com.tellatec.studybusiness.detail.ui

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.lanvezo.ott.auth.config.AuthConfig
import com.component.videoplayer.callback.PlayCallBackListener
import com.component.videoplayer.videoData.PlayDataEntity
import com.tellatec.report.ReportManager
import com.tellatec.report.room.constants.BesTvBKConstants
import com.tellatec.studybusiness.videoplayer.BesTvVideoPlayerUi
import com.tellatec.studybusiness.videoplayer.state.State
import com.tellatec.studybusiness.videoplayer.state.StateManagerFactory
import com.tellatec.uicomponent.utils.DeviceUtil
import component.event.Event
import component.event.EventDispatcher
import component.toolkit.utils.App
import component.toolkit.utils.LogUtils

class VideoPlayerCallback(private val besTvPlayerUi: BesTvVideoPlayerUi): PlayCallBackListener {

    private val rpCountMap = mutableMapOf<String, Int>()
    /**
     * videoId of the last task seen in onStartPlay, compared on each start to detect a task
     * switch.
     */
    private var lastTaskId = ""
    /**
     * Number of 80% events sent for the current task; onProgress stops sending once it reaches
     * three.
     */
    private var reportCount = 0
    override fun onPause(entity: PlayDataEntity?) {
        besTvPlayerUi.setPlayOrPause(false)
    }

    override fun onCompletion(entity: PlayDataEntity?) {
        // Calling toString on a null entity or videoId yields the string "null", so the completion
        // event still fires, carrying that text.
        val taskId = entity?.videoId.toString()
        EventDispatcher.getInstance().dispatchEvent(Event(1048595, taskId))
    }

    override fun onPrepare(entity: PlayDataEntity?) {
        LogUtils.e("------视频播放器-----onPrepare----")

    }

    override fun onPrepared(entity: PlayDataEntity?) {

    }

    override fun onStartPlay(entity: PlayDataEntity?) {
        LogUtils.e("------视频播放器-----onStartPlay----")
        besTvPlayerUi.setPlayOrPause(true)
        StateManagerFactory.getStateManager().setState(State(6))

        val taskId = entity?.videoId.toString()

        // A start with a different videoId resets the 80% counter and dispatches event 1048597
        // with the new id; restarting the same task keeps the counter.
        if (lastTaskId != taskId) {
            //切换播放课时，清空上一个状态
            lastTaskId = taskId
            reportCount = 0
            EventDispatcher.getInstance().dispatchEvent(Event(1048597, taskId))
        }

    }

    override fun onLoading(entity: PlayDataEntity?) {
        StateManagerFactory.getStateManager().setState(State(5))
        LogUtils.e("------视频播放器-----onLoading")
        ReportManager.savePlayProcessLog(
            "DNS:" + DeviceUtil.getDns(App.getInstance().context) + ", msg: 4.视频数据缓冲中" + ", " + "PlayDataEntity:" + JSON.toJSONString(
                entity
            ) + "\r"
        )
    }

    override fun onProgress(entity: PlayDataEntity?, curTim: Long, allTime: Long, bufTime: Long) {
        val taskId = entity?.videoId.toString()
        // Fires on every tick past 80% until three reports are sent, e.g. at 81000 of 100000 ms;
        // not before the duration is known.
        if (allTime > 0 && (curTim * 1f / allTime) > 0.8 && reportCount < 3) {
            reportProgress(taskId)
        }
        // The UI progress bar is updated on every tick, whether or not a report was sent.
        besTvPlayerUi.updateProgress(curTim, allTime, bufTime)
        val uriVPID = entity?.vid.toString()
        // The vid is compared with "0" and with "null", which is what toString yields for a null
        // vid; only another vid reaches showTvUni.
        if (TextUtils.isEmpty(uriVPID) || uriVPID == "0" || uriVPID == "null") {
        } else {
            // True only from 2000 to 10000 ms inclusive, e.g. true at 5000 and false at 12000;
            // showTvUni runs on every tick, so it both shows and hides.
            val isShow = curTim in 2000L..10000
            besTvPlayerUi.showTvUni(entity?.vid.toString(), isShow)
        }
    }

    override fun onError(entity: PlayDataEntity?, msg: String?) {
        LogUtils.e("------视频播放器-----onError = $msg")
        // Null or empty messages, the BESTVPLAYER-2002- prefix and other text all map to state 10.
        // Any other BESTVPLAYER- code maps to state 22 with the device id and the raw error. The
        // 2002 check must come first, or the general prefix would catch it. msg!! is reached only
        // after isEmpty returned false, which TextUtils also returns for null.
        if (TextUtils.isEmpty(msg)) {
            StateManagerFactory.getStateManager().setState(State(10))
        } else if (msg!!.startsWith("BESTVPLAYER-2002-")) {
            StateManagerFactory.getStateManager().setState(State(10))
        } else if (msg.startsWith("BESTVPLAYER-")) {
            StateManagerFactory.getStateManager().setState(State(
                22,
                "播放失败，请联系客服！设备ID：" + AuthConfig.getDeviceId() + "。失败信息：" + msg
            ))
        } else {
            StateManagerFactory.getStateManager().setState(State(10))
        }
        // Every error is reported; a null msg is sent as the text "null".
        ReportManager.reportBesTvBKError(BesTvBKConstants.playerError, "null", msg ?: "null")
    }

    override fun onStop(entity: PlayDataEntity?) {

    }

    /**
     * 进度上报
     */
    private fun reportProgress(taskId: String) {
        LogUtils.log(
            "---进度上报--播放器80%---taskID---(" + taskId + ")"
        )
        // Counted after dispatch; onProgress reads this counter to stop after three reports.
        EventDispatcher.getInstance().dispatchEvent(Event(1048578, taskId))
        reportCount++
    }
}
