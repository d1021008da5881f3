/*
 * Data model filled from JSON by key name through fastjson JSONField annotations, describing one
 * operation item. It carries a type, id, channel, route and version code with an md5 value, and
 * below those, the texts, colors and flags for a dialog. All fields are public, and keys absent
 * from the JSON keep Java defaults: null, 0 or false.
 */
package com.tellatec.advertisingbusiness.data.model;

import com.alibaba.fastjson.annotation.JSONField;

public class Operation {

    /**
     * Constants a caller can compare with type; this class does not check that type holds one of
     * them.
     */
    public static final int TYPE_TEXT_DIALOG = 1;
    public static final int TYPE_IMAGE_DIALOG = 2;


    /**
     * Stays 0 when the JSON has no type key, which matches neither constant above.
     */
    @JSONField(name = "type")
    public int type;

    /**任务唯一标识id*/
    @JSONField(name = "id")
    public String id;

    /**
     * channel_id maps to channelId and app_ver_code to versionCode; every other field keeps its
     * JSON key spelling.
     */
    @JSONField(name = "channel_id")
    public String channelId;


    /**跳转地址*/
    @JSONField(name = "route")
    public String route;



    /**app最新版本号*/
    @JSONField(name = "app_ver_code")
    public int versionCode;

    /**
     * Kept as the string received; nothing in this class checks it.
     */
    @JSONField(name = "android_md5")
    public String android_md5;

    //----------------弹窗使用------------------
    /**弹窗标题*/
    @JSONField(name = "title")
    public String title;

    /**弹窗内容*/
    @JSONField(name = "text")
    public String text;

    /**文字弹窗 底部左侧按钮*/
    @JSONField(name = "cancel_title")
    public String cancel_title;

    /**文字弹窗 底部右侧按钮*/
    @JSONField(name = "sure_title")
    public String sure_title;

    /**文字弹窗 顶部icon*/
    @JSONField(name = "tips_num")
    public int tips_num;

    /**整个弹窗可点击消失*/
    @JSONField(name = "is_click_disappear")
    public boolean is_click_disappear;

    /**唯一确认*/
    @JSONField(name = "is_only_sure")
    public boolean is_only_sure;

    /**是否检最新apk的md5签名*/
    @JSONField(name = "is_need_check_signature")
    public int is_need_check_signature;

    /**顶部图片背景*/
    @JSONField(name = "bg_image")
    public String bg_image;

    /**确定左按钮颜色*/
    @JSONField(name = "cancel_title_color")
    public String cancel_title_color;

    /**确定右按钮颜色*/
    @JSONField(name = "sure_title_color")
    public String sure_title_color;

    /**确定左按钮背景色*/
    @JSONField(name = "cancel_title_bgcolor")
    public String cancel_title_bgcolor;

    /**确定又按钮背景颜色*/
    @JSONField(name = "sure_title_bgcolor")
    public String sure_title_bgcolor;

    /**弹窗标题颜色*/
    @JSONField(name = "title_color")
    public String title_color;

    /**弹窗内容颜色*/
    @JSONField(name = "text_color")
    public String text_color;

    /**弹窗等级*/
    @JSONField(name = "level")
    public int level;
}
