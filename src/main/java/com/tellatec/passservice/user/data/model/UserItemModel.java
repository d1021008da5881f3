package com.tellatec.passservice.user.data.model;

import android.text.TextWatcher;

/**
 * One row of the edit-profile list: its kind, label, value, click action and, for an edit row, the
 * watcher of its text.
 */
public class UserItemModel {
    public interface Action {
        void apply();
    }

    private final UserInfoEnum userInfoEnum;
    private final String key;
    private String value;
    private final Action action;
    private TextWatcher textWatcher;

    public UserItemModel(UserInfoEnum userInfoEnum, String key, String value, Action action) {
        this.userInfoEnum = userInfoEnum;
        this.key = key;
        this.value = value;
        this.action = action;
    }

    public UserInfoEnum getUserInfoEnum() {
        return userInfoEnum;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Action getAction() {
        return action;
    }

    public TextWatcher getTextWatcher() {
        return textWatcher;
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }
}
