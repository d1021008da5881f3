/*
 * Response model whose "content" JSON array becomes the list of ClassificationItemBean blocks, on
 * top of what BaseModel carries.
 */
package com.tellatec.classificationbusiness.data.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.tellatec.archservice.data.ov.BaseModel;

import java.io.Serializable;
import java.util.List;

public class ContentResponse extends BaseModel<ContentResponse> implements Serializable {

    @JSONField(name = "content")
    public List<ClassificationItemBean> lists;

}
