/*
 * Shows one course's detail page and plays its videos, with focus handled for a D-pad remote. The
 * course ID arrives as a route argument or in a new intent. `loadCourseDetail` asks the view model
 * for the detail, and the `lessonDetail` observer hands the response to `handleCourseResponse`.
 * For a course with status "1", that method builds a player chosen by `resourceType` and fills the
 * side panel and episode list; any other status gets a blocking dialog that closes the page.
 * Global dispatcher events then drive the episode overlay, play reporting, the watermark, the
 * more-info dialog and purchase checks. Shared flags (`needRefresh`, `playerInitialized`,
 * `watermarkTip`) carry state between these events, the video response and later lifecycle calls.
 */
package com.tellatec.studybusiness.detail.ui

import android.app.Dialog
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.lanvezo.app.media.opqmedia.view.OPQVideoView
import com.component.videoplayer.manager.PlayControlManager
import com.tellatec.archservice.ui.BaseVMActivity
import com.tellatec.report.ReportManager
import com.tellatec.serviceinterface.interfacc.ILoginService
import com.tellatec.studybusiness.R
import com.tellatec.studybusiness.databinding.ActivityLessonDetailBinding
import com.tellatec.studybusiness.detail.data.model.LessonDetailEpisodeEntity
import com.tellatec.studybusiness.detail.data.model.LessonDetailResponse
import com.tellatec.studybusiness.detail.data.model.LessonDetailTaskEntity
import com.tellatec.studybusiness.detail.ui.view.LessonListView
import com.tellatec.studybusiness.detail.ui.view.MoreInfoDialog
import com.tellatec.studybusiness.detail.vm.LessonDetailViewModel
import com.tellatec.studybusiness.utils.StudyUtils
import com.tellatec.studybusiness.videoplayer.BesTvControlCallback
import com.tellatec.studybusiness.videoplayer.state.State
import com.tellatec.studybusiness.videoplayer.state.StateManagerFactory
import com.tellatec.uicomponent.BesTvFrameLayout
import com.tellatec.uicomponent.DynamicWatermarkView
import com.tellatec.uicomponent.LoadState
import com.tellatec.uicomponent.utils.DeviceUtil
import com.tellatec.uicomponent.utils.DynamicWaterConfig
import com.tencent.rtmp.ui.TXCloudVideoView
import com.zwwl.bindinterfaceapi.InterfaceBinder
import component.event.Event
import component.event.EventDispatcher
import component.event.EventHandler
import component.toolkit.utils.DensityUtils
import component.toolkit.utils.LogUtils
import component.toolkit.utils.SPUtils
import component.toolkit.utils.ScreenUtils
import component.toolkit.utils.ToastUtils

@Route(path = "/study/detail")
class LessonDetailActivity : BaseVMActivity<LessonDetailViewModel>(), EventHandler {
    /**
     * This is set from the "course_id" route extra during injection in `refreshUi`, and
     * `onNewIntent` overwrites it from the new intent.
     */
    @Autowired(name = "course_id")
    @JvmField
    var courseId: String? = ""
    /**
     * This is assigned in `getUiData`, so every other method that touches the views depends on
     * that call having run first.
     */
    private lateinit var binding: ActivityLessonDetailBinding
    /**
     * Logout and kick-offline events set this to true. `onResume` then reloads the course instead
     * of resuming playback, and `loadCourseDetail` clears it as soon as a request is sent.
     */
    private var needRefresh: Boolean = false
    val loginService: ILoginService
    /**
     * This is set from the course info in `handleCourseResponse`, falling back to "nullRes" or
     * "nullObj". The value "2" selects the OPQ player and is passed to `getVideoUrl` as a flag.
     */
    var resourceType: String? = ""
        private set
    /**
     * This stays null until `initPlayer` runs. Every use is null-safe, so events that arrive
     * before a course has loaded do nothing to playback.
     */
    private var videoPlayerLifecycle: VideoPlayerLifecycle? = null
    private var lastFocusedView: View? = null
    private var watermarkView: DynamicWatermarkView? = null
    /**
     * This is filled from the video response's watermark. It is later used both in the play report
     * and as the watermark text.
     */
    private var watermarkTip: String? = null
    /**
     * This guards `initPlayer` so the player is built once per course. `onNewIntent` resets it so
     * a new course can pick its own player type.
     */
    private var playerInitialized: Boolean = false

    init {
        loginService = InterfaceBinder.getInstance().getService(ILoginService::class.java)
    }

    override fun getViewModelClass(): Class<LessonDetailViewModel> {
        return LessonDetailViewModel::class.java
    }

    /**
     * When the base class offers a retry from its error state, the detail request is simply sent
     * again.
     */
    override fun onRetry() {
        loadCourseDetail()
    }

    /**
     * Only arrow-key releases are recorded. By the time the key goes up, focus navigation has
     * already moved, so `currentFocus` is the view the user landed on. `super` is always called,
     * so normal key handling is unchanged.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event != null && KeyEvent.ACTION_UP == event.action) {
            val keyCode = event.keyCode
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                val focusView = currentFocus
                lastFocusedView = focusView
                LogUtils.debug("-----焦点切换了-----" + focusView?.id)
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun getStateContentView(): View? {
        return binding.lessonDetailRoot
    }

    /**
     * Back and the B button first close an open episode popup, then give the player UI a chance to
     * consume the key. The page's default back behaviour runs only if neither one handles it. Menu
     * is offered to the player's `handleBackKey` in the same way.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BUTTON_B -> {
                // 如果列表视图可以返回且成功处理了按键，不再继续传递
                if (binding.lessonDetailEpisodeView.dismissPopupIfShowing()) {
                    return true
                }
                if (binding.lessonDetailVideoPlayerUi.onBackPressed()) {
                    return true
                }
                super.onKeyDown(keyCode, event)
            }

            KeyEvent.KEYCODE_MENU -> {
                if (!binding.lessonDetailVideoPlayerUi.handleBackKey()) {
                    super.onKeyDown(keyCode, event)
                } else {
                    return true
                }
            }

            else -> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * The activity instance is reused here. The old player lifecycle is destroyed and recreated,
     * and `playerInitialized` is cleared so the next detail response runs `initPlayer` for the new
     * course. An empty ID shows a toast and closes the page.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtils.debug("-------详情页------onNewIntent-----")
        videoPlayerLifecycle?.onDestroy()
        videoPlayerLifecycle?.create()
        playerInitialized = false
        val courseId = intent?.getStringExtra("course_id")
        if (!TextUtils.isEmpty(courseId)) {
            this.courseId = courseId
            loadCourseDetail()
        } else {
            ToastUtils.show("课程ID为空！")
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtils.debug("-------详情页------onResume-----")
        // 确保焦点正确恢复
        if (lastFocusedView != null) {
            LogUtils.debug("-----焦点切换了--onResume---" + lastFocusedView?.id)

            // Focus is restored after a 500 ms delay posted on the saved view, which lets the
            // resumed layout settle first.
            lastFocusedView?.postDelayed({
                restoreFocus()
            }, 500)
        }

        // A pending refresh replaces resuming playback, because the reloaded detail will drive the
        // player again.
        if (needRefresh) {
            loadCourseDetail()
        } else {
            videoPlayerLifecycle?.resumePlayIfNeeded()
        }
    }

    override fun refreshUi() {
        // Injection must come before the `courseId` check below, since it is what fills that
        // field.
        ARouter.getInstance().inject(this)
        // 缩放比例
        binding.lessonDetailSecondRoot.setZoomSize(BesTvFrameLayout.ZoomSize.ZOOM_FACTOR_NONE)
        binding.lessonDetailTopView.setAllIsFocusable(true)
        adjustLayoutSizes()
        bindEvents() //监听事件绑定
        // Both top-bar views send downward focus to the video area.
        val homeTopUser = binding.lessonDetailTopView.findViewById<View>(R.id.home_top_user)
        homeTopUser.nextFocusDownId = R.id.lesson_detail_second_root
        val homeBanner = binding.lessonDetailTopView.findViewById<View>(R.id.tv_home_img_banner)
        homeBanner.nextFocusDownId = R.id.lesson_detail_second_root
        StateManagerFactory.getStateManager().setState(State(5))

        if (TextUtils.isEmpty(courseId)) {
            ToastUtils.show("课程ID为空！")
            finish()
            return
        }
        // The six event types are registered only when a course ID exists, and `onDestroy`
        // unregisters the same six.
        EventDispatcher.getInstance().register(1048596, this)
        EventDispatcher.getInstance().register(1048597, this)
        EventDispatcher.getInstance().register(1048598, this)
        EventDispatcher.getInstance().register(1048580, this)
        EventDispatcher.getInstance().register(5242884, this)
        EventDispatcher.getInstance().register(1048601, this)
        loadCourseDetail()
        LogUtils.debug("-------详情页------initView-----")
    }

    /**
     * Events are dispatched by type. Any exception thrown while handling one, such as a failed
     * cast of the event data, is caught and ignored.
     */
    override fun onEvent(event: Event?) {
        if (event == null) {
            return
        }
        try {
            when (event.getType()) {
                1048580, 5242884 -> {
                    // 退出登录 / 被踢下线，回到页面时重新请求
                    needRefresh = true
                }

                1048596 -> {//更多剧集实现
                    // The data is a Boolean that shows or hides the episode list over the
                    // full-screen player.
                    if (event.getData() as Boolean) {
                        binding.lessonDetailVideoPlayerUi.showEpisodeInFullScreen()
                    } else {
                        binding.lessonDetailVideoPlayerUi.hideEpisodeInFullScreen()
                    }
                }

                1048597 -> {//当前剧集正在播放
                    // The data must be a string with exactly two parts around "-". For example,
                    // "12-34" gives "12" as the first value and "34" as the second. Strings like
                    // "12" or "1-2-3" are ignored. The first value is used both to report play and
                    // to mark the episode as being studied.
                    val info = event.getData() as String
                    val infoList = info.split("-")
                    if (infoList.isEmpty()) return
                    if (infoList.size != 2) return
                    LogUtils.log("------视频第一次播放----开始设置上报数据----")
                    binding.lessonDetailEpisodeView.reportPlayInfo(
                        courseId,
                        infoList[0],
                        infoList[1],
                        watermarkTip
                    )
                    //动态水印
                    showWatermark("用户" + watermarkTip)
                    videoPlayerLifecycle?.sendReportMessage(false)
                    // 通知剧集列表，当前剧集正在学习中
                    binding.lessonDetailEpisodeView.setCurrentEpisodeStudying(infoList[0])
                }

                1048598 -> {//更多信息实现
                    // The data is cast to a map, and a new `MoreInfoDialog` is handed that map.
                    val moreInformation = event.getData() as MutableMap<*, *>
                    val infoDialog = MoreInfoDialog(this)
                    infoDialog.bindInfo(moreInformation)
                }

                1048601 -> {//购买登录状态改变
                    // The data is compared as a string. "1" runs the purchase check, "2" reloads
                    // the detail, and "6" or "7" is forwarded to the episode list. Any other value
                    // does nothing.
                    val type = event.getData().toString()
                    when (type) {
                        "1" ->    //需要开始开通 ，有登录信息，未开通
                            checkPurchase()

                        "2" ->  //已经开通，需要刷新信息
                            loadCourseDetail()

                        "6", "7" ->  //直播才有
                            binding.lessonDetailEpisodeView.onCourseTypeUpdated(type)
                    }
                }
            }
        } catch (_: Exception) {
        }
    }

    override fun getUiData(): Any {
        // The window flag is added here, before the content view is returned to the base class.
        window.addFlags(8192)
        binding = ActivityLessonDetailBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Three things call this: the full-screen button, a click on the video area, and event value
     * "1". A logged-out user is sent to login and nothing else happens. Otherwise the episode list
     * decides through its callback whether to open payment or enter full screen with the three
     * page containers.
     */
    private fun checkPurchase() {
        if (!loginService.isLogin()) {
            loginService.gotoLogin(null, "1")
            return
        }
        binding.lessonDetailEpisodeView.checkNeedPay(
            null,
            object : LessonListView.IsNeedPayCallback {
                override fun onPayCheckResult(needPay: Boolean) {
                    if (needPay) {
                        binding.lessonDetailEpisodeView.gotoPay()
                    } else {
                        // 进入全屏
                        binding.lessonDetailVideoPlayerUi.enterFullScreen(
                            binding.lessonDetailSecondRoot,
                            binding.lessonDetailFirstRoot,
                            binding.lessonDetailEpisodeView
                        )
                    }
                }
            })
    }

    //加载课程详情
    private fun loadCourseDetail() {
        // The result does not come back from this call. It arrives through the `lessonDetail`
        // observer set up in `bindEvents`.
        val params: MutableMap<String, String> = LinkedHashMap()
        params["course_id"] = courseId.toString()
        viewModel?.loadLessonDetail(params)
        // The flag is cleared when the request is sent, not when it succeeds.
        needRefresh = false
    }

    //设置动态水印
    private fun showWatermark(tip: String?) {
        // The watermark configuration is JSON stored under "bestv_video_config" and parsed with
        // fastjson. If parsing gives null, no watermark is shown.
        val waterConfigStr = SPUtils.getInstance("config").getString("bestv_video_config")
        val config: DynamicWaterConfig =
            JSON.parseObject(waterConfigStr, (DynamicWaterConfig::class.java)) ?: return
        config.dynamicWatermarkTip = tip
        // The first call creates the view and adds it to the player UI. Later calls hide, update
        // and re-show that same view, so only one watermark view is ever added.
        if (watermarkView == null) {
            watermarkView = DynamicWatermarkView(this)
            watermarkView?.setData(config)
            watermarkView?.show()
            binding.lessonDetailVideoPlayerUi.addWaterView(watermarkView!!)
        } else {
            watermarkView?.hide()
            watermarkView?.setData(config)
            watermarkView?.show()
        }
    }

    //绑定事件
    private fun bindEvents() {
        //全屏观看事件
        binding.lessonDetailRightRoot.getFullScreenView().setOnClickListener {
            checkPurchase()
        }

        //播放器点击事件
        binding.lessonDetailSecondRoot.setOnClickListener {
            checkPurchase()
        }

        //播放视频
        binding.lessonDetailEpisodeView.setOnVideoItemClickListener(object :
            LessonListView.OnVideoItemClickListener {
            override fun onVideoItemClick(
                episode: LessonDetailEpisodeEntity?,
                task: LessonDetailTaskEntity?,
                isPreview: Boolean
            ) {
                // When logged in, playback needs both an episode and a task. Only the task's
                // `videoFileId` goes into the request map, and the result is handled by the view
                // model together with the episode list. When not logged in, a state change is set
                // instead.
                if (loginService.isLogin()) {
                    val task2 = task
                    if (episode == null || task2 == null) {
                        ToastUtils.show("数据为空，不能播放！")
                        return
                    }

                    val params: MutableMap<String, String> = LinkedHashMap()
                    params["video_file_id"] = task2.videoFileId
                    LogUtils.log("bestvplayer,,, videoRes = $resourceType, videoId = ${task2.videoFileId}")
                    viewModel?.getVideoUrl(
                        episode,
                        task2,
                        isPreview,
                        params,
                        binding.lessonDetailEpisodeView,
                        "2" == resourceType
                    )
                } else {
                    //跳转登录页面
                    StateManagerFactory.getStateManager()
                        .setState(State(21))
                }
            }

            // The QR code result returns through the `qrcode` observer below and is passed to the
            // episode list.
            override fun onPlayParamsReady(params: MutableMap<String, String>) {
                viewModel?.requestQrcode(params)
            }
        })

        //网络状态监听
        viewModel?.loadStateFlagData?.observe(this, Observer { s ->
            if (LoadState.NET_ERROR == s) {
                // A network error shows the error layout after a 200 ms delay posted on the
                // episode list.
                binding.lessonDetailEpisodeView.postDelayed({
                    stateLayout?.showError()
                }, 200)
            }
        })

        //课程详情数据请求完成
        viewModel?.lessonDetail?.observe(this, Observer { response ->
            val courseName = response.courseInfo?.let { it.courseName ?: "nullName" } ?: "nullObj"
            // The play-process log records the DNS, the course ID and the course name, using
            // "nullName" or "nullObj" when the name or the info object is missing.
            ReportManager.savePlayProcessLog("\rDNS:" + DeviceUtil.getDns(this) + ", msg: 1.课程列表接口数据请求成功"
                    + ", courseId:" + courseId + ", courseName:" + courseName + "\r")
            handleCourseResponse(response)
        })

        //视频信息数据请求完成
        viewModel?.videoResponse?.observe(this, Observer { videoRes ->
            // 传递视频的watermark
            setWatermarkTip(videoRes.watermark)
        })

        //二维码数据请求完成
        viewModel?.qrcode?.observe(this, Observer { qrcode ->
            binding.lessonDetailEpisodeView.setQrCode(qrcode)
        })
    }

    //处理课程信息
    private fun handleCourseResponse(response: LessonDetailResponse) {
        // `initPlayer` runs before the episode list gets its data, so the list already holds the
        // player lifecycle when the data arrives.
        if ("1" == response.courseInfo.status) {
            resourceType = response.courseInfo?.let { it.resource ?: "nullRes" } ?: "nullObj"
            //播放器类型
            initPlayer()
            binding.lessonDetailRightRoot.setData(response)
            binding.lessonDetailEpisodeView.setData(response)
        } else {
            //下架
            layoutInflater
                .inflate(R.layout.dialog_detail_offline, null)
                .run {
                    val tvKnow = findViewById<TextView>(R.id.dialog_detail_pop_yes)
                    // Focus is requested in a posted runnable so the button is attached before it
                    // takes focus.
                    tvKnow.post { requestFocusView(tvKnow) }
                    val offlineDialog = Dialog(this@LessonDetailActivity, R.style.DialogMoreInfoTheme)
                    offlineDialog.setContentView(this)
                    // The dialog is sized 100 px wider and taller than the screen and cannot be
                    // cancelled by back or by touching outside it.
                    offlineDialog.window?.setLayout(
                        ScreenUtils.getScreenWidth() + 100,
                        ScreenUtils.getScreenHeight() + 100
                    )
                    offlineDialog.setCancelable(false)
                    offlineDialog.setCanceledOnTouchOutside(false)
                    offlineDialog.show()

                    // The button is the only way out of this dialog, and it closes the whole page.
                    tvKnow.setOnClickListener {
                        offlineDialog.dismiss()
                        finish()
                    }

                 }
        }
    }

    private fun requestFocusView(tvStartAppoint: TextView) {
        tvStartAppoint.requestFocus()
    }

    /**
     * A `resourceType` of "2" builds an `OPQVideoView` and initialises the BesTV player. Any other
     * value uses `TXCloudVideoView` with the Tencent player. Both views are created with the
     * application context.
     */
    private fun initPlayer() {
        if (playerInitialized) {
            return
        }
        playerInitialized = true
        val isBesTvVideo = "2" == resourceType
        if (isBesTvVideo) {
            val videoView = OPQVideoView(application, null, 0)
            binding.lessonDetailVideoPlayerUi.setPlayerView(videoView)
            //初始化bestv 信息播放器
            PlayControlManager.initBestvPlayer(application, videoView)
        } else {
            val videoView = TXCloudVideoView(application)
            binding.lessonDetailVideoPlayerUi.setPlayerView(videoView)
            //初始化腾讯播放器
            PlayControlManager.initTencentPlayer(application, videoView)
        }
        // Any previous lifecycle observer is removed before the new one is added, so only one
        // follows the activity lifecycle at a time.
        videoPlayerLifecycle?.let { lifecycle.removeObserver(it) }
        videoPlayerLifecycle = VideoPlayerLifecycle(
            VideoPlayerCallback(
                binding.lessonDetailVideoPlayerUi
            )
        )
        lifecycle.addObserver(videoPlayerLifecycle!!)
        binding.lessonDetailVideoPlayerUi.setOnControlCallback(object : BesTvControlCallback {
            override fun onPlayClicked() {
                // Comparing with `true` treats a null result as not playing. In that case the
                // click sends a play report instead of pausing.
                if (PlayControlManager.isPlaying() == true) {
                    videoPlayerLifecycle?.pausePlay()
                } else {
                    videoPlayerLifecycle?.sendReportMessage(false)
                }
            }

            override fun onPauseClicked() {
                videoPlayerLifecycle?.pausePlay()
            }
        })
        // The episode list gets the same lifecycle instance that the page controls.
        binding.lessonDetailEpisodeView.setVideoPlayerLifecycle(videoPlayerLifecycle!!)
    }

    /**
     * This only stores the value. The new tip appears at the next "episode playing" event, when
     * the report and watermark use it.
     */
    fun setWatermarkTip(waterTip: String?) {
        watermarkTip = waterTip
    }

    /**
     * Assigning the modified params back makes each view take its new size. The side panel's
     * height is the available height plus 5 dp, while the video area uses the available height
     * alone.
     */
    private fun adjustLayoutSizes() {
        binding.lessonDetailRightRoot.layoutParams =
            binding.lessonDetailRightRoot.layoutParams.apply {
                width = StudyUtils.getRemainingWidth()
                height = StudyUtils.getAvailableHeight() + DensityUtils.dpToPx(5f)
            }

        binding.lessonDetailSecondRoot.layoutParams =
            binding.lessonDetailSecondRoot.layoutParams.apply {
                width = StudyUtils.getVideoWidth()
                height = StudyUtils.getAvailableHeight()
            }
    }

    /**
     * A saved view without an ID (-1) is not refocused directly. In full screen, focus goes to the
     * episode tasks if the episode overlay is showing, or to the player otherwise. Outside full
     * screen it goes to the episode list.
     */
    private fun restoreFocus() {
        if (lastFocusedView != null && -1 == lastFocusedView?.id) {
            if (binding.lessonDetailVideoPlayerUi.isFullScreen()) {
                if (binding.lessonDetailVideoPlayerUi.isEpisodeShowing()) {
                    binding.lessonDetailEpisodeView.requestTaskFocus()
                } else {
                    binding.lessonDetailVideoPlayerUi.requestFocus()
                }
            } else {
                binding.lessonDetailEpisodeView.requestFocus()
            }
        } else {
            lastFocusedView?.requestFocus()
        }
    }

    /**
     * The same six event types registered in `refreshUi` are unregistered here, then the top bar
     * and episode list are released.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventDispatcher.getInstance().unregister(1048596, this)
        EventDispatcher.getInstance().unregister(1048597, this)
        EventDispatcher.getInstance().unregister(1048598, this)
        EventDispatcher.getInstance().unregister(1048580, this)
        EventDispatcher.getInstance().unregister(5242884, this)
        EventDispatcher.getInstance().unregister(1048601, this)
        binding.lessonDetailTopView?.release()
        binding.lessonDetailEpisodeView.release()
    }
}
