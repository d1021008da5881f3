/*
 * Renders a course detail panel: a horizontal row of lessons and, under it, a row of tasks for the
 * selected lesson. setData fills both rows from a LessonDetailResponse, selects the last-studied
 * lesson, and then runs the login and pay checks before telling the OnVideoItemClickListener what
 * to play. Clicks on either row go through a login check and checkNeedPay, which runs as a
 * main-thread coroutine and may suspend on the playback auth SDK. They then reach selectEpisode or
 * selectTask, which update the selection flags and the shared currentEpisodeIndex and
 * currentTaskIndex that every other method reads. Dispatcher events drive auto-advance after
 * playback ends and unlocking after a preview. QR tasks show a popup with a countdown that
 * advances when it ends. The three event registrations made in the constructor stay until
 * release() is called.
 */
package com.tellatec.studybusiness.detail.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ItemBridgeAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.lanvezo.app.media.opqmedia.view.OPQVideoView
import com.lanvezo.app.media.opqmedia.view.VodResult
import com.lanvezo.ott.auth.AuthSdk
import com.lanvezo.ott.auth.callback.BesTVAuthCallBack
import com.lanvezo.ott.beans.BesTVResult
import com.component.videoplayer.manager.PlayControlManager
import com.tellatec.helper.hide
import com.tellatec.helper.show
import com.tellatec.helper.toPx
import com.tellatec.report.BestvAuthUtil
import com.tellatec.report.ReportManager
import com.tellatec.report.room.constants.BesTvBKConstants
import com.tellatec.serviceinterface.interfacc.ILoginService
import com.tellatec.studybusiness.R
import com.tellatec.studybusiness.detail.data.model.LessonDetailEpisodeEntity
import com.tellatec.studybusiness.detail.data.model.LessonDetailResponse
import com.tellatec.studybusiness.detail.data.model.LessonDetailTaskEntity
import com.tellatec.studybusiness.detail.ui.VideoPlayerLifecycle
import com.tellatec.studybusiness.detail.ui.adapter.LessonDetailPresenter
import com.tellatec.studybusiness.detail.ui.adapter.LessonTaskPresenter
import com.tellatec.studybusiness.utils.ReportHelper
import com.tellatec.studybusiness.videoplayer.state.State
import com.tellatec.studybusiness.videoplayer.state.StateManagerFactory
import com.tellatec.uicomponent.MobclickUtils
import com.zwwl.bindinterfaceapi.InterfaceBinder
import component.event.Event
import component.event.EventDispatcher
import component.event.EventHandler
import component.toolkit.utils.DensityUtils
import component.toolkit.utils.LogUtils
import component.toolkit.utils.ToastUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 课程详情——课程列表
 */
class LessonListView : LinearLayout, EventHandler, LessonTaskPresenter.OnTaskItemClick, LessonDetailPresenter.OnEpisodeItemClick {
    private var isBuy = ""
    /**
     * Course flags copied from courseInfo in setData. vipFlag later picks the pay route in gotoPay
     * and the state sent by notifyPayState.
     */
    private var vipFlag = ""
    private var courseType = ""
    private var courseId = ""
    private var currentLessonId = ""
    /**
     * Set from the first task shown in setTaskData or setTaskDataFirst, and again when a type "1"
     * or "2" task is selected.
     */
    private var currentTaskId = ""  //taskId
    private var goodsId = ""
    /**
     * A single popup instance reused for every QR task; setQrCode replaces its content view each
     * time it shows.
     */
    private val qrPopup = PopupWindow()  //qr窗框
    /**
     * Countdown step from 0 to 100, written into the popup's ProgressBar. It goes back to 0
     * whenever the popup closes, either by timeout or through dismissPopup, so the next QR starts
     * from empty.
     */
    private var progressCount = 0
    /**
     * courseCode is passed to the third-party auth request; it is replaced from courseInfo in
     * setData.
     */
    private var courseCode = ""//播放接口所用
    /**
     * When playCode is "2", checkNeedPay skips the auth call entirely. It defaults to "1" until
     * setData copies courseInfo.play.
     */
    private var playCode = "1"//播放接口所用

    /**
     * Message code for the countdown, so that pending steps can be removed by that code when the
     * popup closes.
     */
    private val progressWhat = 111
    private val loginService: ILoginService = InterfaceBinder.getInstance().getService(ILoginService::class.java)
    /**
     * Shown only while fewer lessons are loaded than courseInfo.lessonCount reports.
     */
    private lateinit var updateCountView: TextView//已更新至x节-标签

    /**
     * Index into episodeAdapter. setData sets each entity's position to its index, so
     * selectEpisode can assign item.position here directly.
     */
    private var currentEpisodeIndex = 0
    /**
     * Index into taskAdapter, which holds either four tasks (0..3) or one task (0).
     */
    private var currentTaskIndex = 0

    private var videoItemClickListener: OnVideoItemClickListener? = null

    private var videoPlayerLifecycle: VideoPlayerLifecycle? = null

    /**
     * Stored only when setData accepts the response; checkNeedPay reads its course and user fields
     * to decide whether to run auth.
     */
    private var lessonDetailResponse: LessonDetailResponse? = null//整个当前课程信息

    /**
     * 关卡点击回调
     */
    interface OnVideoItemClickListener {
        /**
         * isClick is true only for the automatic start at the end of setData; selectEpisode and
         * selectTask pass false.
         */
        fun onVideoItemClick(episodeInfo: LessonDetailEpisodeEntity?, taskInfo: LessonDetailTaskEntity?, isClick: Boolean = false)
        /**
         * Receives course_id, lesson_id, task_id and a way code for type "3" and "4" tasks, which
         * do not play a video through onVideoItemClick.
         */
        fun onPlayParamsReady(playExtInfo: MutableMap<String, String>)
    }

    //关卡列表和关卡里面的任务列表
    private lateinit var episodeAdapter: ArrayObjectAdapter
    /**
     * Its presenter reports clicks back to onItemClick(LessonDetailTaskEntity).
     */
    private lateinit var taskAdapter: ArrayObjectAdapter
    private lateinit var episodePresenter: LessonDetailPresenter
    private lateinit var taskPresenter: LessonTaskPresenter

    private lateinit var episodeGridView: HorizontalGridView
    private lateinit var taskGridView: HorizontalGridView

    /**
     * Countdown driver. Each message increments progressCount, writes it to the ProgressBar
     * carried in msg.obj, and posts itself again after 100 ms. On the step where the count reaches
     * 101, it closes the popup, clears pending steps, resets the count and calls
     * onQrCodeDismissed. With one immediate message and 100 delayed ones, the popup stays about 10
     * seconds. The handler binds to the looper of the constructing thread, and the !! throws if
     * that thread has none.
     */
    private val progressHandler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.myLooper()!!) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            progressCount++
            if (progressCount <= 100) {
                val view = msg.obj as ProgressBar
                view.progress = progressCount
                val message = Message.obtain()
                message.what = progressWhat
                message.obj = view
                sendMessageDelayed(message, 100)
            } else {//动画结束，二维码窗框消失
                qrPopup.dismiss()
                this.removeMessages(progressWhat)
                progressCount = 0
                onQrCodeDismissed()
            }
        }
    }

    /**
     * Builds the layout in code. The title row comes first, then a 100dp episode grid. The 60dp
     * task grid is created here but is only added by setTaskData or setTaskDataFirst when a lesson
     * has at least four tasks.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
        gravity = Gravity.CENTER_VERTICAL

        val titleLayout = LinearLayout(context)
        titleLayout.layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        titleLayout.orientation = HORIZONTAL
        titleLayout.gravity = Gravity.CENTER_VERTICAL
        val titleView = TextView(context)
        titleView.text = "目录列表"
        titleView.setTextColor(resources.getColor(R.color.white))
        titleView.textSize = 22f
        titleView.gravity = Gravity.CENTER
        val titleParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        titleParams.leftMargin = DensityUtils.dpToPx(44f)
        titleView.layoutParams = titleParams
        titleLayout.addView(titleView)
        updateCountView = TextView(context)
        updateCountView.text = ""
        updateCountView.setTextColor(resources.getColor(R.color.white))
        updateCountView.textSize = 12f
        updateCountView.gravity = Gravity.CENTER
        updateCountView.background = resources.getDrawable(R.drawable.shape_study_lesson_list)
        updateCountView.setPadding(10f.toPx(), 1.5f.toPx(), 10f.toPx(), 1.5f.toPx())
        val updateCountParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        updateCountParams.leftMargin = DensityUtils.dpToPx(10f)
        updateCountParams.topMargin = DensityUtils.dpToPx(1.5f)
        updateCountView.layoutParams = updateCountParams
        updateCountView.hide()
        titleLayout.addView(updateCountView)

        episodeGridView = HorizontalGridView(context)
        episodeGridView.id = 0x1000
        val episodeParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(100f))
        episodeParams.gravity = Gravity.CENTER_VERTICAL
        episodeGridView.layoutParams = episodeParams

        taskGridView = HorizontalGridView(context)
        taskGridView.id = 0x1001
        val taskParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(60f))
        taskParams.gravity = Gravity.CENTER
        taskGridView.layoutParams = taskParams

        addView(titleLayout)
        addView(episodeGridView)

        // The adapters are set up after both grids exist, because initEpisodeList and initTaskList
        // attach the adapters to those grids.
        setBackgroundResource(R.drawable.bg_video_player_episode)
        initEpisodeList()
        initTaskList()
        // These three codes are the ones handled in onEvent; release() unregisters the same three.
        EventDispatcher.getInstance().register(1048594, this)
        EventDispatcher.getInstance().register(1048578, this)
        EventDispatcher.getInstance().register(1048595, this)
    }

    /**
     * 播放鉴权，鉴权通过返回false
     */
    private suspend fun checkPlayAuth(): Boolean = suspendCoroutine { continuation ->
        BestvAuthUtil.resetRetryCounts()
        // checkPlayAuth suspends until handleAuthResult resumes the continuation, and a result of
        // false means playback is allowed. The display mode is taken from the current playCode.
        BestvAuthUtil.setPlayDisplayMode(playCode)
        // If the SDK is not initialized, auth starts first. Its callback goes on to the program
        // auth whatever the BesTVResult says.
        if (!AuthSdk.isInitSuccess) {
            BestvAuthUtil.startAuth(context, "play", object : BesTVAuthCallBack {
                override fun onResult(result: BesTVResult) {
                    LogUtils.e("auth -  重新初始化sdk, mCourseId = $courseId, pCode = $courseCode, pPlay = $playCode")
                    requestThirdVodAuth(continuation)
                }
            })
        } else {
            requestThirdVodAuth(continuation)
        }
    }

    //请求第三方接口鉴权
    private fun requestThirdVodAuth(continuation: Continuation<Boolean>) {
        // Asks the player's auth endpoint about this course with courseCode. The result is handled
        // on the callback, reusing the same continuation.
        OPQVideoView.authThirdVod(courseId, 1, courseCode) { result ->
            handleAuthResult(continuation, this, result)
        }
    }

    //处理第三方接口鉴权结果
    private fun handleAuthResult(continuation: Continuation<Boolean>, view: LessonListView, result: VodResult) {
        val state = result.state
        // A missing state or uni counts as a failed request and enters the same retry path, with
        // "null" as the reported state code.
        if (state == null || result.uni == null) {
            LogUtils.e("auth -，" + "节目鉴权接口失败")
            view.retryAuth("节目鉴权接口失败", "null" ,continuation)
            return
        }

        //"1,正常播放
        //"2,没有播放权限
        //"0,禁止播放
        when (state) {
            "1" -> {
                // State "1" is the path that resumes with false, so checkNeedPay lets playback
                // continue.
                continuation.resume(false)
                LogUtils.e("auth - 正常播放，" + "play = ${BesTvBKConstants.BestvAuthConst.authType}, display = ${BesTvBKConstants.BestvAuthConst.apiVersion}")
            }
            "0" -> {
                LogUtils.e("auth -，" + "禁⽌播放")
                view.retryAuth("禁⽌播放", "1"  ,continuation)
            }
            "2" -> {
                LogUtils.e("auth -，" + "没有播放权限")
                view.retryAuth("没有播放权限", "2",continuation)
            }
        }
    }

    /**
     * Each failure increments the shared errorCode counter. Below 3 the auth is re-requested with
     * the same continuation; at 3 or more it sets State 22 with the message and reports the error.
     * For example, starting from 0, failures move the counter to 1 (retry), 2 (retry) and 3
     * (stop).
     */
    private fun retryAuth(msg: String, btTvState: String, continuation: Continuation<Boolean>) {
        LogUtils.e("auth -，" +
                "$msg，" + " 节目鉴权重试 -- retry -- ${BesTvBKConstants.BestvAuthConst.errorCode}" +
                " -- play = ${BesTvBKConstants.BestvAuthConst.authType}, display = ${BesTvBKConstants.BestvAuthConst.apiVersion}")
        BesTvBKConstants.BestvAuthConst.errorCode++
        if (BesTvBKConstants.BestvAuthConst.errorCode >= 3) {
            StateManagerFactory.getStateManager().setState(State(22, msg))

            ReportManager.reportBesTvBKError(BesTvBKConstants.playForbidFailed, btTvState, msg)
        } else {
            requestThirdVodAuth(continuation)
        }
    }

    /**
     * 菜单的选择事件
     *
     * @param event
     */
    private fun handleSelectEvent(event: Event?, isPreview: Boolean) {
        // The event data must be a String of the form "episodeId-taskId". A null, empty,
        // non-String or malformed value is ignored, and any exception inside is swallowed.
        if (event == null) return
        try {
            val courseInfo = event.getData()
            if (courseInfo !is String) return

            if (TextUtils.isEmpty(courseInfo)) return
            val split = courseInfo.split("-")
            // Exactly two parts are required, so an id that itself contains "-" makes the event be
            // ignored.
            if (split.size !=2) return
            var episodeIndex = -1
            // The loop does not break, so if ids repeat, the last matching lesson wins. The same
            // holds for the task search below.
            for (index in 0 until episodeAdapter.size()) {
                val episode = episodeAdapter.get(index) as LessonDetailEpisodeEntity
                if (split[0] == episode.id){
                    episodeIndex = index
                }
            }
            if (episodeIndex == -1 ) return
            val episodeEntity = episodeAdapter.get(episodeIndex) as LessonDetailEpisodeEntity
            val taskList = episodeEntity.taskList
            if (taskList.isNullOrEmpty()){
                return
            }
            var taskPosition = -1
            for (j in taskList.indices) {
                if (split[1] == taskList[j].id) {
                    taskPosition = j
                }
            }
            if (taskPosition == -1) return
            val taskEntity = taskList[taskPosition]

            // The next task and next lesson are null at the end of their lists. The two report
            // methods then leave auto-advance or next-item unlocking undone.
            val nextTaskEntity = if (taskPosition >= 0 && taskPosition < taskList.size - 1) {
                taskList[taskPosition + 1]
            } else null
            val nextEpisodeEntity = if (episodeIndex >= 0 && episodeIndex < episodeAdapter.size() - 1) {
                episodeAdapter.get(episodeIndex + 1) as LessonDetailEpisodeEntity
            } else null

            // Codes 1048578 and 1048595 arrive here with isPreview true and false respectively;
            // see onEvent.
            if (isPreview) {//预览关卡事件
                reportPreviewUnlock(episodeEntity, taskEntity, nextTaskEntity, nextEpisodeEntity)
            } else {//看完一个视频自动播放下一个
                reportPlayFinished(episodeEntity, taskEntity, nextTaskEntity, nextEpisodeEntity)
            }
        } catch (exception: Exception) {
        }
    }

    /**
     * 初始化章节列表
     */
    private fun initEpisodeList() {
        // A blank placeholder lesson keeps the grid non-empty before setData runs. setData clears
        // it.
        episodePresenter = LessonDetailPresenter()
        episodeAdapter = ArrayObjectAdapter(episodePresenter)
        //添加默认的
        val entity = LessonDetailEpisodeEntity()
        entity.name = ""
        entity.subTitle = ""
        entity.position = 0
        episodeAdapter.add(entity)
        episodePresenter.configure(episodeAdapter.size())
        val episodeItemBridgeAdapter = ItemBridgeAdapter(episodeAdapter)
        episodeGridView.setAdapter(episodeItemBridgeAdapter)
        FocusHighlightHelper.setupBrowseItemFocusHighlight(episodeItemBridgeAdapter, 1, false)
        // The presenter calls back onItemClick(LessonDetailEpisodeEntity) on this view.
        episodePresenter.setOnItemClickListener(this)
    }

    /**
     * 初始化任务列表
     */
    private fun initTaskList() {
        taskPresenter = LessonTaskPresenter()
        taskAdapter = ArrayObjectAdapter(taskPresenter)

        //添加默认的
        val entity = LessonDetailTaskEntity()
        entity.id = 0.toString()
        entity.name = "我是任务---" + 0
        entity.position = 0
        taskAdapter.add(entity)
        taskPresenter.setVipType(taskAdapter.size())
        val episodeItemBridgeAdapter = ItemBridgeAdapter(taskAdapter)
        taskGridView.setAdapter(episodeItemBridgeAdapter)
        FocusHighlightHelper.setupBrowseItemFocusHighlight(episodeItemBridgeAdapter, 1, false)
        taskPresenter.setOnItemClickListener(this)
    }

    /**
     * Lesson click path. A user who is not logged in is sent to login with source "6". Otherwise
     * the pay check for the clicked lesson runs first. A lesson that is already selected, has no
     * tasks, or whose first task is locked ("2") is then ignored, with a toast for the locked
     * case.
     */
    override fun onItemClick(item: LessonDetailEpisodeEntity) {
        if (!loginService.isLogin()) {
            loginService.gotoLogin(null, "6")
            return
        }
        checkNeedPay(item, object : IsNeedPayCallback {
            override fun onPayCheckResult(result: Boolean) {//false不需要拦截//true需要拦截
                if (result) {
                    gotoPay()
                } else {//跳关卡
                    if (item.isSelected) {//当前关卡已经选中不在重复选中
                        return
                    }
                    if (item.taskList.isNullOrEmpty()) {
                        LogUtils.e("----关卡taskList---为空！！！----")
                        return
                    }
                    if (item.taskList!![0].isLock == "2") {
                        ToastUtils.show(resources.getString(R.string.lesson_detail_lock_tips))//课程没有解锁
                        return
                    }
                    selectEpisode(item)
                }
            }
        })
    }

    //选中关卡
    private fun selectEpisode(item: LessonDetailEpisodeEntity) {
        // The old lesson's selection is cleared through currentEpisodeIndex before that index is
        // overwritten. Reversing the order would leave two lessons marked selected.
        dismissPopup()
        val episodeEntity = episodeAdapter.get(currentEpisodeIndex) as LessonDetailEpisodeEntity
        episodeEntity.isSelected = false
        episodeEntity.taskList?.forEach {
            it.isSelected = false
        }
        item.isSelected = true
        currentEpisodeIndex = item.position
        currentTaskIndex = 0
        // This refreshes the whole lesson row, because both the old and the new item changed their
        // selection state.
        episodeAdapter.notifyArrayItemRangeChanged(0, episodeAdapter.size())//更新数据（但不改变位置）

        item.taskList?.forEach {
            // In the new lesson, only tasks of type "1" start selected. currentTaskIndex was reset
            // to 0 just above, and setTaskData relies on that in its four-task branch.
            it.isSelected = it.type == "1"
        }
        setTaskData(item.taskList)

        currentLessonId = if (!TextUtils.isEmpty(item.id)) item.id else ""
        // The listener gets the first task of the newly filled row, read after setTaskData has
        // replaced the adapter contents.
        videoItemClickListener?.onVideoItemClick(item, taskAdapter.get(0) as LessonDetailTaskEntity, false)
    }

    /**
     * Task click path, with login source "7". The pay check uses the current lesson. If reading it
     * throws, checkNeedPay receives null and does its own range check on currentEpisodeIndex.
     */
    override fun onItemClick(item: LessonDetailTaskEntity) {
        if (!loginService.isLogin()) {
            loginService.gotoLogin(null, "7")
            return
        }
        var lessonEntity: LessonDetailEpisodeEntity? = null
        try {
            lessonEntity = episodeAdapter.get(currentEpisodeIndex) as LessonDetailEpisodeEntity
        } catch (e: Exception) {
        }
        checkNeedPay(lessonEntity, object : IsNeedPayCallback {
            override fun onPayCheckResult(result: Boolean) {//false不需要拦截//true需要拦截
                if (result) {
                    gotoPay()
                } else {
                    // Re-clicking a selected task does nothing for types "1" and "2". For types
                    // "3" and "4" it is ignored only while the QR popup is showing, so the QR flow
                    // can be started again once it has closed.
                    if (item.isSelected) {
                        when (item.type) {
                            "1" -> return
                            "2" -> return
                            "3", "4" -> if (qrPopup.isShowing) {
                                return
                            }
                        }
                    }
                    // A locked task shows a tip naming the task that must be done first: index 0
                    // for type "2", and index 1 for types "3" and "4". If the lookup fails, for
                    // example on a one-task row, the exception is swallowed and the general lock
                    // tip is shown instead.
                    if (item.isLock == "2") {
                        var tips = resources.getString(R.string.lesson_detail_lock_tips)//课程没有解锁
                        try {
                            if (item.type == "2") {
                                val firstTaskEntity = taskAdapter.get(0) as LessonDetailTaskEntity
                                tips = String.format(
                                    resources.getString(R.string.lesson_detail_task_lock_tips),
                                    firstTaskEntity.name
                                )
                            } else if (item.type == "3" || item.type == "4") {
                                val firstTaskEntity = taskAdapter.get(1) as LessonDetailTaskEntity
                                tips = String.format(
                                    resources.getString(R.string.lesson_detail_task_lock_tips),
                                    firstTaskEntity.name
                                )
                            }
                        } catch (e: Exception) {
                        }
                        ToastUtils.show(tips)
                        return
                    }
                    selectTask(item)

                }
            }
        })
    }

    //任务点击-选中任务
    private fun selectTask(item: LessonDetailTaskEntity) {
        // The task at currentTaskIndex is deselected and the clicked one selected. The row is
        // refreshed only when it holds four items, because a single-task row keeps its grid
        // hidden.
        try {
            val firstTaskEntity = taskAdapter.get(currentTaskIndex) as LessonDetailTaskEntity
            firstTaskEntity.isSelected = false
            item.isSelected = true
            if (taskAdapter.size() == 4) {
                taskAdapter.notifyArrayItemRangeChanged(0, 4)
            }

            // Video tasks (types "1" and "2") update the current ids and index, then ask the
            // listener to play with the current lesson.
            if (item.type == "1" || item.type == "2") {
                currentLessonId = if (!TextUtils.isEmpty(item.lessonId)) item.lessonId else ""
                currentTaskId = if (!TextUtils.isEmpty(item.id)) item.id else ""
                currentTaskIndex = item.position
                videoItemClickListener?.onVideoItemClick(episodeAdapter.get(currentEpisodeIndex) as LessonDetailEpisodeEntity, item, false)
            } else {
                // Other types record the index first, so that setQrCode and onQrCodeDismissed read
                // the right task. Types other than "3" and "4" then return without notifying
                // anyone.
                currentTaskIndex = item.position
                val playExtInfo = mutableMapOf<String, String>()
                playExtInfo["course_id"] = courseId
                playExtInfo["lesson_id"] = item.lessonId
                playExtInfo["task_id"] = item.id
                // For example, a type "4" task with lessonId L and id T produces {course_id,
                // lesson_id=L, task_id=T, way="7"}. Type "3" produces way "8".
                when (item.type) {
                    "3" -> playExtInfo["way"] = "8"
                    "4" -> playExtInfo["way"] = "7"
                    else -> return
                }
                dismissPopup()
                videoItemClickListener?.onPlayParamsReady(playExtInfo)
            }
        } catch (e: Exception) {
            LogUtils.e("-----onTaskClick----关卡点击异常------" + e.message)
        }
    }

    //完成的二维码任务消失
    private fun onQrCodeDismissed() {
        // onQrCodeDismissed runs only when the countdown ends on its own. For type "3" it selects
        // the next task in the row; an index past the end throws and is swallowed. For type "4" it
        // moves to the next lesson if there is one. For example, with currentEpisodeIndex 2 in a
        // 3-lesson list, 2 < 2 fails and nothing happens.
        try {
            LogUtils.d("------二维码-----二维码消失了-----当前index-----$currentTaskIndex")
            val currentTaskEntity = taskAdapter.get(currentTaskIndex) as LessonDetailTaskEntity
            if (currentTaskEntity.type == "3"){
                val nextItem = taskAdapter.get(currentTaskIndex + 1) as LessonDetailTaskEntity
                LogUtils.d("------二维码-----二维码消失了-----nextTaskEntity------")
                selectTask(nextItem)
            }else if (currentTaskEntity.type == "4"){
                LogUtils.d("------二维码-----二维码消失了-----nextEpisode------")
                if (currentEpisodeIndex >= 0 && currentEpisodeIndex < episodeAdapter.size() - 1) {
                    val nextEpisodeEntity = episodeAdapter.get(currentEpisodeIndex + 1) as LessonDetailEpisodeEntity
                    checkNeedPay(nextEpisodeEntity, object : IsNeedPayCallback {
                        override fun onPayCheckResult(result: Boolean) {//false不需要拦截//true需要拦截
                            if (result) {
                                gotoPay()
                            } else {
                                // The next lesson is selected only after its own pay check passes.
                                // Event 1048596 is then dispatched with false, the same value that
                                // gotoPay sends.
                                selectEpisode(nextEpisodeEntity)
                                EventDispatcher.getInstance().dispatch(Event(1048596, false))
                            }
                        }
                    })
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Manual close. It stops the countdown and resets the count, but unlike a timeout it does not
     * call onQrCodeDismissed, so there is no auto-advance.
     */
    private fun dismissPopup() {
        if (qrPopup.isShowing) {
            qrPopup.dismiss()
            progressHandler.removeMessages(progressWhat)
            progressCount = 0
        }
    }

    //有弹窗时隐藏弹窗并返回true
    fun dismissPopupIfShowing(): Boolean {
        // The Boolean tells the caller whether a popup was actually closed by this call.
        if (qrPopup.isShowing) {
            dismissPopup()
            return true
        }
        return false
    }

    /**
     * 设置任务列表
     */
    private fun setTaskData(data: List<LessonDetailTaskEntity>?) {
        // Replaces the task row. With four or more tasks, only the first four are kept and get
        // positions 0..3, and the grid is shown. The parent check keeps the grid from being added
        // twice. With fewer tasks, only the first is kept and the grid is hidden. For example, 6
        // tasks show indexes 0..3, while 2 tasks show only the first.
        try {
            if (data.isNullOrEmpty()) return
            taskAdapter.clear()
            if (data.size >= 4) {
                for (index in 0..3) {
                    // The position is written onto the shared entity objects, which selectTask
                    // later copies into currentTaskIndex.
                    data[index].position = index
                    taskAdapter.add(data[index])
                }
                taskAdapter.notifyArrayItemRangeChanged(0, taskAdapter.size())
                taskGridView.visibility = View.VISIBLE
                if (taskGridView.parent == null) {
                    addView(taskGridView)
                }
            } else {
                taskAdapter.add(data[0])
                currentTaskIndex = 0
                taskGridView.visibility = View.GONE
            }
            currentLessonId = if (!TextUtils.isEmpty(data[0].lessonId)) data[0].lessonId else ""
            currentTaskId = if (!TextUtils.isEmpty(data[0].id)) data[0].id else ""
        } catch (e: Exception) {
            LogUtils.e("-----setTaskData----关卡点击异常------" + e.message)
        }
    }
    /**
     * setTaskDataFirst is the initial fill used by setData. It differs from setTaskData in three
     * ways: it starts on the second task when the first has studyStatus "3", it marks a selection
     * only for a logged-in user, and it never changes the grid's visibility.
     */
    private fun setTaskDataFirst(data: List<LessonDetailTaskEntity>?) {
        try {
            if (data.isNullOrEmpty()) return
            taskAdapter.clear()
            if (data.size >= 4) {
                for (index in 0..3) {
                    val taskEntity = data[index]
                    taskEntity.position = index
                    LogUtils.e("----关卡是否解锁---" + taskEntity.id + "---" + taskEntity.name+ "---" + taskEntity.isLock)
                    taskAdapter.add(taskEntity)
                }
                currentTaskIndex = if (data[0].studyStatus == "3") 1 else 0
                val firstTaskEntity = taskAdapter.get(currentTaskIndex) as LessonDetailTaskEntity
                if (loginService.isLogin()){
                    firstTaskEntity.isSelected = true
                }
                taskAdapter.notifyArrayItemRangeChanged(0, taskAdapter.size())
                if (taskGridView.parent == null) {
                    addView(taskGridView)
                }
            } else {
                taskAdapter.add(data[0])
                currentTaskIndex = 0
            }
            // The ids come from the task at currentTaskIndex, so with a finished first task they
            // describe the second task.
            val taskEntity = data[currentTaskIndex]
            currentLessonId = if (!TextUtils.isEmpty(taskEntity.lessonId)) taskEntity.lessonId else ""
            currentTaskId = if (!TextUtils.isEmpty(taskEntity.id)) taskEntity.id else ""
            LogUtils.e("---进度上报--回显lessonid----" + currentLessonId + "----" + currentTaskId)
        } catch (e: Exception) {
            LogUtils.e("-----setTaskDataFirst----关卡点击异常------" + e.message)
        }
    }

    /**
     * lessonCount is the total as a string; a non-numeric value is caught and the label is left
     * unchanged. For example, 5 loaded lessons with lessonCount "8" show the label for 5, while 8
     * loaded lessons hide it.
     */
    private fun setUpdateCount(lessonCount: String?) {
        if (lessonCount == null) return
        try {
            val lessonCountNumber = lessonCount.toInt()
            if (episodeAdapter.size() < lessonCountNumber) {
                updateCountView.show()
                updateCountView.text = "已更新至第" + episodeAdapter.size() + "节"
            } else {
                updateCountView.hide()
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Handles the end of playback. For a one-task row, the task and lesson are marked studied
     * ("3"). The next lesson is then selected directly if its look is "1"; otherwise
     * notifyPayState runs, and after the last lesson nothing happens. For a multi-task row, the
     * task is marked and the next task selected if there is one.
     */
    private fun reportPlayFinished(
        episodeInfo: LessonDetailEpisodeEntity,
        taskInfo: LessonDetailTaskEntity,
        nextTaskEntity: LessonDetailTaskEntity?,
        nextEpisodeEntity: LessonDetailEpisodeEntity?
    ) {
        try {
            //课件播放完成，发送上报
            LogUtils.e("---进度上报--视频播放完成--" +
                    taskInfo.lessonId + "--" + taskInfo.id)
            // Progress reporting stops before the selection changes, because selecting the next
            // item starts another play request.
            videoPlayerLifecycle?.stopReporting()
            if (taskAdapter.size() == 1){//单次课
                taskInfo.studyStatus = "3"
                episodeInfo.studyStatus = "3"
                if (nextEpisodeEntity != null){
                    if (nextEpisodeEntity.look == "1"){
                        selectEpisode(nextEpisodeEntity)
                    }else {//其它情况还需要购买
                        notifyPayState()
                    }
                }
            }else {
                taskInfo.studyStatus = "3"
                if (nextTaskEntity != null){
                    LogUtils.e("---进度上报---自动播放下一个---" + nextTaskEntity.lessonId + "--" + nextTaskEntity.id )
                    selectTask(nextTaskEntity)
                }
            }
        } catch (e: Exception) {
            LogUtils.e("---进度上报---autoPlayNext---" + e.message)
        }
    }

    /**
     * Handles the preview threshold. It sends a report and then unlocks ahead of the learner: in a
     * one-task row, the next lesson's first task when that lesson's look is "1"; in a four-task
     * row, the next task after a type "1" task, or tasks 2 and 3 plus the next lesson's first task
     * after a type "2" task. Other row sizes change nothing.
     */
    private fun reportPreviewUnlock(
        episodeInfo: LessonDetailEpisodeEntity,
        taskInfo: LessonDetailTaskEntity,
        nextTaskEntity: LessonDetailTaskEntity?,
        nextEpisodeEntity: LessonDetailEpisodeEntity?
    ) {
        LogUtils.e("---进度上报----80解锁----$")
        try {
            LogUtils.e("---进度上报--开始准备上报--80%解锁---" + taskInfo.lessonId + "--" + taskInfo.id+ "--" + PlayControlManager.getProgress()?.div(1000))
            videoPlayerLifecycle?.sendReportMessage(false)
            if (taskAdapter.size() == 1) {//单次课
                taskInfo.isLock = "1"
                taskInfo.studyStatus = "3"
                val currentLessonTaskId = taskInfo.lessonId + "-" + taskInfo.id
                LogUtils.e("-----进度上报--单次课----$currentLessonTaskId----name---${taskInfo.name}")
                if (nextEpisodeEntity != null && nextEpisodeEntity.look == "1" && !nextEpisodeEntity.taskList.isNullOrEmpty()) {
                    nextEpisodeEntity.taskList!![0].isLock = "1"
                }
            } else {
                if (taskAdapter.size() == 4) {
                    taskInfo.isLock = "1"
                    taskInfo.studyStatus = "3"
                    val currentLessonTaskId = taskInfo.lessonId + "-" + taskInfo.id
                    if (taskInfo.type == "1"){
                        if (nextTaskEntity != null) {
                            nextTaskEntity.isLock = "1"
                        }
                        LogUtils.e("---进度上报--关卡预览--已解锁关卡学习---$currentLessonTaskId---${taskInfo.name}")
                    }else if (taskInfo.type == "2"){
                        episodeInfo.studyStatus = "3"
                        // Indexes 2 and 3 assume the lesson has at least four tasks; any exception
                        // is caught and logged below.
                        episodeInfo.taskList!![2].isLock = "1"
                        episodeInfo.taskList!![3].isLock = "1"
                        if (nextEpisodeEntity != null) {
                            if (nextEpisodeEntity.look == "1") {
                                if (nextEpisodeEntity.taskList.isNullOrEmpty()) return
                                nextEpisodeEntity.taskList!![0].isLock = "1"
                            }
                            LogUtils.e("---进度上报--关卡学习--已解锁当前课节后续关卡和下个课节第1个关卡--$currentLessonTaskId---${taskInfo.name}")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.e("---进度上报--异常---autoUnLockNext---" + e.message)
        }
    }

    /**
     * 请求二维码成功
     */
    fun setQrCode(bitmap: Bitmap) {
        LogUtils.d("------二维码-----bitmap----返回了")
        // The popup opens only when the task at currentTaskIndex is type "3" or "4"; for other
        // types the bitmap is dropped.
        val currentTaskEntity = taskAdapter.get(currentTaskIndex) as LessonDetailTaskEntity
        if (currentTaskEntity.type == "3" || currentTaskEntity.type == "4") {
            // Event 1048596 is dispatched with true here, and with false from gotoPay and from the
            // type "4" advance.
            EventDispatcher.getInstance().dispatch(Event(1048596, true))
            //二维码框渲染
            val contentView =
                LayoutInflater.from(context).inflate(R.layout.lesson_detail_task_popwindow, null)
            val qrImageView = contentView.findViewById<ImageView>(R.id.task_pop_image)
            val qrTime = contentView.findViewById<TextView>(R.id.task_pop_time)
            val qrContent = contentView.findViewById<TextView>(R.id.task_pop_content)
            val qrProgress = contentView.findViewById<ProgressBar>(R.id.task_pop_progress)
            qrContent.text = "微信扫码," + "完成" + currentTaskEntity.name
            qrImageView.setImageBitmap(bitmap)
            qrPopup.contentView = contentView
            qrPopup.width = DensityUtils.dpToPx(120f)
            qrPopup.height = DensityUtils.dpToPx(140f)
            // Making it non-focusable keeps remote-control focus on the grids while the popup is
            // shown.
            qrPopup.isFocusable = false
            // The anchor is the grid child at currentTaskIndex, taken by child position, and the
            // popup is shifted left by half its width.
            val firstChild: View = taskGridView.getChildAt(currentTaskIndex).findViewById(R.id.item_detail_level_center)
            qrPopup.showAsDropDown(firstChild, -qrPopup.width / 2, 0, Gravity.CENTER)
            val message = Message.obtain()
            message.what = progressWhat
            message.obj = qrProgress
            // The first countdown step is sent without delay; progressHandler schedules every
            // later step itself.
            progressHandler.sendMessage(message)
        }
    }

    fun onCourseTypeUpdated(type: String) {
    }

    /**
     * true means the action must be intercepted and the pay page opened; false lets it continue.
     */
    interface IsNeedPayCallback {
        //false不需要拦截//true需要拦截
        fun onPayCheckResult(result: Boolean)
    }

    //判断是否需要拦截去支付
    fun checkNeedPay(episodeEntity: LessonDetailEpisodeEntity?, callback: IsNeedPayCallback) {
        // The check runs in a GlobalScope coroutine on the main dispatcher, so it can suspend in
        // checkPlayAuth and then deliver the callback on the main thread.
        GlobalScope.launch(Dispatchers.Main) {
            //数据填充不完全的时候
            var isNeedPay = if (episodeEntity == null){
                if (currentEpisodeIndex >= 0 && currentEpisodeIndex < episodeAdapter.size()){
                    val currentEpisode = episodeAdapter.get(currentEpisodeIndex) as LessonDetailEpisodeEntity
                    LogUtils.e("------支付拦截-----" + currentEpisode.name+ " --- " + currentEpisode.look)
                    currentEpisode.look != "1"
                } else true
            } else {
                LogUtils.e("------支付拦截-----" + episodeEntity.name+ " --- " + episodeEntity.look)
                // A look other than "1" means payment is needed, and the auth step below is
                // skipped.
                episodeEntity.look != "1"//look为1视为可以预览和播放，其它情况为支付
            }
            if (!isNeedPay) {
                // Auth runs only for viewable lessons when the course type is not "3" and playCode
                // is not "2". That means a VIP course ("1") whose user status is neither "0" nor
                // "2", or a single course ("2") whose isBuy is neither "2" nor "3". Example: look
                // "1", isVIP "1", status "1", playCode "1" calls checkPlayAuth, and state "1"
                // yields false, so playback is allowed.
                if (lessonDetailResponse?.courseInfo?.type != "3") {
                    //isVIP：1vip课，2单次课
                    if (lessonDetailResponse?.courseInfo?.isVIP == "1") {//vip课程
                        if (lessonDetailResponse?.userInfo?.status != "0" && lessonDetailResponse?.userInfo?.status != "2"
                            && playCode != "2"
                        ) {
                            isNeedPay = checkPlayAuth()
                        }
                    } else if (lessonDetailResponse?.courseInfo?.isVIP == "2") {//单次课
                        if (lessonDetailResponse?.courseInfo?.isBuy != "2"
                            && lessonDetailResponse?.courseInfo?.isBuy != "3" && playCode != "2"
                        ) {
                            isNeedPay = checkPlayAuth()
                        }
                    }
                }
            }
            // The callback receives the auth result when auth ran, and otherwise the look-based
            // decision.
            callback.onPayCheckResult(isNeedPay)
        }
    }

    fun setOnVideoItemClickListener(listener: OnVideoItemClickListener) {
        this.videoItemClickListener = listener
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LogUtils.d("---------onBindViewHolder--------onDetachedFromWindow----")
    }

    /**
     * Called when the detail screen is destroyed: drops the three event registrations made in the
     * constructor and closes a showing QR code with its countdown.
     */
    fun release() {
        EventDispatcher.getInstance().unregister(1048594, this)
        EventDispatcher.getInstance().unregister(1048578, this)
        EventDispatcher.getInstance().unregister(1048595, this)
        dismissPopup()
    }

    override fun onEvent(event: Event?) {
        // The codes handled here are the three registered in the constructor.
        if (event == null) return
        val code = event.getType()
        when (code) {
            //设置全屏
            1048594 -> {
                // The data is cast to Boolean without a check. Both presenters get the flag and
                // both rows are fully rebound so the item sizes change.
                val isFullScreen = event.getData() as Boolean
                episodePresenter.setFullScreen(isFullScreen)
                episodeAdapter.notifyArrayItemRangeChanged(0, episodeAdapter.size())

                //设置宽高
                taskPresenter.setFullScreen(isFullScreen)
                taskAdapter.notifyArrayItemRangeChanged(0, taskAdapter.size())
                LogUtils.e("---点击---是否进入全屏--$isFullScreen----")
            }

            //课件播放完成，发送上报
            1048595 -> {
                // State 9 is set before the finish handling. handleSelectEvent may then select the
                // next item or set the pay state.
                StateManagerFactory.getStateManager().setState(State(9))
                handleSelectEvent(event, false)
            }
            1048578 -> {
                handleSelectEvent(event, true)
            }
        }
    }

    //跳转支付页
    fun gotoPay() {
        // vipFlag "1" and "2" open the same route with goods_type "4" and "3" respectively. Any
        // other value navigates nowhere, but event 1048596 is still dispatched with false.
        if (vipFlag == "1") {//vip 课
            MobclickUtils.onEvent(MobclickUtils.detailVipEvent)
            LogUtils.e("-----去支付页----VIP-----")
            ARouter.getInstance().build("/pay/vip_center")
                .withString("goods_id", goodsId)
                .withString("goods_type", "4")
                .navigation()
        } else if (vipFlag == "2") {//单次课
            MobclickUtils.onEvent(MobclickUtils.detailShoppingEvent)
            LogUtils.e("-----去支付页----单次付费-----")
            ARouter.getInstance().build("/pay/vip_center")
                .withString("goods_id", goodsId)
                .withString("goods_type", "3")
                .navigation()
        }
        EventDispatcher.getInstance().dispatch(Event(1048596, false))
    }

    /**
     * 通知需要支付的状态
     */
    private fun notifyPayState() {
        // Sends State 20 with true for vipFlag "1" and false for "2"; any other vipFlag sends
        // nothing.
        if (vipFlag == "1") {//vip课程
            StateManagerFactory.getStateManager().setState(State(20,true))
        } else if (vipFlag == "2") {
            StateManagerFactory.getStateManager().setState(State(20,false))
        }
    }

    /**
     * 通知监听未登录
     */
    private fun notifyNotLoggedIn() {
        StateManagerFactory.getStateManager().setState(State(21, null))
    }

    /**
     * A matching lesson moves from studyStatus "1" to "2". No adapter refresh happens here, so the
     * row shows the change only when the item is bound again.
     */
    fun setCurrentEpisodeStudying(episodeId: String?) {
        if (TextUtils.isEmpty(episodeId)) return
        for (index in 0 until episodeAdapter.size()) {
            val episodeEntity = episodeAdapter.get(index) as LessonDetailEpisodeEntity
            if (episodeId == episodeEntity.id && episodeEntity.studyStatus == "1") {
                episodeEntity.studyStatus = "2"
            }
        }
    }

    /**
     * Entry point for loaded data. A missing courseInfo, missing userInfo or empty lessonList
     * returns before any state is changed.
     */
    fun setData(response: LessonDetailResponse) {
        try {
            val courseInfo = response.courseInfo
            val userInfo = response.userInfo
            if (courseInfo == null || userInfo == null || courseInfo.lessonList.isNullOrEmpty()){
                return
            }
            this.lessonDetailResponse = response
            val lessons = courseInfo.lessonList
            courseCode = courseInfo.courseCode//播放接口所用
            playCode = courseInfo.play//播放接口所用
            episodeAdapter.clear()
            for (index in lessons.indices) {
                val lessonDetailEpisodeEntity = lessons[index]
                lessonDetailEpisodeEntity.position = index
                LogUtils.e("------课节----look----" + lessonDetailEpisodeEntity.look)
                // The selection is the last lesson whose id equals lastStudyLessonId. Without a
                // match, currentEpisodeIndex keeps its earlier value, which is 0 on first load.
                // For example, lessons [a, b, c] with lastStudyLessonId "b" give index 1.
                if (lessonDetailEpisodeEntity.id == courseInfo.lastStudyLessonId) {
                    currentEpisodeIndex = index
                }
                episodeAdapter.add(lessonDetailEpisodeEntity)
            }
            val firstEpisodeEntity = episodeAdapter.get(currentEpisodeIndex) as LessonDetailEpisodeEntity
            // Only a logged-in user sees a lesson marked selected.
            if (loginService.isLogin()){
                firstEpisodeEntity.isSelected = true
            }
            val episodeCount = episodeAdapter.size()
            episodePresenter.configure(episodeCount, courseInfo.type, courseInfo.isBuy, courseInfo.isVIP)
            // Landscape item layout is chosen from whether the first lesson has exactly four
            // tasks; the !! throws if its taskList is null, and the catch below handles that.
            episodePresenter.setLandscape(lessons[0].taskList!!.size == 4)
            episodeAdapter.notifyArrayItemRangeChanged(0, lessons.size)

            courseType = courseInfo.type
            vipFlag = courseInfo.isVIP
            isBuy = courseInfo.isBuy
            courseId = courseInfo.id
            goodsId = courseInfo.goodsId
            setUpdateCount(courseInfo.lessonCount)
            LogUtils.e("auth -  相关参数, mCourseId = $courseId, pCode = $courseCode, pPlay = $playCode")
            LogUtils.e("-----详情页课程信息--------------------")
            LogUtils.e("-----详情页课程信息----courseId----" + courseId)
            LogUtils.e("-----详情页课程信息----是否免费----" + courseType)
            LogUtils.e("-----详情页课程信息----VIP类型-----" + vipFlag)
            LogUtils.e("-----详情页课程信息----是否购买-----" + isBuy)
            LogUtils.e("-----详情页课程信息----UserInfo-----" + userInfo.status)
            LogUtils.e("-----详情页课程信息--------------------")

            // The task row is filled after currentEpisodeIndex is fixed, so it belongs to the
            // selected lesson.
            setTaskDataFirst(lessons[currentEpisodeIndex].taskList)
            episodeGridView.scrollToPosition(currentEpisodeIndex)
            // A user who is not logged in gets State 21 and no pay check or auto-play.
            if (!loginService.isLogin()) {
                notifyNotLoggedIn()
                return
            }
            checkNeedPay(firstEpisodeEntity, object : IsNeedPayCallback {
                override fun onPayCheckResult(result: Boolean) {
                    if (result) {
                        notifyPayState()
                    } else {
                        if (videoItemClickListener != null) {
                            val episodeEntity = episodeAdapter.get(currentEpisodeIndex) as LessonDetailEpisodeEntity
                            val taskEntity = taskAdapter.get(currentTaskIndex) as LessonDetailTaskEntity
                            // Passing isClick true marks this as the automatic start rather than a
                            // user click.
                            videoItemClickListener?.onVideoItemClick(episodeEntity, taskEntity, true)
                        }
                    }
                }
            })
        } catch (e: Exception) {
            LogUtils.e("-----setData----关卡点击异常------" + e.message)
        }
    }

    fun requestTaskFocus() {
        try {
            // Despite the method's name, this moves focus to the episode row.
            episodeGridView.requestFocus()
        } catch (e: Exception) {
        }
    }

    fun reportPlayInfo(
        episodeId: String?,
        taskId: String?,
        type: String?,
        certCode: String?
    ) {
        // Each argument goes through toString, so a null reaches setReportData as the text "null".
        // The report timer is then reset.
        videoPlayerLifecycle?.setReportData(episodeId.toString(), taskId.toString(), type.toString(), certCode.toString())
        ReportHelper.resetReportTime()
    }

    fun setVideoPlayerLifecycle(videoPlayerLifecycle: VideoPlayerLifecycle) {
        this.videoPlayerLifecycle = videoPlayerLifecycle
    }

    companion object

}
