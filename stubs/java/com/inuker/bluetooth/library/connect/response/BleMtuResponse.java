// Stand-in for the unserved com.inuker.bluetooth library: result of an MTU request (0 = success, with the MTU).
package com.inuker.bluetooth.library.connect.response;

public interface BleMtuResponse {

    void onResponse(int code, Integer mtu);
}
