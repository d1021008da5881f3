package com.tellatec.uicomponent

import android.app.ActivityManager
import android.content.Context
import component.toolkit.utils.App

/**
 * The device's free and total memory, for the header's memory line.
 */
object SystemMemory {

    fun getMemoryInfo(): String {
        val manager = App.getInstance().context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val info = ActivityManager.MemoryInfo()
        manager.getMemoryInfo(info)
        return "${info.availMem shr 20}M/${info.totalMem shr 20}M"
    }
}
