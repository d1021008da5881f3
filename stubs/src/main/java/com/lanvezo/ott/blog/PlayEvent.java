/*
 * Stand-in for the TV platform's play-log SDK (com.lanvezo.ott.blog, not had here): one play event.
 */
package com.lanvezo.ott.blog;

public class PlayEvent {
    private String videoId;
    private String videoName;
    private long videoLength;
    private long videoProgress;
    private int action;

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoLength(long videoLength) {
        this.videoLength = videoLength;
    }

    public void setVideoProgress(long videoProgress) {
        this.videoProgress = videoProgress;
    }

    /** 1 start, 2 pause, 3 resume, 4 stop or complete, 5 release, 6 error. */
    public void setAction(int action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return "PlayEvent{" + action + ", " + videoId + ", " + videoName + ", " + videoProgress + "/" + videoLength + "}";
    }
}
