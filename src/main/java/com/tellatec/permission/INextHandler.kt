package com.tellatec.permission

/**
 * What a screen does once the user has answered a permission request.
 */
interface INextHandler {

    fun agreeHandlerNext() {}

    fun refuseHandlerNext() {}
}
