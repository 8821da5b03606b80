package cn.com.syretix.gotrack.eventbus;

import com.squareup.otto.Bus;

/**
 * The one Otto bus of the gotrack screens. It enforces the main thread, so events are posted
 * there (MessageCenter posts each camera message through MainThread).
 */
public final class BusProvider {

    /**
     * Otto's default Bus enforces the main thread: posting or registering from any other thread
     * throws.
     */
    private static final Bus BUS = new Bus();

    public static Bus getBus() {
        return BUS;
    }

    private BusProvider() {
    }
}
