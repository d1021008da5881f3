/*
 * Stand-in for the Tencent LiteAV VOD player SDK (com.tencent.rtmp, not served): the video surface; it draws nothing.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public void onDestroy() {
    }
}
