/*
 * Serves the user's profile fields to callers of IUserInfoService by reading them from the
 * "dybx_sp_common_config" preferences store, with an empty string for any key that has no value.
 * The grade is the one derived value: the stored grade id is looked up in a fixed table of labels.
 * Nothing in this class writes the store, so the getters return whatever was stored last, and
 * requestUserInfo only hands the refresh to UserInfoManager.
 */
package com.tellatec.passservice.user

import com.tellatec.serviceinterface.interfacc.IUserInfoService
import com.zwwl.bindinterfaceannoatation.BindImpl
import component.toolkit.utils.SPUtils

@BindImpl
class UserInfoServiceImpl:IUserInfoService {
    /**
     * Because this is a getter and not a stored value, SPUtils.getInstance is called again on
     * every read.
     */
    private val kConfigSP get() = SPUtils.getInstance("dybx_sp_common_config")
    /**
     * Keys "1" to "9" map to grades one to nine, and "10" to "12" map to the first to third year
     * of senior high.
     */
    private val GRADE_MAP =
        mapOf("1" to "一年级", "2" to "二年级", "3" to "三年级", "4" to "四年级", "5" to "五年级", "6" to "六年级",
            "7" to "七年级", "8" to "八年级", "9" to "九年级", "10" to "高一", "11" to "高二", "12" to "高三")

    override fun getGradeId(): String {
        return kConfigSP.getString("grade_id", "")
    }

    override fun getGrade(): String {
        // For example, a stored grade_id of "10" returns "高一", while an empty id or one outside
        // the table, such as "13", returns the not-yet-selected label.
        return GRADE_MAP[getGradeId()] ?: "尚未选择年级"
    }

    override fun getMobile(): String {
        return kConfigSP.getString("mobile", "")
    }

    override fun getCountryCode(): String {
        return kConfigSP.getString("country_code", "")
    }

    override fun getAccount(): String {
        return kConfigSP.getString("account", "")
    }

    override fun getIsSetPwd(): String {
        return kConfigSP.getString("is_set_pwd", "")
    }

    override fun getWXOpenId(): String {
        return kConfigSP.getString("wei_xin_openid", "")
    }

    override fun getVipStatus(): String {
        return kConfigSP.getString("vip_status", "")
    }

    override fun getIsUserPerfect(): String {
        return kConfigSP.getString("is_user_perfect", "")
    }

    override fun getGender(): String {
        return kConfigSP.getString("gender", "")
    }

    override fun getBirthday(): String {
        return kConfigSP.getString("birthday", "")
    }

    override fun getWXHeadUrl(): String {
        return kConfigSP.getString("wx_head_url", "")
    }

    override fun getWXNickName(): String {
        return kConfigSP.getString("wx_nick_name", "")
    }

    override fun getWXBindStatus(): String {
        return kConfigSP.getString("wx_bind_status", "")
    }

    override fun requestUserInfo() {
        // This starts the refresh and returns nothing, so a getter called right after it may still
        // return the previous value.
        UserInfoManager.requestUserInfo()
    }

    override fun getUserName(): String {
        return kConfigSP.getString("username", "")
    }

    override fun getPic(): String {
        return kConfigSP.getString("pic", "")
    }

    override fun getVipDes(): String {
        return kConfigSP.getString("vip_des", "")
    }

    override fun getEquityLevelIcon(): String {
        return kConfigSP.getString("equity_level_icon", "")
    }

    override fun getUid(): String {
        return kConfigSP.getString("uid", "")
    }



}
