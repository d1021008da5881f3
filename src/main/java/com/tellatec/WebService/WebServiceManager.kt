package com.tellatec.webservice

import android.net.Uri

/**
 * Hosts the hybrid web pages may load; the app fills them at start.
 */
object WebServiceManager {
    private val allowedHosts = mutableSetOf<String>()
    private var blockedPageUrl = "about:blank"
    private var hostConfig: Pair<String, String>? = null

    /**
     * @param hostUrls URLs (or bare hosts) whose hosts are allowed
     * @param blockedPageUrl shown instead of a page whose host is not allowed
     * @param hostConfig more hosts kept in preferences: (preferences name, keys joined by ';')
     */
    fun init(hostUrls: List<String>, blockedPageUrl: String, hostConfig: Pair<String, String>? = null) {
        for (url in hostUrls) {
            allowedHosts.add(Uri.parse(url).host ?: url)
        }
        this.blockedPageUrl = blockedPageUrl
        this.hostConfig = hostConfig
    }

    fun getAllowedHosts(): MutableCollection<String> = allowedHosts

    fun getBlockedPageUrl(): String = blockedPageUrl

    fun getHostConfig(): Pair<String, String>? = hostConfig
}
