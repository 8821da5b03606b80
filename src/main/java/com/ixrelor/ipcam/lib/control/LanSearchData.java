package com.ixrelor.ipcam.lib.control;

/** One device found by the LAN search. */
public class LanSearchData {
    /**
     * Null until set by whoever fills the search result.
     */
    public String uuid;
}
