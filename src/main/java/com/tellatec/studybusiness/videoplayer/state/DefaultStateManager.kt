/*
 * Keeps one shared AbsStateManager, created eagerly in its companion object. Its state callback
 * matches both bottom-view types but does nothing for either.
 */
package com.tellatec.studybusiness.videoplayer.state

class DefaultStateManager private constructor() : AbsStateManager(){


    companion object{
        private val instance : DefaultStateManager = DefaultStateManager()

        fun getInstance() : DefaultStateManager{
            return instance
        }

    }

    override fun onStateChanged(state: State) {
        when(state.type){
            StateType.SHOW_BOTTOM_VIEW -> {

            }
            StateType.HIDE_BOTTOM_VIEW -> {

            }
        }
    }
}
