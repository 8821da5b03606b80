/*
 * Lists CommonValueUtils.photoList in a four-column grid under date headers and, on a tap outside
 * edit mode, opens GPPhotoListActivity at the tapped photo's index. date2View refills
 * mAdapterList, the list the adapter was built on, and then refreshes it; before initView runs it
 * returns without touching the list. Unlike the video tabs, no shared list is set before
 * launching, and only the index is passed.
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
import tortenia.com.geek.ui.lingtong.GPPhotoListActivity;
import tortenia.com.geek.utils.StringUtils;
import tortenia.com.utils.CommonValueUtils;

import java.util.ArrayList;
import java.util.List;

public class GPRecordPhotoFragment extends AppFragment<AppActivity> {

    public static GPRecordPhotoFragment newInstance() {
        return new GPRecordPhotoFragment();
    }

    private GpRecordFragmentBinding mBinding;
    private final List<MultiItemEntity> mAdapterList = new ArrayList<>();
    private GPRecordAdapter gpRecordAdapter;
    /**
     * Last header added during date2View, compared by date to decide whether the next photo starts
     * a new group.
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
            // Ignores taps on headers and on positions no longer in the list.
            if (mAdapterList.size() > i && mAdapterList.get(i) instanceof RecordHashMap) {
                RecordHashMap item = (RecordHashMap) mAdapterList.get(i);
                // In edit mode a tap only flips this photo's selection and redraws its cell.
                if (gpRecordAdapter.isEditMode()) {
                    item.setSelected(!item.isSelected());
                    gpRecordAdapter.notifyItemChanged(i);
                    return;
                }
                // Search back from the adapter position for the same file in the photo list
                int index = 0;
                // Starts at the adapter index that date2View stored, the photo's index plus the
                // headers before it, and steps down until a photo with the same name is found; if
                // none is, index stays 0.
                int itemPosition = item.getLayoutPosition();
                while (itemPosition >= 0){
                    if (CommonValueUtils.photoList.size() > itemPosition && item.getFileName().equals(CommonValueUtils.photoList.get(itemPosition).getFileName())) {
                        index = itemPosition;
                        break;
                    }
                    itemPosition -= 1;
                }
                GPPhotoListActivity.start(getAttachActivity(),index);

            }
        });
    }

    /**
     * Both flags go to the adapter, which also sets every photo's selection to selectAll.
     */
    public void setEditMode(boolean editMode, boolean selectAll) {
        gpRecordAdapter.setEditMode(editMode, selectAll);
    }
    @Override
    protected void onFragmentResume(boolean first) {
        super.onFragmentResume(first);
    }

    public GPRecordAdapter getGpRecordAdapter() {
        return gpRecordAdapter;
    }

    /**
     * For photos [p, q on day 1, r on day 2] the list becomes [header, p@1, q@2, header, r@4]; a
     * photo without a date gets no header and follows the previous one.
     */
    public void date2View() {
        AppLog.d(LogScene.ALBUM,TAG,"photo date2View");
        if (gpRecordAdapter == null)
            return;
        mAdapterList.clear();
        currentRecordDate = null;
        for (int i=0;i<CommonValueUtils.photoList.size();i++){
            RecordHashMap recordHashMap = CommonValueUtils.photoList.get(i);
            String date = StringUtils.getDate(recordHashMap.getFileTime());
            if (!TextUtils.isEmpty(date) && (currentRecordDate == null || !currentRecordDate.getDate().equals(date))){
                currentRecordDate = new RecordDate(date);
                mAdapterList.add(currentRecordDate);
            }
            AppLog.d(LogScene.ALBUM,TAG,"photo item index="+i+", name="+recordHashMap.getFileName()+", filePos="+recordHashMap.getFilePosition()+", time="+StringUtils.getDateTime(recordHashMap.getFileTime()));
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
     * A call with index at or past the list size is dropped; an overlong range refreshes only the
     * item at index, for example index 3 with count 4 in a list of 5.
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
