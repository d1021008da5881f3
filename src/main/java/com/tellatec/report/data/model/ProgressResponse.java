package com.tellatec.report.data.model;

import com.tellatec.archservice.data.ov.BaseModel;

//上报接口返回结构
public class ProgressResponse extends BaseModel<ProgressResponse> {
}
