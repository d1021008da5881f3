/*
 * Stand-in for the Tencent X5 WebView SDK (not served): a system WebViewClient that hands each
 * callback on in X5's form (X5 WebView and request types).
 */
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;
import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

/**
 * Unlike the X5 SDK's WebViewClient, which is its own class rather than a system WebViewClient,
 * this stub extends the system one. Its final overrides cast each view to this package's WebView
 * and wrap requests and errors in the X5 interfaces before calling the X5-form methods.
 */
public class WebViewClient extends android.webkit.WebViewClient {

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    }

    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public final void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
        onPageStarted((WebView) view, url, favicon);
    }

    @Override
    public final void onPageFinished(android.webkit.WebView view, String url) {
        onPageFinished((WebView) view, url);
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
        onReceivedError((WebView) view, errorCode, description, failingUrl);
    }

    @Override
    public final void onReceivedError(android.webkit.WebView view, android.webkit.WebResourceRequest request,
                                      android.webkit.WebResourceError error) {
        onReceivedError((WebView) view, x5(request), new WebResourceError() {
            @Override
            public int getErrorCode() {
                return error.getErrorCode();
            }

            @Override
            public CharSequence getDescription() {
                return error.getDescription();
            }
        });
    }

    @Override
    public final void onReceivedHttpError(android.webkit.WebView view, android.webkit.WebResourceRequest request,
                                          android.webkit.WebResourceResponse errorResponse) {
        onReceivedHttpError((WebView) view, x5(request), errorResponse::getStatusCode);
    }

    @Override
    @SuppressWarnings("deprecation")
    public final boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
        return shouldOverrideUrlLoading((WebView) view, url);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
        return shouldOverrideUrlLoading((WebView) view, x5(request));
    }

    private static WebResourceRequest x5(android.webkit.WebResourceRequest request) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return request.getUrl();
            }

            @Override
            public boolean isForMainFrame() {
                return request.isForMainFrame();
            }
        };
    }
}
