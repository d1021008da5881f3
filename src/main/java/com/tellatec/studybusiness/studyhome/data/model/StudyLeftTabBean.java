/*
 * One entry of the home page left tab list, an int id and a display name.
 */
package com.tellatec.studybusiness.studyhome.data.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 根据tab获取列表的item信息
 */
public class StudyLeftTabBean {

    @JSONField(name = "id")
    public int id;
    @JSONField(name = "name")
    public String name;

    public StudyLeftTabBean(int i, String name){
        this.id = i;
        this.name = name;
    }

    /**
     * Needed because declaring the two-argument constructor removes Java's implicit no-argument
     * one.
     */
    public StudyLeftTabBean(){
    }

}
