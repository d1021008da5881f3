/*
 * Describes one home tag read from JSON by fastjson, with each field mapped from a snake_case key.
 * A nested wrapper holds the list found under the "hometags" key, and a static lookup gives a
 * tag's position in such a list.
 */
package com.tellatec.bestvyk.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.tellatec.commonservice.AppRouterConf;

import java.util.List;

@Keep
public class HomeTagBean {

    public static final String TAG_ID_FEATURED;
    public static final String TAG_ID_MINE = "4";
    public static final String TAG_ID_STUDY_CENTER = "5";

    static {
        AppRouterConf.FullRouteJump.Companion companion = AppRouterConf.FullRouteJump.Companion;
        TAG_ID_FEATURED = "6";
    }


    @JSONField(name = "tag_name")
    public String tagName;
    @JSONField(name = "level")
    public String level;
    @JSONField(name = "tag_unselect_img")
    public String tagUnselectImg;
    @JSONField(name = "tag_id")
    public String tagId;
    @JSONField(name = "_id")
    public String id;
    @JSONField(name = "tag_img")
    public String tagImg;

    @Keep
    public static class OutKeyHomeTags {
        @JSONField(name = "hometags")
        public List<HomeTagBean> tags;
    }

    /**
     * Linear search for the first entry whose tagId equals the given id; returns -1 when the list
     * is null or empty, the id is null or empty, or nothing matches. Example: ids ["6", "4"]
     * searched for "4" give 1.
     */
    public static int searchIndex(List<HomeTagBean> tagList, String tagId) {
        int index = -1;

        if (tagList != null && tagList.size() > 0 && !TextUtils.isEmpty(tagId)) {
            for (int i = 0; i < tagList.size(); i++) {
                if (tagId.equals(tagList.get(i).tagId)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }
}
