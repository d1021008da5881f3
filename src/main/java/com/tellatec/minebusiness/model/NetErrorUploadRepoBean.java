/*
 * Response model that adds no fields of its own to BaseModel, typed with itself.
 */
package com.tellatec.minebusiness.model;

import com.tellatec.archservice.data.ov.BaseModel;

public class NetErrorUploadRepoBean extends BaseModel<NetErrorUploadRepoBean> {
}
