/*
 * One item entry whose string fields fastjson maps under their own field names, with a local
 * drawable id kept alongside.
 */
package com.tellatec.minebusiness.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.tellatec.minebusiness.R;

public class ServerItemBean {
    @JSONField
    public String _id;

    @JSONField
    public String afterIconUrl;

    @JSONField
    public String iconUrl;

    @JSONField
    public String id;

    @JSONField
    public String title;

    @JSONField
    public String router;

    /**
     * Default drawable resource id that every new instance starts with; nothing in this class
     * changes it from the string fields.
     */
    public int iconResId = R.drawable.about_local_img;
}
