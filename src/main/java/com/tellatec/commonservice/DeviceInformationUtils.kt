/*
 * Builds the label and value rows shown as device information, as a list of DeviceInformationBean.
 * getDeviceInfo takes one of two paths. On the TV channel it reads name and value pairs from a
 * settings content provider and passes selected values to the on… hook methods. Otherwise it
 * gathers values directly from DeviceUtil and NetworkUtils. A single shared instance is created
 * lazily and reached through obtain or getInstance. The hook methods have empty bodies in this
 * class.
 */
package com.tellatec.commonservice

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.Log
import com.tellatec.uicomponent.utils.DeviceUtil
import component.toolkit.utils.App
import component.toolkit.utils.NetworkUtils

class DeviceInformationUtils {
    companion object {
        @Volatile
        private var instance: DeviceInformationUtils? = null

        /**
         * Double-checked locking: the volatile field lets the unlocked first read see a fully
         * built instance. The second null check inside the lock stops two threads that both saw
         * null from creating two instances.
         */
        fun obtain() = instance ?: synchronized(this) {
            instance ?: DeviceInformationUtils().also { instance = it }
        }

        fun getInstance() = obtain()
    }

    fun getDeviceInfo(mContext: Context): ArrayList<DeviceInformationBean> {
        if (DeviceChannelUtils.isTvChannel()) {
            return collectTvDeviceInfo(mContext)
        }
        // The DNS is read first but is added as the last of the nine rows.
        val intranetString: String? = DeviceUtil.getDns(mContext)
        val list: ArrayList<DeviceInformationBean> = ArrayList()
        val firmwareVersion: String = DeviceUtil.getSystemVersion() // 系统版本
        list.add(DeviceInformationBean("设备版本:", firmwareVersion))

        val deviceName: String = DeviceUtil.getDeviceName()
        list.add(DeviceInformationBean("设备名称:", deviceName))

        val screenResolution: String =
            DeviceUtil.getScreenResolution(App.getInstance().app.applicationContext)
        list.add(DeviceInformationBean("设备分辨率:", screenResolution))

        val screenDensity: String = DeviceUtil
            .getScreenDensity(App.getInstance().app.applicationContext)
        list.add(DeviceInformationBean("设备密度:", screenDensity))

        // The row labelled as firmware version holds the local DNS on the bestv channel (or a
        // prompt text if none is found), and the system version on other channels.
        val firmware: String? = getDnsOrVersion()
        list.add(DeviceInformationBean("固件版本:", firmware))

        val sn: String? = DeviceUtil.getSerialNumber()
        list.add(DeviceInformationBean("SN:", sn))

        // Availability is read once and used for both the MAC row and the IP row. With no active
        // network, both rows show the placeholder text and no interface is queried.
        val networkAvailable = NetworkUtils.isActiveNetworkAvailable(App.getInstance().app.applicationContext)
        val macSerial: String?
        if (networkAvailable) {
            macSerial = if (NetworkUtils.isEthernetConnected()) {
                DeviceUtil.getEthernetMac()
            } else if (NetworkUtils.isWifiConnected()) {
                DeviceUtil.getWifiMac(App.getInstance().app.applicationContext)
            } else {
                "未连接网络"
            }
        } else {
            macSerial = "未连接网络"
        }
        // The safe call keeps a null MAC as null instead of throwing.
        list.add(DeviceInformationBean("MAC:", macSerial?.uppercase()))
        var ip = "未连接网络"
        if (networkAvailable) {
            // Ethernet is checked before Wi-Fi. The Wi-Fi address goes through a string template,
            // so a null from getIpAddress becomes the text "null".
            ip = if (NetworkUtils.isEthernetConnected()) {
                DeviceUtil.getEthernetIp()
            } else if (NetworkUtils.isWifiConnected()) {
                "${DeviceUtil.getIpAddress(mContext)}"
            } else {
                "未连接网络"
            }
        }
        list.add(DeviceInformationBean("内网IP:", ip))
        list.add(DeviceInformationBean("DNS:", intranetString))
        return list
    }

    /**
     * Suppresses the lint warning that getColumnIndex may return -1 for a missing column.
     */
    @SuppressLint("Range")
    private fun collectTvDeviceInfo(context: Context): ArrayList<DeviceInformationBean> {
        val deviceInfos: ArrayList<DeviceInformationBean> = ArrayList()
        deviceInfos.add(
            DeviceInformationBean("设备版本:", DeviceUtil.getSystemVersion())
        )
        //访问内容提供者
        val cursor = context.getContentResolver()
            .query(Uri.parse("content://com.tvguo.provider/settings"), null, null, null, null)
        // A null cursor skips all provider rows, leaving only the version, IP, DNS, resolution and
        // density rows.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                val name = cursor.getString(cursor.getColumnIndex("name"))
                val value = cursor.getString(cursor.getColumnIndex("value"))
                // 遍历结果数据表格
                // 名字  value值
                Log.e("DeviceInf", "$name ---- $value")
                // Rows appear in the order the provider returns them. Names other than these five
                // are ignored, and a repeated name adds a repeated row.
                when (name) {
                    "wifi_mac" -> {
                        deviceInfos.add(
                            DeviceInformationBean(
                                "MAC:",
                                value.uppercase()
                            )
                        )
                        // Each hook runs right after its row is added, with the raw value; here
                        // the MAC is not upper-cased.
                        onWifiMac(value)
                    }

                    "hardware_id" -> {
                        deviceInfos.add(DeviceInformationBean("型号:", value))
                        onHardwareId(value)
                    }

                    "device_default_name" -> {
                        deviceInfos.add(DeviceInformationBean("设备名称:", value))
                        onDeviceName(value)
                    }

                    "firmware_version" -> {
                        deviceInfos.add(DeviceInformationBean("固件版本:", value))
                        onFirmwareVersion(value)
                    }

                    "tvguo_device_id" -> {
                        deviceInfos.add(DeviceInformationBean("SN:", value))
                        onTvGuoDeviceId(value)
                    }
                }
            }
            cursor.close()
        }
        val ipString = DeviceUtil.getIpAddress(context)
        // onIpAddress fires only for a non-null address, but the IP row below is added either way,
        // possibly with a null value.
        if (ipString!=null){
            onIpAddress(ipString)
        }
        val intranetString = DeviceUtil.getDns(context)
        deviceInfos.add(DeviceInformationBean("内网IP:", ipString))
        deviceInfos.add(DeviceInformationBean("DNS:", intranetString))

        val screenResolution = DeviceUtil.getScreenResolution(App.getInstance().app.applicationContext)
        deviceInfos.add(DeviceInformationBean("设备分辨率:", screenResolution))
        val screenDensity = DeviceUtil.getScreenDensity(App.getInstance().app.applicationContext)
        deviceInfos.add(DeviceInformationBean("设备密度:", screenDensity))
        return deviceInfos
    }

    /**
     * The result fills the firmware-version row in the non-TV path.
     */
    private fun getDnsOrVersion(): String? {
        return if (DeviceChannelUtils.isBestvChannel()) {
            // bestv渠道，获取dns
            DeviceUtil.getLocalDns() ?: "请先获取DNS"
        } else {
            // 其他渠道展示版本
            DeviceUtil.getSystemVersion()
        }
    }

    // Optional callback methods
    fun onWifiMac(wifiMac: String) {}
    fun onHardwareId(hardwareId: String) {}
    fun onDeviceName(deviceName: String) {}
    fun onFirmwareVersion(firmwareVersion: String) {}
    fun onTvGuoDeviceId(tvGuoDeviceId: String) {}
    fun onIpAddress(ip: String) {}
}
