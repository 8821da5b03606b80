package tortenia.com.geek.ui.lingtong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.ActivityGpPhotoListBinding;
import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.bean.RecordHashMap;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.permission.AppPermissionManager;
import tortenia.com.geek.ui.GPDownloadActivity;
import tortenia.com.geek.ui.GPRecordFileActivity;
import tortenia.com.geek.ui.dialog.MessageDialog;
import tortenia.com.geek.utils.DeviceDisconnectHandler;
import tortenia.com.utils.CommonValueUtils;

import java.util.ArrayList;

/**
 * Pages through the camera photos of CommonValueUtils.photoList from the tapped one, with the
 * photo strip, delete on the camera and download.
 */
public class GPPhotoListActivity extends AppActivity {

    private static final String EXTRA_INDEX = "extra_index";

    private ActivityGpPhotoListBinding mBinding;
    private final ArrayList<RecordHashMap> mData = new ArrayList<>();
    private GPImagePreviewAdapter mImagePreviewAdapter;
    private GPRecordItemAdapter mAdapter;
    private int mSelectIndex;

    private final Handler mWrapperHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                parseGPCamStatus(msg.getData());
            }
        }
    };

    public static void start(Activity activity, int index) {
        Intent intent = new Intent(activity, GPPhotoListActivity.class);
        intent.putExtra(EXTRA_INDEX, index);
        activity.startActivity(intent);
    }

    @Override
    public Object setLayout() {
        mBinding = ActivityGpPhotoListBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    protected void initData() {
        if (CommonValueUtils.photoList != null) {
            mData.addAll(CommonValueUtils.photoList);
        }
        mSelectIndex = getIntent().getIntExtra(EXTRA_INDEX, 0);
        if (mSelectIndex < 0 || mSelectIndex >= mData.size()) {
            mSelectIndex = 0;
        }
    }

    @Override
    public void initView() {
        mBinding.llDelete.setVisibility(GPRecordFileActivity.sCanDeleteSDFile ? View.VISIBLE : View.GONE);
        mImagePreviewAdapter = new GPImagePreviewAdapter(this);
        mImagePreviewAdapter.setData(mData);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        mBinding.rcyImagePager.setLayoutManager(layoutManager);
        mBinding.rcyImagePager.setAdapter(mImagePreviewAdapter);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mBinding.rcyImagePager);
        mBinding.rcyImagePager.scrollToPosition(mSelectIndex);
        mBinding.rcyImagePager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View view = snapHelper.findSnapView(layoutManager);
                    if (view != null) {
                        select(layoutManager.getPosition(view));
                    }
                }
            }
        });

        mAdapter = new GPRecordItemAdapter(currentRecord(), mData);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mBinding.recyclerView.setAdapter(mAdapter);
        mBinding.recyclerView.scrollToPosition(mSelectIndex);
        updateTitle();
    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            select(position);
            mBinding.rcyImagePager.scrollToPosition(position);
        });
        mBinding.llDelete.setOnClickListener(v -> {
            if (currentRecord() == null) {
                return;
            }
            new MessageDialog.Builder(this)
                    .setTitle(R.string.tips)
                    .setMessage(R.string.delete_hint_dialog)
                    .setListener(dialog -> {
                        showDialog();
                        CamWrapper.getComWrapperInstance().GPCamSendDeleteFile(currentRecord().getFilePosition());
                    })
                    .show();
        });
        mBinding.llDownload.setOnClickListener(v -> {
            RecordHashMap record = currentRecord();
            if (record == null) {
                return;
            }
            if (record.isDownloaded()) {
                toast(R.string.fileplay_downok);
                return;
            }
            AppPermissionManager.requestStorage(this, (permissions, doNotAskAgain) -> {
                CommonValueUtils.currentSelectedRecordList.clear();
                CommonValueUtils.currentSelectedRecordList.add(record);
                startActivity(GPDownloadActivity.class);
            });
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        CamWrapper.getComWrapperInstance().SetViewHandler(mWrapperHandler, 2);
        mAdapter.notifyDataSetChanged();
        mImagePreviewAdapter.notifyDataSetChanged();
    }

    private RecordHashMap currentRecord() {
        return mSelectIndex >= 0 && mSelectIndex < mData.size() ? mData.get(mSelectIndex) : null;
    }

    private void select(int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mSelectIndex = position;
        mAdapter.setCurrentRecordHashMap(currentRecord());
        mAdapter.notifyDataSetChanged();
        mBinding.recyclerView.scrollToPosition(position);
        updateTitle();
    }

    private void updateTitle() {
        RecordHashMap record = currentRecord();
        setTitle(record == null ? "" : record.getFileName());
    }

    private void parseGPCamStatus(Bundle bundle) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        int cmdType = bundle.getInt("CmdType");
        int cmdMode = bundle.getInt("CmdMode");
        int cmdId = bundle.getInt("CmdID");
        byte[] data = bundle.getByteArray("Data");
        if (cmdType == 3) {
            hideDialog();
            int errorCode = data != null && data.length >= 2 ? (data[0] & 0xFF) + ((data[1] & 0xFF) << 8) : 0;
            AppLog.e(LogScene.ALBUM, TAG, "photo nak mode=" + cmdMode + ", cmdId=" + cmdId + ", errorCode=" + errorCode);
            if (errorCode == 65472 || errorCode == 65473) {
                DeviceDisconnectHandler.handleDisconnectWithDialog(this);
            } else if (cmdMode == 3 && cmdId == 8) {
                toast(R.string.fail);
            }
            return;
        }
        if (cmdType == 2 && cmdMode == 3 && cmdId == 8) {
            onFileDeleted();
        }
    }

    private void onFileDeleted() {
        hideDialog();
        RecordHashMap record = currentRecord();
        if (record == null) {
            return;
        }
        CommonValueUtils.deleteFileUpdateTotalFilePosition(record.getFilePosition());
        CommonValueUtils.deleteFileTag = true;
        mData.remove(record);
        CommonValueUtils.photoList.remove(record);
        toast(R.string.success);
        if (mData.isEmpty()) {
            finish();
            return;
        }
        select(Math.min(mSelectIndex, mData.size() - 1));
        mImagePreviewAdapter.setData(mData);
    }
}
