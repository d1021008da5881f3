package com.tellatec.archservice.data.ov;

import com.tellatec.archservice.data.net.DCode;
import com.tellatec.archservice.data.net.DException;

/**
 * The backend's answer: {code, msg, data}. Models extend it with themselves as T.
 */
public class BaseModel<T> {
    public int code;
    public String msg;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    /**
     * The data of a successful answer; any other code throws DException with code and msg.
     */
    public T checkResult() throws DException {
        if (code == DCode.getSuccessCode()) {
            return data;
        }
        throw new DException(code, msg);
    }
}
