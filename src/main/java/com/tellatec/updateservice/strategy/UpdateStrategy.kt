package com.tellatec.updateservice.strategy

/**
 * Decides whether an update described by T applies to this device.
 */
interface UpdateStrategy<T> {
    fun isUpdatable(t: T): Boolean
}
