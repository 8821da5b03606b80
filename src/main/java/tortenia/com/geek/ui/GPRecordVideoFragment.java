package tortenia.com.geek.ui;

import java.util.ArrayList;

import tortenia.com.geek.bean.RecordHashMap;
import tortenia.com.utils.CommonValueUtils;

/**
 * Tab listing normal videos from CommonValueUtils.videoList, grouped under date headers in a
 * 4-column grid: the locked-video tab over another list.
 */
public class GPRecordVideoFragment extends GPRecordLockFragment {

    public static GPRecordVideoFragment newInstance() {
        return new GPRecordVideoFragment();
    }

    /**
     * This is the locked tab's view; only the source list differs.
     */
    @Override
    protected ArrayList<RecordHashMap> records() {
        return CommonValueUtils.videoList;
    }
}
