/*
 * Declares the calls a hybrid page panel exposes: opening a page with header options and JSON
 * data, returning callback results, posting messages and triggering events.
 */
package com.tellatec.webservice.hybrid.panel

import com.alibaba.fastjson.JSONObject

interface ComFlow {
    fun openPage(url:String?,title:String?,showHeader:Boolean,backText:String?,closeText:String?,data:JSONObject?):String?
    fun sendResult(callbackId:String?,data:JSONObject?)
    fun postMessage(url: String?, targetId: String?, data: String?)
    fun triggerEvent(type: String?, action: String?, data: String?)
}
