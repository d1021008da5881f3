/*
 * Declares an empty singleton object with no members.
 */
package com.tellatec.commonservice

object CalculateSignature
