package com.tellatec.reddotinterface.model;

import com.tellatec.archservice.data.ov.BaseModel;

/**
 * Answer of the badge endpoints (home/badges, users/userBadges).
 */
public class RedDotInfoResponse extends BaseModel<RedDotInfoResponse> {
}
