/*
 * Home page left tab reply: the BaseModel envelope wrapping the list of tab entries.
 */
package com.tellatec.studybusiness.studyhome.data.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.tellatec.archservice.data.ov.BaseModel;

import java.util.List;

/**
 * 首页左侧Tab列表数据结构
 */
public class StudyLeftTabResponse extends BaseModel<StudyLeftTabResponse> {
    @JSONField(name = "list")
    public List<StudyLeftTabBean> lists;
}
