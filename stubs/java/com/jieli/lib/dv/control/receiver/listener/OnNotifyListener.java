// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): receives every command the device sends.
package com.jieli.lib.dv.control.receiver.listener;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public interface OnNotifyListener {
    void onNotify(NotifyInfo info);
}
