/*
 * Declares the operations a video playback core exposes (container sizing, layout scaling,
 * playback speed, seeking, transport control, dimensions and authorization) and the single-method
 * listener interfaces it reports events through, plus shared constants for layout modes and
 * buffering info codes.
 */
package com.lanvezo.app.media.opqmedia.view;

import android.content.Context;
import android.view.View;

public class VideoCore {

    /**
     * 播放核心接口，由OPQVideoView调用
     */
    public interface IVideoView {

        void setContainerSize(int containerWidth, int containerHeight);

        // for video layout scale
        void setVideoLayout(int layout, float aspectRatio);
        void setVideoLayout(int layout);
        int getVideoLayout();

        View getView();

        float getPlaybackSpeed();

        void setPlaybackSpeed(float speed);

        long getDuration();

        long getCurrentPosition();

        void seekTo(long pos);

        boolean isPlaying();

        boolean isInPlaybackState();

        void setVideoFilePath(String path);
        void setVideoFilePath(String path, long position);
        void start();
        void release();
        void stop();
        void pause();

        int getVideoWidth();
        int getVideoHeight();

        /**
         * Returns nothing, so the outcome reaches the caller only through the auth_vod_result
         * object passed in.
         */
        void authVod(Context ctx,String appid,String uni,int videoType,String tag,int playType,OPQVideoView.BestvVodResult auth_vod_result);

        void setOnPreparedListener(IVideoViewOnPreparedListener l);// 准备完成
        void setOnCompletionListener(IVideoViewOnCompletionListener l);// 播放完成
        void setOnErrorListener(IVideoViewOnErrorListener l);// 出现错误
        void setOnInfoListener(IVideoViewOnInfoListener l);
        void setOnSeekCompleteListener(IVideoViewOnSeekCompleteListener l);// 切换完成

        // video layout 的取值
        int VIDEO_LAYOUT_SCALE = 1;
        int VIDEO_LAYOUT_STRETCH = 2;
        int VIDEO_LAYOUT_ZOOM = 3;

        /* for info event callback */
        int INFO_BUFFERING_START = 701;
        int INFO_BUFFERING_END = 702;
    }

    public interface IVideoViewOnPreparedListener {
        /**
         * Delivers the duration together with the video width and height, so a listener gets all
         * three in one call.
         */
        void onPrepared(long duration,int width,int height);
    }

    public interface IVideoViewOnCompletionListener {
        void onCompletion();
    }

    public interface IVideoViewOnErrorListener {
        void onError(int what, int extra);
    }

    public interface IVideoViewOnInfoListener {
        boolean onInfo(int what, int extra);
    }

    public interface IVideoViewOnSeekCompleteListener {
        void onSeekComplete();
    }

}
