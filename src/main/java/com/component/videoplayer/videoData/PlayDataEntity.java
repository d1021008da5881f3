/*
 * Holds what is needed to start one playback: a play type, identifiers, a direct url, a resume
 * position, a title, a cover url and an optional nested TxPlayerVideoData with format, file id and
 * play token. Every field is read and written only through plain getters and setters that do no
 * checks. A caller fills an instance field by field, and readers must handle null for all the
 * string fields and for the nested object.
 */
package com.component.videoplayer.videoData;

import org.jetbrains.annotations.Nullable;

public final class PlayDataEntity {
    /**
     * Starts at 1 until setPlayType is called; this class gives no meaning to any particular
     * value.
     */
    private int playType = 1;
    @Nullable
    private String vid;
    @Nullable
    private String videoId;
    @Nullable
    private String url;
    /**
     * Stays 0 unless set; this class puts no range or unit on it.
     */
    private long position;
    @Nullable
    private String title;
    @Nullable
    private TxPlayerVideoData videoData;

    @Nullable
    private String coverUrl;


    @Nullable
    public final String getUrl() {
        return this.url;
    }

    public final int getPlayType() {
        return this.playType;
    }

    @Nullable
    public final String getVid() {
        return this.vid;
    }

    @Nullable
    public final String getVideoId() {
        return this.videoId;
    }

    public final long getPosition() {
        return this.position;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    @Nullable
    public final TxPlayerVideoData getVideoData() {
        return this.videoData;
    }

    @Nullable
    public final String getCoverUrl() {
        return this.coverUrl;
    }


    public final void setUrl(@Nullable String url) {
        this.url = url;
    }

    public final void setPlayType(int palyType) {
        this.playType = palyType;
    }

    public final void setVid(@Nullable String vid) {
        this.vid = vid;
    }

    public final void setVideoId(@Nullable String videoId) {
        this.videoId = videoId;
    }

    public final void setPosition(long position) {
        this.position = position;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }

    public final void setVideoData(@Nullable TxPlayerVideoData videoData) {
        this.videoData = videoData;
    }

    public final void setCoverUrl(@Nullable String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * Nested holder kept by reference in videoData; its format defaults to 0 and its two strings
     * to null until they are set.
     */
    public static final class TxPlayerVideoData {
        private int format;
        @Nullable
        private String fileId;
        @Nullable
        private String playToken;

        public final int getFormat() {
            return this.format;
        }

        @Nullable
        public final String getFileId() {
            return this.fileId;
        }

        @Nullable
        public final String getPlayToken() {
            return this.playToken;
        }

        public final void setFormat(int format) {
            this.format = format;
        }

        public final void setFileId(@Nullable String fileId) {
            this.fileId = fileId;
        }

        public final void setPlayToken(@Nullable String playToken) {
            this.playToken = playToken;
        }
    }
}
