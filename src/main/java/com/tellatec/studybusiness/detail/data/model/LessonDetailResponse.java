/*
 * Top-level course detail reply: the BaseModel envelope around one course section and one user
 * section.
 */
package com.tellatec.studybusiness.detail.data.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.tellatec.archservice.data.ov.BaseModel;

//课程详情结构
public class LessonDetailResponse extends BaseModel<LessonDetailResponse> {
    @JSONField(name = "course_info")
    public LessonDetailCourseInfo courseInfo;
    @JSONField(name = "user_info")
    public LessonDetailUserInfo userInfo;
}
