/*
 * Holds the one static event listener shared by all players, plus a live-player count that
 * OPQMediaPlayer maintains.
 */
package com.lanvezo.app.media.opqmedia.player;

public class NativeCallback {
    public static INativeCallbackProcessor listener = null;
    public static int ref_count = 0;

    public static void dispatching(int type, long handle, OPQMediaPlayer player, int arg0, int arg1, String arg2) {
        // The field is copied once, so the null check and the call always use the same listener.
        INativeCallbackProcessor current = listener;
        if (current != null) {
            current.onDispatching(type, handle, player, arg0, arg1, arg2);
        }
    }
}
