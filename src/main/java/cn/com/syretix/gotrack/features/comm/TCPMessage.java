package cn.com.syretix.gotrack.features.comm;

/**
 * One message of the camera's command channel: an id and its content bytes. MessageCenter posts
 * every message the camera sends on the bus as a TCPMessage.
 */
public class TCPMessage {

    private final byte messageId;
    private final byte[] content;

    public TCPMessage(byte messageId, byte[] content) {
        this.messageId = messageId;
        // Not copied. The same array sits in MessageCenter's cache, so receivers must not modify
        // it.
        this.content = content;
    }

    public byte getMessageId() {
        return messageId;
    }

    public byte[] getContent() {
        return content;
    }
}
