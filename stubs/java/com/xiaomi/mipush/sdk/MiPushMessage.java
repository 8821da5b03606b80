// Stand-in for com.xiaomi.mipush.sdk.MiPushMessage (Xiaomi push SDK, not served): one pushed message and its content.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Holds only the content, unlike the SDK's class, which also carries id, title and description.
 */
public class MiPushMessage implements Serializable {

    private final String content;

    public MiPushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "content={" + content + "}";
    }
}
