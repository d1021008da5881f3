package com.tellatec.updateservice

import com.tellatec.uicomponent.utils.DeviceUtil
import component.toolkit.utils.App

object UpdateHelper {

    /**
     * Installed versions below forceUpdateVersionCode must update; 0 forces none.
     */
    fun isForceUpdate(forceUpdateVersionCode: Int): Boolean {
        return DeviceUtil.getVersionCode(App.getInstance().app) < forceUpdateVersionCode
    }
}
