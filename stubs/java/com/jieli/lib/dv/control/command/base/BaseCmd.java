// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): a typed CTP command and its JSON payload.
package com.jieli.lib.dv.control.command.base;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class BaseCmd extends NotifyInfo {

    public BaseCmd(String topic, String operation) {
        super(topic, operation);
    }

    /** Params sent with this command. */
    protected ArrayMap<String, String> getTopicParam() {
        return getParams();
    }

    /** Reads the "param" object of a device payload into this command; 0 on success. */
    protected int parseTopicParam(JSONObject jsonObject) {
        if (jsonObject == null) {
            return 0;
        }
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            setParams(key, jsonObject.optString(key));
        }
        return 0;
    }

    /** Payload JSON: {"op": "...", "errno": n, "param": {...}}; returns 0 when it parses. */
    public static int parsePayload(BaseCmd cmd, String payload) {
        if (cmd == null || TextUtils.isEmpty(payload)) {
            return -1;
        }
        try {
            JSONObject json = new JSONObject(payload);
            String op = json.optString("op", null);
            if (op != null) {
                cmd.setOperation(op);
            }
            cmd.setErrorType(json.optInt("errno", 0));
            return cmd.parseTopicParam(json.optJSONObject("param"));
        } catch (JSONException e) {
            return -2;
        }
    }

    /** The payload this command is sent with. */
    public String toPayload() {
        return buildPayload(getOperation(), getTopicParam());
    }

    public static String buildPayload(String operation, ArrayMap<String, String> params) {
        JSONObject json = new JSONObject();
        try {
            json.put("op", operation == null ? "PUT" : operation);
            JSONObject param = new JSONObject();
            if (params != null) {
                for (int i = 0; i < params.size(); i++) {
                    param.put(params.keyAt(i), params.valueAt(i));
                }
            }
            json.put("param", param);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    protected int intParam(String key) {
        if (getParams() == null) {
            return 0;
        }
        String value = getParams().get(key);
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    protected void setIntParam(String key, int value) {
        setParams(key, String.valueOf(value));
    }

    protected boolean isOne(String key) {
        return getParams() != null && "1".equals(getParams().get(key));
    }

    protected String stringParam(String key) {
        return getParams() == null ? null : getParams().get(key);
    }
}
