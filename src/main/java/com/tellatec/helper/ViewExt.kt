package com.tellatec.helper

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import component.toolkit.utils.DensityUtils

/**
 * View visibility and size helpers in extension form; ViewTools.kt has the plain-function form.
 */
fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.showView() = show()

fun View.hideView() = hide()

fun View.visible() = show()

fun View.gone() = hide()

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.invisibleView() = invisible()

fun View.concealView() = invisible()

/**
 * Shows or hides a focusable box (a banner frame) together with its focusability.
 */
fun View.showTransBox() {
    show()
    isFocusable = true
}

fun View.hideTransBox() {
    hide()
    isFocusable = false
}

/**
 * A card title: shown and scrolling while its card has focus, hidden otherwise.
 */
fun TextView.markFocused() {
    show()
    isSelected = true
}

fun TextView.markUnfocused() {
    isSelected = false
    hide()
}

fun Float.dpToPx(): Int = DensityUtils.dpToPx(this)

fun Float.toPx(): Int = dpToPx()

/**
 * Lets the view draw under the status and navigation bars.
 */
fun View.fitSystemBars() {
    systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
    ViewCompat.requestApplyInsets(this)
}

fun ImageView.loadRoundImage(imgUrl: String?, radius: Int) = loadCroppedImage(imgUrl, radius)
