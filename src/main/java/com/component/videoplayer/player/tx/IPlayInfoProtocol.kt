/*
 * Read-only result of a play-info request; both values may be null.
 */
package com.component.videoplayer.player.tx

/**
 * 点播播放信息：播放地址和解密 token
 */
interface IPlayInfoProtocol {
    val url: String?
    val token: String?
}
