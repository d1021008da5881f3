/*
 * Hosts a TV video player in a frame and drives it from remote-control keys. setPlayerView builds
 * the layers: the player view at index 0, a hidden bottom control bar, a center state view and,
 * for OPQVideoView players, a text label. enterFullScreen stores the caller's parent container and
 * episode list, enlarges that container, and takes focus so onKey receives key events. Left/right
 * keys accumulate a seek target in the shared progress field while player progress updates are
 * blocked, and seekCommitTask performs the real seek one second after the last key release. The
 * episode list is moved between its own container and the full-screen parent, and the parent's
 * child count decides whether a move is allowed.
 */
package com.tellatec.studybusiness.videoplayer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.lanvezo.app.media.opqmedia.view.OPQVideoView
import com.component.videoplayer.manager.PlayControlManager
import com.tellatec.studybusiness.detail.ui.view.LessonListView
import com.tellatec.studybusiness.utils.StudyUtils
import com.tellatec.studybusiness.videoplayer.state.State
import com.tellatec.studybusiness.videoplayer.state.StateManagerFactory
import component.event.Event
import component.event.EventDispatcher
import component.toolkit.utils.DensityUtils
import component.toolkit.utils.LogUtils
import component.toolkit.utils.ScreenUtils

/**
 * Bestv播放页面的UI+逻辑
 **/
class BesTvVideoPlayerUi @SuppressLint("HandlerLeak") constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
    View.OnKeyListener{
    /**
     * 播放器视图
     */
    private var videoView: View? = null

    /**
     * 底部控制区
     */
    private var bottomControlView: BesTvBottomControlView? = null

    /**
     * 当前View的父布局view
     */
    private var parentView: FrameLayout? = null

    /**
     * 选集的UI view
     */
    private var episodeView: LessonListView? = null

    /**
     * 选集界面的父布局
     */
    private var episodeParentView: LinearLayout? = null

    /**
     * True while episodeView is attached to parentView, so showing or hiding twice does nothing.
     */
    private var episodeShowing: Boolean = false

    private var fullScreen: Boolean = false

    /**
     * Pending seek target in milliseconds. Zero means no seek is under way, so the next key press
     * reloads the player's position first.
     */
    private var progress = 0L

    private var controlCallback: BesTvControlCallback? = null

    var tvUni:TextView? = null

    private val seekDelay = 1000L
    /**
     * Each key press moves 15000 ms. Starting at 60000, three right presses give 105000.
     */
    private val seekStep = 15 * 1000

    /**
     * False while a key seek is pending, so player progress updates cannot overwrite the previewed
     * position in the bar.
     */
    private var progressUpdateEnabled = true

    /**
     * Commits the accumulated seek with clamping. A target of 0 or below becomes 1000, and a
     * target at or past the duration becomes duration minus 1000. With duration 300000, a target
     * of 310000 seeks to 299000. Afterwards progress resets to 0 and updates resume.
     */
    private val seekCommitTask = Runnable {
        var targetProgress = progress
        if (targetProgress <= 0L){
            targetProgress = 1000L
        }
        val duration = PlayControlManager.getDuration()
        if (duration != null && targetProgress >= duration) {
            targetProgress = duration - 1000
        }
        PlayControlManager.seekTo(targetProgress)
        controlCallback?.onPauseClicked()
        LogUtils.e("xxxxx-----onkey-----right---播放器开始播放缓冲---" + progress)
        progress = 0
        progressUpdateEnabled = true
    }

    /**
     * Bound to the looper of the constructing thread. Every message, whatever its code, sets
     * State(4) and opens the episode list.
     */
    private val playerHandler = object : Handler(Looper.myLooper()!!) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            //菜单事件，这里直接显示选集列表
            StateManagerFactory.getStateManager().setState(State(4))
            showEpisodeView()
            LogUtils.e("---点击---点击菜单---显示选集图示---$episodeShowing")
        }
    }


    init {
        // Key events arrive only while this view has focus, which enterFullScreen and
        // hideEpisodeView request.
        setOnKeyListener(this)
    }

    fun addTvUniView() {
        // Added at index 1, just above the player, at bottom-end with 25dp margins, and hidden
        // until showTvUni shows it.
        tvUni = TextView(context)
        val fl = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        fl.gravity = Gravity.END or Gravity.BOTTOM
        fl.setMargins(0, 0, DensityUtils.dpToPx(25f), DensityUtils.dpToPx(25f))
        tvUni!!.visibility = GONE
        addView(tvUni, 1, fl)
    }

    fun addWaterView(waterView: View) {
        val size = DensityUtils.dpToPx(50f)
        val l = MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        l.setMargins(size, size, size, size)
        // Index 1 puts the view directly above the player and below every layer that was already
        // above it.
        addView(waterView, 1, l)
    }

    fun enterFullScreen(
        videoPlayerUiParentView: FrameLayout,
        episodeParentView: LinearLayout,
        episodeView: LessonListView
    ) {
        parentView = videoPlayerUiParentView
        this.episodeParentView = episodeParentView
        this.episodeView = episodeView

        // Resolves to FrameLayout.LayoutParams, so the container's own parent must lay it out with
        // FrameLayout params or the cast throws.
        val layoutParams = videoPlayerUiParentView.layoutParams as LayoutParams
        layoutParams.width = LayoutParams.MATCH_PARENT
        layoutParams.height = LayoutParams.MATCH_PARENT
        layoutParams.setMargins(0, 0, 0, 0)
        videoPlayerUiParentView.layoutParams = layoutParams
        val playerUiView = videoPlayerUiParentView.getChildAt(0)
        val editParams = videoPlayerUiParentView.getChildAt(0).layoutParams
        // Child 0 of the container is sized to the screen minus one pixel in each dimension.
        editParams.width = ScreenUtils.getScreenWidth() - 1
        editParams.height = ScreenUtils.getScreenHeight() - 1

        playerUiView.layoutParams = editParams
        fullScreen = true
        requestFocus()
        // Sends event code 1048594 with the new full-screen flag. exitFullScreen sends the same
        // code with false.
        EventDispatcher.getInstance().dispatchEvent(Event(1048594, fullScreen))
    }

    fun isFullScreen(): Boolean {
        return fullScreen
    }

    fun setPlayerView(playerView: View) {
        // Clears every existing layer, so a second call rebuilds the stack and drops tvUni and any
        // watermark view.
        removeAllViews()
        setBackgroundColor(Color.BLACK)

        this.videoView = playerView
        val parentParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        parentParams.gravity = Gravity.CENTER
        addView(this.videoView, 0, parentParams)

        (BesTvBottomControlView(context).apply {
            visibility = GONE
            bottomControlView = this
            // The control bar is 120dp tall, full width, anchored to the bottom and hidden at
            // first.
            val bottomParams = DensityUtils.dpToPx(120f).let { style ->
                LayoutParams(LayoutParams.MATCH_PARENT, style).apply {
                    gravity = Gravity.BOTTOM
                }
            }
            layoutParams = bottomParams
        }.run {
            this@BesTvVideoPlayerUi.addView(this)
        })

        LogUtils.log("------状态层----init")
        BesTvCenterStateView(context).run {
            this@BesTvVideoPlayerUi.addView(this)
        }

        LogUtils.log("------状态层----init-----2222")
        // showTvUni checks the same type, so for other players tvUni stays null and the label is
        // never shown.
        if (this.videoView is OPQVideoView) {
            addTvUniView()
        }

    }

    fun isEpisodeShowing(): Boolean {
        return episodeShowing
    }

    //点击手机返回按键时使用
    fun onBackPressed(): Boolean {
        LogUtils.e("---点击---返回按钮back---$episodeShowing")
        if (episodeShowing) {
            hideEpisodeView()
            LogUtils.e("---点击---隐藏选集视图---")
            return true
        } else if (isFullScreen()) {
            exitFullScreen()
            LogUtils.e("---点击---退出全屏结束---")
            return true
        }
        return false
    }

    fun handleBackKey(): Boolean {
        //全屏时
        if (isFullScreen()) {
            // Posts to playerHandler instead of exiting, so in full screen the back key opens the
            // episode list asynchronously.
            playerHandler.sendEmptyMessage(0x457)
            return true
        }
        return false
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Left/L2 and right/R2 always return true, for both down and up events.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_BUTTON_L2) {
            return seekByKey(event, false)
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_BUTTON_R2) {
            return seekByKey(event, true)
        }

        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP,
            KeyEvent.KEYCODE_DPAD_DOWN -> return true
            KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_NUMPAD_ENTER, KeyEvent.KEYCODE_BUTTON_A, KeyEvent.KEYCODE_BUTTON_SELECT,
            KeyEvent.KEYCODE_DPAD_CENTER -> {
                // Confirm keys act only on release. Returning false on key down leaves that event
                // unhandled.
                if (event?.action != KeyEvent.ACTION_UP) {
                    return false
                }
                PlayControlManager.togglePlayback()
                StateManagerFactory.getStateManager().setState(State(3))
                controlCallback?.onPlayClicked()
                return true
            }
        }

        return false
    }

    fun showTvUni(bestvUni: String, show: Boolean) {
        if (videoView is OPQVideoView) {
            if (show) {
                tvUni?.text = bestvUni
                tvUni?.visibility = VISIBLE
                LogUtils.e("bestvplayer,,, tvUni = " + bestvUni + ", show = " + show)
            } else {
                tvUni?.visibility = GONE
            }
        }
    }

    fun updateProgress(progress: Long, totalProgress: Long, bufferProgress: Long) {
        // Skipped while a key seek is pending, and resumes once seekCommitTask runs.
        if (!progressUpdateEnabled) {
            return
        }
        bottomControlView?.updateProgress(progress, totalProgress, bufferProgress)
    }

    private fun exitFullScreen() {
        // Depends on parentView having been set by enterFullScreen.
        val params = parentView?.layoutParams as LayoutParams

        //退出全屏
        params.width = StudyUtils.getVideoWidth()
        params.height = StudyUtils.getAvailableHeight()
        params.setMargins(
            DensityUtils.dpToPx(40f),
            DensityUtils.dpToPx(50f),
            0,
            0
        )
        parentView?.layoutParams = params

        val playerUi = parentView?.getChildAt(0)

        if (playerUi != null) {
            val params1 = parentView?.getChildAt(0)?.layoutParams
            params1?.width = LayoutParams.MATCH_PARENT
            params1?.height = LayoutParams.MATCH_PARENT
            playerUi.layoutParams = params1
        }

        parentView?.requestFocus()
        fullScreen = false
        EventDispatcher.getInstance().dispatchEvent(Event(1048594, fullScreen))

        // 刷新界面
        StateManagerFactory.getStateManager().setState(State(4))
    }

    private fun showEpisodeView() {
        try {
            if (episodeShowing) return

            // A single child means only the player UI is in the container, so the list is not
            // attached there yet.
            if (parentView?.childCount == 1) {
                val parent = episodeView?.parent

                //先将现有的episodeView 移除 再加入新的Parent中
                if (parent != null) {
                    // A view can have only one parent, so it is detached from its current
                    // container before being re-added.
                    val viewGroup = episodeView?.parent as ViewGroup
                    viewGroup.removeView(episodeView)
                }
                // The list is placed over the player, 220dp tall and anchored to the bottom, then
                // focused so keys go to the list.
                val params2 = LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(220f))
                params2.gravity = Gravity.BOTTOM
                parentView?.addView(episodeView, params2)
                LogUtils.e("---点击---777777---")
                episodeView?.requestTaskFocus()
                LogUtils.e("---点击---888888---")
                episodeShowing = true
                LogUtils.e("---点击---999999---")
            }
        } catch (e:Exception){
            LogUtils.e("------showEpisodeView-----error-----${e.message}")
        }

    }

    private fun hideEpisodeView() {

        if (!episodeShowing) {
            return
        }
        // Two children means the list is attached. It goes back to episodeParentView, and focus
        // returns here so seek keys work again.
        if (parentView?.childCount == 2) {
            parentView?.removeView(episodeView)

            val params2 =
                LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(220f))
            episodeParentView?.addView(episodeView)
            this@BesTvVideoPlayerUi.requestFocus()
            episodeShowing = false
        }
    }

    /**
     * 隐藏选集控件
     */
    fun hideEpisodeInFullScreen() {
        if (isFullScreen()) {
            hideEpisodeView()
        }
    }

    /**
     * 显示选集控件
     */
    fun showEpisodeInFullScreen() {
        if (isFullScreen()) {
            showEpisodeView()
        }
    }

    fun setOnControlCallback(besTvControlCallback: BesTvControlCallback){
        controlCallback = besTvControlCallback
    }

    fun setPlayOrPause(play: Boolean) {
        bottomControlView?.setPlayOrPause(play)
    }

    private fun seekByKey(event: KeyEvent?, forward: Boolean): Boolean {
        // Each key down, including auto-repeat, moves the target by one step and previews it. For
        // example, if the player is at 42000 and progress is 0, one right press gives 57000.
        if (event?.action == KeyEvent.ACTION_DOWN) {
            hideEpisodeView()

            System.currentTimeMillis()
            if (progress == 0L) {
                progress = PlayControlManager.getProgress() ?: 0L
            }
            // progress may go negative here. It is clamped for display by setCurrentProgressOnly
            // and for seeking by seekCommitTask.
            progress = if (forward) progress + this.seekStep else progress - this.seekStep

            StateManagerFactory.getStateManager().setState(State(3))

            LogUtils.e("xxxxx-----onkey-----right---mProgress---$progress")
            progressUpdateEnabled = false
            setCurrentProgressOnly(progress)
        } else if (event?.action == KeyEvent.ACTION_UP) {
            // Each release cancels the pending commit and posts a new one, so rapid presses
            // collapse into one seek one second after the last release.
            removeCallbacks(seekCommitTask)
            postDelayed(seekCommitTask, seekDelay)
        }
        return true
    }

    private fun setCurrentProgressOnly(time: Long) {
        // Clamps only the displayed value to the range 0 to duration. For example, -5000 shows as
        // 0, and the field progress is left unchanged.
        var progress = time
        if (progress <= 0L) {
            progress = 0L
        }
        val duration = PlayControlManager.getDuration()
        if (duration != null && progress >= duration) {
            progress = duration
        }
        bottomControlView?.setCurrentProgressOnly(progress)
    }

}
