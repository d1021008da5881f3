package com.tellatec.passservice.bindWx.data.model;

import com.tellatec.archservice.data.ov.BaseModel;

/**
 * Response for binding or unbinding WeChat. It carries nothing beyond the envelope.
 */
public class BindWxModel extends BaseModel<BindWxModel> {
}
