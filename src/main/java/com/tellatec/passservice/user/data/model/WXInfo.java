package com.tellatec.passservice.user.data.model;

/**
 * WeChat profile of the user.
 */
public class WXInfo {
    public String head_url;
    public String nick_name;
}
