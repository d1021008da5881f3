/*
 * One block of a classification page read from JSON: an integer layout type picked from the
 * VIEW_TYPE constants, a raw content string, and a separate Content object field.
 */
package com.tellatec.classificationbusiness.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ClassificationItemBean implements Serializable {

    public final static int VIEW_TYPE_ONE_TO_SIX = 2;
    public final static int VIEW_TYPE_ONE_TO_ONE = 4;
    public final static int VIEW_TYPE_ONE_TO_ONE_TO_ONE = 5;
    public final static int VIEW_TYPE_ONE_TO_ONE_TO_ONE_WIDTH_HEIGHT_SAME = 6;
    public final static int VIEW_TYPE_ONE_TO_TWO_TO_ONE = 7;
    public final static int VIEW_TYPE_TWO_TO_ONE_TO_ONE = 8;
    public final static int VIEW_TYPE_ONE_TO_ONE_TO_TWO = 9;
    public final static int VIEW_TYPE_ONE_TO_ONE_TO_ONE_BOOK = 10;

    /**
     * Stays VIEW_TYPE_ONE_TO_SIX (2) when the JSON carries no type key.
     */
    @JSONField(name = "type")
    public int viewType = VIEW_TYPE_ONE_TO_SIX;

    @JSONField(name = "content")
    public String content;

    public Content contentBean;

    /**
     * Prints only content; viewType and contentBean are left out.
     */
    @Override
    public String toString() {
        return "ClassificationItemBean{" +
                ", content='" + content + '\'' +
                '}';
    }
}
