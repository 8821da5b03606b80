/*
 * Holds one public boolean set by the constructor, so a receiver reads a connected or disconnected
 * flag straight from the field.
 */
package cn.com.syretix.gotrack.eventbus.events;

public final class MessageCenterConnectionEvent {
    public boolean connected;

    public MessageCenterConnectionEvent(boolean connected) {
        this.connected = connected;
    }
}
