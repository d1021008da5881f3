/*
 * Builds one pipe-delimited quality-of-service error record from the fields set on this object
 * plus values inherited from BaseQosLog. Callers fill the public fields directly or through
 * setters, then toQosLogString formats twenty values in a fixed order with FORMAT and writes the
 * result to the debug log. Package name, app package name and version fall back lazily to the
 * running application's own values when empty, and the fallback is stored back into the field so
 * later calls reuse it. Every instance is created with log type 999 and the send-on-idle policy.
 */
package com.lanvezo.ott.qos.logs;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lanvezo.ott.auth.global.GlobalContext;
import com.lanvezo.ott.proxy.qos.BaseQosLog;
import com.lanvezo.ott.proxy.qos.SendPolicy;
import com.lanvezo.ott.utils.LogUtils;

public class ErrorQosLog extends BaseQosLog {

    public static final String TAG = "Qos:ErrorQosLog";

    public static final int ERROR_TYPE_PLAY = 1;
    public static final int ERROR_TYPE_AUTHEN = 2;
    public static final int ERROR_TYPE_ACCESS = 3;
    public static final int ERROR_TYPE_LOGIN = 4;
    public static final int ERROR_TYPE_PAY = 5;

    /**
     * Twenty positional slots separated by "|"; slots 2 and 18 are %d and take the int log type
     * and errorType, all others are %s. The argument order in toQosLogString must match these
     * positions, and a null string field renders as the text "null".
     */
    public static final String FORMAT = "%1$s|%2$d|%3$s|%4$s|%5$s|%6$s|%7$s|%8$s|%9$s|%10$s|" +
            "%11$s|%12$s|%13$s|%14$s|%15$s|%16$s|%17$s|%18$d|%19$s|%20$s";

    public String appCode;
    public String packageName;
    public String version;
    public String errorCode;
    public String errorMsg;
    public String url;
    public String appPackageName;
    public String phoneUserAccount;
    public String itemCode;
    public String authStatusCode;
    /**
     * Neither constructor sets this, so it stays 0 unless setErrorType is called; the ERROR_TYPE_*
     * constants supply the values 1 to 5.
     */
    public int errorType;

    /**
     * String fields start as "" rather than null so the formatted record shows empty slots, and
     * the lazy getters treat "" as unset.
     */
    public ErrorQosLog() {
        packageName = "";
        version = "";
        errorCode = "";
        errorMsg = "";
        url = "";
        appPackageName = "";
        phoneUserAccount = "";
        itemCode = "";
        authStatusCode = "";
        appCode = "";

        setLogType(999);
        setSendPolicy(SendPolicy.POLICY_SEND_ON_IDLE);
    }

    /**
     * Fields are first reset to "" and then overwritten by the four arguments; passing null or ""
     * for packageName or version still triggers the getter fallbacks, because TextUtils.isEmpty
     * covers both cases.
     */
    public ErrorQosLog(String errorCode, String errorMsg, String packageName, String version) {
        this.packageName = "";
        this.version = "";
        this.errorCode = "";
        this.errorMsg = "";
        url = "";
        appPackageName = "";
        phoneUserAccount = "";
        itemCode = "";
        authStatusCode = "";
        appCode = "";

        setLogType(999);
        setSendPolicy(SendPolicy.POLICY_SEND_ON_IDLE);

        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.packageName = packageName;
        this.version = version;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getAppPackageName() {
        // The fallback needs GlobalContext to return a Context at the time of the call.
        if (TextUtils.isEmpty(appPackageName)) {
            appPackageName = GlobalContext.getInstance().getContext().getPackageName();
        }
        return appPackageName;
    }

    public String getAuthStatusCode() {
        return authStatusCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getErrorType() {
        return errorType;
    }

    public String getItemCode() {
        return itemCode;
    }

    /**
     * 如果没设置，默认为调用者的包名
     */
    public String getPackageName() {
        if (TextUtils.isEmpty(packageName)) {
            packageName = GlobalContext.getInstance().getContext().getPackageName();
        }
        return packageName;
    }

    public String getPhoneUserAccount() {
        return phoneUserAccount;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        // 如果没设置，默认为调用者的版本号
        if (TextUtils.isEmpty(version)) {
            Context context = GlobalContext.getInstance().getContext();
            try {
                // Flag 0 asks for no extra package data; only versionCode is read and turned into
                // text, so 42 becomes "42".
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
                version = String.valueOf(packageInfo.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return version;
    }


    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setAuthStatusCode(String authStatusCode) {
        this.authStatusCode = authStatusCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPhoneUserAccount(String phoneUserAccount) {
        this.phoneUserAccount = phoneUserAccount;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toQosLogString() {

        // The getters are called here instead of reading fields directly, which is what applies
        // the package-name and version fallbacks before formatting.
        String qosLog = String.format(
                FORMAT,
                getLogVersion(),
                getLogType(),
                getTvProfile(),
                getUserID(),
                now(),
                getPackageName(),
                getVersion(),
                getErrorCode(),
                getErrorMsg(),
                getUrl(),
                getAppPackageName(),
                getOsProfile(),
                getTerminalType(),
                getPhoneUserAccount(),
                getItemCode(),
                getAuthStatusCode(),
                getAppCode(),
                getErrorType(),
                getTvID(),
                getUserAccount()
        );
        LogUtils.debug(TAG, "toQosLogString, qosLog: " + qosLog);
        return qosLog;
    }
}
