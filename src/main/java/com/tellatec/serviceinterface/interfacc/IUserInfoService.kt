/*
 * Declares getters for the current user's profile, account, VIP and WeChat-binding fields, plus a
 * call that fetches the user info again.
 */
package com.tellatec.serviceinterface.interfacc

/**
 * 用户信息业务层接口
 */
interface IUserInfoService {

    fun getUid(): String

    fun getMobile(): String

    fun getVipDes(): String

    fun getGradeId(): String

    fun getEquityLevelIcon(): String

    fun getUserName(): String

    fun getPic(): String

    fun getGrade(): String

    fun getCountryCode(): String

    fun getAccount(): String

    /**
     * Returns text rather than a Boolean, so callers compare strings to test this flag.
     */
    fun getIsSetPwd(): String

    fun getWXOpenId(): String

    fun getVipStatus(): String

    fun getIsUserPerfect(): String

    fun getGender(): String

    fun getBirthday(): String

    fun getWXHeadUrl(): String

    fun getWXNickName(): String

    fun getWXBindStatus(): String

    /**
     * Fetches the user info again; the getters then read what it stored.
     */
    fun requestUserInfo()


}
