/*
 * Wraps one native player handle in a Java API and delivers native events to listeners on the
 * thread that built the player. The constructor loads the library once, makes the player's handler
 * and creates the handle. If no dispatcher is installed, it puts a static one in NativeCallback,
 * which wraps each event in a message for the named player's handler. NativeCallback.ref_count
 * counts live players, so release drops the dispatcher after the last one. Other methods mostly
 * forward native_player to NativePlayer. Screenshots are taken inline or on a worker thread that
 * posts back through the same handler.
 */
package com.lanvezo.app.media.opqmedia.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import java.io.ByteArrayOutputStream;

public class OPQMediaPlayer {

    /**
     * Handle from NativePlayer.create. release sets it to 0 and uses 0 to detect a repeated
     * release.
     */
    private long native_player = 0;

    /**
     * Shared by the constructor and setDebugLogEnabled, so whichever runs first loads the library
     * and later calls skip it.
     */
    private static boolean isSoLoaded = false;

    /**
     * Listeners are read when a message is handled, not when the native event fires, and release
     * nulls all five.
     */
    private OnPreparedListener onPreparedListener = null;
    private OnInfoListener onInfoListener = null;
    private OnCompletionListener onCompletionListener = null;
    private OnErrorListener onErrorListener = null;
    private OnAsyncPictureListener onAsyncPictureListener = null;

    /**
     * A null path is ignored. This method does not load the library, so a player or
     * setDebugLogEnabled must come first.
     */
    public static void setDebugLogDumpToFile(String path) {
        if (path != null) NativePlayer.setDebugLogDumpToFile(path);
    }

    /**
     * Loads the library itself, so it can run before any player exists.
     */
    public static void setDebugLogEnabled(boolean enabled) {
        if (!isSoLoaded) {
            System.loadLibrary("opqplayer");
            isSoLoaded = true;
        }
        NativePlayer.setDebugLogEnabled(enabled);
    }

    public interface OnPreparedListener
    {
        /**
         * Duration and video size are read from the player when the prepared message is handled.
         */
        void onPrepared(long duration, int videoWidth, int videoHeight);
    }

    public interface OnInfoListener
    {
        void onInfo(int what, int extra);
        void onInfoEx(int what, int extra, String extra2);
    }

    public interface OnErrorListener {
        void onError(int what, int code);
    }

    public interface OnCompletionListener
    {
        void onCompletion();
    }

    public interface OnAsyncPictureListener
    {
        void onPicture(String hashkey, Bitmap picture);
    }

    /**
     * 10000 and 10001 are Message.what values. 0 to 4 are event types from native, carried in
     * data.type; MSG_ERROR is 3 and MSG_INFOEX is 4.
     */
    protected final static int MSG_NATIVE_CALLBACK_DATA = 10000;
    private final static int MSG_ASYNC_PICTURE_CALLBACK = 10001;
    private final static int MSG_PREPARED = 0;
    private final static int MSG_COMPLETION = 1;
    private final static int MSG_INFO = 2;
    private final static int MSG_INFOEX = 4;
    private final static int MSG_ERROR = 3;

    /**
     * Carries every argument of one NativeCallback.dispatching call, so a single Message.obj holds
     * the whole event.
     */
    private static class NativeCallbackMessageData {
        public int type;
        public long handle;
        public OPQMediaPlayer player;
        public int arg0;
        public int arg1;
        public String arg2;

        public NativeCallbackMessageData(int type, long handle, OPQMediaPlayer player, int arg0, int arg1, String arg2) {
            this.type = type;
            this.handle = handle;
            this.player = player;
            this.arg0 = arg0;
            this.arg1 = arg1;
            this.arg2 = arg2;
        }
    }

    /**
     * Pairs the caller's id with the screenshot, which is null when none could be made.
     */
    private static class AsyncPictureCallbackData {
        public String pic_uuid;
        public Bitmap bmp;

        public AsyncPictureCallbackData(String pic_uuid, Bitmap bmp) {
            this.pic_uuid = pic_uuid;
            this.bmp = bmp;
        }
    }


    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * player and throws if that thread has none. All listener calls therefore run on that thread.
     */
    private class OPQMediaPlayerHandler extends WeakHandler<OPQMediaPlayer> {
        public OPQMediaPlayerHandler(OPQMediaPlayer owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            OPQMediaPlayer player = getOwner();
            // The owner is held weakly. Once it is collected, pending messages are dropped.
            if(player == null) {
                return;
            }

            if (msg.what == MSG_NATIVE_CALLBACK_DATA) {
                NativeCallbackMessageData data = (NativeCallbackMessageData)msg.obj;
                switch(data.type) {
                    case MSG_PREPARED:
                        // The event is passed on only if native still reports the player prepared
                        // when the message is handled.
                        if (player.onPreparedListener != null && player.isPrepared()) {
                            player.onPreparedListener.onPrepared(data.player.getDuration(), data.player.getVideoWidth(), data.player.getVideoHeight());
                        }
                        break;
                    case MSG_COMPLETION:
                        if (player.onCompletionListener != null) player.onCompletionListener.onCompletion();
                        break;
                    case MSG_INFO:
                        if (player.onInfoListener != null) player.onInfoListener.onInfo(data.arg0, data.arg1);
                        break;
                    case MSG_ERROR:
                        if (player.onErrorListener != null) player.onErrorListener.onError(data.arg0, data.arg1);
                        break;
                    case MSG_INFOEX:
                        if (player.onInfoListener != null) player.onInfoListener.onInfoEx(data.arg0, data.arg1, data.arg2);
                        break;
                    // Unknown event types are ignored.
                    default:
                        break;
                }
            } else if (msg.what == MSG_ASYNC_PICTURE_CALLBACK) {
                AsyncPictureCallbackData data = (AsyncPictureCallbackData)msg.obj;
                // A null bitmap is still delivered, so listeners must expect a failed screenshot.
                if (player.onAsyncPictureListener != null) {
                    player.onAsyncPictureListener.onPicture(data.pic_uuid, data.bmp);
                }
            }
        }
    }

    /**
     * The handler is set before create, so a player never holds a handle without a handler to
     * receive its events.
     */
    public OPQMediaPlayer(Context context) {
        if (!isSoLoaded) {
            System.loadLibrary("opqplayer");
            isSoLoaded = true;
        }
        mHandler = new OPQMediaPlayerHandler(this);
        native_player = NativePlayer.create(context, this);
        // 所有播放器共用一个 native 回调分发器，消息投递到各自的 Handler
        if (NativeCallback.listener == null) {
            NativeCallback.listener = new INativeCallbackProcessor() {
                @Override
                public void onDispatching(int type, long handle, OPQMediaPlayer player, int arg0, int arg1, String arg2) {
                    NativeCallbackMessageData data = new NativeCallbackMessageData(type, handle, player, arg0, arg1, arg2);
                    Message m = new Message();
                    m.what = MSG_NATIVE_CALLBACK_DATA;
                    m.obj = data;
                    // Read at send time. After release it is null and the event is dropped.
                    Handler handler = player.mHandler;
                    if (handler != null) handler.sendMessage(m);
                }
            };
        }
        // One count per constructed player, balanced by release.
        NativeCallback.ref_count += 1;
    }

    /**
     * Only native values above 0 mean true, so 0 and negative values read as false.
     */
    public boolean isPrepared() {
        return NativePlayer.isPrepared(native_player) > 0;
    }

    public boolean isBuffering() {
        return NativePlayer.isBuffering(native_player) > 0;
    }

    public boolean isCompletion() {
        return NativePlayer.isCompletion(native_player) > 0;
    }

    public boolean isSeeking() {
        return NativePlayer.isSeeking(native_player) > 0;
    }

    public boolean isInPlaybackState() {
        return NativePlayer.isInPlaybackState(native_player) > 0;
    }

    public boolean isPaused() {
        return NativePlayer.isPaused(native_player) > 0;
    }

    public boolean isPlaying() {
        return NativePlayer.isPlaying(native_player) > 0;
    }

    public void setVideoSource(String uri)  {
        NativePlayer.setVideoSource(native_player, uri);
    }

    public void setSoftwareVideoDecoderEnabled(boolean isEnabled) {
        NativePlayer.enableSoftwareVideoDecoder(native_player, isEnabled);
    }

    public void enableFirstFramePicture(boolean enabled) {
        NativePlayer.enableFirstFramePicture(native_player, enabled);
    }

    public void enableAudioSpectrum(boolean enabled) {
        NativePlayer.enableAudioRealTimeSpectrum(native_player, enabled);
    }

    public int[] getAudioSpectrum() {
        int[] spectrum = new int[5];
        // Five 8-bit bands are unpacked from the low 40 bits into a fixed order: byte 0 goes to
        // index 2, byte 1 to 1, byte 2 to 3, byte 3 to 0 and byte 4 to 4. For 0x0504030201 the
        // result is {4, 2, 1, 3, 5}. Each value is 0 to 255, and higher bits are ignored.
        long ret = NativePlayer.getAudioRealTimeSpectrum(native_player);

        // native 层将 5 个频段各 8 位打包在一个 long 中
        spectrum[2] = (int)(ret & 0xff);
        spectrum[1] = (int) ((ret >> 8) & 0xff);
        spectrum[3] = (int) ((ret >> 16) & 0xff);
        spectrum[0] = (int) ((ret >> 24) & 0xff);
        spectrum[4] = (int) ((ret >> 32) & 0xff);

        return spectrum;
    }

    // 音频直通
    public void setAudioPassthroughEnabled(boolean enabled) {
        NativePlayer.enableAudioPassthrough(native_player, enabled);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnAsyncPictureListener(OnAsyncPictureListener listener) {
        this.onAsyncPictureListener = listener;
    }

    public void setSurface(Surface surface) {
        NativePlayer.setSurface(native_player, surface);
    }

    public long getDuration() {
        return NativePlayer.getDuration(native_player);
    }

    public void setVolume(float v) {
        NativePlayer.setVolume(native_player, v);
    }

    public float getVolume() {
        return NativePlayer.getVolume(native_player);
    }

    /**
     * 播放进度
     */
    public long getCurrentPosition() {
        return NativePlayer.getPosition(native_player);
    }

    /**
     * 视频已缓存到的位置
     */
    public long getLoadedPosition() {
        return NativePlayer.getLoadedPosition(native_player);
    }

    public void setPlaybackSpeed(float speed) {
        NativePlayer.setSpeed(native_player, speed);
    }

    public float getPlaybackSpeed() {
        return NativePlayer.getSpeed(native_player);
    }

    public void setDebugInfoCallbackEnabled(boolean isEnabled) {
        NativePlayer.setDebugInfoCallbackEnabled(native_player, isEnabled);
    }

    /**
     * True only when native returns a value above 0.
     */
    public boolean seek(long position) {
        return NativePlayer.seek(native_player, position) > 0;
    }

    /**
     * Returns at once. Completion arrives later as a prepared event, which reaches onPrepared only
     * if isPrepared is true at that point.
     */
    public void prepareAsync(long start_position) {
        NativePlayer.prepareAsync(native_player, start_position);
    }

    public void play() {
        NativePlayer.play(native_player);
    }

    public void pause() {
        NativePlayer.pause(native_player);
    }

    public void stop() {
        NativePlayer.stop(native_player);
    }

    /**
     * Listeners are nulled first, so messages already queued find nothing to call. The handle is
     * destroyed and zeroed, so a repeated call returns at once. mHandler is nulled, so the
     * dispatcher and screenshot threads drop later results. The count never goes below 0, and at 0
     * the shared dispatcher is removed for the next constructor to reinstall.
     */
    public void release() {
        if (native_player == 0) return;
        onPreparedListener = null;
        onInfoListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onAsyncPictureListener = null;
        NativePlayer.destroy(native_player);
        native_player = 0;
        mHandler = null;
        if (NativeCallback.ref_count > 0) NativeCallback.ref_count -= 1;
        if (NativeCallback.ref_count == 0) {
            NativeCallback.listener = null;
        }
    }

    /**
     * Package-private so the static dispatcher can reach it through the event's player. It is null
     * after release.
     */
    OPQMediaPlayerHandler mHandler = null;

    public int getVideoWidth() {
        return NativePlayer.getVideoWidth(native_player);
    }

    public int getVideoHeight() {
        return NativePlayer.getVideoHeight(native_player);
    }

    // 更换SRT字幕
    public void setSrtTrack(int trackType, String trackFileUri) {
        // trackType is passed to native as the track index.
        NativePlayer.setSrtTrack(native_player, trackType, trackFileUri);
    }

    public void cleanSrtTrack() {
        NativePlayer.cleanSrtTrack(native_player);
    }

    // 语音描述专用方法
    public void setAudioDescriptionEnabled(boolean enabled) {
        NativePlayer.setAudioDescriptionEnabled(native_player, enabled);
    }

    public void setAudioDescriptionSource(String uri) {
        NativePlayer.setAudioDescriptionSource(native_player, uri);
    }

    public void setAudioDescriptionVolume(float volume) {
        NativePlayer.setAudioDescriptionVolume(native_player, volume);
    }

    public float getAudioDescriptionVolume() {
        return NativePlayer.getAudioDescriptionVolume(native_player);
    }

    public void setVideoDtk(String dtk) {
        NativePlayer.setVideoDtk(native_player, dtk);
    }

    public void setVideoThd(String thd) {
        NativePlayer.setVideoThd(native_player, thd);
    }

    /**
     * A height limit of 0 means the frame is returned at full size.
     */
    public Bitmap getPictureFromBuffer() {
        return getPictureFromBuffer(0);
    }

    /**
     * Native returns either a Bitmap or a YuvImage, told apart by exact class; anything else,
     * including null, gives null. Timings are logged at error level under the tag test.
     */
    public Bitmap getPictureFromBuffer(int maxImageHeight) {
        long nativeStartTime = System.currentTimeMillis();

        Bitmap bmp = null;
        Object picture = NativePlayer.getPictureFromBuffer(native_player);

        if (picture != null && picture.getClass() == Bitmap.class) {
            long nativeEndTime = System.currentTimeMillis();
            Log.e("test", "native decode take " + (nativeEndTime - nativeStartTime) + "ms");
            bmp = (Bitmap) picture;
            // Any nonzero limit halves both sides until the height fits. With a limit of 400, a
            // 1920x1080 frame goes 1080, 540, 270 and becomes 480x270, scaled without filtering.
            if (maxImageHeight != 0) {
                int width = bmp.getWidth();
                int height = bmp.getHeight();

                while (height > maxImageHeight) {
                    width /= 2;
                    height /= 2;
                }
                // 缩放图片
                bmp = Bitmap.createScaledBitmap(bmp, width, height, false);

                long scaleEndTime = System.currentTimeMillis();
                Log.e("test", "bitmap-scale take " + (scaleEndTime - nativeEndTime) + "ms");
            }
        } else if (picture != null && picture.getClass() == YuvImage.class) {
            // YUV 2 Jpg
            try {
                long nativeEndTime = System.currentTimeMillis();
                Log.e("test", "native decode take " + (nativeEndTime - nativeStartTime) + "ms");
                YuvImage image = (YuvImage) picture;
                int width = image.getWidth(), height = image.getHeight();

                ByteArrayOutputStream outstr = new ByteArrayOutputStream();
                Rect rect = new Rect(0, 0, width, height);
                // The whole frame is compressed to JPEG at quality 80 so BitmapFactory can decode
                // it, optionally subsampled.
                image.compressToJpeg(rect, 80, outstr);
                byte[] jpgbuf = outstr.toByteArray();
                outstr.close();

                long jpegEndTime = System.currentTimeMillis();
                Log.e("test", "yuv to jpeg take " + (jpegEndTime - nativeEndTime) + "ms");

                BitmapFactory.Options option = null;
                // Only a positive limit subsamples; 0 or less decodes at full size through null
                // options.
                if (maxImageHeight > 0) {
                    // A limit above the frame height is treated as the frame height, which gives
                    // sample size 1.
                    if (maxImageHeight > height) maxImageHeight = height;
                    option = new BitmapFactory.Options();
                    // 采样率取不小于缩放倍数的 2 的幂
                    double heightFactor = (double) height / maxImageHeight;
                    // inSampleSize is 2 raised to ceil(log2(ceil(height / limit))). Height 1080
                    // with limit 400 gives factor 2.7, ceil 3, log2 about 1.58, ceil 2 and sample
                    // size 4, so about 270 rows are decoded.
                    option.inSampleSize = (int)Math.pow(2, Math.ceil(Math.log(Math.ceil(heightFactor))/Math.log(2)));
                }
                // decodeByteArray returns null on undecodable data. Any exception in this branch
                // is caught and also ends in null.
                bmp = BitmapFactory.decodeByteArray(jpgbuf, 0, jpgbuf.length, option);

                long decodeEndTime = System.currentTimeMillis();
                Log.e("test", "decode jpeg take " + (decodeEndTime - jpegEndTime) + "ms");

            } catch (Exception e) {
            }
        } else {
            Log.e("test", "picture is null");
        }

        return bmp;
    }

    public void getPictureFromBufferAsync(String pic_uuid) {
        getPictureFromBufferAsync(0, pic_uuid);
    }

    /**
     * Each call starts a new thread, so calls can overlap and finish in any order. The uuid comes
     * back with the result so the caller can match them.
     */
    public void getPictureFromBufferAsync(final int maxImageHeight, final String uuid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bmp = getPictureFromBuffer(maxImageHeight);
                AsyncPictureCallbackData data = new AsyncPictureCallbackData(uuid, bmp);
                Message m = new Message();
                m.what = MSG_ASYNC_PICTURE_CALLBACK;
                m.obj = data;
                // Read after the capture, so a release during the capture drops the result instead
                // of posting it.
                Handler handler = mHandler;
                if (handler != null) handler.sendMessage(m);
            }
        }).start();
    }

    public void setAudioOnlyMode(boolean enabled) {
        NativePlayer.setAudioOnlyMode(native_player, enabled);
    }

    public boolean getAudioOnlyMode() {
        return NativePlayer.getAudioOnlyMode(native_player);
    }
}
