// Stand-in for the unserved com.inuker.bluetooth library: result of a connect (0 = connected and services found).
package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

public interface BleConnectResponse {

    void onResponse(int code, BleGattProfile profile);
}
