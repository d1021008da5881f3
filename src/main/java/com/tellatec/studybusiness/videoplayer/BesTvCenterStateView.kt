/*
 * An overlay on the video that switches between three layers by player state type. A loading layer
 * shows live network speed; a common image and text layer covers finish, membership or purchase,
 * login and blocked content; a separate layer shows a network error. It observes the shared state
 * manager from construction until detach and skips a state whose type matches the last one
 * handled. While loading is visible, a runnable re-posts itself every 500 ms to refresh the speed.
 */
package com.tellatec.studybusiness.videoplayer

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.tellatec.studybusiness.R
import com.tellatec.studybusiness.utils.NetSpeedUtils
import com.tellatec.studybusiness.videoplayer.state.State
import com.tellatec.studybusiness.videoplayer.state.StateManagerFactory
import com.tellatec.studybusiness.videoplayer.state.StateObserver
import component.toolkit.utils.LogUtils

class BesTvCenterStateView(
    context: Context
) : FrameLayout(context), StateObserver {

    private val loadingView: View
    private val commonLayout: RelativeLayout
    private val commonImage: ImageView
    private val commonText: TextView
    private val netErrorView: View
    /**
     * Starts at -1, so a first non-null state with any other type is handled.
     */
    private var lastState: Int = -1
    private val netSpeedText: TextView
    private val netSpeedRunnable = Runnable { updateNetSpeed() }

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.bestv_video_player_state, this, true)
        loadingView = view.findViewById(R.id.bestv_player_loading)
        netSpeedText = loadingView.findViewById(R.id.bestv_net_speed)
        commonLayout = view.findViewById(R.id.bestv_player_common)
        commonImage = view.findViewById(R.id.bestv_player_common_img)
        commonText = view.findViewById(R.id.bestv_player_common_text)
        netErrorView = view.findViewById(R.id.bestv_player_net)

        StateManagerFactory.getStateManager().addObserver(this)
    }

    /**
     * Removes any pending run before posting again, so repeated calls keep a single 500 ms loop;
     * once loading is hidden, the next run posts nothing and the loop ends.
     */
    private fun updateNetSpeed() {
        if (loadingView.visibility == View.VISIBLE) {
            netSpeedText.removeCallbacks(netSpeedRunnable)
            val speed = NetSpeedUtils.computeSpeed()
            val speedStr = NetSpeedUtils.formatSpeed(speed)
            netSpeedText.text = "$speedStr 加载中，请稍等..."
            netSpeedText.postDelayed(netSpeedRunnable, 500)
        }
    }

    override fun onStateChanged(state: State?) {
        if (state == null) return
        // A repeated type is skipped even if its payload differs: a second type-20 state with
        // another Boolean keeps the first image.
        if (lastState == state.type) return
        when (state.type) {
            // 加载中
            5 -> {
                // Set visible before updateNetSpeed, which does nothing unless this layer is
                // visible.
                loadingView.visibility = View.VISIBLE
                updateNetSpeed()
                commonLayout.visibility = View.GONE
            }
            6 -> {
                loadingView.visibility = View.GONE
                commonLayout.visibility = View.GONE
            }
            // 播放完成
            9 -> {
                loadingView.visibility = View.GONE
                commonImage.setImageResource(R.drawable.lesson_detail_video_finish)
                commonText.text = ""
                commonLayout.visibility = View.VISIBLE
            }
            // 需要会员或购买
            20 -> {
                loadingView.visibility = View.GONE
                // true shows the membership image and false the purchase image; a non-Boolean
                // payload keeps the image that was already shown.
                val obj = state.payload
                if (obj is Boolean) {
                    if (obj) {
                        commonImage.setImageResource(R.drawable.lesson_detail_video_vip)
                    } else {
                        commonImage.setImageResource(R.drawable.lesson_detail_video_pay)
                    }
                }
                commonText.text = ""
                commonLayout.visibility = View.VISIBLE
            }
            // 需要登录
            21 -> {
                loadingView.visibility = View.GONE
                commonImage.setImageResource(R.drawable.lesson_detail_video_login)
                commonText.text = ""
                commonLayout.visibility = View.VISIBLE
            }
            // 违规内容
            22 -> {
                loadingView.visibility = View.GONE
                commonImage.setImageResource(R.drawable.lesson_detail_video_illegal)
                // A null or non-String payload makes the cast throw, and the catch leaves the text
                // empty.
                try {
                    commonText.text = state.payload as String
                } catch (e: Exception) {
                    commonText.text = ""
                }
                commonLayout.visibility = View.VISIBLE
            }
            // 网络异常
            10 -> {
                // Returns early, so the shared hiding of netErrorView below is skipped and the
                // error layer stays shown.
                loadingView.visibility = View.GONE
                commonLayout.visibility = View.GONE
                netErrorView.visibility = View.VISIBLE
                lastState = state.type
                return
            }
            else -> {
                // Other types change no layer but still update lastState; for example 5, then 7,
                // then 5 shows loading again.
                lastState = state.type
                return
            }
        }
        // Reached only by types 5, 6, 9, 20, 21 and 22, so each of them hides the network error
        // layer.
        netErrorView.visibility = View.GONE
        lastState = state.type
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        LogUtils.log("------状态层----添加到window")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        StateManagerFactory.getStateManager().removeObserver(this)
    }
}
