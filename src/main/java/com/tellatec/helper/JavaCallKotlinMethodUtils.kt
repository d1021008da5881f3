/*
 * Exposes the View extension setRoundedBackgroundUrl as a companion method so Java code can call
 * it.
 */
package com.tellatec.helper

import android.view.View

//java调用kotlin扩展
class JavaCallKotlinMethodUtils {

    companion object {

        fun setRoundedBackground(view: View, imgUrl: String, radius: Int) {
            view.setRoundedBackgroundUrl(imgUrl, radius)
        }
    }
}
