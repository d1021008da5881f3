/*
 * Stand-in for the Tencent LiteAV VOD player SDK (com.tencent.rtmp, not served): a plain player without decoding.
 * It keeps its state and a clock on the main looper and calls its listener with the SDK's event codes: startPlay
 * opens the URL (a GET of its status; -2301 when that fails), then 2013 (prepared) and, with auto play, 2004 (begin,
 * also sent on resume); 2005 (progress) every second while playing, 2006 at the end. Every media is DURATION_MS long.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.net.HttpURLConnection;
import java.net.URL;

public class TXVodPlayer {
    public static final int DURATION_MS = 30_000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener listener;
    private boolean autoPlay = true;
    private boolean opened;
    private boolean playing;
    /** Counts startPlay/stopPlay, so the answer of an older open is dropped. */
    private int run;
    private long startMs;
    private long positionMs;
    private long playingSince;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = currentMs();
            Bundle b = new Bundle();
            b.putInt("EVT_PLAY_PROGRESS_MS", (int) now);
            b.putInt("EVT_PLAY_DURATION_MS", DURATION_MS);
            b.putInt("EVT_PLAYABLE_DURATION_MS", DURATION_MS);
            event(2005, b);
            if (now >= DURATION_MS) {
                pause();
                event(2006, null);
            } else if (playing) {
                main.postDelayed(this, 1000);
            }
        }
    };

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setRenderMode(int mode) {
    }

    public boolean enableHardwareDecode(boolean enable) {
        return true;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setToken(String token) {
    }

    /** Position (seconds) the next startPlay begins at. */
    public void setStartTime(float seconds) {
        startMs = (long) (seconds * 1000);
    }

    public int startPlay(String url) {
        stopPlay(true);
        final int mine = run;
        final long start = startMs;
        startMs = 0;
        new Thread(() -> {
            boolean ok = reachable(url);
            main.post(() -> {
                if (mine != run) {
                    return;
                }
                if (!ok) {
                    event(-2301, null);
                    return;
                }
                opened = true;
                positionMs = start;
                event(2013, null);
                if (autoPlay) {
                    resume();
                }
            });
        }).start();
        return 0;
    }

    private static boolean reachable(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(3000);
            c.setReadTimeout(3000);
            boolean ok = c.getResponseCode() < 400;
            c.disconnect();
            return ok;
        } catch (Exception e) {
            return false;
        }
    }

    public void resume() {
        if (!opened || playing || positionMs >= DURATION_MS) {
            return;
        }
        playing = true;
        playingSince = SystemClock.uptimeMillis();
        event(2004, null);
        main.postDelayed(tick, 1000);
    }

    public void pause() {
        if (playing) {
            positionMs = currentMs();
            playing = false;
            main.removeCallbacks(tick);
        }
    }

    public void seek(float seconds) {
        positionMs = Math.max(0, Math.min(DURATION_MS, (long) (seconds * 1000)));
        playingSince = SystemClock.uptimeMillis();
    }

    public int stopPlay(boolean clearLastFrame) {
        run++;
        opened = false;
        playing = false;
        positionMs = 0;
        main.removeCallbacks(tick);
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public float getCurrentPlaybackTime() {
        return currentMs() / 1000f;
    }

    public float getDuration() {
        return opened ? DURATION_MS / 1000f : 0;
    }

    public float getBufferDuration() {
        return getDuration();
    }

    private long currentMs() {
        return playing ? Math.min(DURATION_MS, positionMs + SystemClock.uptimeMillis() - playingSince) : positionMs;
    }

    private void event(int code, Bundle param) {
        if (listener != null) {
            listener.onPlayEvent(this, code, param);
        }
    }
}
