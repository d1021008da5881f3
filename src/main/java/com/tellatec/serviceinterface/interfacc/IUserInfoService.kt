package com.tellatec.serviceinterface.interfacc

/**
 * 用户信息业务层接口
 */
interface IUserInfoService {

    /**
     * All getters return non-null strings, so callers need no null check.
     */
    fun getUid(): String

    fun getMobile(): String

    fun getVipDes(): String

    fun getGradeId(): String

    fun getEquityLevelIcon(): String

    fun getUserName(): String

    fun getPic(): String


}
