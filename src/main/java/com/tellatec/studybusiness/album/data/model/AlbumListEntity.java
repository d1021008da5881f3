/*
 * Maps one album list item from a JSON object through fastjson, binding each snake_case key to a
 * public string field; index is the only field without a JSON key.
 */
package com.tellatec.studybusiness.album.data.model;

import com.alibaba.fastjson.annotation.JSONField;

public class AlbumListEntity {
    @JSONField(name = "assembly_id")
    public String assemblyId;
    @JSONField(name = "title")
    public String title;
    @JSONField(name = "sub_title")
    public String subTitle;
    @JSONField(name = "image_url")
    public String imageUrl;
    @JSONField(name = "router")
    public String router;
    @JSONField(name = "title_color")
    public String titleColor;
    @JSONField(name = "sub_title_color")
    public String subTitleColor;
    @JSONField(name = "text_bg_color")
    public String textBgColor;
    @JSONField(name = "tips")
    public String tips;
    @JSONField(name = "tips_color")
    public String tipsColor;
    @JSONField(name = "position")
    public String position;
    @JSONField(name = "type")
    public String type;
    @JSONField(name = "group_id")
    public String groupId;
    public int index;
}
