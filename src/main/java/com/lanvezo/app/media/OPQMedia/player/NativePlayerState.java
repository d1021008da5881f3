/*
 * Plain holder of playback statistics: prepare time, bitrates, buffering counts and times, HLS
 * download figures and frame rate.
 */
package com.lanvezo.app.media.opqmedia.player;

public class NativePlayerState {
    int prepare_spend_ms;
    int bitrate_avg;
    int bitrate_inst;
    int buffering_count;
    int buffering_spend_last;
    int buffering_spend_total;
    int playbuffer_percent;

    int hls_download_inst_speed;
    int hls_download_avg_speed;
    int hls_connect_time;

    int framerate;
}
