package com.tellatec.reddotinterface.model;

import com.tellatec.archservice.data.ov.BaseModel;

/**
 * Answer of users/userBadges/read.
 */
public class ReportRedDotResponse extends BaseModel<ReportRedDotResponse> {
}
