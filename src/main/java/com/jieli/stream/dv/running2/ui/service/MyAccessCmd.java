/*
 * Builds an app access request with topic "APP_ACCESS" and operation "PUT", whose params are type
 * "1" plus the version given to setVersionCode. Replies are not parsed, and parseTopicParam always
 * returns 0.
 */
package com.jieli.stream.dv.running2.ui.service;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 自定义发送接入命令
 */
public class MyAccessCmd extends BaseCmd {
    private String version;

    public MyAccessCmd() {
        super("APP_ACCESS","PUT");
    }

    public static MyAccessCmd builder(){
        return new MyAccessCmd();
    }

    public void setVersionCode(String versionCode) {
        this.version = versionCode;
    }

    @Override
    protected ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("type", "1");
        // If setVersionCode was never called, "ver" is put with a null value.
        arrayMap.put("ver",version);
        return arrayMap;
    }

    @Override
    protected int parseTopicParam(JSONObject jsonObject) {
        return 0;
    }
}
