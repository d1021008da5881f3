/*
 * Delegates the network check to the toolkit's NetworkUtils of the same name.
 */
package com.tellatec.uicomponent.utils

import android.content.Context

object NetworkUtils {

    fun isNetworkAvailable(context: Context): Boolean =
        component.toolkit.utils.NetworkUtils.isActiveNetworkAvailable(context)
}
