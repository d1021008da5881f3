/*
 * An immutable state event: an integer type code plus an optional payload of any type.
 */
package com.tellatec.studybusiness.videoplayer.state

class State @JvmOverloads constructor(@StateType val type: Int,val payload: Any? = null) {
}
