/* Stand-in for the TV platform's auth SDK (not served): an auth answer (resultCode 0 = authorised). */
package com.lanvezo.ott.beans;

public class BesTVResult {
    private final int resultCode;
    private final String resultMsg;
    private final String status;

    public BesTVResult(int resultCode, String resultMsg, String status) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.status = status;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public int getRetCode() {
        return resultCode;
    }

    public String getStatus() {
        return status;
    }

    public Object getObj() {
        return "[]";
    }

    public String getUni() {
        return "";
    }

    public String getDeviceID() {
        return "";
    }
}
