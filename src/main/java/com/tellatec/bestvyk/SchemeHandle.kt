/*
 * Declares SchemeHandle, a singleton object that has no members.
 */
package com.tellatec.bestvyk

object SchemeHandle {

}
