// Stand-in for Umeng's push SDK: a push message, read from the push's JSON {"body": {...}}.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {

    public String after_open;
    public String url;

    public UMessage(JSONObject json) throws JSONException {
        JSONObject body = json.getJSONObject("body");
        after_open = body.optString("after_open");
        url = body.optString("url");
    }
}
