/*
 * Receives each native player event that NativeCallback.dispatching forwards.
 */
package com.lanvezo.app.media.opqmedia.player;

public interface INativeCallbackProcessor {
    public void onDispatching(int type, long handle, OPQMediaPlayer player, int arg0, int arg1, String arg2);
}
