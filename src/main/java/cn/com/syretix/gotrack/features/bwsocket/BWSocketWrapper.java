/*
 * Starts recording on the connected device through the MessageCenter singleton, from one eagerly
 * created instance, and reports the outcome through a completion callback.
 */
package cn.com.syretix.gotrack.features.bwsocket;

import cn.com.syretix.gotrack.features.comm.MessageCenter;
import cn.com.syretix.gotrack.features.common.BWCommonCallbacks;
import cn.com.syretix.gotrack.features.common.BWError;

/**
 * Camera commands that report back through a completion callback, sent over MessageCenter.
 */
public class BWSocketWrapper {

    private static final BWSocketWrapper ourInstance = new BWSocketWrapper();

    public static BWSocketWrapper getInstance() {
        return ourInstance;
    }

    private BWSocketWrapper() {
    }

    /**
     * Calls the callback once on every path, so it must not be null: with a BWError if the device
     * is disconnected or the card status is 0 or 2, else with null once the record message is
     * sent.
     */
    public void startRecord(BWCommonCallbacks.BWCompletionCallback callback) {
        if (!MessageCenter.getInstance().isDeviceConnected()) {
            callback.onResult(new BWError("device disconnected"));
            return;
        }
        int cardStatus = MessageCenter.getInstance().getCardStatus();
        if (cardStatus == 0 || cardStatus == 2) {
            callback.onResult(new BWError(cardStatus == 0 ? "no card inserted" : "card not formatted"));
            return;
        }
        MessageCenter.getInstance().sendMessageRecordVideo((byte) 1);
        callback.onResult(null);
    }
}
