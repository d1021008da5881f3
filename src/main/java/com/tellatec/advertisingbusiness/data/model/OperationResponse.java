/*
 * checkResult returns the nested OperationResponse held in data; its operation field carries the
 * pop-up.
 */
package com.tellatec.advertisingbusiness.data.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.tellatec.archservice.data.ov.BaseModel;

/**
 * config/app/spring_frame: the pop-up to show.
 */
public class OperationResponse extends BaseModel<OperationResponse> {

    @JSONField(name = "operation")
    public Operation operation;
}
