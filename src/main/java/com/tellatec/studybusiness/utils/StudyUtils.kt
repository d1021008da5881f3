/*
 * Derives pixel sizes for study screens from the screen size. Video width is a 16:9 frame fitted
 * to the screen height minus 270dp.
 */
package com.tellatec.studybusiness.utils

import component.toolkit.utils.DensityUtils
import component.toolkit.utils.ScreenUtils

object StudyUtils {
    fun getItemWidth() = (ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(170F)) / 4
    fun getGridItemWidth() =
        (ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(20F) * 3 - DensityUtils.dpToPx(40F) * 2) / 4
    fun getAvailableHeight() = ScreenUtils.getScreenHeight() - DensityUtils.dpToPx(270F)
    fun getRemainingWidth(): Int = ScreenUtils.getScreenWidth() - getVideoWidth()
    fun getVideoWidth(): Int = getAvailableHeight() * 16 / 9
}
