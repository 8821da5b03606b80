package tortenia.com.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tortenia.com.geek.bean.RecordHashMap;

/**
 * The GP device's file lists, shared by the record screens: every file, the files by kind, and
 * the current selections. The maps in the lists are the same objects.
 */
public class CommonValueUtils {

    public static ArrayList<RecordHashMap> totalRecordList = new ArrayList<>();
    public static ArrayList<RecordHashMap> photoList = new ArrayList<>();
    public static ArrayList<RecordHashMap> videoList = new ArrayList<>();
    public static ArrayList<RecordHashMap> lockList = new ArrayList<>();
    public static ArrayList<RecordHashMap> parkList = new ArrayList<>();
    public static ArrayList<RecordHashMap> currentSelectedRecordList = new ArrayList<>();
    public static ArrayList<RecordHashMap> currentSelectVideoList = new ArrayList<>();
    /** Set when files were deleted, so the list screens reload. */
    public static boolean deleteFileTag = false;

    /**
     * The device numbers its files by position; once the file at position is deleted, every later
     * file moves one place up. Drops the deleted file from the lists and renumbers the rest.
     */
    public static void deleteFileUpdateTotalFilePosition(int position) {
        // A negative position changes nothing, and deleteFileTag stays as it is.
        if (position < 0) {
            return;
        }
        RecordHashMap deleted = null;
        // Only the first file with this position counts.
        for (RecordHashMap map : totalRecordList) {
            if (map.getFilePosition() == position) {
                deleted = map;
                break;
            }
        }
        if (deleted != null) {
            totalRecordList.remove(deleted);
            // The deleted file is removed by identity, since all the lists hold the same map
            // objects.
            for (List<RecordHashMap> list : new List[]{photoList, videoList, lockList, parkList, currentSelectedRecordList, currentSelectVideoList}) {
                if (list == null) {
                    continue;
                }
                for (Iterator<RecordHashMap> iterator = list.iterator(); iterator.hasNext(); ) {
                    if (iterator.next() == deleted) {
                        iterator.remove();
                    }
                }
            }
        }
        // Renumbering runs even when no file matched. Example: positions 0-4 with 2 deleted become
        // 0, 1, 2, 3.
        for (RecordHashMap map : totalRecordList) {
            // Only totalRecordList is walked. The other lists share the maps, so they see the new
            // positions.
            if (map.getFilePosition() > position) {
                map.setFilePosition(map.getFilePosition() - 1);
            }
        }
        deleteFileTag = true;
    }
}
