/*
 * Mutable holder with no logic: setters store values as given, and a new instance reads height 0,
 * notch false and margin 0 until an adapter fills it.
 */
package com.tellatec.helper.notchtools.core;

/**
 * What a screen adapter found out about the notch.
 */
public class NotchProperty {
    private int notchHeight;
    private boolean notch;
    private int marginTop;

    public int getNotchHeight() {
        return notchHeight;
    }

    public void setNotchHeight(int notchHeight) {
        this.notchHeight = notchHeight;
    }

    public boolean isNotch() {
        return notch;
    }

    public void setNotch(boolean notch) {
        this.notch = notch;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }
}
