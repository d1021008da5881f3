/*
 * Exposes one static entry point, callable from Java, for setting a custom density.
 */
package com.tellatec.uicomponent.utils

class CustomDensity {
    companion object {
        @JvmStatic
        fun setDensity(mcustomDensity: Float) {
            // 当前不修改密度
        }
    }
}
