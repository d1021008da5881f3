/*
 * Gates and formats log output, then hands each line to LogPrinter with a tag that falls back to
 * TAG_ROOT when empty. Two static controls interact: the minimum Priority from getPriority, which
 * is VERBOSE while unset, and the showLog/showDebugInfo switches set by setLogSwitch. Level
 * methods check isActive first, then msg applies showLog and formats the varargs through
 * LogFormat. The Throwable error overloads skip both checks and print unconditionally.
 */
package com.lanvezo.ott.utils;

import android.text.TextUtils;
import android.util.Log;

import com.lanvezo.ott.auth.utils.log.LogFormat;
import com.lanvezo.ott.auth.utils.log.LogPrinter;

public class LogUtils {
    public static String TAG_ROOT = "BesTV_BaseServices";

    /**
     * While this is null, getPriority reports VERBOSE, so every level passes isActive until
     * setPriority is called.
     */
    public static Priority mPriority = null;

    public static boolean showLog = true;

    public static boolean showDebugInfo = false;

    public static void error(String tag, String msg, Object... args) {
        if (isActive(Log.ERROR)) {
            msg(Log.ERROR, tag, msg, args);
        }
    }

    public static void error(String msg, Object... args) {
        if (isActive(Log.ERROR)) {
            msg(Log.ERROR, null, msg, args);
        }
    }

    public static void warn(String tag, String msg, Object... args) {
        if (isActive(Log.WARN)) {
            msg(Log.WARN, tag, msg, args);
        }
    }

    public static void warn(String msg, Object... args) {
        if (isActive(Log.WARN)) {
            msg(Log.WARN, null, msg, args);
        }
    }

    public static void info(String tag, String msg, Object... args) {
        if (isActive(Log.INFO)) {
            msg(Log.INFO, tag, msg, args);
        }
    }

    public static void info(String msg, Object... args) {
        if (isActive(Log.INFO)) {
            msg(Log.INFO, null, msg, args);
        }
    }

    public static void debug(String tag, String msg, Object... args) {
        // showDebugInfo forces debug output past the threshold. With priority ERROR and
        // showDebugInfo true, debug lines still print.
        if (isActive(Log.DEBUG) || showDebugInfo) {
            msg(Log.DEBUG, tag, msg, args);
        }
    }

    public static void debug(String msg, Object... args) {
        if (isActive(Log.DEBUG) || showDebugInfo) {
            msg(Log.DEBUG, null, msg, args);
        }
    }

    public static void verbose(String tag, String msg, Object... args) {
        if (isActive(Log.VERBOSE)) {
            msg(Log.VERBOSE, tag, msg, args);
        }
    }

    public static void verbose(String msg, Object... args) {
        if (isActive(Log.VERBOSE)) {
            msg(Log.VERBOSE, null, msg, args);
        }
    }

    public static void json(String json) {
        json(Log.DEBUG, null, json);
    }

    /**
     * Only showLog gates JSON output and the priority threshold is not consulted, so json() prints
     * at DEBUG even when the priority is ERROR.
     */
    public static void json(int priority, String tag, String json) {
        if (showLog) {
            json = LogFormat.formatJson(json);
            tag = TextUtils.isEmpty(tag) ? TAG_ROOT : tag;
            LogPrinter.println(priority, tag, json);
        }
    }

    public static void error(Throwable e) {
        error(null, e);
    }

    /**
     * Prints regardless of priority and showLog. error(Throwable) passes a null tag here, so
     * TAG_ROOT is used.
     */
    public static void error(String tag, Throwable e) {
        String msg = LogFormat.formatThrowable(e);
        tag = TextUtils.isEmpty(tag) ? TAG_ROOT : tag;
        LogPrinter.println(Log.ERROR, tag, msg);
    }

    public static void msg(int priority, String tag, String msg, Object... args) {
        // With showLog false, INFO, WARN and ERROR (all >= Log.INFO) are dropped, while DEBUG and
        // VERBOSE depend only on the checks done by their callers.
        if (priority >= Log.INFO && !showLog) {
            return;
        }
        // LogFormat.formatArgs runs only when arguments are supplied; otherwise msg is printed
        // unchanged.
        if (args != null && args.length != 0) {
            msg = LogFormat.formatArgs(msg, args);
        }

        tag = TextUtils.isEmpty(tag) ? TAG_ROOT : tag;

        LogPrinter.println(priority, tag, msg);
    }

    /**
     * 是否激活日志
     *
     * @param priority
     * @return
     */
    public static boolean isActive(int priority) {
        Priority level = getPriority();

        // Android's levels run from VERBOSE = 2 to ERROR = 6, so DEFAULT(10) exceeds all of them.
        // setPriority(DEFAULT) silences every level method except debug while showDebugInfo is
        // true.
        return priority >= level.mAndroidPriority;
    }

    /**
     * 是否激活调试日志    true表示激活
     * @return
     */
    public static boolean isDebugEnabled() {
        return isActive(Log.DEBUG) || showDebugInfo;
    }

    public static void setPriority(Priority priority) {
        mPriority = priority;
    }

    public static Priority getPriority() {
        Priority priority = mPriority;
        if (priority == null) {
            priority = Priority.VERBOSE;
        }
        return priority;
    }

    /**
     * 打印日志
     * @param TAG
     * @param out_puts
     */
    public static void showLog(String TAG, String out_puts,Object...objects) {
        // Routes to info, so output is subject to both the INFO threshold and the showLog switch.
        info(TAG,out_puts,objects);
    }

    public static void showLog(String out_puts,Object...objects) {
        info(out_puts,objects);
    }

    public static enum Priority {
        VERBOSE(Log.VERBOSE),
        DEBUG(Log.DEBUG),
        INFO(Log.INFO),
        WARN(Log.WARN),
        ERROR(Log.ERROR),
        DEFAULT(10);

        public int mAndroidPriority;

        private Priority(int androidPriority) {
            mAndroidPriority = androidPriority;
        }

    }

    /**
     * 设置打印日志开关   默认showLog = true     showDebugInfo = false
     * @param showLog       true :  info warn error 级别的log显示   false :  info warn error 级别的log不显示
     * @param showDebugInfo true :  debug级别日志显示   false : debug级别log不显示
     */
    public static void setLogSwitch(boolean showLog, boolean showDebugInfo) {
        LogUtils.showDebugInfo = showDebugInfo;
        LogUtils.showLog = showLog;
    }

}
