/*
 * Response model extending BaseModel typed with itself, whose JSON "formatData" array is parsed
 * into a list of help-center categories.
 */
package com.tellatec.minebusiness.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.tellatec.archservice.data.ov.BaseModel;

import java.util.List;

public class HelpCenterRepoBean extends BaseModel<HelpCenterRepoBean> {
    @JSONField(name = "formatData")
    public List<HelpCenterBean> formatData;
}
