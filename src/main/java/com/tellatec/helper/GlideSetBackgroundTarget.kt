/*
 * A Glide view target that, once a drawable has loaded, sets it as the wrapped view's background
 * instead of an image source.
 */
package com.tellatec.helper

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.Transition

/**
 * 简化Glide设置背景的自定义Target
 */
class GlideSetBackgroundTarget(var targetView: View) : ViewTarget<View, Drawable>(targetView) {

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        targetView.background = resource
    }
}
