/*
 * Reads a response envelope: getStatusCode keeps the boolean "status" and, when it is true, the
 * "data" text, which getData then returns. Both values live on one shared instance between calls.
 */
package com.solmerel.xjzpxun.utils;

import android.app.Activity;

import org.json.JSONObject;

public class JSONParseUtil {
    private static JSONParseUtil jsonParseUtil = new JSONParseUtil();
    public static  Activity context;
    private String returnJson;
    private boolean code = false;

    public static JSONParseUtil getInstance() {
        return jsonParseUtil;
    }

    public String getData(){
        return returnJson;
    }

    /**
     * On null or unparsable input, code keeps the value the previous call set. A false status
     * leaves returnJson unchanged.
     */
    public boolean getStatusCode(String json) {
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                code = jsonObject.optBoolean("status");
                if (code) {
                    returnJson = jsonObject.optString("data");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return code;
    }
}
