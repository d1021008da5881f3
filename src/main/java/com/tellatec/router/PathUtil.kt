package com.tellatec.router

import java.net.URLDecoder

/**
 * A mini-program page path from a link: decoded, without leading slashes.
 */
fun normalizePath(path: String): String {
    return URLDecoder.decode(path, "UTF-8").trimStart('/')
}
