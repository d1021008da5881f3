/*
 * One entry of a content list read from JSON, holding group, assembly, position and type numbers
 * plus title, subtitle, tip, image, router and colour strings, with value equality over every
 * field.
 */
package com.tellatec.classificationbusiness.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Objects;

public class ContentItem implements Serializable {

    @JSONField(name = "group_id")
    public int groupId;
    @JSONField(name = "assembly_id")
    public int assemblyId;
    @JSONField(name = "position")
    public int position;
    @JSONField(name = "type")
    public int type;
    @JSONField(name = "title")
    public String title;
    @JSONField(name = "image_url")
    public String imageUrl;
    @JSONField(name = "router")
    public String router;
    @JSONField(name = "title_color")
    public String titleColor;
    @JSONField(name = "sub_title")
    public String subTitle;
    @JSONField(name = "sub_title_color")
    public String subTitleColor;
    @JSONField(name = "tips")
    public String tips;
    @JSONField(name = "tips_color")
    public String tipsColor;
    @JSONField(name = "text_bg_color")
    public String textBgColor;

    /**
     * Two items are equal only when they have the same runtime class and all four ints and all
     * nine strings match; strings go through Objects.equals, so two nulls count as equal and a
     * null never equals a non-null value.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ContentItem that = (ContentItem) o;
        return groupId == that.groupId &&
                assemblyId == that.assemblyId &&
                position == that.position &&
                type == that.type &&
                Objects.equals(title, that.title) &&
                Objects.equals(imageUrl, that.imageUrl) &&
                Objects.equals(router, that.router) &&
                Objects.equals(titleColor, that.titleColor) &&
                Objects.equals(subTitle, that.subTitle) &&
                Objects.equals(subTitleColor, that.subTitleColor) &&
                Objects.equals(tips, that.tips) &&
                Objects.equals(tipsColor, that.tipsColor) &&
                Objects.equals(textBgColor, that.textBgColor);
    }

    /**
     * Hashes the same thirteen fields that equals compares, so equal items always share a hash
     * code; adding or removing a field in one method needs the same change in the other.
     */
    @Override
    public int hashCode() {
        return Objects.hash(groupId, assemblyId, position, type, title, imageUrl, router, titleColor, subTitle, subTitleColor, tips, tipsColor, textBgColor);
    }
}
