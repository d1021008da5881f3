package com.tellatec.passservice.user.data.model;

/**
 * Row kinds of the edit-profile list.
 */
public enum UserInfoEnum {
    IMAGE, EDIT, SELECT, SHOW
}
