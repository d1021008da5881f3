/*
 * Provides null-tolerant conversions between strings and numbers, plus small byte and stream
 * helpers. isNull treats whitespace-only text as null, and the parsers rely on it to return a
 * default instead of throwing. Parse errors are printed or logged and the default is returned.
 * stringToBoolean builds on stringToInt, and readInputStream drains and then closes its stream.
 */
package com.lanvezo.ott.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StringUtils {
    /**
     * 判断是否为Null
     *
     * @param value
     * @return
     */
    public static boolean isNull(String value) {
        // "  " counts as null. trim only runs on a non-null value because || short-circuits.
        return value == null || "".equals(value.trim());
    }

    public static boolean isNotNull(String value) {
        return !isNull(value);
    }

    /**
     * 避免null值
     *
     * @param value
     * @return
     */
    public static String safeString(String value) {
        return value == null ? "" : value;
    }

    public static String intToString(Integer s) {
        return s == null ? "" : s.toString();
    }

    /**
     * 将给定的字符串转成int
     *
     * @param src
     * @return
     */
    public static int stringToInt(String src) {
        return stringToInt(src, 0);
    }

    /**
     * 将给定的字符串转成int
     *
     * @param src
     * @return
     */
    public static int stringToInt(String src, int defValue) {
        int ret = defValue;

        try {
            if (StringUtils.isNotNull(src)) {
                // Trimming lets " 42 " parse as 42. Input like "4.2", "abc" or a value outside int
                // range throws NumberFormatException, which is caught, leaving defValue.
                ret = Integer.parseInt(src.trim());
            } else {
                LogUtils.debug("stringToInt: src is empty");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return ret;
    }

    public static boolean stringToBoolean(String src) {
        return stringToBoolean(src, false);
    }

    /**
     * A parse result > 0 gives true. Anything else returns defValue unchanged, so
     * stringToBoolean("0", true) is true, and "true", which is not numeric, also yields defValue.
     */
    public static boolean stringToBoolean(String src, boolean defValue) {
        try {
            int ret = stringToInt(src);

            if (ret > 0) {
                defValue = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return defValue;
    }

    public static long stringToLong(String src) {
        return stringToLong(src, 0);
    }

    public static long stringToLong(String src, long defValue) {
        long ret = defValue;

        try {
            if (isNotNull(src)) {
                ret = Long.parseLong(src.trim());
            } else {
                LogUtils.debug("stringToLong: src is empty");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Unlike stringToInt, a null or unparsable strNum is logged at error level through
     * LogUtils.error(e) before defaultValue is returned.
     */
    public static int getIntFromString(String strNum, int defaultValue) {
        int result = defaultValue;
        try {
            result = Integer.parseInt(strNum.trim(), 10);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return result;
    }

    public static long getLongFromHex(String strNum, long defaultValue) {
        long result = defaultValue;
        try {
            // Parses radix 16 without a prefix: "ff" gives 255, while "0xff" fails and returns
            // defaultValue.
            result = Long.parseLong(strNum.trim(), 16);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return result;
    }

    public static String byteArrayToHexString(byte[] bytes, int start, int readLen) {
        String result = "";
        if (bytes == null) return "";

        int length = bytes.length;
        if (length <= 0) return "";

        // The range is clipped to the array end. For bytes {0x0A, (byte)0xFF} with start 0 and
        // readLen 5, the result is "0aff", since %02x prints a negative byte as its unsigned
        // value.
        int end = start + readLen;
        for (int i = start; (i < length) && (i < end); i++) {
            result += String.format("%02x", bytes[i]);
        }
        return result;
    }

    /**
     * 将输入流转为字节数组
     * @param src
     * @return
     * @throws IOException
     */
    public static byte[] readInputStream(InputStream src) throws IOException {
        ByteArrayOutputStream ba = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        // Reads until end of stream. src is closed afterwards, so the caller must not reuse it.
        while ((len = src.read(buffer)) != -1) {
            ba.write(buffer, 0, len);
        }
        byte[] ret = ba.toByteArray();
        ba.close();
        src.close();

        return ret;
    }
}
