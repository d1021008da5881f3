/*
 * Stand-in for the Tencent X5 WebView SDK (not served): X5's ValueCallback is the system one.
 */
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
