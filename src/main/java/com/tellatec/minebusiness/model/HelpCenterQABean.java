/*
 * One question and answer pair, read from the JSON keys "question" and "answer", plus a local
 * isOpen flag.
 */
package com.tellatec.minebusiness.model;

import com.alibaba.fastjson.annotation.JSONField;

public class HelpCenterQABean {
    @JSONField(name = "question")
    public String question;
    @JSONField(name = "answer")
    public String answer;

    public boolean isOpen = false;  //列表展开还是合并
}
