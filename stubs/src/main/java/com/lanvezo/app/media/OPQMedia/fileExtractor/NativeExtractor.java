/*
 * Stand-in for the OPQ player's native file extractor (libopqplayer, not had here): the MP4 check goes to the
 * player's own JNI check, which needs that library.
 */
package com.lanvezo.app.media.OPQMedia.fileExtractor;

import android.content.Context;

import com.lanvezo.app.media.opqmedia.player.NativePlayer;

public class NativeExtractor {
    public static boolean checkMp4FileFormat(String fileName, Context context) {
        return NativePlayer.checkMp4FileFormat(fileName);
    }
}
