/*
 * Mutable holder of three public strings, each null until assigned.
 */
package com.lanvezo.app.media.opqmedia.view;

public class VodResult {
    public String uni;
    public String deviceID;
    public String state;
}
