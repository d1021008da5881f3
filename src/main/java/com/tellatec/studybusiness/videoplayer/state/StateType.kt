/*
 * Annotation placed on State.type; its companion holds the two bottom-view type codes.
 */
package com.tellatec.studybusiness.videoplayer.state

/**
 *状态
 */
annotation class StateType {
    companion object{
        const val SHOW_BOTTOM_VIEW = 3
        const val HIDE_BOTTOM_VIEW = 4
    }
}
