package com.lanvezo.ott.proxy.qos;

/**
 * Stand-in for the TV platform QoS reporter's log base (not served). The reporter that would queue and send
 * these lines is not here; the device and user fields it would fill are empty.
 */
public abstract class BaseQosLog {
    private int logType;
    private SendPolicy sendPolicy;

    public abstract String toQosLogString();

    public void setLogType(int logType) {
        this.logType = logType;
    }

    public int getLogType() {
        return logType;
    }

    public void setSendPolicy(SendPolicy sendPolicy) {
        this.sendPolicy = sendPolicy;
    }

    public String getLogVersion() {
        return "1";
    }

    public String now() {
        return String.valueOf(System.currentTimeMillis());
    }

    public String getTvProfile() {
        return "";
    }

    public String getUserID() {
        return "";
    }

    public String getOsProfile() {
        return "";
    }

    public String getTerminalType() {
        return "";
    }

    public String getTvID() {
        return "";
    }

    public String getUserAccount() {
        return "";
    }
}
