/*
 * Listens for connectivity-change broadcasts and shows a toast only when connectivity actually
 * flips between connected and disconnected. The previous state is kept in `lastConnected`, seeded
 * from NetworkUtils when the object is created. `register` and `unregister` must be paired on the
 * same receiver instance.
 */
package com.tellatec.uicomponent.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import component.toolkit.utils.LogUtils
import component.toolkit.utils.NetworkUtils
import component.toolkit.utils.ToastUtils

class NetWorkStateReceiver : BroadcastReceiver() {

    /**
     * Seeding from the current state means the broadcast delivered right after registration
     * produces no toast unless the state really changed.
     */
    private var lastConnected = NetworkUtils.isNetworkConnected()
    private var connected = true

    /**
     * 注册网络广播
     */
    fun register(context: Context) {
        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        context.registerReceiver(this, intentFilter)
    }

    /**
     * 注销广播
     */
    fun unregister(context: Context) {
        context.unregisterReceiver(this)
    }

    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val ni = manager.activeNetworkInfo
        val msg: String
        if (ni != null && ni.isConnected && ni.isAvailable) {
            connected = true
            msg = "网络已连接"
        } else {
            connected = false
            msg = "网络已断开"
        }
        LogUtils.e("auth ---- net msg - $msg")
        // Every broadcast is logged, but a toast appears only on a transition, so repeated
        // broadcasts in the same state stay silent.
        if (connected != lastConnected) {
            ToastUtils.show(msg)
            lastConnected = connected
        }
    }
}
