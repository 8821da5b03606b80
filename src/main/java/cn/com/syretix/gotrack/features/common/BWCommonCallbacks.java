package cn.com.syretix.gotrack.features.common;

/**
 * Only a holder for callback interfaces; it has no members of its own.
 */
public class BWCommonCallbacks {

    /**
     * Called once when an operation ends; error is null on success.
     */
    public interface BWCompletionCallback {
        void onResult(BWError error);
    }
}
