package com.ixrelor.ipcam.lib.control;

/**
 * What IpCamManager hands its listener: the action (IpCamManager.Action_*), the did, the
 * connection state (for connect actions), the command type and result of a sent command, and
 * the command received or sent.
 */
public class P2p_Action_Response {
    public int action_Type;
    public String did;
    public int ret_Connect;
    public int cmd_type;
    public boolean ret_CmdOut;
    public Ret_Cmd ret_CmdIn;
    public Ret_Cmd ret_Cmd;
    public int length;

    public P2p_Action_Response(int action_Type, String did, int ret_Connect, int cmd_type, boolean ret_CmdOut,
                               Ret_Cmd ret_CmdIn, Ret_Cmd ret_Cmd) {
        this.action_Type = action_Type;
        this.did = did;
        this.ret_Connect = ret_Connect;
        this.cmd_type = cmd_type;
        this.ret_CmdOut = ret_CmdOut;
        this.ret_CmdIn = ret_CmdIn;
        this.ret_Cmd = ret_Cmd;
        // Payload size of the received command, or 0 when there is none or it has no data. Set
        // once here, so it does not follow later changes to ret_CmdIn.
        this.length = ret_CmdIn != null && ret_CmdIn.data != null ? ret_CmdIn.data.length : 0;
    }
}
