// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): result of sending one command (1 = sent).
package com.jieli.lib.dv.control.connect.response;

public interface SendResponse {
    void onResponse(Integer code);
}
