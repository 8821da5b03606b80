// Stand-in for com.vivo.push.model.UPSNotificationMessage (vivo push SDK, not served): a notification message with its id and skip content.
package com.vivo.push.model;

public class UPSNotificationMessage {

    private final long msgId;
    private final String skipContent;

    public UPSNotificationMessage(long msgId, String skipContent) {
        this.msgId = msgId;
        this.skipContent = skipContent;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getSkipContent() {
        return skipContent;
    }
}
