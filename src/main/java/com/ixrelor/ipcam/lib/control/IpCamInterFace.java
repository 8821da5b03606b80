package com.ixrelor.ipcam.lib.control;

import java.util.ArrayList;

/** IpCamManager's listener; every call arrives on the main thread. */
public interface IpCamInterFace {
    /**
     * All methods run on the main thread, so keep each call short.
     */
    void onLanSearch(ArrayList<LanSearchData> lanSearchDatas);

    void onConnect(P2p_Action_Response response);

    void onCmdIn(P2p_Action_Response response);

    void onCmdOut(P2p_Action_Response response);

    void onVideo(P2p_Action_Response response);
}
