// Stand-in for com.hihonor.push.sdk.HonorPushDataMsg (Honor push SDK, not served): one pushed data message.
package com.hihonor.push.sdk;

public class HonorPushDataMsg {

    private final int type;
    private final String data;

    public HonorPushDataMsg(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "HonorPushDataMsg{type=" + type + ", data=" + data + "}";
    }
}
