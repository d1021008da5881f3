/*
 * Receives the NotchProperty built once a notch fit or apply finishes.
 */
package com.tellatec.helper.notchtools.core;

public interface OnNotchCallBack {
    void onNotchProperty(NotchProperty notchProperty);
}
