// Stand-in for the unserved com.inuker.bluetooth library: how long a BLE search runs.
package com.inuker.bluetooth.library.search;

public class SearchRequest {

    private final int mDuration;

    private SearchRequest(int duration) {
        mDuration = duration;
    }

    public int getDuration() {
        return mDuration;
    }

    public static class Builder {
        private int mDuration;

        public Builder searchBluetoothLeDevice(int duration) {
            // Each call replaces the duration here; the library's builder queues another search
            // per call.
            mDuration = duration;
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(mDuration);
        }
    }
}
