package com.tellatec.advertisingbusiness.data.model;

import com.tellatec.archservice.data.ov.BaseModel;

/**
 * config/app/report answer; nothing of it is read.
 */
public class OperationUpload extends BaseModel<OperationUpload> {
}
