/*
 * Wraps the JSON formatData array as a list of ServerItemsBean sections.
 */
package com.tellatec.minebusiness.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ServerItemRawBean {
    @JSONField
    public List<ServerItemsBean> formatData;
}
