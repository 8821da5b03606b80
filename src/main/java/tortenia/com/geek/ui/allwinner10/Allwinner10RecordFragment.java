/*
 * Displays one category of recorder files in a four-column grid grouped under date headers.
 * Tapping a file either toggles its selection or opens playback. The host activity pushes files in
 * through updateData, and processDataForAdapter rebuilds mAdapterList from mDataList, inserting a
 * RecordDate header whenever the date changes. Selection is mirrored into the activity's static
 * sCurrentSelectedRecordList, while the adapter keeps per-item selected flags. The activity calls
 * setEditMode, deleteSelectedItems, clearSelections and refreshDownloadedStatus on whichever page
 * is current.
 */
package tortenia.com.geek.ui.allwinner10;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.GpRecordFragmentBinding;
import tortenia.com.geek.app.AppFragment;
import tortenia.com.geek.bean.RecordDate;
import tortenia.com.geek.net.allwinner10.Allwinner10FileListApi;
import tortenia.com.geek.ui.allwinner10.adapter.Allwinner10RecordAdapter;
import tortenia.com.geek.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Allwinner10 录像文件列表Item Fragment
 */
public class Allwinner10RecordFragment extends AppFragment<Allwinner10RecordFileActivity> {

    public static final String TYPE_VIDEO = "VIDEO";
    public static final String TYPE_PHOTO = "PHOTO";
    public static final String TYPE_LOCK = "LOCK";
    public static final String TYPE_PARK = "PARK";
    private static final String KEY_TYPE = "type";

    /**
     * Read from the arguments in initData. It stays null if the fragment was created without
     * arguments.
     */
    private String mType;
    private GpRecordFragmentBinding mBinding;
    private Allwinner10RecordAdapter mRecordAdapter;
    /**
     * Backs the adapter and mixes date headers with files. It is passed to the adapter once, so it
     * is only cleared and refilled in place.
     */
    private final List<MultiItemEntity> mAdapterList = new ArrayList<>();
    /**
     * Holds only files, in the order the activity supplied, which is newest first.
     */
    private List<Allwinner10FileListApi.Bean.ListBean> mDataList = new ArrayList<>();

    public static Allwinner10RecordFragment newInstance(String type) {
        Allwinner10RecordFragment fragment = new Allwinner10RecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        mBinding = GpRecordFragmentBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            mType = getArguments().getString(KEY_TYPE);
        }
    }

    @Override
    protected void initView() {
        mRecordAdapter = new Allwinner10RecordAdapter(mAdapterList);
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getAttachActivity(), 4));
        mBinding.recyclerView.setAdapter(mRecordAdapter);
        mRecordAdapter.setEmptyView(R.layout.data_empty_view);
    }

    @Override
    protected void initListener() {
        mRecordAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Guards against a click position past the end of the list.
            if (mAdapterList.size() <= position) {
                return;
            }
            MultiItemEntity item = mAdapterList.get(position);
            // Clicks on date headers are ignored.
            if (item instanceof Allwinner10FileListApi.Bean.ListBean) {
                Allwinner10FileListApi.Bean.ListBean bean = (Allwinner10FileListApi.Bean.ListBean) item;
                if (mRecordAdapter.isEditMode()) {
                    // The bean's flag and the shared list are changed together, so the list tracks
                    // what the grid shows as selected.
                    bean.setSelected(!bean.isSelected());
                    mRecordAdapter.notifyItemChanged(position);
                    if (bean.isSelected()) {
                        Allwinner10RecordFileActivity.sCurrentSelectedRecordList.add(bean);
                    } else {
                        Allwinner10RecordFileActivity.sCurrentSelectedRecordList.remove(bean);
                    }
                } else {
                    Intent intent = new Intent(getContext(), Allwinner10PlaybackActivity.class);
                    intent.putExtra("fileName", bean.getName());
                    intent.putExtra("fpath", bean.getFpath());
                    // Sends 1 for every file in the photo tab, and for files in the other tabs
                    // whose name ends in .jpg; otherwise it sends 2. For example, a clip.mp4 in
                    // the video tab gives 2.
                    intent.putExtra("fileType",
                            ("PHOTO".equals(mType) || (("VIDEO".equals(mType) || "LOCK".equals(mType) || "PARK".equals(mType))
                            && bean.getName().toLowerCase().endsWith(".jpg"))) ? 1 : 2);
                    // The index is looked up in mDataList, and a copy of that same list is sent,
                    // so the index points at the tapped file in what playback receives.
                    intent.putExtra("selectIndex", mDataList.indexOf(bean));
                    intent.putExtra("dataList", new ArrayList(mDataList));
                    startActivity(intent);
                }
            }
        });
    }

    public void updateData(List<Allwinner10FileListApi.Bean.ListBean> newData) {
        mDataList.clear();
        mDataList.addAll(newData);
        processDataForAdapter();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void processDataForAdapter() {
        // Rebuilds from scratch on each call. An empty mDataList leaves an empty adapter, which
        // shows the empty view.
        mAdapterList.clear();
        if (mDataList.isEmpty()) {
            mRecordAdapter.notifyDataSetChanged();
            return;
        }

        // For files dated D1, D1, D2 the result is header D1, file, file, header D2, file. A null
        // date becomes an empty string, which equals the starting value, so undated files at the
        // front get no header.
        String currentDate = "";
        for (Allwinner10FileListApi.Bean.ListBean fileBean : mDataList) {
            String date = StringUtils.getDate(String.valueOf(fileBean.getTime()));
            if (date == null) {
                date = "";
            }

            if (!currentDate.equals(date)) {
                currentDate = date;
                RecordDate recordDate = new RecordDate();
                recordDate.setDate(date);
                mAdapterList.add(recordDate);
            }
            mAdapterList.add(fileBean);
        }
        mRecordAdapter.notifyDataSetChanged();
    }

    /**
     * 设置是否进入编辑模式 (选择模式)，并控制是否全选
     */
    public void setEditMode(boolean isEditMode, boolean shouldSelectAll) {
        // Every branch that runs empties the shared list, and select-all then refills it with
        // every file of this tab. If the views were never created, neither the adapter nor the
        // list is touched.
        if (mRecordAdapter != null) {
            mRecordAdapter.setEditMode(isEditMode, shouldSelectAll);
            if (!isEditMode) {
                Allwinner10RecordFileActivity.sCurrentSelectedRecordList.clear();
            } else {
                if (shouldSelectAll) {
                    Allwinner10RecordFileActivity.sCurrentSelectedRecordList.clear();
                    Allwinner10RecordFileActivity.sCurrentSelectedRecordList.addAll(mDataList);
                } else {
                    // 进入编辑模式但不全选时，清空之前的选择
                    Allwinner10RecordFileActivity.sCurrentSelectedRecordList.clear();
                }
            }
        }
    }

    /**
     * 删除当前Fragment中已选中的录像项
     */
    @SuppressLint("NotifyDataSetChanged")
    public void deleteSelectedItems() {
        if (mRecordAdapter == null) {
            return;
        }
        // Uses the adapter's selected flags, not the shared list, which the activity has already
        // emptied during deletion.
        List<Allwinner10FileListApi.Bean.ListBean> selectedItems = mRecordAdapter.getSelectedItems();
        if (selectedItems.isEmpty()) {
            return;
        }
        mDataList.removeAll(selectedItems);
        // Regrouping after removal also drops date headers whose files were all deleted.
        processDataForAdapter();
    }

    /**
     * 获取当前Fragment中选中的录像项
     *
     * @return 选中的录像项列表
     */
    public List<Allwinner10FileListApi.Bean.ListBean> getSelectedItems() {
        if (mRecordAdapter != null) {
            return mRecordAdapter.getSelectedItems();
        }
        // Returns an empty list when the views are not yet created.
        return new ArrayList<>();
    }

    /**
     * 全选或取消全选当前Fragment中的录像项
     *
     * @param isSelectAll true为全选，false为取消全选
     */
    @SuppressLint("NotifyDataSetChanged")
    public void selectAll(boolean isSelectAll) {
        if (mRecordAdapter != null) {
            mRecordAdapter.selectAll(isSelectAll);
            mRecordAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 清除当前Fragment中所有录像项的选择状态
     */
    @SuppressLint("NotifyDataSetChanged")
    public void clearSelections() {
        if (mRecordAdapter != null) {
            // Clears only the adapter's flags and leaves the shared list to the caller.
            mRecordAdapter.selectAll(false);
            mRecordAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新下载状态
     */
    @SuppressLint("NotifyDataSetChanged")
    public void refreshDownloadedStatus() {
        if (mRecordAdapter != null) {
            // Only redraws the rows; it does not reload the data.
            mRecordAdapter.notifyDataSetChanged();
        }
    }
}
