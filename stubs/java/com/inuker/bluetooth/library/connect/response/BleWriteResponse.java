// Stand-in for the unserved com.inuker.bluetooth library: result of a characteristic write (0 = success).
package com.inuker.bluetooth.library.connect.response;

public interface BleWriteResponse {

    void onResponse(int code);
}
