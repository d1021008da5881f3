/*
 * Supplies help center categories and the question and answer list of the chosen category through
 * two LiveData. loadHelpCenter parses a JSON string stored in the config preferences and gives
 * each category a click action that pushes a list into qaList. If that block throws,
 * loadDefaultHelp publishes one built-in login category instead; an empty or missing string
 * publishes nothing.
 */
package com.tellatec.minebusiness.vm

import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSON
import com.tellatec.archservice.vm.BaseViewModel
import com.tellatec.minebusiness.model.HelpCenterBean
import com.tellatec.minebusiness.model.HelpCenterQABean
import com.tellatec.minebusiness.model.HelpCenterRepoBean

import component.toolkit.utils.SPUtils

class HelpActivityViewModel : BaseViewModel() {
    private val mutableHelpCenterList = MutableLiveData<List<HelpCenterBean>>()
    val helpCenterList: LiveData<List<HelpCenterBean>> = mutableHelpCenterList

    private val mutableQaList = MutableLiveData<List<HelpCenterQABean>>()
    val qaList: LiveData<List<HelpCenterQABean>> = mutableQaList

    private fun setQaList(qaList: List<HelpCenterQABean>) {
        mutableQaList.value = qaList
    }

    /**
     * Builds one category holding one question, wired the same way as parsed categories, so the
     * screen still has content after a failure.
     */
    private fun loadDefaultHelp() {
        try {
            val helpCenterList: MutableList<HelpCenterBean> = ArrayList()
            val questionAndAnswers: MutableList<HelpCenterQABean> = ArrayList()

            //登录
            val qa3 = HelpCenterQABean()
            qa3.question = "登录二维码始终加载失败，导致无法登录怎么办？"
            qa3.answer = "1.登录二维码始终加载失败，导致无法登录怎么办？"
            questionAndAnswers.add(qa3)

            val loginHelpCenterBean = HelpCenterBean()
            loginHelpCenterBean.leftName = "登录问题"
            loginHelpCenterBean.questionAndAnswer = questionAndAnswers
            // The action forwards whatever list it is handed to qaList.
            loginHelpCenterBean.action = HelpCenterBean.ItemClickAction { list ->
                setQaList(list)
            }
            helpCenterList.add(loginHelpCenterBean)
            mutableHelpCenterList.value = helpCenterList
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loadHelpCenter() {
        try {
            val config = SPUtils.getInstance("config").getString("bestv_help_center")
            // With no stored config the method returns without touching either LiveData.
            if (TextUtils.isEmpty(config)) {
                return
            }
            val rspHelpJson: HelpCenterRepoBean = JSON.parseObject(config, HelpCenterRepoBean::class.java)
            // Each parsed category needs its own action before publishing, since JSON cannot carry
            // one.
            for (it in rspHelpJson.formatData) {
                it.action = HelpCenterBean.ItemClickAction { data ->
                    setQaList(data)
                }
            }
            mutableHelpCenterList.value = rspHelpJson.formatData
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception from parsing or the loop lands here, replacing the parsed data with
            // the default category.
            loadDefaultHelp()
        }

    }
}
