/*
 * A focusable RelativeLayout that scales itself on focus changes. On gain it animates to the zoom
 * factor, on loss back to 1.0, and alpha goes to 1.0 both times. A registered OnFocusChange is
 * asked first, and returning false skips that animation. Unlike the FrameLayout version, it leaves
 * the activated state alone, and its ZoomSize has no XXSMALL entry.
 */
package com.tellatec.uicomponent

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat

class BesTvRelativeLayout(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs),
    View.OnFocusChangeListener {

    private var zoomSize: ZoomSize = ZoomSize.ZOOM_FACTOR_SMALL
    private var focusChangeListener: OnFocusChange? = null

    init {
        // This lets the layout take focus from touch as well as from the D-pad. On API 26 and
        // later, focusable is also set explicitly.
        isFocusableInTouchMode = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusable = View.FOCUSABLE
        }
        onFocusChangeListener = this
    }

    /**
     * Example: ZOOM_FACTOR_SMALL, the default, gives 1.10, so a view 300 px tall grows to 330 px.
     */
    private fun getZoomValue(): Float {
        return when (zoomSize) {
            ZoomSize.ZOOM_FACTOR_NONE -> 1.0F
            ZoomSize.ZOOM_FACTOR_XSMALL -> 1.06F
            ZoomSize.ZOOM_FACTOR_SMALL -> 1.10F
            ZoomSize.ZOOM_FACTOR_MEDIUM -> 1.14F
            ZoomSize.ZOOM_FACTOR_LARGE -> 1.18F
        }
    }

    /**
     * When called through the listener registered in init, view is this layout. interceptFocus
     * starts as true, so with no callback set both directions animate.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        var interceptFocus: Boolean = true
        if (hasFocus) {
            focusChangeListener?.let {
                interceptFocus = it.interceptFocus(hasFocus)
            }
            if (!interceptFocus) {
                return
            }
            ViewCompat.animate(view!!).scaleX(getZoomValue()).scaleY(getZoomValue()).alpha(1.0F).start()
        } else {
            focusChangeListener?.let {
                interceptFocus = it.interceptFocus(hasFocus)
            }
            if (!interceptFocus) {
                return
            }
            ViewCompat.animate(view!!).scaleX(1.0F).scaleY(1.0F).alpha(1.0F).start()
        }
    }

    /**
     * Replaces any earlier callback; a single callback decides for both gain and loss of focus.
     */
    fun setFocusChange(focusChange: OnFocusChange) {
        this.focusChangeListener = focusChange
    }

    /**
     * The new size applies to the next focus gain; a scale already applied stays until focus
     * changes.
     */
    fun setZoomSize(zoomSize: ZoomSize) {
        this.zoomSize = zoomSize
    }

    enum class ZoomSize {
        ZOOM_FACTOR_NONE, ZOOM_FACTOR_XSMALL, ZOOM_FACTOR_SMALL, ZOOM_FACTOR_MEDIUM, ZOOM_FACTOR_LARGE
    }

    /**
     * 焦点改变监听
     */
    fun interface OnFocusChange {
        /**
         * 拦截焦点改变
         * @param hasFocus Boolean
         * @return Boolean true:继续执行缩放动画 false:不执行缩放动画
         */
        fun interceptFocus(hasFocus: Boolean): Boolean

    }
}
