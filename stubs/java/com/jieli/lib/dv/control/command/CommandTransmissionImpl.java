// Stand-in for the Jieli DV SDK (com.jieli.lib.dv.control): what the send/receive tasks report to.
package com.jieli.lib.dv.control.command;

import android.os.Message;

import com.jieli.lib.dv.control.command.base.BaseCmd;
import com.jieli.lib.dv.control.model.ErrorInfo;

public interface CommandTransmissionImpl {
    void onSendCommand(Message message);

    void onReceivedCommand(BaseCmd cmd);

    void onCommandError(ErrorInfo errorInfo);
}
