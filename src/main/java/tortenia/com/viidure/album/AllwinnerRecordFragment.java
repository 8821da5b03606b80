/*
 * Shows one album page for the camera folder named by the "folder" argument from newInstance. On
 * first resume, date2View clears the list, shows the activity's loading animation and, after 600
 * ms, asks CameraManager for up to 10000 files. On success it fills mAdapterList with each date
 * header followed by that date's files. The adapter is built over mAdapterList, so item taps index
 * that list: in edit mode a tap toggles selection, otherwise it opens playback. The activity
 * drives edit mode and reads the adapter through setEditMode and getRecordAdapter.
 */
package tortenia.com.viidure.album;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.GpRecordFragmentBinding;
import tortenia.com.geek.app.AppFragment;
import tortenia.com.geek.bean.RecordDate;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.ui.allwinner.AllwinnerPlaybackActivity;
import tortenia.com.geek.utils.StringUtils;
import tortenia.com.viidure.camera.CameraManager;
import tortenia.com.viidure.model.CameraFileModel;
import tortenia.com.viidure.model.CameraFolderModel;

import java.util.ArrayList;
import java.util.List;

public class AllwinnerRecordFragment extends AppFragment<AllwinnerRecordFileActivity> {

    private GpRecordFragmentBinding mBinding;

    public static AllwinnerRecordFragment newInstance(String param) {
        AllwinnerRecordFragment fragment = new AllwinnerRecordFragment();
        Bundle args = new Bundle();
        args.putString("folder", param);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passed to the adapter as its data list and rebuilt by date2View.
     */
    private final List<MultiItemEntity> mAdapterList = new ArrayList<>();
    private CameraFolderModel mCameraFolderModel;
    private AllwinnerRecordAdapter mRecordAdapter;
    /**
     * The last header added, reset at each load so that grouping starts over.
     */
    private RecordDate currentRecordDate;
    private String mFolderName = "";

    @Override
    protected Object setLayout() {
        mBinding = GpRecordFragmentBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            mFolderName = getArguments().getString("folder");
        }
    }

    @Override
    protected void initView() {
        mRecordAdapter = new AllwinnerRecordAdapter(mAdapterList);
        // Four columns; date headers span all four through the adapter's span lookup.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getAttachActivity(), 4);
        mBinding.recyclerView.setLayoutManager(gridLayoutManager);
        mBinding.recyclerView.setAdapter(mRecordAdapter);
        mRecordAdapter.setEmptyView(R.layout.data_empty_view);
    }

    @Override
    protected void initListener() {
        mRecordAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The bounds and type check make taps on date headers do nothing.
            if (mAdapterList.size() > position && mAdapterList.get(position) instanceof CameraFileModel) {
                CameraFileModel fileModel = (CameraFileModel) mAdapterList.get(position);
                if (mRecordAdapter.isEditMode()) {
                    fileModel.setSelected(!fileModel.isSelected());
                    mRecordAdapter.notifyItemChanged(position);
                } else {
                    // The playback index is the file's position in the folder model, not the
                    // adapter position, which counts headers. Example: for [D1, a, b, D2, c],
                    // tapping c at position 4 sends selectIndex 2. Names match ignoring case, and
                    // the first match wins.
                    if (mCameraFolderModel != null && !mCameraFolderModel.files.isEmpty()) {
                        for (int i = 0; i < mCameraFolderModel.files.size(); i++) {
                            if (mCameraFolderModel.files.get(i).name.equalsIgnoreCase(fileModel.name)) {
                                Intent intent = new Intent(getAttachActivity(), AllwinnerPlaybackActivity.class);
                                intent.putExtra("fileName", fileModel.name);
                                intent.putExtra("fileType", fileModel.type);
                                intent.putExtra("folder", mFolderName);
                                intent.putExtra("selectIndex", i);
                                startActivity(intent);
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    public void setEditMode(boolean b, boolean selectAll) {
        mRecordAdapter.setEditMode(b, selectAll);
    }

    @Override
    protected void onFragmentResume(boolean first) {
        // Loads only on first resume; later resumes keep the list as it is.
        if (first) {
            date2View();
        }
    }

    public AllwinnerRecordAdapter getRecordAdapter() {
        return mRecordAdapter;
    }

    public void date2View() {
        mAdapterList.clear();
        currentRecordDate = null;
        // The grid is refreshed right after clearing, so it does not keep showing the removed
        // items during the delay.
        notifyDataSetChanged();
        getAttachActivity().showLoadingAnim();
        postDelayed(() -> {
            CameraManager.requestCameraFileList(mFolderName, 0, 10000, new CameraManager.CameraCallback() {
                @Override
                public void successed(int status) {
                    AllwinnerRecordFragment.this.post(() -> getAttachActivity().hideLoadingAnim());
                    // The folder model is read from CameraManager only after the request succeeds.
                    // An empty or missing model leaves the list empty, so the empty view shows.
                    mCameraFolderModel = CameraManager.getCameraFolderModel(mFolderName);
                    if (mCameraFolderModel != null && !mCameraFolderModel.files.isEmpty()) {
                        post(() -> {
                            // A header is added whenever a file's date differs from the previous
                            // header's. Example: dates D1, D1, D2 give [D1, f1, f2, D2, f3]. Files
                            // with an empty date get no header.
                            for (CameraFileModel info : mCameraFolderModel.files) {
                                String date = StringUtils.getDate(info.getCreateTimeStr());
                                if (!TextUtils.isEmpty(date) && (currentRecordDate == null || !currentRecordDate.getDate().equals(date))) {
                                    currentRecordDate = new RecordDate(date);
                                    mAdapterList.add(currentRecordDate);
                                }
                                mAdapterList.add(info);
                            }
                            mRecordAdapter.notifyDataSetChanged();
                        });
                    }
                }

                @Override
                public void succeedButZero(int status) {
                    // Only logs and hides the loading animation; the list stays empty.
                    AppLog.w(LogScene.ALBUM, TAG, "request camera file list succeedButZero status=" + status + ", folder=" + mFolderName);
                    post(() -> getAttachActivity().hideLoadingAnim());
                }

                @Override
                public void failed(String error) {
                    AppLog.e(LogScene.ALBUM, TAG, "request camera file list failed folder=" + mFolderName + ", reason=" + error);
                    post(() -> getAttachActivity().hideLoadingAnim());
                }
            });
        }, 600);

    }

    public void notifyDataSetChanged() {
        if (mRecordAdapter != null) {
            mRecordAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts past the data are ignored. If the range runs past the end, only the start item is
     * refreshed. Example: with 10 items, start 8 and count 5, only item 8 is notified.
     */
    public void notifyItemRangeChanged(int positionStart, int itemCount) {
        if (mRecordAdapter != null && mRecordAdapter.getData().size() > positionStart) {
            if (positionStart + itemCount > mRecordAdapter.getData().size()) {
                itemCount = 1;
            }
            mRecordAdapter.notifyItemRangeChanged(positionStart, itemCount);
        }
    }

}
