package com.tellatec.passservice.user.data.model;

/**
 * One choice of the select dialog; isSelect marks the current one.
 */
public class SelectItemModel {
    public final String id;
    public final String name;
    public boolean isSelect;

    public SelectItemModel(String id, String name, boolean isSelect) {
        this.id = id;
        this.name = name;
        this.isSelect = isSelect;
    }
}
