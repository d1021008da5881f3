/*
 * Forwards the network check to the toolkit's NetworkUtils unchanged.
 */
package com.component.videoplayer.utils

import android.content.Context
import component.toolkit.utils.NetworkUtils

object VideoPlayerComponentNetworkUtils {
    fun isNetworkAvailable(context: Context): Boolean = NetworkUtils.isActiveNetworkAvailable(context)
}
