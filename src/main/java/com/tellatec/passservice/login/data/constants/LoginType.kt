package com.tellatec.passservice.login.data.constants

/**
 * It has no members and declares nothing beyond the object.
 */
object LoginType {
    // the login type of a mobile number with an SMS code
    fun mobile() = "mobile"

    operator fun invoke() = Unit
}
