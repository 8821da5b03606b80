package tortenia.com.geek.log;

/**
 * The area a log line belongs to; value() is the name written in the line's header.
 */
public enum LogScene {
    /**
     * Changing a value changes the name written into every new log line of that scene.
     */
    COMMON("common"),
    LIFE("life"),
    HTTP("http"),
    DEVICE_CONNECT("device_connect"),
    WIFI_CONFIG("wifi_config"),
    ALBUM("album"),
    BLE("ble"),
    P2P("p2p"),
    PUSH("push");

    private final String mValue;

    LogScene(String value) {
        mValue = value;
    }

    public String value() {
        return mValue;
    }
}
