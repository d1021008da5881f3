/*
 * Builds the item groups for the mine screen and runs the QR-code login requests. loadCachedItems
 * reads JSON from the "config" preferences, or from a bundled asset when that is empty, and parses
 * it. On partner-channel devices it appends two built-in entries to the last group, then posts the
 * result to serverItems. checkQrcode and geneQrcode run LoginRepo calls through the base class's
 * launch and publish the response. They move the load state through LOADING to CONTENT, or to
 * NET_ERROR when onError fires.
 */
package com.tellatec.minebusiness.vm

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.tellatec.archservice.vm.BaseViewModel
import com.tellatec.commonservice.AppRouterConf
import com.tellatec.commonservice.DeviceChannelUtils
import com.tellatec.minebusiness.R
import com.tellatec.minebusiness.model.ServerItemBean
import com.tellatec.minebusiness.model.ServerItemRawBean
import com.tellatec.minebusiness.model.ServerItemsBean
import com.tellatec.passservice.login.data.datasource.LoginRepo
import com.tellatec.passservice.login.data.model.CheckQrcodeResponse
import com.tellatec.passservice.login.data.model.GeneQrcodeLResponse
import com.tellatec.uicomponent.LoadState
import com.tellatec.uicomponent.MobclickUtils
import component.toolkit.utils.App
import component.toolkit.utils.LogUtils
import component.toolkit.utils.SPUtils
import java.io.BufferedReader
import java.io.InputStreamReader

class MineFragmentViewModel: BaseViewModel() {
    /**
     * Ids of the two built-in entries that appendSystemItems adds; those entries carry an empty
     * router, so these ids are what tells them apart.
     */
    val settingsItemId = "21001"
    val appsItemId = "21002"
    private val tag = "MineFragmentViewModel"
    private val serverItemsData = MutableLiveData<List<ServerItemsBean>?>()
    val serverItems: LiveData<List<ServerItemsBean>?>
        get() = serverItemsData
    private val genQrcodeData = MutableLiveData<GeneQrcodeLResponse?>()
    val genQrcodeResult: LiveData<GeneQrcodeLResponse?>
        get() = genQrcodeData
    private val checkQrcodeData = MutableLiveData<CheckQrcodeResponse?>()
    val checkQrcodeResult: LiveData<CheckQrcodeResponse?>
        get() = checkQrcodeData
    private val loadStateData = MutableLiveData<LoadState>()
    val loadState: LiveData<LoadState>
        get() = loadStateData

    /**
     * Returns only the first line of the mine_default.json asset, so that asset must hold its JSON
     * on one line; any failure to open or read it is printed and yields an empty string.
     */
    private fun readDefaultJson(): String {
        var text = ""
        try {
            val assetManager = App.getInstance().context.assets
            BufferedReader(
                InputStreamReader(
                    assetManager?.open("mine_default.json")
                )
            ).use { br ->
                text = br.readLine()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return text
    }

    /**
     * Mutates the passed list in place: on a partner-channel device with at least one group, the
     * settings and apps entries go to the end of the last group, e.g. groups of sizes 3 and 4
     * become 3 and 6. Empty, null or non-partner input comes back unchanged.
     */
    private fun appendSystemItems(list: List<ServerItemsBean>?): List<ServerItemsBean>? {
        //如果是合作渠道设备在【我的】列表中添加【系统设置】【我的应用】
        if (DeviceChannelUtils.isPartnerChannel() && !list.isNullOrEmpty()) {
            AppRouterConf.Common.appRouteBase
            AppRouterConf.Common.viewPath
            val serverItemsData = list[list.size-1]
            val settingsItem = ServerItemBean()
            settingsItem.id = settingsItemId
            settingsItem.title = "系统设置"
            settingsItem.router = ""
            settingsItem.afterIconUrl = ""
            settingsItem.iconResId = R.drawable.ic_mine_syssettings

            val appsItem = ServerItemBean()
            appsItem.id = appsItemId
            appsItem.title = "我的应用"
            appsItem.router = ""
            appsItem.afterIconUrl = ""
            appsItem.iconResId = R.drawable.ic_mine_myapps
            serverItemsData.list.add(settingsItem)
            serverItemsData.list.add(appsItem)
        }
        return list
    }
    /**
     * The cached bestv_home_mine string wins over the asset; if both are empty nothing is posted,
     * and a parse error is printed and also leaves serverItems as it was. Each call parses afresh,
     * so repeated calls do not stack duplicate system entries. The value is set synchronously, so
     * this must run on the main thread.
     */
    fun loadCachedItems() {
        try {
            var configJson = SPUtils.getInstance("config").getString("bestv_home_mine")
            if (TextUtils.isEmpty(configJson)) {// 从asset里读取默认数据
                configJson = readDefaultJson()
            }
            if (TextUtils.isEmpty(configJson)) {
                return
            }
            val configModel: ServerItemRawBean? = JSON.parseObject(configJson, ServerItemRawBean::class.java)
            serverItemsData.value = appendSystemItems(configModel?.formatData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun checkQrcode(params: Map<String, String>) {
        // A null response fails the status check below, because the safe call yields null, yet it
        // is still posted to checkQrcodeResult.
        launch(
            block = {
                loadStateFlag.value = LoadState.LOADING
                val response = LoginRepo.checkQrcode(params)
                if (response?.status.equals("1")) {
                    MobclickUtils.onEvent(MobclickUtils.qrcodeScannedEvent)
                }
                checkQrcodeData.value = response
                loadStateFlag.value = LoadState.CONTENT
            },
            onError = {
                LogUtils.e(tag, "error=${it.message}")
                loadStateFlag.value = LoadState.NET_ERROR
            })
    }

    /**
     * Unlike checkQrcode, this updates both loadStateFlag and loadState. It logs the generate
     * event whether or not the response is null.
     */
    fun geneQrcode(params: Map<String, String>) {
        launch(
            block = {
                loadStateFlag.value = LoadState.LOADING
                loadStateData.value = LoadState.LOADING
                val response = LoginRepo.geneQrcode(params)
                MobclickUtils.onEvent(MobclickUtils.qrcodeGenerateEvent)
                genQrcodeData.value = response
                loadStateFlag.value = LoadState.CONTENT
                loadStateData.value = LoadState.CONTENT
            },
            onError = {
                LogUtils.e(tag, "error=${it.message}")
                loadStateFlag.value = LoadState.NET_ERROR
                loadStateData.value = LoadState.NET_ERROR
            })
    }

}
