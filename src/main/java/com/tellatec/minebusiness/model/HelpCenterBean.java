/*
 * One help-center category that fastjson maps from JSON, where "title" fills leftName and "list"
 * fills the question-and-answer entries.
 */
package com.tellatec.minebusiness.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class HelpCenterBean {
    public interface ItemClickAction {
        void apply(List<HelpCenterQABean> QuestionAndAnswerList);
    }

    @JSONField(name = "title")
    public String leftName;
    @JSONField(name = "list")
    public List<HelpCenterQABean> questionAndAnswer;
    /**
     * Has no JSONField annotation; its apply takes a list of the same entry type.
     */
    public ItemClickAction action;
}
