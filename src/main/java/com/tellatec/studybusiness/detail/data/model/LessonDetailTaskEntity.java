/*
 * Holds one task inside a lesson's task_list, with its lock flag, progress, study time and video
 * file id all kept as Strings.
 */
package com.tellatec.studybusiness.detail.data.model;

import com.alibaba.fastjson.annotation.JSONField;

public class LessonDetailTaskEntity {
    @JSONField(name = "id")
    public String id;
    @JSONField(name = "is_lock")
    public String isLock;
    @JSONField(name = "lesson_id")
    public String lessonId;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "progress")
    public String progress;
    @JSONField(name = "study_duration")
    public String studyDuration;
    @JSONField(name = "study_status")
    public String studyStatus;
    @JSONField(name = "type")
    public String type;
    @JSONField(name = "video_file_id")
    public String videoFileId;
    /**
     * position and isSelected have no JSONField name; isSelected starts false.
     */
    public int position;
    public boolean isSelected = false;
}
