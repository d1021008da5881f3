/*
 * Callback for State changes; the state given may be null.
 */
package com.tellatec.studybusiness.videoplayer.state

interface StateObserver {

    fun onStateChanged(state: State?)

    companion object
}
