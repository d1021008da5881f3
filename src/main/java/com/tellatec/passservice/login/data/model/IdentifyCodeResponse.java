package com.tellatec.passservice.login.data.model;

import com.tellatec.archservice.data.ov.BaseModel;

/**
 * Response for sending an SMS or voice code. It carries nothing beyond the envelope.
 */
public class IdentifyCodeResponse extends BaseModel<IdentifyCodeResponse> {
}
