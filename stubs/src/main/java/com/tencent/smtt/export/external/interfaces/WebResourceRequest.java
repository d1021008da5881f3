/*
 * Stand-in for the Tencent X5 WebView SDK (not served): X5's form of a page request.
 */
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();

    boolean isForMainFrame();
}
