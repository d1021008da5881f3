/*
 * Holds one lesson (episode) of a course, filled by fastjson from the course's lesson_list array,
 * with its tasks nested in taskList.
 */
package com.tellatec.studybusiness.detail.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class LessonDetailEpisodeEntity {
    @JSONField(name = "id")
    public String id;
    @JSONField(name = "look")
    public String look;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "publish_at")
    public String publishAt;
    @JSONField(name = "status")
    public String status;
    @JSONField(name = "study_status")
    public String studyStatus;
    @JSONField(name = "subtitle")
    public String subTitle;
    @JSONField(name = "task_list")
    public List<LessonDetailTaskEntity> taskList;
    @JSONField(name = "type")
    public String type;
    @JSONField(name = "update_desc")
    public String updateDesc;
    /**
     * position and isSelected have no JSONField name; isSelected starts false for each new
     * instance.
     */
    public int position;
    //是否选中
    public boolean isSelected = false;
}
