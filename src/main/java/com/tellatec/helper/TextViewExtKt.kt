/*
 * Two TextView helpers: one paints the text with a two-colour gradient through the paint's shader,
 * the other underlines the first match of a substring.
 */
package com.tellatec.helper

import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.widget.TextView
import com.tellatec.uicomponent.R

/**
 * 设置渐变字体
 */
fun TextView.applyGradient(startColor: Int = resources.getColor(R.color.color_main_red_start),
                           endColor: Int = resources.getColor(R.color.color_main_red_end)) {
    // The gradient runs from the top-left corner to the view's current width and height, and CLAMP
    // repeats the end colours past those points.
    val linearGradient = LinearGradient(
        0f, 0f, width.toFloat(), height.toFloat(),
        startColor, endColor, Shader.TileMode.CLAMP
    )
    paint.shader = linearGradient
    invalidate()
}

/**
 * 设置textView的某段文字有下划线效果
 */
fun TextView.underlineText(content: String = "") {
    val text = text.toString()
    val start = text.indexOf(content)
    if (start < 0) return
    // Empty content matches at 0 and underlines the whole text; e.g. "Agree to terms" with "terms"
    // gives start 9, end 14.
    val end = start + if (content.isEmpty()) text.length else content.length
    val spannableString = SpannableString(text)
    spannableString.setSpan(UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
    setText(spannableString)
}
