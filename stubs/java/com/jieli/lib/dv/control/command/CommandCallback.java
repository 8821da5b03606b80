// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): send result plus the device's reply to that topic.
package com.jieli.lib.dv.control.command;

import com.jieli.lib.dv.control.connect.response.SendResponse;
import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public interface CommandCallback extends SendResponse {
    @Override
    default void onResponse(Integer code) {
    }

    void onDeviceRespond(NotifyInfo info);
}
