// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): a stream that listeners can follow.
package com.jieli.lib.dv.control.base;

import com.jieli.lib.dv.control.player.OnRealTimeListener;

public interface IClient {
    void registerStreamListener(OnRealTimeListener listener);

    void unregisterStreamListener(OnRealTimeListener listener);
}
