package tortenia.com.geek.bean;

/**
 * EventBus event: the phone's Wi-Fi connection came up (true) or went down (false).
 */
public class WifiConnectStatus {

    /**
     * Set once in the constructor; subscribers can only read it.
     */
    private final boolean connected;

    public WifiConnectStatus(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
