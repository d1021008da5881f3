/*
 * Defines a single play mode, looping over the list.
 */
package com.component.videoplayer.videoData;

/**
 * 播放模式
 */
public enum PlayMode {
    MODE_LIST_LOOP
}
