/*
 * Response model carrying a single QR-code status string, with no logic of its own.
 */
package com.tellatec.passservice.login.data.model;

import com.tellatec.archservice.data.ov.BaseModel;

public class CheckQrcodeResponse extends BaseModel<CheckQrcodeResponse> {
    /**
     * 二维码状态
     */
    public String status;

}
