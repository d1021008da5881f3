/*
 * A Glide view target that shows the loaded drawable as the TextView's right-hand compound icon,
 * clearing the left, top and bottom icons.
 */
package com.tellatec.helper

import android.graphics.drawable.Drawable
import android.widget.TextView
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.Transition
import component.toolkit.utils.DensityUtils

/**
 * 把加载到的图片设置为TextView右侧的图标
 */
class GlideSetRightDrawableTarget(var targetView: TextView) : ViewTarget<TextView, Drawable>(targetView) {

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        // setCompoundDrawables draws using the drawable's own bounds, so they are fixed first at
        // 33.5 by 17 dp in pixels.
        resource.setBounds(0, 0, DensityUtils.dipToPx(33.5f), DensityUtils.dipToPx(17f))
        targetView.setCompoundDrawables(null, null, resource, null)
    }
}
