package com.jieli.stream.dv.running2.util;

import com.jieli.stream.dv.running2.bean.SDFileInfo;

import java.util.Comparator;

/**
 * Orders directories before files, then by name; the magnitude of the returned 1000 carries no
 * meaning beyond its sign.
 */
public class FileComparator implements Comparator<SDFileInfo> {
    @Override
    public int compare(SDFileInfo sdFileInfo, SDFileInfo sdFileInfo2) {

        if (sdFileInfo.IsDirectory && !sdFileInfo2.IsDirectory) {
            // Make sure directories show first
            return -1000;
        } else if (!sdFileInfo.IsDirectory && sdFileInfo2.IsDirectory) {
            return 1000;
        } else {

            // Finally if both are directories or files just compare by name
            return sdFileInfo.Name.compareTo(sdFileInfo2.Name);
        }
    }
}
