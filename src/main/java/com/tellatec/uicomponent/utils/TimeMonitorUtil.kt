/*
 * Holds a process-wide singleton with a repeating Timer whose task is empty and a helper that
 * formats the current time. getInstance builds the instance lazily, and start schedules the timer
 * at a 200 ms period.
 */
package com.tellatec.uicomponent.utils

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Timer
import java.util.TimerTask

class TimeMonitorUtil {
    private var timer: Timer? = null
    //定时间隔时间：200ms
    private var intervalMs: Long = 200

    private fun startTimer(intervalMs: Long) {
        // The timer is created once; later start calls leave the existing schedule unchanged.
        if (timer == null) {
            timer = Timer()
            timer!!.schedule(object : TimerTask() {
                override fun run() {

                }
            }, 0, intervalMs)
        }
    }


    @SuppressLint("SimpleDateFormat")
    fun formatTime(format: String?): String {
        // A null or invalid pattern makes SimpleDateFormat throw, which is caught, and an empty
        // string is returned.
        try {
            val sdf = SimpleDateFormat(format)
            return sdf.format(Date(System.currentTimeMillis()))
        } catch (e: Exception) {
        }
        return ""
    }

    fun start() {
        startTimer(intervalMs)
    }

    interface StatusEven {

    }

    companion object {
        // 单例模式
        @Volatile
        private var instance: TimeMonitorUtil? = null

        fun getInstance(): TimeMonitorUtil {
            // Double-checked locking on the @Volatile field ensures only one instance is created
            // across threads.
            return instance ?: synchronized(this) {
                instance ?: TimeMonitorUtil().also { instance = it }
            }
        }
    }
}
