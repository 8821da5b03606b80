// Stand-in for the unserved com.inuker.bluetooth library: notifications of one characteristic and the result of enabling them.
package com.inuker.bluetooth.library.connect.response;

import java.util.UUID;

public interface BleNotifyResponse {

    void onNotify(UUID service, UUID character, byte[] value);

    void onResponse(int code);
}
