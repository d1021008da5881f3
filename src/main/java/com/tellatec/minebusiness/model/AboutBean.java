/*
 * Holds one list row: a left label, a right-side text and icon string, and a callback whose apply
 * takes no arguments and returns nothing.
 */
package com.tellatec.minebusiness.model;

public class AboutBean {
    public interface ItemClickAction {
        void apply();
    }

    public String leftName;
    public String rightName;
    public String rightIcon;
    public ItemClickAction action;

    public AboutBean(String leftName, String rightName, String rightIcon, ItemClickAction action) {
        this.leftName = leftName;
        this.rightName = rightName;
        this.rightIcon = rightIcon;
        this.action = action;
    }

    /**
     * Leaves all four fields null, so callers must check action before calling apply on it.
     */
    public AboutBean() {}
}
