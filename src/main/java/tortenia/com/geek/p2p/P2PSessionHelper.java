/*
 * Records when a session with each device ended and turns that time into a delay before live view
 * starts. Timestamps are kept per device in an MMKV store under the key prefix plus the device id.
 * buildLiveStartDecision reads the stored time: a start within 5000 ms of a recorded end waits
 * 3500 ms instead of the base 500 ms, and the returned LiveStartDecision carries the numbers plus
 * log text.
 */
package tortenia.com.geek.p2p;

import com.tencent.mmkv.MMKV;

/**
 * P2P 业务层辅助逻辑。
 */
public final class P2PSessionHelper {
    private static final String ID = "p2p_session";
    private static final String KEY_LAST_SESSION_END_PREFIX = "last_session_end_";

    /**
     * A previous session that ended less than this many milliseconds ago counts as recent.
     */
    public static final long LIVE_REENTER_PROTECT_WINDOW_MS = 5000L;
    public static final long LIVE_REENTER_EXTRA_DELAY_MS = 3000L;
    public static final long LIVE_START_BASE_DELAY_MS = 500L;

    private static MMKV kv() {
        return MMKV.mmkvWithID(ID);
    }

    public static void recordLastSessionEndTime(String deviceId) {
        if (deviceId.isEmpty()) return;
        // Stores wall-clock time, so each device id gets its own end timestamp; an empty id
        // records nothing.
        kv().encode(KEY_LAST_SESSION_END_PREFIX + deviceId, System.currentTimeMillis());
    }

    public static long getLastSessionEndTime(String deviceId) {
        // 0 means no record, both for an empty id and for a device never recorded.
        if (deviceId.isEmpty()) return 0L;
        return kv().decodeLong(KEY_LAST_SESSION_END_PREFIX + deviceId, 0L);
    }

    public static LiveStartDecision buildLiveStartDecision(String deviceId) {
        long lastSessionEndTime = getLastSessionEndTime(deviceId);
        if (lastSessionEndTime <= 0L) {
            // No record: base delay only, with -1 as the elapsed value to mark it unknown.
            return new LiveStartDecision(LIVE_START_BASE_DELAY_MS, -1L, false);
        }
        long elapsed = System.currentTimeMillis() - lastSessionEndTime;
        // A negative elapsed time, when the clock went back, falls outside the window. Example:
        // ended 2000 ms ago gives 500 + 3000 = 3500 ms; ended 6000 ms ago gives 500 ms.
        boolean delayedForRecentSession = elapsed >= 0L && elapsed < LIVE_REENTER_PROTECT_WINDOW_MS;
        long delayMs = LIVE_START_BASE_DELAY_MS
                + (delayedForRecentSession ? LIVE_REENTER_EXTRA_DELAY_MS : 0L);
        return new LiveStartDecision(delayMs, elapsed, delayedForRecentSession);
    }

    private P2PSessionHelper() {
    }

    public static final class LiveStartDecision {
        public final long delayMs;
        public final long lastSessionElapsedMs;
        public final boolean delayedForRecentSession;

        private LiveStartDecision(long delayMs,
                                  long lastSessionElapsedMs,
                                  boolean delayedForRecentSession) {
            this.delayMs = delayMs;
            this.lastSessionElapsedMs = lastSessionElapsedMs;
            this.delayedForRecentSession = delayedForRecentSession;
        }

        /**
         * Only decisions that added the extra delay are meant to be logged.
         */
        public boolean shouldLog() {
            return delayedForRecentSession;
        }

        public String toLogMessage() {
            return "last session ended " + lastSessionElapsedMs + "ms ago, delaying live start by " + delayMs + "ms";
        }
    }
}
