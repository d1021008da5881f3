/*
 * Holds only ViewType, an element-less annotation kept in source alone.
 */
package com.tellatec.helper.statusbar;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StatusBarUtil {

    @Retention(RetentionPolicy.SOURCE)
    @interface ViewType {
    }
}
