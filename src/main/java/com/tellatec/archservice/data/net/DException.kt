package com.tellatec.archservice.data.net

/**
 * An answer or network failure with its code (see DCode) and message.
 */
class DException(val code: Int, val msg: String?) : Exception(msg)
