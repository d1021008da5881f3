/*
 * Payment-side response model pairing a uuid with a QR code address, shaped like the login one.
 */
package com.tellatec.pay.data.model;

import com.tellatec.archservice.data.ov.BaseModel;

public class GeneQrcodeResponse extends BaseModel<GeneQrcodeResponse> {

    /**
     * uuid
     */
    public String uuid;
    /**
     * 二维码地址
     */
    public String url;
}
