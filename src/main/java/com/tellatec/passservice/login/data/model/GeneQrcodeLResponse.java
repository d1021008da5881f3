/*
 * Response model pairing a uuid with the address of a generated QR code; it holds fields only.
 */
package com.tellatec.passservice.login.data.model;

import com.tellatec.archservice.data.ov.BaseModel;

public class GeneQrcodeLResponse extends BaseModel<GeneQrcodeLResponse> {
    /**
     * uuid
     */
    public String uuid;
    /**
     * 二维码地址
     */
    public String url;

}
