/*
 * Fills a four-column grid with the files of records(), grouped under date headers, and opens
 * playback on a tapped file. The adapter is built on mAdapterList, so date2View clears and refills
 * that same list and then notifies the adapter; it does nothing until initView has created the
 * adapter. A tap in edit mode only toggles selection. Otherwise the file's index in records() is
 * found from its stored layout position and passed to GPVideoPlaybackActivity, with the list
 * placed in CommonValueUtils.currentSelectVideoList.
 */
package tortenia.com.geek.ui;

import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.GpRecordFragmentBinding;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.app.AppFragment;
import tortenia.com.geek.bean.RecordDate;
import tortenia.com.geek.bean.RecordHashMap;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.ui.lingtong.GPVideoPlaybackActivity;
import tortenia.com.geek.utils.StringUtils;
import tortenia.com.utils.CommonValueUtils;

import java.util.ArrayList;
import java.util.List;

public class GPRecordLockFragment extends AppFragment<AppActivity> {

    public static GPRecordLockFragment newInstance() {
        return new GPRecordLockFragment();
    }
    private GpRecordFragmentBinding mBinding;
    private final List<MultiItemEntity> mAdapterList = new ArrayList<>();
    private GPRecordAdapter gpRecordAdapter;
    /**
     * Last header added by date2View; reset at each rebuild so the first file with a date gets a
     * header.
     */
    private RecordDate currentRecordDate;

    @Override
    protected Object setLayout() {
        mBinding = GpRecordFragmentBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }
    @Override
    protected void initView() {
        gpRecordAdapter = new GPRecordAdapter(mAdapterList);
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getAttachActivity(), 4));
        mBinding.recyclerView.setAdapter(gpRecordAdapter);
        gpRecordAdapter.setEmptyView(R.layout.data_empty_view);
    }
    @Override
    protected void initListener() {
        gpRecordAdapter.setOnItemClickListener((adapter, view, i) -> {
            // Taps on headers or past the end of the list are ignored.
            if (mAdapterList.size() > i && mAdapterList.get(i) instanceof RecordHashMap) {
                RecordHashMap item = (RecordHashMap) mAdapterList.get(i);

                if (gpRecordAdapter.isEditMode()) {
                    item.setSelected(!item.isSelected());
                    gpRecordAdapter.notifyItemChanged(i);
                    return;
                }
                // Search back from the adapter position for the same file in the lock list
                int index = 0;
                int itemPosition = item.getLayoutPosition();
                // The adapter position is at least the file's index in records(), since headers
                // only push items forward. Walking down therefore finds the file. With no match,
                // playback starts at 0.
                while (itemPosition >= 0) {
                    if (records().size() > itemPosition && item.getFileName().equals(records().get(itemPosition).getFileName())) {
                        index = itemPosition;
                        break;
                    }
                    itemPosition -= 1;
                }

                // Publishes this tab's list through the shared field before starting playback with
                // the index into it.
                CommonValueUtils.currentSelectVideoList = records();

                GPVideoPlaybackActivity.start(getAttachActivity(), 1, index);
            }
        });
    }

    /**
     * Passing selectAll also sets every file's selection, because the adapter applies it on each
     * call.
     */
    public void setEditMode(boolean editMode, boolean selectAll) {
        gpRecordAdapter.setEditMode(editMode, selectAll);
    }

    public GPRecordAdapter getGpRecordAdapter() {
        return gpRecordAdapter;
    }

    @Override
    protected void onFragmentResume(boolean first) {
        super.onFragmentResume(first);
    }

    /**
     * A header is added before the first file and whenever a file's date differs from the previous
     * header, and each file stores its own adapter index. For records [a, b on day 1, c on day 2]
     * the list becomes [header, a@1, b@2, header, c@4], and a tap on c walks 4, 3, 2 and plays
     * index 2.
     */
    public void date2View() {
        AppLog.d(LogScene.ALBUM,TAG,"lock video date2View");
        if (gpRecordAdapter == null)
            return;
        mAdapterList.clear();
        currentRecordDate = null;
        for (int i=0;i<records().size();i++){
            RecordHashMap recordHashMap = records().get(i);
            String date = StringUtils.getDate(recordHashMap.getFileTime());
            if (!TextUtils.isEmpty(date) && (currentRecordDate == null || !currentRecordDate.getDate().equals(date))){
                currentRecordDate = new RecordDate(date);
                mAdapterList.add(currentRecordDate);
            }
            AppLog.d(LogScene.ALBUM,TAG,"lock item index="+i+", name="+recordHashMap.getFileName()+", time="+StringUtils.getDateTime(recordHashMap.getFileTime())+", filePos="+recordHashMap.getFilePosition());
            mAdapterList.add(recordHashMap.setLayoutPosition(mAdapterList.size()));
        }
        gpRecordAdapter.notifyDataSetChanged();
    }

    public void notifyDataSetChanged(){
        if (gpRecordAdapter != null){
            gpRecordAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Does nothing when index is past the end. A range running past the end shrinks to the one
     * item at index, so index 5 with count 3 in a list of 6 refreshes only item 5.
     */
    public void notifyItemRangeChanged(int index,int pCount){
        if (gpRecordAdapter != null && gpRecordAdapter.getData().size() > index){
            int count = pCount;
            int size = gpRecordAdapter.getData().size();
            if (index+count > size) count = 1;
            gpRecordAdapter.notifyItemRangeChanged(index,count);
        }
    }

    /** The files this tab lists; the video tab lists CommonValueUtils.videoList instead. */
    protected ArrayList<RecordHashMap> records() {
        return CommonValueUtils.lockList;
    }
}
