/*
 * Stand-in for the Tencent X5 WebView SDK (not served): X5's form of an HTTP error answer.
 */
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceResponse {
    int getStatusCode();
}
