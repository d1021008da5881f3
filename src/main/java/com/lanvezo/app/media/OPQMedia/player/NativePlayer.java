/*
 * Static JNI bindings to the opqplayer library, plus the info and error codes used with it. create
 * returns a long handle that each per-player method takes, and destroy ends it. The library must
 * already be loaded, which OPQMediaPlayer does through System.loadLibrary; otherwise the first
 * call throws UnsatisfiedLinkError. State queries return int, and OPQMediaPlayer reads them as
 * true only above 0.
 */
package com.lanvezo.app.media.opqmedia.player;

import android.content.Context;
import android.view.Surface;

public class NativePlayer {
    /**
     * 0 means no error, which keeps it apart from the error codes 1 to 10 below.
     */
    public static final int no_error = 0;

    /**
     * Returns the handle that OPQMediaPlayer stores in native_player and passes back on every
     * call. OPQMediaPlayer treats 0 as released.
     */
    public native static long create(android.content.Context context, OPQMediaPlayer player);

    /**
     * OPQMediaPlayer calls this once, then zeroes its handle so the handle is never destroyed
     * twice.
     */
    public native static void destroy(long handle);

    public native static void setVideoSource(long handle, String uri);

    public native static void setSurface(long handle, Surface surface);

    public native static void setVolume(long handle, float volume);

    /**
     * Returns before preparation ends. OPQMediaPlayer checks isPrepared again when the prepared
     * event is handled.
     */
    public native static void prepareAsync(long handle, long start_position);

    public native static int isPrepared(long handle);

    public native static void play(long handle);

    public native static void pause(long handle);

    public native static void stop(long handle);

    public native static int isPlaying(long handle);

    public native static int isBuffering(long handle);

    public native static int isCompletion(long handle);

    public native static int isSeeking(long handle);

    public native static int isInPlaybackState(long handle);

    public native static int isPaused(long handle);

    public native static float getSpeed(long handle);

    public native static void setSpeed(long handle, float speed);

    public native static float getVolume(long handle);

    public native static void setDebugInfoCallbackEnabled(long handle, boolean isEnabled);

    public native static void enableSoftwareVideoDecoder(long handle, boolean isEnabled);

    public native static void enableAudioPassthrough(long handle, boolean isEnabled);

    public native static void enableFirstFramePicture(long handle, boolean isEnabled);

    public native static void enableAudioRealTimeSpectrum(long handle, boolean isEnabled);

    /**
     * Five 8-bit band values packed into one long; OPQMediaPlayer.getAudioSpectrum unpacks bytes 0
     * to 4.
     */
    public native static long getAudioRealTimeSpectrum(long handle);

    public native static long getPosition(long handle);

    public native static long getDuration(long handle);

    public native static long getLoadedPosition(long handle); // 已加载到的位置

    /**
     * OPQMediaPlayer treats only a result above 0 as success.
     */
    public native static int seek(long handle, long position);

    public native static int getVideoWidth(long handle);

    public native static int getVideoHeight(long handle);

    /**
     * Takes no handle, so it can run before any player exists. OPQMediaPlayer loads the library
     * before calling it.
     */
    public native static void setDebugLogEnabled(boolean enabled);

    public native static void setDebugLogDumpToFile(String path);

    /**
     * OPQMediaPlayer passes its trackType in as index.
     */
    public native static void setSrtTrack(long handle, int index, String path);

    public native static void cleanSrtTrack(long handle);

    // 语音描述专用方法
    public native static void setAudioDescriptionEnabled(long handle, boolean enabled);

    public native static void setAudioDescriptionSource(long handle, String uri);

    public native static void setAudioDescriptionVolume(long handle, float volume);

    public native static float getAudioDescriptionVolume(long handle);

    public native static void setVideoDtk(long handle, String drm);

    public native static void setVideoThd(long handle, String thd);

    public native static boolean getFuscatorEnabled(Context context);

    // 获取视频截图（Bitmap 或 YuvImage）
    public native static Object getPictureFromBuffer(long handle);

    // 仅音频模式
    public native static void setAudioOnlyMode(long handle, boolean enabled);
    /**
     * Returns a boolean directly, unlike the int state queries above.
     */
    public native static boolean getAudioOnlyMode(long handle);

    /**
     * Takes only a file name, with no handle or context.
     */
    public native static boolean checkMp4FileFormat(String fileName);
    /**
     * Info codes run from 700 to 707, so they never collide with the error codes.
     */
    public final static int info_buffering_start = 700;
    public final static int info_buffering_complete = 701;
    public final static int info_seeking_start = 702;
    public final static int info_seeking_complete = 703;
    public final static int infoex_down_speed = 704;
    public final static int infoex_subtitle_show = 705;
    public final static int infoex_subtitle_hide = 706;
    public final static int infoex_full_debug = 707;

    /**
     * Error codes run from 1 to 10 in steps of one; 0 is no_error.
     */
    public static final int error_illegal_state = 1;
    public static final int error_access_invalid = 2;
    public static final int error_network_disconnected = 3;
    public static final int error_network_unsatisfied = 4;
    public static final int error_format_unrecognized = 5;
    public static final int error_drm_init_failed = 6;
    public static final int error_drm_key_access_failed = 7;
    public static final int error_unknown_network_failure = 8;
    public static final int error_video_decode_failed = 9;
    public static final int error_audio_decode_failed = 10;
}
