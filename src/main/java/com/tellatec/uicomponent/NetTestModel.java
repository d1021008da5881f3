/*
 * Holds a numeric code, a data string and a message; @Keep keeps it through code shrinking.
 */
package com.tellatec.uicomponent;

import androidx.annotation.Keep;

@Keep
public class NetTestModel {
    public int code;
    public String data;
    public String msg;
}
