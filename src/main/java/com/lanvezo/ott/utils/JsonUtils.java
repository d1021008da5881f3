/*
 * Converts between objects and JSON with Gson, copies org.json values into bean setters by
 * reflection, and reads fields with fallbacks. createGson builds a fresh default Gson on every
 * call. checkJsonValid parses a response envelope of the form Response → Header (RC, RM) plus Body
 * into a JsonResult. The get*Safty and getJson* helpers log failures at debug level through
 * LogUtils and return null or the caller's default instead of throwing.
 */
package com.lanvezo.ott.utils;

import com.lanvezo.ott.auth.bean.JsonResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.internal.Primitives;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {
    public static final String TAG = "JsonUtils";

    public static final String SET_HEAD = "set";


    //methods
    public static Gson createGson(){
        return  new GsonBuilder().create();
    }

    /**
     * Requires a non-empty string, because charAt(0) throws otherwise. For example, "userId"
     * becomes "UserId".
     */
    public static String firstUpperCase(String old){
        char oldChar = old.charAt(0);
        oldChar = Character.toUpperCase(oldChar);

        return oldChar + old.substring(1);
    }

    public static <T> T ObjFromJson(String json, Class<T> t){
        Gson gson = createGson();
        Object o = gson.fromJson(json, t);
        // Primitives.wrap lets callers pass a primitive class. Gson returns a boxed value, and
        // int.class.cast on an Integer would throw, whereas Integer.class.cast succeeds.
        return Primitives.wrap(t).cast(o);
    }

    public static Object ObjFromJson(String json, Type t){
        Gson gson = createGson();
        return gson.fromJson(json, t);
    }

    public static <T> T ObjFromJson(JSONObject json, Class<T> t){
        String strJson = json.toString();
        return ObjFromJson(strJson, t);
    }

    public static Object ObjFromJson(JSONObject json, Type t){
        String strJson = json.toString();
        return ObjFromJson(strJson, t);
    }

    public static String ObjToJson(Object t){
        Gson gson = createGson();
        return gson.toJson(t);
    }

    public static <T> String ObjToJsonArray(List<T> objList){
        Gson gson = createGson();

        // Gson turns a null list into JsonNull rather than an array, so a null objList reaches the
        // TypeNotPresentException branch.
        JsonElement jsonEle = gson.toJsonTree(objList, new TypeToken<List<T>>() {}.getType());
        if (jsonEle.isJsonArray()) {

            JsonArray jsonArray = jsonEle.getAsJsonArray();

            return jsonArray.toString();
        } else {
            throw new TypeNotPresentException("JsonArray", null);
        }
    }

    /**
     * For each field declared on t's own class (superclasses are not scanned), this reads the JSON
     * key equal to the field name with its first letter upper-cased. It then calls a setter taking
     * exactly the field's declared type: field "userId" reads key "UserId" and calls setUserId. If
     * the setter is missing or the value's type doesn't fit, for example a String for an int
     * field, the failure is only logged at debug level and the loop continues.
     */
    public static void attributeCopy(JSONObject jsonObject, Object t){
        Class clazz = t.getClass();

        Field[] fields = clazz.getDeclaredFields();
        if(fields != null){
            for(Field filed : fields){
                String name = firstUpperCase(filed.getName());
                // opt returns null for a missing key, so absent keys leave the field untouched.
                Object value = jsonObject.opt(name);

                if(value != null){
                    try {
                        Method method = clazz.getDeclaredMethod(SET_HEAD + name, filed.getType());

                        method.invoke(t, value);
                    } catch (Exception e) {
                        LogUtils.debug(TAG, "auto set value fail.name=" + name + "  type="
                                + filed.getType() + "  value=" + value + "  object=" + value.getClass());
                    }
                }
            }
        }
    }

    /**
     * Valid is set as soon as the text parses. A later failure, such as a missing Response,
     * Header, RC or RM, leaves valid true but completed false, with RetCode -1 and the exception
     * text as RetMsg. Response and Header are required, but Body may be absent, in which case obj
     * is null. RetOK is set only for RC >= 0: RC 0 is OK, RC -2 is not.
     */
    public static JsonResult checkJsonValid(String json) {
        JsonResult result = new JsonResult();

        try {
            JSONObject jsonObject = new JSONObject(json);
            result.setValid(true);

            JSONObject response = jsonObject.getJSONObject("Response");

            JSONObject ret = response.getJSONObject("Header");
            JSONObject obj = getJSONObjectSafty(response, "Body");

            result.setCompleted(true);
            if (ret != null) {
                result.setRetCode(ret.getInt("RC"));
                result.setRetMsg(ret.getString("RM"));

                if (result.getRetCode() >= 0) {
                    result.setRetOK(true);
                }

                result.setObj(obj);
            }

        } catch (Throwable e) {
            LogUtils.error(TAG, e);
            result.setRetCode(-1);
            result.setRetMsg(e.toString());
        }

        return result;
    }

    /**
     * Returns null when the key is missing or its value is not an array.
     */
    public static JSONArray getJSONArraySafty(JSONObject src, String tag){
        JSONArray child = null;

        try{
            child = src.getJSONArray(tag);
        }catch(Throwable e){
            LogUtils.debug(TAG, "Fail to getJSONArraySafty, because of " + e.toString());
        }

        return child;
    }

    public static JSONObject getJSONObjectSafty(JSONObject src, String tag) {
        JSONObject child = null;

        try {
            child = src.getJSONObject(tag);
        } catch (Throwable e) {
            LogUtils.debug(TAG, "Fail to getJSONObjectSafty, because of " + e.toString());
        }
        return child;
    }



    /**
     * The value parameter is the default, returned unchanged when the key is missing or not
     * convertible. org.json coerces numeric strings, so "12" yields 12.
     */
    public static int getJsonInt(JSONObject src, String tag, int value) {
        try {
            value = src.getInt(tag);
        } catch (Throwable e) {
            LogUtils.debug(TAG, "Fail to getJsonInt , because of " + e.toString());
        }

        return value;
    }

    /**
     * Non-string values are converted to text, so the number 5 yields "5". The default is returned
     * only when the key is missing or null.
     */
    public static String getJsonString(JSONObject src, String tag, String value) {
        try {
            value = src.getString(tag);
        } catch (Throwable e) {
            LogUtils.debug(TAG, "Fail to getJsonString , because of " + e.toString());
        }

        return value;
    }

}
