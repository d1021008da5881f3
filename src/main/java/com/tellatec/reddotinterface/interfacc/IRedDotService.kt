/*
 * Contract for reporting whether a badge, identified by its id, is read.
 */
package com.tellatec.reddotinterface.interfacc

interface IRedDotService {
    fun reportReadRedDot(badgeId: String, read: Boolean)
}
