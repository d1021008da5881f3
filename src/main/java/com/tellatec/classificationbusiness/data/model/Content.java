/*
 * Section data read from JSON by fastjson: a router, a label and a "more" text, colour strings for
 * the label and the more text, and the ContentItem entries under the "list" key.
 */
package com.tellatec.classificationbusiness.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class Content implements Serializable {

    @JSONField(name = "router")
    public String router;
    @JSONField(name = "label")
    public String label;
    @JSONField(name = "more")
    public String more;
    @JSONField(name = "label_color")
    public String labelColor;
    @JSONField(name = "more_color")
    public String moreColor;
    @JSONField(name = "list")
    public List<ContentItem> contentLists;
}
