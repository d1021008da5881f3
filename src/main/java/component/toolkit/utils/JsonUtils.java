package component.toolkit.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.Map;

public class JsonUtils {
    /** A flat JSON object as a map of strings; null when json is empty or not such an object. */
    public static Map<String, String> jsonToMap(String json) {
        try {
            return JSON.parseObject(json, new TypeReference<Map<String, String>>() {
            });
        } catch (RuntimeException e) {
            return null;
        }
    }
}
