/*
 * A horizontal bottom bar for the video player: a play or pause icon, the current time, " / ", the
 * total duration, and a progress bar. It joins the shared state manager's observers when
 * constructed and leaves them on detach, forwarding every state change to a BottomHandler built
 * around this view. Callers push progress through updateProgress or setCurrentProgressOnly and the
 * icon through setPlayOrPause.
 */
package com.tellatec.studybusiness.videoplayer

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tellatec.studybusiness.R
import com.tellatec.studybusiness.utils.TimeUtils
import com.tellatec.studybusiness.videoplayer.handler.base.BottomHandler
import com.tellatec.studybusiness.videoplayer.state.State
import com.tellatec.studybusiness.videoplayer.state.StateManagerFactory
import com.tellatec.studybusiness.videoplayer.state.StateObserver
import component.toolkit.utils.DensityUtils

class BesTvBottomControlView(
    context: Context
) : LinearLayout(context), StateObserver {

    private val playButton: ImageView = ImageView(context)
    private val currentTimeText: TextView = TextView(context)
    private val separatorText: TextView = TextView(context)
    private val durationText: TextView = TextView(context)
    private val progressView: BesTvProgressView = BesTvProgressView(context)

    /**
     * Assigned in init with this view passed in; onStateChanged delegates to it.
     */
    private var bottomHandler: BottomHandler

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        // 播放按钮
        val size = DensityUtils.dpToPx(40f)
        val playParams = LayoutParams(size, size).apply {
            setMargins(size, 0, size / 2, 0)
        }
        playButton.layoutParams = playParams
        playButton.setImageResource(R.drawable.ic_baseline_play_circle_filled_24)

        // 当前时间
        currentTimeText.setTextColor(Color.WHITE)
        currentTimeText.textSize = 18f
        currentTimeText.setTypeface(null, Typeface.BOLD)

        // 分隔符
        separatorText.setTextColor(Color.WHITE)
        separatorText.textSize = 18f
        separatorText.setTypeface(null, Typeface.BOLD)
        separatorText.text = " / "

        // 总时长
        durationText.setTextColor(Color.WHITE)
        durationText.textSize = 18f
        durationText.setTypeface(null, Typeface.BOLD)

        // 进度条
        val progressParams = LayoutParams(0, LayoutParams.WRAP_CONTENT).apply {
            weight = 1f
            setMarginStart(size / 2)
            setMarginEnd(size)
        }
        progressView.layoutParams = progressParams

        addView(playButton)
        addView(currentTimeText)
        addView(separatorText)
        addView(durationText)
        addView(progressView)

        bottomHandler = BottomHandler(this)
        // Registered once at construction and removed only in onDetachedFromWindow.
        StateManagerFactory.getStateManager().addObserver(this)
        setBackgroundResource(R.drawable.bg_video_player_bottom)
    }

    override fun onStateChanged(state: State?) {
        bottomHandler.onStateChanged(this, state)
    }

    /**
     * Formats position and duration with TimeUtils for the two labels and passes all three values
     * unchanged to the progress bar.
     */
    fun updateProgress(position: Long, duration: Long, bufferedPosition: Long) {
        currentTimeText.text = TimeUtils.formatDuration(position)
        durationText.text = TimeUtils.formatDuration(duration)
        progressView.updateProgress(position, duration, bufferedPosition)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        StateManagerFactory.getStateManager().removeObserver(this)
    }

    /**
     * Moves only the current time and progress position, leaving the duration label as it was.
     */
    fun setCurrentProgressOnly(position: Long) {
        currentTimeText.text = TimeUtils.formatDuration(position)
        progressView.setCurrentProgressOnly(position)
    }

    /**
     * The icon shows the opposite action: pause while playing, play otherwise.
     */
    fun setPlayOrPause(isPlaying: Boolean) {
        val resId = if (isPlaying) {
            R.drawable.ic_baseline_pause_circle_filled_24
        } else {
            R.drawable.ic_baseline_play_circle_filled_24
        }
        playButton.setImageResource(resId)
    }
}
