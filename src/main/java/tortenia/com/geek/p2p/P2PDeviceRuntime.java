/*
 * Holds the last known connection state per did in a static concurrent map; a null, empty or
 * unknown did reads as DEV_DISCONNECT. updateStatus writes only on change and then posts a
 * StatusChangedEvent on the default EventBus.
 */
package tortenia.com.geek.p2p;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * P2P device runtime state store.
 */
public class P2PDeviceRuntime {

    /**
     * Posted by updateStatus; status is a P2PDeviceStatus value.
     */
    public static class StatusChangedEvent {
        public final String did;
        public final int status;

        public StatusChangedEvent(String did, int status) {
            this.did = did;
            this.status = status;
        }
    }

    private static final Map<String, Integer> STATUS_MAP = new ConcurrentHashMap<>();

    public static int getStatus(String did) {
        if (did == null || did.isEmpty()) {
            return P2PDeviceStatus.DEV_DISCONNECT;
        }

        Integer status = STATUS_MAP.get(did);
        return status == null ? P2PDeviceStatus.DEV_DISCONNECT : status;
    }

    public static void updateStatus(String did, int status) {
        if (did == null || did.isEmpty()) {
            return;
        }

        // An unchanged value posts nothing. For example, writing DEV_DISCONNECT for an unknown did
        // stores nothing and posts nothing.
        if (getStatus(did) == status) {
            return;
        }

        STATUS_MAP.put(did, status);
        EventBus.getDefault().post(new StatusChangedEvent(did, status));
    }

    /**
     * Posts no events, so subscribers keep their last seen states.
     */
    public static void clearStatuses() {
        STATUS_MAP.clear();
    }
}
