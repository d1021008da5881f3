/*
 * One course card in the home page right-hand list, read from JSON by fastjson or built by hand
 * with only a name and cover URL.
 */
package com.tellatec.studybusiness.studyhome.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Objects;

public class StudyRightContentBean {
    public StudyRightContentBean() {
    }

    @JSONField(name = "course_id")
    public int courseId;
    @JSONField(name = "course_name")
    public String name;
    @JSONField(name = "cover_pic_url")
    public String imgUrl;
    @JSONField(name = "cover_pic_id")
    public int coverPicId;

    public StudyRightContentBean(String name, String imgUrl) {
        this.name = name;
        this.imgUrl = imgUrl;
    }

    /**
     * Compares all four fields, so beans made with the two-argument constructor, whose courseId
     * and coverPicId stay 0, are equal whenever name and imgUrl match; hashCode hashes the same
     * four fields to keep the equals and hashCode rule.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StudyRightContentBean that = (StudyRightContentBean) o;
        return courseId == that.courseId && coverPicId == that.coverPicId && Objects.equals(name, that.name) && Objects.equals(imgUrl, that.imgUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(courseId, name, imgUrl, coverPicId);
    }
}
