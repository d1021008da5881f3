package com.tellatec.report.room.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The fields of a stored progress report that must be present before it is sent again.
 */
public class ReportParamsBean {
    @JSONField(name = "duration")
    public String duration;
    @JSONField(name = "course_id")
    public String courseId;
    @JSONField(name = "lesson_id")
    public String lessonId;
    @JSONField(name = "watermark")
    public String watermark;
}
