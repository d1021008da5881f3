/*
 * Passes the scaled density to CustomDensity on each configuration change with a positive font
 * scale; application must be assigned before the first change arrives.
 */
package com.tellatec.uicomponent.utils

import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration

class DensityConfigurationCallbacks : ComponentCallbacks {
    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.fontScale > 0) {
            CustomDensity.setDensity(application.resources.displayMetrics.scaledDensity)
        }
    }

    override fun onLowMemory() {}

    lateinit var application: Application
}
