/*
 * Shows device details in a RecyclerView: rows gathered synchronously appear first, then channel
 * and external IP rows are appended once a background lookup finishes. refreshUi builds the
 * adapter, hands it the list and posts fetchExternalIp to a daemon thread. That method hops back
 * with view.post so addInfoAndRefresh adds to the same list and notifies the adapter on the view's
 * thread. getUiData supplies the layout.
 */
package com.tellatec.minebusiness.ui.device

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tellatec.archservice.ui.BaseActivity
import com.tellatec.commonservice.DeviceInformationBean
import com.tellatec.commonservice.DeviceInformationUtils
import com.tellatec.helper.notchtools.helper.ThreadUtils
import com.tellatec.minebusiness.R
import com.tellatec.uicomponent.utils.DeviceUtil

import component.toolkit.utils.App
import component.toolkit.utils.LogUtils

/**
 * 描述：设备信息
 */
@Route(path = "/mine/information")
class DeviceInformationActivity : BaseActivity() {

    override fun refreshUi() {
        ARouter.getInstance().inject(this)

        val view = findViewById<RecyclerView>(R.id.mRecyclerViewDevice)
        val adapter = DeviceInformationAdapter()
        view.adapter = adapter
        // This list object is kept and later appended to, so the extra rows land after the
        // synchronously collected ones.
        val deviceInfoBeans = DeviceInformationUtils.getInstance().getDeviceInfo(this)
        adapter.setNewData(deviceInfoBeans)

        // The external IP lookup runs off the UI thread, so the screen fills before it returns.
        ThreadUtils.postDaemon {
            fetchExternalIp(view, deviceInfoBeans, adapter)
        }
    }

    private fun fetchExternalIp(
        view: RecyclerView,
        deviceInfoBeans: ArrayList<DeviceInformationBean>,
        adapter: DeviceInformationAdapter
    ) {
        val externeIP = DeviceUtil.getExternalIp()
        LogUtils.log("DeviceIn", "外网ip =----- $externeIP")
        // Adapter changes must happen on the view's thread, so the result is posted back instead
        // of applied here.
        view.post {
            addInfoAndRefresh(deviceInfoBeans, externeIP, adapter)
        }
    }

    private fun addInfoAndRefresh(
        deviceInfoBeans: ArrayList<DeviceInformationBean>,
        externeIP: String,
        adapter: DeviceInformationAdapter
    ) {
        val deviceChannel = DeviceUtil.getChannel(App.getInstance().app.applicationContext)
        deviceInfoBeans.add(DeviceInformationBean("渠道:", deviceChannel))
        deviceInfoBeans.add(DeviceInformationBean("外网IP:", externeIP))
        // A full refresh is used because two rows were appended at once.
        adapter.notifyDataSetChanged()
    }

    override fun getUiData(): Any {
        return R.layout.activity_device_information
    }
}
