/*
 * Builds the same grid as the other record tabs, from CommonValueUtils.parkList. date2View refills
 * mAdapterList, which the adapter was created on, with date headers and files. Taps either toggle
 * selection in edit mode or start GPVideoPlaybackActivity on the tapped file. The tapped file's
 * index in parkList is found by walking down from its stored adapter position, since headers only
 * push a file's position above its list index.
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

public class GPRecordParkFragment extends AppFragment<AppActivity> {

    public static GPRecordParkFragment newInstance() {
        return new GPRecordParkFragment();
    }
    private GpRecordFragmentBinding mBinding;
    private final List<MultiItemEntity> mAdapterList = new ArrayList<>();
    private GPRecordAdapter gpRecordAdapter;
    /**
     * Tracks the last header while date2View runs; cleared at each rebuild.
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
            // Header taps and stale positions past the list end fall through with no action.
            if (mAdapterList.size() > i && mAdapterList.get(i) instanceof RecordHashMap) {
                RecordHashMap item = (RecordHashMap) mAdapterList.get(i);
                if (gpRecordAdapter.isEditMode()) {
                    item.setSelected(!item.isSelected());
                    gpRecordAdapter.notifyItemChanged(i);
                    return;
                }

                // Search back from the adapter position for the same file in the parking list
                int index = 0;
                // Set by date2View to the file's index in mAdapterList; with two headers before
                // it, a file at parkList index 5 sits at 7 and the walk checks 7, 6, 5, stopping
                // earlier if a file there has the same name.
                int itemPosition = item.getLayoutPosition();

                // If nothing matches down to 0, index stays 0 and playback starts from the first
                // file.
                while (itemPosition >= 0){
                    if (CommonValueUtils.parkList.size() > itemPosition && item.getFileName().equals(CommonValueUtils.parkList.get(itemPosition).getFileName())) {
                        index = itemPosition;
                        break;
                    }
                    itemPosition -= 1;
                }

                // Hands the parking list over in the shared field before playback starts at the
                // found index.
                CommonValueUtils.currentSelectVideoList = CommonValueUtils.parkList;
                GPVideoPlaybackActivity.start(getAttachActivity(), 1, index);
            }
        });
    }

    public GPRecordAdapter getGpRecordAdapter() {
        return gpRecordAdapter;
    }

    /**
     * Also resets every file's selection to selectAll, since the adapter applies it on each call.
     */
    public void setEditMode(boolean editMode, boolean selectAll) {
        gpRecordAdapter.setEditMode(editMode, selectAll);
    }
    @Override
    protected void onFragmentResume(boolean first) {
        super.onFragmentResume(first);
    }

    /**
     * Rebuilds from parkList in order; a file with an empty date gets no header, and a run of
     * files sharing a date shares one header.
     */
    public void date2View() {
        AppLog.d(LogScene.ALBUM,TAG,"parking video date2View");
        if (gpRecordAdapter == null)
            return;
        mAdapterList.clear();
        currentRecordDate = null;
        for (int i=0;i<CommonValueUtils.parkList.size();i++){
            RecordHashMap recordHashMap = CommonValueUtils.parkList.get(i);
            String date = StringUtils.getDate(recordHashMap.getFileTime());
            if (!TextUtils.isEmpty(date) && (currentRecordDate == null || !currentRecordDate.getDate().equals(date))){
                currentRecordDate = new RecordDate(date);
                mAdapterList.add(currentRecordDate);
            }
            AppLog.d(LogScene.ALBUM,TAG,"parking item index="+i+", name="+recordHashMap.getFileName()+", time="+StringUtils.getDateTime(recordHashMap.getFileTime())+", filePos="+recordHashMap.getFilePosition());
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
     * Skips indexes past the end; a range overrunning the list is cut to the single item at index
     * rather than to the remaining items.
     */
    public void notifyItemRangeChanged(int index,int pCount){
        if (gpRecordAdapter != null && gpRecordAdapter.getData().size() > index){
            int count = pCount;
            int size = gpRecordAdapter.getData().size();
            if (index+count > size) count = 1;
            gpRecordAdapter.notifyItemRangeChanged(index,count);
        }
    }
}
