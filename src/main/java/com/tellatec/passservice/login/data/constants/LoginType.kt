package com.tellatec.passservice.login.data.constants

/**
 * It has no members and declares nothing beyond the object.
 */
object LoginType
