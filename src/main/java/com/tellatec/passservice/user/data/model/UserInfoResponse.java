/*
 * Flat user-profile model in which nearly every field is a String, including flags and ids, plus
 * nested equity, WeChat-info and VIP-info objects.
 */
package com.tellatec.passservice.user.data.model;

import com.tellatec.archservice.data.ov.BaseModel;

public class UserInfoResponse extends BaseModel<UserInfoResponse> {

    /**
     * These codes are Strings, so compare them against bind_status with equals, not ==.
     */
    public static final String WX_BIND_STATUS_SUCCESS = "200";
    public static final String WX_BIND_STATUS_FALSE = "1";
    public static final String WX_BIND_STATUS_PHONE_LOGIN = "2";

    public String username;

    public String is_user_perfect;
    public String uid;
    /**
     * display and play start as "1" on each new instance, so a parser that sets only the keys
     * present leaves "1" when the key is missing.
     */
    public String display = "1";
    public String play = "1";
    public String mobile;
    public String account;
    public String pic;
    public String gender;
    public String birthday;
    public String is_set_pwd;
    public String source;
    public String country_code;
    public String grade_id;
    /**
     * 微信绑定状态
     */
    public String bind_status;
    public String openid;
    public Equity equity;

    public WXInfo wechat_info;

    public UserVipInfo vip_info;


}
