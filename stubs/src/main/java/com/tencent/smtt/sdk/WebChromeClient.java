/*
 * Stand-in for the Tencent X5 WebView SDK (not served): a system WebChromeClient that hands the
 * page title on in X5's form.
 */
package com.tencent.smtt.sdk;

public class WebChromeClient extends android.webkit.WebChromeClient {

    public void onReceivedTitle(WebView view, String title) {
    }

    @Override
    public final void onReceivedTitle(android.webkit.WebView view, String title) {
        onReceivedTitle((WebView) view, title);
    }
}
