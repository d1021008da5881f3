/*
 * Each view function forwards to the ViewExt.kt extension with the same effect and does nothing
 * for a null view.
 */
package com.tellatec.helper

import android.view.View

/**
 * Plain-function form of the helpers in ViewExt.kt.
 */
fun show(view: View?) {
    view?.show()
}

fun hide(view: View?) {
    view?.hide()
}

fun showView(view: View?) {
    view?.showView()
}

fun hideView(view: View?) {
    view?.hideView()
}

fun visible(view: View?) {
    view?.visible()
}

fun gone(view: View?) {
    view?.gone()
}

fun invisible(view: View?) {
    view?.invisible()
}

/**
 * visibleView and goneView have no extension of their own name and call visible and gone.
 */
fun visibleView(view: View?) {
    view?.visible()
}

fun goneView(view: View?) {
    view?.gone()
}

fun invisibleView(view: View?) {
    view?.invisibleView()
}

fun dpToPx(dp: Float): Int = dp.dpToPx()
