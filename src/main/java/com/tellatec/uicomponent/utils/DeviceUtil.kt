package com.tellatec.uicomponent.utils

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import android.provider.Settings
import com.meituan.android.walle.WalleChannelReader
import component.net.NetHelper
import component.toolkit.utils.LogUtils
import component.toolkit.utils.baidu.DeviceId
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.FileReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.LineNumberReader
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.URL
import java.util.Collections
import java.util.LinkedList
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

class DeviceUtil {

    companion object {
         /**
          * Null until setBuildIncremental runs; readDnsFromGetprop fills it as a side effect of
          * scanning getprop output.
          */
         private var buildIncremental: String? = null // ro.build.version.incremental 的值

        fun getScreenWidth(context: Context): Int {
            return getDisplayMetrics2(context).widthPixels
        }

        fun getScreenHeight(context: Context): Int {
            return getDisplayMetrics2(context).heightPixels
        }

        fun getDensityDpi(context: Context): String {
            val displayMetrics = context.resources.displayMetrics
            return "${displayMetrics?.densityDpi}"
        }

        @SuppressLint("ObsoleteSdkInt")
        fun getMacAddress(context: Context?): String? {
            val macAddress: String?
            val currentVersion = Build.VERSION.SDK_INT
            // The MAC source depends on SDK level: WifiManager below 23, the wlan0 sysfs file on
            // 23, and NetworkInterface from 24 up.
            when {
                currentVersion < 23 -> {
                    macAddress = getMacFromWifiManager(context)
                }
                currentVersion < 24 -> {
                    macAddress = readWlanMacFromFile()
                }
                else -> {
                    macAddress = getMacFromNetworkInterfaces()
                }
            }
            return macAddress
        }

        @SuppressLint("ObsoleteSdkInt")
        fun getDnsServerString(context: Context?): String? {
            var dnsServers = readDnsFromGetprop()
            // ConnectivityManager is asked only when getprop yields no DNS entry at all.
            if (dnsServers.isEmpty()) {
                dnsServers = getDnsServersFromConnectivity(context)
            }

            val sb = StringBuffer()
            for (s in dnsServers) {
                // filter dummy IPv6 record
                if (s != "::1" && sb.indexOf(s) == -1) {
                    sb.append(s)
                    sb.append(" / ")
                }
            }
            var dnsInfo = sb.toString().trim { it <= ' ' }
            if (dnsInfo.length > 1) {
                dnsInfo = dnsInfo.substring(0, dnsInfo.length - 1)
            }

            return dnsInfo
        }

        /**
         * 获取WIFI下的IP地址
         * @param context
         * @return ip地址
         */
        fun getWifiIpAddress(context: Context): String? {
            // Never returns null. On failure it returns an error message, so callers cannot tell
            // success from the string's type alone.
            return try {
                val wifiManager =
                    context.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val wifiConnectInfo = wifiManager.connectionInfo
                val ipAddress = wifiConnectInfo.ipAddress
                intToIp(ipAddress)
            } catch (e: Exception) {
                " 获取IP出错!!!!请保证是WIFI,或者请重新打开网络!" + e.message
            }
        }

        /**
         * int型转为IP地址
         */
        private fun intToIp(i: Int): String {
            return ((i and 0xFF).toString() + "." + (i shr 8 and 0xFF) + "."
                    + (i shr 16 and 0xFF) + "." + (i shr 24 and 0xFF))
        }

        /**
         * 读取以太网MAC地址
         */
        val ethernetMacAddress: String?
            get() {
                // Returns the first line of the eth0 sysfs file in upper case, or "" on
                // IOException.
                try {
                    BufferedReader(
                        InputStreamReader(FileInputStream("/sys/class/net/eth0/address"))
                    ).use { br ->
                        val macAddress1 = br.readLine()
                        LogUtils.d("hostAddress", "Ethernet MAC Address: $macAddress1")
                        return macAddress1.uppercase(Locale.getDefault())
                    }
                } catch (ex: IOException) {
                    LogUtils.e("hostAddress", "ex: $ex")
                }
                return ""
            }

        /**
         * 获取局域网ip
         */
        fun getLocalIpAddress(): String? {
            // Only an up interface named "eth0" is checked. The first site-local address wins, and
            // "" is returned when none is found.
            var inetAddress: InetAddress? = null

            try {
                val networkInterfaceEnumeration =
                    NetworkInterface.getNetworkInterfaces()
                while (networkInterfaceEnumeration.hasMoreElements()) {
                    val networkInterface = networkInterfaceEnumeration.nextElement()
                    if (networkInterface.isUp && networkInterface.displayName == "eth0") {
                        val inetAddressEnumeration = networkInterface.inetAddresses
                        while (inetAddressEnumeration.hasMoreElements()) {
                            inetAddress = inetAddressEnumeration.nextElement()
                            if (inetAddress.isSiteLocalAddress) {
                                val hostAddress = inetAddress.hostAddress
                                LogUtils.e("hostAddress = ", hostAddress)
                                return hostAddress
                            }
                        }

                    }
                }
            } catch (ex: Exception) {
                LogUtils.e("hostAddress = ", ex.toString())
            }

            return ""
        }

        /**
         * Performs a blocking HTTP request. Android throws NetworkOnMainThreadException on the
         * main thread, and that is not an IOException. Returns "" on a non-200 response or when no
         * IPv4 address is found.
         */
        fun getPublicIpAddress(): String {
            var stringBuffer: StringBuilder? = null
            var bufferedReader: BufferedReader? = null
            var `in`: InputStream? = null
            var huc: HttpURLConnection? = null
            var ipResult = ""
            try {
                val url = URL("http://pv.sohu.com/cityjson?ie=utf-8")
                huc = url.openConnection() as HttpURLConnection
                if (huc.responseCode == HttpURLConnection.HTTP_OK) {
                    `in` = huc.inputStream
                    bufferedReader = BufferedReader(InputStreamReader(`in`, "utf-8"))
                    stringBuffer = StringBuilder()
                    var line: String?
                    while (true) {
                        line = bufferedReader.readLine()
                        if (line == null) {
                            break
                        }
                        // Each line is followed by a line break, so an address match cannot join
                        // text from two lines.
                        stringBuffer!!.append(
                            """
                        $line
                        
                        """.trimIndent()
                        )
                    }
                    // Matches four dot-separated decimal octets, each 0 to 255. The first match in
                    // the body is taken.
                    val REGEX_IPV4 =
                        "((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))"
                    val pattern: Pattern = Pattern.compile(REGEX_IPV4)
                    val matcher: Matcher = pattern.matcher(stringBuffer.toString())
                    if (matcher.find()) {
                        ipResult = matcher.group()
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    if (`in` != null) `in`.close()
                    huc?.disconnect()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            return ipResult
        }

        /**
         * 获取DisplayMetrics
         * @param context
         * @return displayMetrics
         */
        fun getDisplayMetrics2(context: Context): DisplayMetrics {
            val resources = context.resources
            val displayMetrics = resources.displayMetrics

            return displayMetrics
        }

        /**
         * 获取包信息
         */
        fun getPackageInfo2(context: Context): PackageInfo? {
            // Null when the package lookup throws NameNotFoundException.
            var pi: PackageInfo? = null
            try {
                val pm = context.packageManager
                pi = pm.getPackageInfo(context.packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return pi
        }


        /**
         * 获取系统版本
         * @return 系统版本
         */
        val osVersion: String
            get() = Build.VERSION.RELEASE

        // 获取手机型号
        val model: String?
            get() = Build.MODEL

        // 获取手机品牌
        val brand: String?
            get() = Build.BRAND

        fun getDeviceId(context: Context?): String? = DeviceId.getDeviceID(context)

        //手机品牌型号
        val brandModel: String
            get() {
                return "${brand}_$model"
            }

        /**
         * 获取网络名称
         * @param context
         */
        fun getNetworkName(context: Context): String {
            return NetHelper.getNetWorkName(context)
        }

        /**
         * 版本名称
         */
        fun getVersionName(context: Context): String? {
            val packageInfo = getPackageInfo2(context)
            val versionName = packageInfo?.versionName

            return versionName
        }

        /**
         * 获取系统增量版本号
         */
        fun getBuildIncrementalValue(): String? {
            return buildIncremental
        }

        /**
         * 设置系统增量版本号
         */
        fun setBuildIncremental(value: String?) {
            buildIncremental = value
        }

        /**
         * 获取包名
         * @param context
         * @return 包名
         */
        fun getPackageName(context: Context): String? {
            val packageInfo = getPackageInfo2(context)
            // Falls back to a fixed package name when the package info is unavailable.
            return if (packageInfo != null) packageInfo.packageName else "com.tellatec.banxue"
        }

        /**
         * 获取版本号
         * @param context
         * @return 版本号
         */
        fun getVersionCode(context: Context): Int {
            // Returns 0 when the package info is unavailable.
            return getPackageInfo2(context)?.versionCode ?: 0
        }

        fun getChannel2(context: Context): String {
            // The second argument is Walle's default when the APK carries no channel block.
            return WalleChannelReader.getChannel(context, "dangbei")!!
        }

        // Names the callers use for the values above
        fun getChannel(context: Context): String = getChannel2(context)

        fun getSystemVersion(): String = osVersion

        fun getDeviceVersion(): String = osVersion

        fun getDeviceName(): String = Build.MODEL

        fun getDeviceType(): String = getDeviceName()

        fun getAppVersion(context: Context): String = getVersionName(context) ?: ""

        fun getEthernetMac(): String = ethernetMacAddress ?: ""

        fun getWifiMac(context: Context): String = getMacAddress(context) ?: ""

        fun getNetworkEnvironment(context: Context): String = getNetworkName(context)

        fun getNetEnv(context: Context): String = getNetworkName(context)

        fun getExternalIp(): String = getPublicIpAddress()

        fun getDns(context: Context): String? = getDnsServerString(context)

        fun getLocalDns(): String? = readDnsFromGetprop().firstOrNull()

        fun getIpAddress(context: Context): String? = getWifiIpAddress(context)

        fun getEthernetIp(): String = getLocalIpAddress() ?: ""

        fun getLocalIp(): String? = getLocalIpAddress()

        fun getScreenDensity(context: Context): String = getDensityDpi(context)

        /**
         * A TV has no IMEI: the device serial, else the Android id.
         */
        fun getImei(context: Context): String = getSerialNumber().ifEmpty {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        }

        //分辨率
        fun getScreenResolution(context: Context): String {
            val width = getScreenWidth(context)
            val height = getScreenHeight(context)
            return "${width}_$height"
        }

        //序列号
        fun getSerialNumber(): String {
            // getSerial is used only above API 26 and can throw SecurityException without
            // phone-state permission. Any exception leaves "".
            var serialNumber = ""
            try {
                serialNumber =
                    "${if (Build.VERSION.SDK_INT > 26) Build.getSerial() else Build.SERIAL}"
            } catch (ignored: Exception) {
            }
            return serialNumber
        }

        private fun readWlanMacFromFile(): String {
            return try {
                // Returns the raw first line of the wlan0 address file, or the fallback text on
                // IOException.
                val br = BufferedReader(FileReader("/sys/class/net/wlan0/address"))
                val macString = br.readLine()
                macString
            } catch (e: IOException) {
                e.printStackTrace()
                "未获取到设备Mac地址"
            }
        }

        private fun getMacFromNetworkInterfaces(): String {
            try {
                val all =
                    Collections.list(NetworkInterface.getNetworkInterfaces())
                for (ni in all) {
                    // The interface name is matched ignoring case. A null hardware address returns
                    // "" rather than the fallback text.
                    if (ni.name.equals("wlan0", ignoreCase = true)) {
                        val m = ni.hardwareAddress ?: return ""
                        val res1 = StringBuilder()
                        for (b in m) {
                            // Each byte becomes two upper-case hex digits plus ':', and the last
                            // colon is removed. Example: 02 00 00 00 00 00 gives
                            // "02:00:00:00:00:00".
                            res1.append(String.format("%02X:", b))
                        }

                        if (res1.length > 0) {
                            res1.deleteCharAt(res1.length - 1)
                        }
                        return res1.toString()
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            // Reached when no wlan0 interface exists or enumeration throws.
            return "未获取到设备Mac地址"
        }

        private fun getMacFromWifiManager(context: Context?): String {
            if (context == null) return "未获取到设备Mac地址"
            var macAddress = "未获取到设备Mac地址"
            try {
                val wifiMgr =
                    context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val wifiInfo = wifiMgr.connectionInfo ?: return "未获取到设备Mac地址"
                macAddress = wifiInfo.macAddress
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Locale.ENGLISH keeps the hex letters free of locale-specific case rules.
            if (!TextUtils.isEmpty(macAddress)) macAddress =
                macAddress.uppercase(Locale.ENGLISH)
            return macAddress
        }

        private fun readDnsFromGetprop(): Array<String> {
            val list = LinkedList<String>()
            try {
                val p = Runtime.getRuntime().exec("getprop")
                val inputStream = p.inputStream
                val lnr = LineNumberReader(InputStreamReader(inputStream))
                var line: String? = null
                do {
                    line = lnr.readLine()
                    if (line == null) {
                        break
                    }
                    val split = line.indexOf("]: [")
                    if (split == -1) {
                        continue
                    }
                    val property = line.substring(1, split)
                    var value = line.substring(split + 4, line.length - 1)
                    if (property.endsWith(".dns") || property.endsWith(".dns1") ||
                        property.endsWith(".dns2") || property.endsWith(".dns3") ||
                        property.endsWith(".dns4")
                    ) {
                        // normalize the address
                        val ip = InetAddress.getByName(value) ?: continue
                        value = ip.hostAddress
                        if (value.isEmpty()) continue
                        list.add(value)
                    }
                    // A prefix match, so any later property starting with this name overwrites the
                    // stored value.
                    if (property.startsWith("ro.build.version.incremental")) {
                        setBuildIncremental(value)
                    }
                } while (true)
            } catch (e: Exception) {
                // Any exception stops the scan, and the addresses collected so far are still
                // returned.
                e.printStackTrace()
            }

            return list.toTypedArray()
        }

        @TargetApi(21)
        private fun getDnsServersFromConnectivity(context: Context?): Array<String> {
            val list = LinkedList<String>()

            // Returns an empty array below API 21, when the context is null, or when there is no
            // active network.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && context != null) {
                val cm = context
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val ni = cm.activeNetworkInfo
                if (ni != null) {
                    val networks = cm.allNetworks
                    // Collects DNS servers from every network of the same type as the active one,
                    // not only from the active network.
                    for (n in networks) {
                        val nri = cm.getNetworkInfo(n)
                        if (nri != null && nri.type == ni.type) {
                            val lp = cm.getLinkProperties(n)
                            for (ia in lp!!.dnsServers) {
                                list.add(ia.hostAddress)
                            }
                        }
                    }
                }
            }
            return list.toTypedArray()
        }
    }



}
