/*
 * Hands out the shared DefaultStateManager, typed as its AbsStateManager base.
 */
package com.tellatec.studybusiness.videoplayer.state

object StateManagerFactory {

    fun getStateManager() : AbsStateManager{
        return DefaultStateManager.getInstance()
    }

}
