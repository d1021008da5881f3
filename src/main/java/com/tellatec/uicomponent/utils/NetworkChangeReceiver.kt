/*
 * Listens for connectivity broadcasts, reduces the active network to a code of 1 or 3, and
 * forwards that code as events through EventDispatcher. A single shared receiver comes from
 * getOrCreateInstance; register must run before broadcasts arrive, and unregister acts only after
 * a register. Each broadcast goes onReceive, then getNetworkType, then onNetworkTypeChanged, which
 * compares the code with the last stored one so that a repeated code sends only its first event.
 */
package com.tellatec.uicomponent.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import component.event.Event
import component.event.EventDispatcher
import component.toolkit.utils.LogUtils

class NetworkChangeReceiver : BroadcastReceiver() {
    //记录最近的一次状态
    private var lastNetworkType: Int = -1

    // whether this receiver is currently registered, so unregister is only attempted when needed
    private var registered = false

    interface NetStateChangeObserver

    private val mObservers: MutableList<NetStateChangeObserver> = ArrayList()

    companion object {
        @Volatile
        private var instance: NetworkChangeReceiver? = null

        // Double-checked locking: once the volatile instance is set, the lock is skipped, and the
        // second check inside synchronized stops two threads from each creating one.
        fun getOrCreateInstance(): NetworkChangeReceiver {
            return instance ?: synchronized(this) {
                instance ?: NetworkChangeReceiver().also { instance = it }
            }
        }
    }

    // 1 for any wifi, mobile or ethernet connection, 3 otherwise
    private fun getNetworkType(context: Context): Int {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network, meaning no connection, falls through to return 3.
        val networkInfo = connectivityManager.activeNetworkInfo

        if (networkInfo != null) {
            if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                return 1
            } else if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                return 1
            } else if (networkInfo.type == ConnectivityManager.TYPE_ETHERNET) {
                return 1
            }
        }
        return 3
    }

    private fun onNetworkTypeChanged(networkType: Int) {
        LogUtils.e("-----网络状态变化啦-----networkType---（$networkType）-----mType---($lastNetworkType)")
        // Event -114 goes out on every broadcast, before the duplicate check, carrying whether the
        // code is 1.
        EventDispatcher.getInstance().dispatch(Event(-114, networkType == 1))
        // Since lastNetworkType starts at -1, the first broadcast always passes; for codes 1 then
        // 1, the second stops here.
        if (lastNetworkType == networkType) {
            LogUtils.e("-----网络状态变化啦-----系统拦截了")
            return
        }
        //发送时间
        EventDispatcher.getInstance().dispatch(Event(-112, TimeMonitorUtil.getInstance().formatTime("HH:mm")))
        lastNetworkType = networkType
        if (networkType == 1) {
            EventDispatcher.getInstance().dispatch(Event(-113, true))
        } else {
            EventDispatcher.getInstance().dispatch(Event(-113, false))
        }
    }

    fun register(context: Context) {
        context.registerReceiver(this, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        registered = true
    }

    fun unregister(context: Context) {
        if (registered) {
            context.unregisterReceiver(this)
            registered = false
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        //监听网络连接，包括wifi、移动数据的打开和关闭，以及连接上可用的连接
        if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
            onNetworkTypeChanged(getNetworkType(context))
        }
    }

}
