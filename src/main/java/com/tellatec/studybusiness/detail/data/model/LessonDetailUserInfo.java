/*
 * Holds the user's vip flag and status from the user_info key.
 */
package com.tellatec.studybusiness.detail.data.model;

import com.alibaba.fastjson.annotation.JSONField;

public class LessonDetailUserInfo {
    @JSONField(name = "is_vip")
    public String isVIP;
    @JSONField(name = "status")
    public String status;
}
