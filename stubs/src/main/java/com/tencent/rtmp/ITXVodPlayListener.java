/*
 * Stand-in for the Tencent LiteAV VOD player SDK (com.tencent.rtmp, not served): the player's listener.
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
