/*
 * Home page right-hand course list reply: one page of course beans plus the paging data from the
 * paging key.
 */
package com.tellatec.studybusiness.studyhome.data.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.tellatec.archservice.data.ov.BaseModel;
import com.tellatec.archservice.data.ov.PageBean;

import java.util.List;

/**
 * 首页右侧课程列表数据结构
 */
public class StudyContentResponse extends BaseModel<StudyContentResponse> {
    @JSONField(name = "list")
    public List<StudyRightContentBean> lists;
    @JSONField(name = "paging")
    public PageBean page;
}
