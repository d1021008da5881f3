package com.lanvezo.ott.auth.bean;

import org.json.JSONObject;

/** Stand-in for the TV platform auth SDK's parsed-answer bean (not served): plain fields. */
public class JsonResult {
    private boolean valid;
    private boolean completed;
    private boolean retOK;
    private int retCode;
    private String retMsg;
    private JSONObject obj;

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setRetOK(boolean retOK) {
        this.retOK = retOK;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public void setObj(JSONObject obj) {
        this.obj = obj;
    }
}
