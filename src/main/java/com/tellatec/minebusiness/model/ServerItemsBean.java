/*
 * One titled section that holds a list of ServerItemBean entries, both mapped by fastjson.
 */
package com.tellatec.minebusiness.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ServerItemsBean {
    @JSONField
    public String title;

    @JSONField
    public List<ServerItemBean> list;
}
