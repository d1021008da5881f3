/*
 * Stand-in for the Tencent X5 WebView SDK (not served): X5's form of a load error.
 */
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceError {
    int getErrorCode();

    CharSequence getDescription();
}
