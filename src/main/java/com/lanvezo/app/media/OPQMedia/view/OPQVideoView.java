/*
 * Wraps an OPQMediaPlayer in a SurfaceView so callers can play video through the
 * VideoCore.IVideoView interface. A video address reaches the player through authVod, whose auth
 * callback parses a URL out of the result and opens it, or through the private setVideoURI path.
 * openVideo creates the player lazily, attaches the current surface, wires four internal listeners
 * and prepares asynchronously. Those listeners record size and duration, apply a seek queued
 * before preparation, translate info codes and forward to the listeners callers register. The
 * surface callback keeps mSurface and the player's output in step, and start, pause, stop, release
 * and some callbacks report play events built from the current id, name, duration and position.
 */
package com.lanvezo.app.media.opqmedia.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.lanvezo.app.media.opqmedia.player.OPQMediaPlayer;
import com.lanvezo.app.media.opqmedia.player.WeakHandler;
import com.lanvezo.ott.auth.AuthSdk;
import com.lanvezo.ott.auth.callback.BesTVAuthCallBack;
import com.lanvezo.ott.beans.BesTVResult;
import com.lanvezo.ott.blog.BlogSdkUtils;
import com.lanvezo.ott.blog.PlayEvent;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Player calls are guarded by a null check on mMediaPlayer and callbacks by a null check on each
 * registered listener, so queries made before a video is opened return defaults such as 0, 1f or
 * null.
 */
public class OPQVideoView extends SurfaceView implements VideoCore.IVideoView {

    /**
     * The handler's only case, and it does nothing.
     */
    public static final int RESERVED_MSG = 0;

    private final String TAG = "OPQVideoView";
    OPQVideoViewHandler mHandler = new OPQVideoViewHandler(this);
    /**
     * Null until openVideo creates it and again after release; most methods test it before use.
     */
    private OPQMediaPlayer mMediaPlayer;
    private Context mContext;
    /**
     * Last surface seen from the holder; openVideo hands it to a newly created player, otherwise
     * surfaceCreated attaches it once it exists.
     */
    private Surface mSurface;
    /**
     * Written only by setVideoFilePath; openVideo reads it only in its early-return check.
     */
    private String mVideoFilePath;
    /**
     * Passed to the player only when non-empty, and cleared by release like mTrackerHeadData.
     */
    private String mDtk;
    private String mTrackerHeadData;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Set through setContainerSize, which must happen before setVideoLayout because the layout is
     * computed from these values.
     */
    private int mContainerWidth;
    private int mContainerHeight;
    /**
     * Starts at 1, the fit-inside case in setVideoLayout.
     */
    private int mVideoLayout = 1;
    private float mAspectRatio = 0f;
    private long mDuration;
    /**
     * Seek target that seekTo could not apply yet; onPrepared applies it and then sets it back to
     * 0.
     */
    private long mSeekWhenPrepared;
    private Map<String, String> mHeaders;
    private boolean enableFirstFramePicture = false;
    private VideoCore.IVideoViewOnPreparedListener mOnPreparedListener = null;
    private VideoCore.IVideoViewOnSeekCompleteListener mOnSeekCompleteListener = null;
    private VideoCore.IVideoViewOnCompletionListener mOnCompletionListener = null;
    private VideoCore.IVideoViewOnErrorListener mOnErrorListener = null;
    private VideoCore.IVideoViewOnInfoListener mOnInfoListener = null;
    private long last_retry_tick = 0;
    private boolean isBufferingCheckStarted = false;


    /**
     * Static, so every view and both auth methods share one instance; it is created on the first
     * result and overwritten by each later one, and every callback receives that same object.
     */
    private static VodResult vodResult;//鉴权信息
    private String mVod;
    private String mName;

    /**
     * Runs when prepareAsync finishes: the reported size and duration are stored first, then a
     * pending seek is applied, and mSeekWhenPrepared is cleared so a later prepare does not repeat
     * it.
     */
    private OPQMediaPlayer.OnPreparedListener onPreparedListener = new OPQMediaPlayer.OnPreparedListener() {
        public void onPrepared(long duration, int width, int height) {
            mVideoWidth = width;
            mVideoHeight = height;
            mDuration = duration;

            long seekToPosition = mSeekWhenPrepared;
            if (seekToPosition != 0) {
                seekTo(seekToPosition);
            }
            mSeekWhenPrepared = 0;

            setKeepScreenOn(true);
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(duration, width, height);
            }
        }
    };

    /**
     * Forwards completion and then reports action 4, the same code stop reports; nothing is
     * reported when no completion listener is registered.
     */
    private OPQMediaPlayer.OnCompletionListener onCompletionListener = new OPQMediaPlayer.OnCompletionListener() {

        public void onCompletion() {
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion();

                reportEvent(4);
            }
        }
    };

    /**
     * Also called directly by openVideo when setup throws, so callers see setup failures through
     * the same error listener, followed by action 6.
     */
    private OPQMediaPlayer.OnErrorListener onErrorListener = new OPQMediaPlayer.OnErrorListener() {

        public void onError(int what, int extra) {
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(what, extra);
                reportEvent(6);
            }
        }
    };

    /**
     * Besides the renumbering, 701 keeps the screen on and 700 lets it turn off; 703 is forwarded
     * as a seek completion, and any other code is only logged.
     */
    private OPQMediaPlayer.OnInfoListener onInfoListener = new OPQMediaPlayer.OnInfoListener() {

        @Override
        public void onInfo(int what, int extra) {
            Log.e(TAG, "onInfo:" + what);
            // player codes 700/701 are passed on to listeners as 701/702
            switch (what) {
                case 701:
                    if (mOnInfoListener != null) {
                        mOnInfoListener.onInfo(702, 0);
                    }
                    setKeepScreenOn(true);
                    break;
                case 700:
                    if (mOnInfoListener != null) {
                        mOnInfoListener.onInfo(701, 0);
                    }
                    setKeepScreenOn(false);
                    break;
                case 703:
                    if (mOnSeekCompleteListener != null) {
                        mOnSeekCompleteListener.onSeekComplete();
                    }
                    break;
            }
        }


        // Extended info is ignored.
        @Override
        public void onInfoEx(int param1, int param2, String param3) {
        }
    };

    public OPQVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initVideoView(context);
    }

    public OPQVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public OPQVideoView(Context context) {
        super(context);
        initVideoView(context);
    }

    /**
     * Every constructor calls this, so surface tracking through mSHCallback starts before any
     * video is opened.
     */
    private void initVideoView(Context context) {
        mContext = context;
        getHolder().setFormat(PixelFormat.OPAQUE);
        getHolder().addCallback(mSHCallback);
    }

    /**
     * Returns without doing anything only when both the stored path and the uri are null.
     */
    private void openVideo(Context context, Uri uri, long seekPoint) {
        if ((mVideoFilePath == null) && (uri == null)) {
            return;
        }

        // Asks the system music service to pause so its audio does not play over the video.
        Intent i = new Intent("com.android.music.musicservicecommand");
        i.putExtra("command", "pause");
        context.sendBroadcast(i);

        try {
            // The player is built once and reused by later openVideo calls until release;
            // listeners and the initial surface are attached only at creation.
            if (mMediaPlayer == null) {
                mMediaPlayer = new OPQMediaPlayer(context);

                if (mSurface != null) {
                    mMediaPlayer.setSurface(mSurface);
                }
                mMediaPlayer.setOnPreparedListener(onPreparedListener);
                mMediaPlayer.setOnCompletionListener(onCompletionListener);
                mMediaPlayer.setOnErrorListener(onErrorListener);
                mMediaPlayer.setOnInfoListener(onInfoListener);
                Log.e(TAG, "new OPQMediaPlayer");
            }

            mMediaPlayer.setVideoSource(uri.toString());

            if (mDtk != null && mDtk.length() > 0)
                mMediaPlayer.setVideoDtk(mDtk);

            if (mTrackerHeadData != null && mTrackerHeadData.length() > 0)
                mMediaPlayer.setVideoThd(mTrackerHeadData);

            // Any exception during setup is printed and reported through the error callback.
            mMediaPlayer.prepareAsync(seekPoint);
        } catch (Exception e) {
            e.printStackTrace();
            // Setup failures become MEDIA_ERROR_UNKNOWN with extra 0.
            onErrorListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * Uses the id and name stored by authVod, plus getDuration, which is 0 outside playback state,
     * and the player's current position at the moment of the call.
     */
    private void reportEvent(int action) {
        PlayEvent playEvent = new PlayEvent();
        playEvent.setVideoId(this.mVod);
        playEvent.setVideoName(this.mName);
        playEvent.setVideoLength(this.getDuration());
        playEvent.setVideoProgress(this.getCurrentPosition());
        playEvent.setAction(action);

        BlogSdkUtils.playEvent(playEvent);
    }

    private void setVideoURI(Context context, Uri uri, Map<String, String> headers) {
        setVideoURI(context, uri, headers, 0);
    }

    /**
     * Records the headers and opens the video, starting preparation at seekPoint.
     */
    private void setVideoURI(Context context, Uri uri, Map<String, String> headers, long seekPoint) {
        mHeaders = headers;
        openVideo(context, uri, seekPoint);
    }

    /**
     * 点播鉴权
     * @param context
     * @param vod 影片ID
     * @param videoName 影片名称
     * @param sourceType 影片来源
     * @param token 鉴权token
     * @param videoType 影片类型
     * @param callback 回调鉴权结果
     */
    @Override
    public void authVod(final Context context, final String vod, final String videoName, final int sourceType, String token, final int videoType, final BestvVodResult callback) {
        // Stored before the request, so events reported later carry this id and name whatever the
        // auth outcome.
        mVod = vod;
        mName = videoName;

        //点播鉴权
        AuthSdk.authVod(vod, sourceType, token, 3000, videoType, new BesTVAuthCallBack() {
            @Override
            public void onResult(BesTVResult besTVResult) {
                if (vodResult == null) {
                    vodResult = new VodResult();
                }

                // The URL is opened only when both codes are 0, videoType is 1 and the status is
                // "1"; in every other case the callback still receives the result.
                if ((besTVResult.getResultCode() == 0) && (besTVResult.getRetCode() == 0)) {
                    if( videoType == 1){
                        if("1".equals(besTVResult.getStatus())){
                            try {
                                // The result object is parsed as a JSON array, and the "url" field
                                // of its first element is opened; on a JSONException the stack
                                // trace is printed, no video opens, and the callback below still
                                // runs.
                                JSONArray contentArray = new JSONArray(besTVResult.getObj().toString());
                                JSONObject content = contentArray.getJSONObject(0);
                                String encryptedUrl = content.getString("url");

                                Log.e(TAG, "url = "+encryptedUrl);

                                Uri uri = Uri.parse(encryptedUrl);
                                setVideoURI(context, uri, null);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }

                // Copied for every outcome, including failed auth.
                vodResult.state = besTVResult.getStatus();
                vodResult.uni = besTVResult.getUni();
                vodResult.deviceID = besTVResult.getDeviceID();
                callback.vodResult(vodResult);
            }
        });

    }
    
    /**
     * 第三方点播鉴权
     * @param vod 影片ID
     * @param sourceType 影片来源
     * @param token 鉴权token
     * @param callback 回调鉴权结果
     */
    public static void authThirdVod(final String vod, final int sourceType, String token, final BestvVodResult callback) {
        //点播鉴权
        AuthSdk.authVod(vod, sourceType, token, 3000, 2, new BesTVAuthCallBack() {
            // Fills the same shared vodResult as authVod, with videoType fixed at 2, and never
            // opens a video; being static, it needs no view instance.
            @Override
            public void onResult(BesTVResult besTVResult) {
                if (vodResult == null) {
                    vodResult = new VodResult();
                }

                vodResult.state = besTVResult.getStatus();
                vodResult.uni = besTVResult.getUni();
                vodResult.deviceID = besTVResult.getDeviceID();
                callback.vodResult(vodResult);
            }
        });

    }

    /**
     * Receives the shared static VodResult, so a later auth call overwrites the object an earlier
     * callback was given.
     */
    public interface BestvVodResult {
        void vodResult(VodResult vodResult);
    }

    @Override
    public long getCurrentPosition() {
        // Needs only a player, not playback state, unlike getDuration.
        if (mMediaPlayer != null) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public long getDuration() {
        if (isInPlaybackState()) {
            return mMediaPlayer.getDuration();
        }
        return 0;
    }

    /**
     * buffered position
     */
    public long getLoadedPosition() {
        if(mMediaPlayer != null)
            return mMediaPlayer.getLoadedPosition();
        else
            return 0;
    }

    /**
     * Uses a timeout of 0.
     */
    public Bitmap getPictureFromBuffer() {
        return getPictureFromBuffer(0);
    }

    public Bitmap getPictureFromBuffer(int Timeout) {
        if(mMediaPlayer != null)
            return mMediaPlayer.getPictureFromBuffer(Timeout);
        else
            return null;
    }

    @Override
    public float getPlaybackSpeed() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getPlaybackSpeed();
        }
        return 1f;
    }

    /**
     * The step is 10000 ms, or 0.01 × duration when is2PercentJump is set; it is negated for
     * backward presses and the result is clamped to [0, duration]. Example: start 60000, duration
     * 3600000, backward, percent flag: step 36000, result 24000. With the default step, start 5000
     * backward gives -5000, clamped to 0; start 3595000 forward gives 3605000, clamped to 3600000.
     */
    public int getSeekEndTimeMsec(int startMsec, int durationMsec, boolean isForwardKeyPress, boolean is2PercentJump) {
        int keyIncrement = 10 * 1000;
        long duration = durationMsec;
        int newPosition = startMsec;

        if (is2PercentJump) {
            keyIncrement = (int) (0.01f * duration);
        }

        if (!isForwardKeyPress) {
            keyIncrement = -keyIncrement;
        }

        newPosition += keyIncrement;
        if (newPosition <= 0) {
            newPosition = 0;
        } else if (newPosition >= duration) {
            newPosition = (int) duration;
        }

        return newPosition;
    }

    @Override
    public int getVideoHeight() {
        return mVideoHeight;
    }

    @Override
    public int getVideoLayout() {
        return mVideoLayout;
    }


    @Override
    public int getVideoWidth() {
        return mVideoWidth;
    }


    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isInPlaybackState() {
        return (mMediaPlayer != null && mMediaPlayer.isInPlaybackState());
    }


    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }


    @Override
    public void pause() {
        // Reports action 2 and lets the screen turn off after pausing.
        if (isInPlaybackState() || mMediaPlayer != null) {
            mMediaPlayer.pause();
            reportEvent(2);
            setKeepScreenOn(false);
        }
    }

    @Override
    public void release() {
        if (mMediaPlayer != null) {
            // Reported before stop and release so the event still reads position and duration from
            // the live player.
            reportEvent(5);
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        setKeepScreenOn(false);

        // Clears per-video state so the next openVideo starts fresh.
        mDuration = 0;
        mVideoWidth = 0;
        mVideoHeight = 0;
        mDtk = null;
        mTrackerHeadData = null;
        mHeaders = null;
        mSeekWhenPrepared = 0;
        Surface surface = getHolder().getSurface();
        mSurface = surface != null && surface.isValid() ? surface : null;
        // After release mContext is null, so the handler ignores its messages. A surface that is
        // still valid is kept for the next player, and a new one arrives through surfaceCreated.
        mContext = null;
    }

    @Override
    public void seekTo(long seekMSec) {
        // Without playback state a seek is sent at once only when the player reports completion;
        // otherwise the target is kept in mSeekWhenPrepared for onPrepared. Example: seekTo(30000)
        // before preparation stores 30000, and onPrepared later seeks there and resets it to 0.
        if (!isInPlaybackState()) {

            if (mMediaPlayer != null && mMediaPlayer.isCompletion()) {
                mMediaPlayer.seek(seekMSec);
                seekMSec = 0;
            }
        } else {
            mMediaPlayer.seek(seekMSec);
            seekMSec = 0;
        }
        mSeekWhenPrepared = seekMSec;
    }

    /**
     * Starts from the player's position or from startPosition. Outside playback state getDuration
     * gives 0, so any forward target is clamped to 0 and the result is always 0.
     */
    public int seeking(boolean isFromCurrentPosition, boolean isPercentJump, int startPosition, boolean isForward) {
        int seekPoint = 0;
        int pos_cur_seek = 0;
        long duration = getDuration();

        if (isFromCurrentPosition) {
            pos_cur_seek = (int) getCurrentPosition();
        } else {
            pos_cur_seek = startPosition;
        }

        if (isPercentJump) {
            seekPoint = getSeekEndTimeMsec(pos_cur_seek, (int) duration, isForward, true);
        } else {
            seekPoint = getSeekEndTimeMsec(pos_cur_seek, (int) duration, isForward, false);
        }

        return seekPoint;
    }

    /**
     * Keeps mSurface and the player's output surface matched to the holder's surface lifecycle.
     */
    SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {

        public void surfaceChanged(SurfaceHolder holder, int format,
                                   int w, int h) {
            Log.e(TAG, "surfaceChanged");
        }

        public void surfaceCreated(SurfaceHolder holder) {
            // Attaches the new surface at once when a player already exists; otherwise openVideo
            // attaches it when the player is created.
            mSurface = holder.getSurface();
            if (mMediaPlayer != null) {
                mMediaPlayer.setSurface(mSurface);
            }
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.e(TAG, "surfaceDestroyed");
            // The player is detached from the surface before the surface goes away.
            if (mMediaPlayer != null) {
                mMediaPlayer.setSurface(null);
            }
            mSurface = null;
        }
    };


    /**
     * Only stored; the new size takes effect on the next setVideoLayout call.
     */
    @Override
    public void setContainerSize(int w, int h) {
        mContainerWidth = w;
        mContainerHeight = h;
    }


    @Override
    public void setOnCompletionListener(VideoCore.IVideoViewOnCompletionListener l) {
        mOnCompletionListener = l;
    }


    @Override
    public void setOnErrorListener(VideoCore.IVideoViewOnErrorListener l) {
        mOnErrorListener = l;
    }


    @Override
    public void setOnInfoListener(VideoCore.IVideoViewOnInfoListener l) {
        mOnInfoListener = l;
    }


    @Override
    public void setOnPreparedListener(VideoCore.IVideoViewOnPreparedListener l) {
        mOnPreparedListener = l;
    }


    @Override
    public void setOnSeekCompleteListener(VideoCore.IVideoViewOnSeekCompleteListener l) {
        mOnSeekCompleteListener = l;
    }

    /**
     * Ignored when no player exists, and the value is not kept for a later one.
     */
    public void setPlaybackSpeed(float v) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setPlaybackSpeed(v);
        }
    }

    public void setVideoDtk(String dtk) {
        mDtk = dtk;
    }


    @Override
    public void setVideoFilePath(String url) {
        setVideoFilePath(url, 0);
    }

    @Override
    public void setVideoFilePath(String videoFilePath, long seekPoint) {
        // Only records the path; nothing here opens a video.
        this.mVideoFilePath = videoFilePath;
    }

    @Override
    public void setVideoLayout(int layout) {
        setVideoLayout(layout, 0f);
    }


    @Override
    public void setVideoLayout(int layout, float aspectRatio) {

        // Returns unless the player is in playback state, when the video size from onPrepared is
        // known.
        if (mMediaPlayer == null || !mMediaPlayer.isInPlaybackState()) {
            return;
        }

        ViewGroup.LayoutParams lp = getLayoutParams();
        int windowWidth = mContainerWidth; //window size
        int windowHeight = mContainerHeight;

        float windowRatio = windowWidth / (float) windowHeight;

        float videoRatio = mVideoWidth / (float) mVideoHeight;


        mVideoLayout = layout;
        // An explicit ratio above 0.01 overrides the video's own width/height ratio.
        if (aspectRatio > 0.01f) {
            mAspectRatio = aspectRatio;
        } else {
            mAspectRatio = videoRatio;
        }

        switch (mVideoLayout) {

            // Example: a 640x480 video (ratio 1.333) in a 1920x1080 container (ratio 1.778)
            // becomes 1920x1440 here and overflows vertically.
            case 3:
                // fill the container, cropping the video
                if (windowRatio > mAspectRatio) {
                    lp.width = windowWidth;
                } else {
                    lp.width = (int) (windowHeight * mAspectRatio);
                }
                if (windowRatio < mAspectRatio) {
                    lp.height = windowHeight;
                } else {
                    lp.height = (int) (windowWidth / mAspectRatio);
                }

                break;
            // Same example: 1440x1080, centred space left at the sides depends on the parent
            // layout.
            case 1:
                // fit inside the container, keeping the aspect ratio
                if (windowRatio < mAspectRatio) {
                    lp.width = windowWidth;
                } else {
                    lp.width = (int) (windowHeight * mAspectRatio);
                }
                if (windowRatio > mAspectRatio) {
                    lp.height = windowHeight;
                } else {
                    lp.height = (int) (windowWidth / mAspectRatio);
                }

                break;
            // Any other layout stretches the view to the full container size, ignoring the ratio.
            default:
                lp.width = windowWidth;
                lp.height = windowHeight;

                break;
        }

        setLayoutParams(lp);
        // The surface buffer keeps the video's pixel size while the view's layout params scale it
        // on screen.
        getHolder().setFixedSize(mVideoWidth, mVideoHeight);
    }


    @Override
    public void start() {

        // Reports action 1 when the position is 0 and action 3 otherwise, then plays and keeps the
        // screen on.
        if (isInPlaybackState() || mMediaPlayer != null) {
            if (getCurrentPosition() == 0) {
                reportEvent(1);
            } else {
                reportEvent(3);
            }
            mMediaPlayer.play();
            setKeepScreenOn(true);
        }
    }


    @Override
    public void stop() {
        // Reports action 4 before stopping; the player object is kept until release.
        if (mMediaPlayer != null) {
            reportEvent(4);
            mMediaPlayer.stop();
        }
    }

    private class OPQVideoViewHandler extends WeakHandler<OPQVideoView> {

        public OPQVideoViewHandler(OPQVideoView owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {

            OPQVideoView owner = getOwner();

            // Messages are ignored when the owner is gone or has been released, since release sets
            // mContext to null.
            if (null == owner || owner.mContext == null) {
                return;
            }


            switch (msg.what) {
                case RESERVED_MSG: {
                    break;
                }
            }
        }
    }

}
