package com.lanvezo.blog.util;

import org.json.JSONObject;

import java.util.Map;

/** Stand-in for the TV platform log SDK's model helper (not served): a map as a JSON object string. */
public class ModelUtil {
    public static String getJson(Map<String, String> map) {
        return new JSONObject(map).toString();
    }
}
