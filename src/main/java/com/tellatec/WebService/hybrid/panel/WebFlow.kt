/*
 * Declares a web container's contract: loading and reloading URLs, setting the title, and
 * receiving load start, title, error and result callbacks.
 */
package com.tellatec.webservice.hybrid.panel

interface WebFlow {
    fun loadUrl(url: String)
    fun onLoadStart()
    fun onReceivedTitle(title: String)
    fun setTitle(title: String?)
    fun reload()
    fun onLoadError(httpStatus: Int, msg: String?)
    fun onLoadResult(success: Boolean, msg: String?)
}
