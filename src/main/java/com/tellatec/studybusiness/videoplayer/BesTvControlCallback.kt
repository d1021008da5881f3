/*
 * Receives play and pause clicks from the player's controls.
 */
package com.tellatec.studybusiness.videoplayer

interface BesTvControlCallback {
    fun onPlayClicked()
    fun onPauseClicked()
}
