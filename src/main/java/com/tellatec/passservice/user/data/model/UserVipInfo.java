/*
 * Plain holder for a user's VIP status, expiry, message texts and icon link; unlike its neighbours
 * it does not extend the base model.
 */
package com.tellatec.passservice.user.data.model;

public class UserVipInfo {

    /**
     * 会员状态
     */
    public String status;

    /**
     * 会员到期时间
     */
    public String end_at;

    /**
     * 会员状态提示语
     */
    public String vip_info;

    /**
     * 会员状态说明
     */
    public String vip_des;

    /**
     * 会员说明的icon 链接
     */
    public String vip_icon;
}
