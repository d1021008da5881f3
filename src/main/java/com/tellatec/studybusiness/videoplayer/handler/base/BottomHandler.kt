/*
 * Slides a bottom view 130 dp down to hide it and back up to show it, through the translationY
 * property. It reacts to SHOW_BOTTOM_VIEW and HIDE_BOTTOM_VIEW states, and the timing and
 * auto-hide come from BaseHandler.
 */
package com.tellatec.studybusiness.videoplayer.handler.base

import android.animation.ObjectAnimator
import android.view.View
import com.tellatec.studybusiness.videoplayer.state.State
import com.tellatec.studybusiness.videoplayer.state.StateType
import component.toolkit.utils.DensityUtils

class BottomHandler(private val targetView: View): BaseHandler() {

    /**
     * The 130 dp in pixels; when hidden, the view sits this far below its resting place.
     */
    private val offsetPx: Float = DensityUtils.dpToPx(130f).toFloat()

    init {
        initAnimators(targetView)
    }

    /**
     * Runs from init, so both animators exist before show() or hide() can be called.
     */
    private fun initAnimators(v: View) {
        if (v != null) {
            view = v
        }
        if (showAnimator == null) {//往上移动，展示
            showAnimator = ObjectAnimator.ofFloat(v, "translationY", offsetPx, 0f)
        }
        if (hideAnimator == null) {//隐藏，往下移动
            hideAnimator = ObjectAnimator.ofFloat(v, "translationY", 0f, offsetPx)
        }
    }

    /**
     * The view argument is not used, any other state type does nothing, and a null state returns
     * at once.
     */
    fun onStateChanged(view: View?, state: State?) {
        if(state == null){
            return
        }
        when(state.type){
            StateType.SHOW_BOTTOM_VIEW -> {
                show()
            }
            StateType.HIDE_BOTTOM_VIEW -> {
                hide()
            }
        }
    }
}
