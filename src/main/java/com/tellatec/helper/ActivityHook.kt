package com.tellatec.helper

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Build

/**
 * Android 8.0 refuses a fixed orientation on translucent activities ("Only fullscreen opaque
 * activities can request orientation"); such an activity gets its orientation cleared before
 * onCreate.
 */
object ActivityHook {

    fun hookActivity(activity: Activity) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O || !isTranslucent(activity)) {
            return
        }
        try {
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            (field.get(activity) as ActivityInfo).screenOrientation =
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isTranslucent(activity: Activity): Boolean {
        val attrs = activity.obtainStyledAttributes(intArrayOf(android.R.attr.windowIsTranslucent))
        val translucent = attrs.getBoolean(0, false)
        attrs.recycle()
        return translucent
    }
}
