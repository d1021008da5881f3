package com.tellatec.advertisingbusiness.data.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One splash ad; start_time and end_time are epoch seconds.
 */
public class AdvertisingSplash {

    @JSONField(name = "image")
    public String image;

    @JSONField(name = "detail_img")
    public String detail_img;

    @JSONField(name = "start_time")
    public long start_time;

    @JSONField(name = "end_time")
    public long end_time;

    /** Countdown length. */
    @JSONField(name = "seconds")
    public int seconds;

    /** Route or deep link opened on OK. */
    @JSONField(name = "url")
    public String url;
}
