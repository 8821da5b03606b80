/*
 * Shows one category of camera media files as a four-column grid grouped under date headers, and
 * lets the user open, select, delete or download them. The host passes the file list to
 * updateData, and loadData then copies it, sorts it newest first and rebuilds the adapter rows, so
 * mDataList is the source and mAdapterList only a derived view. In edit mode a tap flips per-item
 * selection, and deleteSelectedFiles and downloadSelectedFiles act on the adapter's selected items
 * through the device client and the image loader. Thumbnail loading is paused and resumed as the
 * fragment's visibility changes.
 */
package tortenia.com.geek.ui.jieli;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jieli.stream.dv.running2.bean.FileInfo;
import com.jieli.stream.dv.running2.tool.ClientManager;
import com.jieli.stream.dv.running2.util.AppUtils;
import com.jieli.stream.dv.running2.util.MediaFileHelper;
import com.jieli.stream.dv.running2.util.ToastUtil;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.GpRecordFragmentBinding;
import tortenia.com.geek.app.AppFragment;
import tortenia.com.geek.bean.RecordDate;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.ui.dialog.MessageDialog;
import tortenia.com.geek.utils.DeviceUtil;
import tortenia.com.geek.utils.JieliThumbnailLoader;
import tortenia.com.geek.utils.StringUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.syrelio.imageloader.core.ImageLoader;
import org.syrelio.imageloader.core.listener.OnLoadingListener;
import org.syrelio.imageloader.core.model.UriInfo;

/**
 * 录像记录Fragment
 */
public class JieliRecordFragment extends AppFragment<JieliRecordFileActivity>  {

    /**
     * Port passed to AppUtils.formatUrl together with the client address and file path to build
     * each download URL.
     */
    private static final int DEFAULT_HTTP_PORT = 8080;

    private GpRecordFragmentBinding mBinding;
    private MessageDialog waitingDialog;

    /**
     * Read from the arguments in initData and sent as the "file_type" extra to the playback
     * screen; stays null if the fragment was created without arguments.
     */
    private String mType;
    public static final String TYPE_PHOTO = "PHOTO";
    public static final String TYPE_VIDEO = "VIDEO";
    public static final String TYPE_LOCK = "LOCK";
    public static final String TYPE_PARK = "PARK";

    private JieliRecordAdapter mRecordAdapter;

    /**
     * Rows bound to the adapter: RecordDate headers interleaved with media items, cleared and
     * rebuilt by every loadData call.
     */
    private final List<MultiItemEntity> mAdapterList = new ArrayList<>();
    /**
     * Raw file list kept apart from the adapter rows, so deleted files can be removed here and the
     * grouped view regenerated from what remains.
     */
    private List<FileInfo> mDataList = new ArrayList<>();

    private SimpleDateFormat yyyyMMddHHmmss;

    private static final String KEY_TYPE = "type";
    /**
     * Use this factory rather than the constructor, since the type travels in the argument bundle
     * and is only read back in initData.
     */
    public static JieliRecordFragment newInstance(String type) {
        JieliRecordFragment fragment = new JieliRecordFragment();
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
        yyyyMMddHHmmss = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
    }

    @Override
    protected void initView() {
        mRecordAdapter = new JieliRecordAdapter(mAdapterList);
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getAttachActivity(), 4));
        mBinding.recyclerView.setAdapter(mRecordAdapter);
        mRecordAdapter.setEmptyView(R.layout.data_empty_view);
    }

    @Override
    protected void initListener() {
        mRecordAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A position can outlast a rebuild of mAdapterList, so an index past the end is
            // ignored instead of throwing.
            if (mAdapterList.size() <= position) {
                return;
            }
            MultiItemEntity entity = mAdapterList.get(position);
            // Header rows are not media items and fall through with no action.
            if (entity instanceof JieliRecordAdapter.JieliMediaItem mediaItem) {
                FileInfo info = mediaItem.getFileInfo();
                // In edit mode a tap only flips the selection flag and redraws that cell; playback
                // is not opened.
                if (mRecordAdapter.isEditMode()) {
                    info.setSelected(!info.isSelected());
                    mRecordAdapter.notifyItemChanged(position);
                    return;
                }
                if (info.isVideo()) {
                    showVideoPlaybackDialog(info);
                } else {
                    showImagePlaybackActivity(info);
                }
            }
        });
    }

    /**
     * 视频回放，与图片共用回放页面
     */
    private void showVideoPlaybackDialog(FileInfo srcFileInfo) {
        showImagePlaybackActivity(srcFileInfo);
    }

    /**
     * 打开回放Activity
     */
    private void showImagePlaybackActivity(FileInfo srcFileInfo) {
        Bundle bundle = new Bundle();
        // The grid's own FileInfo stays unchanged, because the offset is reset to 0 on the copy
        // sent to playback.
        FileInfo info = (FileInfo) srcFileInfo.clone();
        info.setOffset(0);
        bundle.putParcelable("file_info", info);
        bundle.putString("file_type", mType);
        Intent intent = new Intent(getActivity(), JieliPlaybackActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Pauses thumbnail loading for this fragment whenever it is not the visible page, and resumes
     * it when it becomes visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            JieliThumbnailLoader.getInstance().resume(this);
        } else {
            JieliThumbnailLoader.getInstance().pause(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs for pages that are not shown, so loading resumes only when the
        // visibility hint says this page is visible.
        if (getUserVisibleHint()) {
            JieliThumbnailLoader.getInstance().resume(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        JieliThumbnailLoader.getInstance().pause(this);
    }

    @Override
    protected void onFragmentResume(boolean first) {
    }

    public JieliRecordAdapter getRecordAdapter() {
        return mRecordAdapter;
    }

    /**
     * This method and refreshAdapter do nothing until initView has created the adapter.
     */
    public void setEditMode(boolean mode, boolean isSelectedAll) {
        if (null != mRecordAdapter) {
            mRecordAdapter.setEditMode(mode, isSelectedAll);
        }
    }

    public void refreshAdapter() {
        if (null != mRecordAdapter) {
            mRecordAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新数据
     */
    public void updateData(List<FileInfo> mediaFiles) {
        // The list is cleared before the copy, so a null argument leaves it empty and loadData
        // shows the empty view.
        mDataList.clear();
        if (null != mediaFiles) {
            mDataList.addAll(mediaFiles);
        }
        loadData();
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // If this is called before initView, nothing is built; the data waits in mDataList and
        // appears on a later loadData.
        if (mRecordAdapter == null) {
            return;
        }
        mAdapterList.clear();
        // Sorting works on a copy, so mDataList keeps the order the caller supplied.
        List<FileInfo> fileList = new ArrayList<>(mDataList);
        AppLog.d(LogScene.ALBUM, TAG, "loadData size=" + fileList.size());

        // The adapter is still notified so that cleared rows disappear and the empty view shows.
        if (fileList.isEmpty()) {
            mRecordAdapter.notifyDataSetChanged();
            return;
        }

        // Newest first by createTime; when two times are equal, names are compared in descending
        // order, so reloads give the same order.
        Collections.sort(fileList, (o1, o2) -> {
            int result = o2.getCreateTime().compareTo(o1.getCreateTime());
            if (result == 0) {
                result = o2.getName().compareTo(o1.getName());
            }
            return result;
        });

        // A header is added only when the day string differs from the previous file's. Example:
        // sorted files on day A, day A, day B give header A, two items, header B, one item. A file
        // whose day string is empty gets no header and sits under whichever header came before it.
        RecordDate date = null;
        for (FileInfo fileInfo : fileList) {
            String dateStr = StringUtils.getDate(fileInfo.getCreateTime());
            if (!TextUtils.isEmpty(dateStr)) {
                if (date == null || !date.getDate().equals(dateStr)) {
                    date = new RecordDate(dateStr);
                    mAdapterList.add(date);
                }
            }
            mAdapterList.add(new JieliRecordAdapter.JieliMediaItem(fileInfo));
        }
        mRecordAdapter.notifyDataSetChanged();
    }

    /**
     * 将 FileInfo 的 createTime 格式化为日期字符串
     */
    private String formatDateToString(FileInfo info) {
        try {
            Date fileDate = yyyyMMddHHmmss.parse(info.getCreateTime());
            if (null != fileDate) {
                String dateStr = String.valueOf(fileDate.getTime());
                return StringUtils.getDate(dateStr);
            }
        } catch (ParseException e) {
            AppLog.e(LogScene.ALBUM, TAG, "formatDateToString failed: " + info.getCreateTime(), e);
        }
        return "";
    }

    /**
     * 删除选中的文件
     */
    public void deleteSelectedFiles() {
        // Acts on the adapter's current selection; with nothing selected, no request is sent.
        List<FileInfo> selectedItems = mRecordAdapter.getSelectedItems();
        if (selectedItems.isEmpty()) return;

        List<String> paths = new ArrayList<>();
        for (FileInfo info : selectedItems) {
            paths.add(info.getPath());
        }

        // The client callback is posted to the main looper before it touches the dialog or the
        // views.
        ClientManager.getClient().tryToDeleteFile(paths, result -> new Handler(Looper.getMainLooper()).post(() -> {
            dismissWaitingDialog();
            // The user may have left the screen before the result came back; nothing is left to show.
            if (!isAdded()) return;
            // A result of 1 counts as success: the selected files are dropped from mDataList and
            // the grid is regrouped. Any other value leaves the list as it was.
            if (result == 1) {
                removeFromLocalList(selectedItems);
                loadData();
                ToastUtil.showToastShort(getString(R.string.success));
                mAdapterList.isEmpty();
            } else {
                ToastUtil.showToastShort(getString(R.string.fail));
            }
        }));
    }

    private void removeFromLocalList(List<FileInfo> deletedInfos) {
        // removeAll matches entries with FileInfo.equals; the selected items are the same objects
        // that loadData copied out of this list.
        mDataList.removeAll(deletedInfos);
    }

    /**
     * 下载选中的文件
     */
    public void downloadSelectedFiles() {
        List<FileInfo> selectedItems = mRecordAdapter.getSelectedItems();
        if (selectedItems.isEmpty()) return;
        // Downloads run one at a time: each completion starts the next index, so only one request
        // is in flight.
        downloadNext(selectedItems, 0);
    }

    private void downloadNext(final List<FileInfo> files, final int index) {
        // Reaching the end shows success, closes the dialog and leaves edit mode, including when
        // every file was skipped because it already existed.
        if (index >= files.size()) {
            ToastUtil.showToastShort(getString(R.string.success));
            this.hideDialog();
            mRecordAdapter.setEditMode(false, false);
            return;
        }

        FileInfo info = files.get(index);
        String address = ClientManager.getClient().getAddress();
        String saveFileName2Jieli = DeviceUtil.getSaveFileName2Jieli(info);
        // Target path is a Download folder under the app name and the camera directory from
        // AppUtils.checkCameraDir, with the file name from DeviceUtil.
        String savePath = AppUtils.splicingFilePath(getString(R.string.app_name), null, AppUtils.checkCameraDir(info), "Download") + File.separator + saveFileName2Jieli;
        File file = new File(savePath);

        // An existing local file is skipped without a request, and the chain moves straight on to
        // the next index.
        if (file.exists()) {
            downloadNext(files, index + 1);
        } else {
            UriInfo uriInfo = new UriInfo();
            uriInfo.setSavePath(savePath);
            uriInfo.setKey(info.generateKey());
            uriInfo.setUrl(AppUtils.formatUrl(address, DEFAULT_HTTP_PORT, info.getPath()));

            // The counter is 1-based, e.g. the third of five files shows (3/5).
            showWaitingDialog(getString(R.string.tips) + " (" + (index + 1) + "/" + files.size() + ")");

            ImageLoader.getInstance().downloadImage(uriInfo, new OnLoadingListener() {
                @Override
                public void onLoadingStarted(UriInfo uriInfo, View view) {
                }

                @Override
                public void onLoadingFailed(UriInfo uriInfo, View view, String failReason) {
                    // A failure ends the chain: the dialog closes, the reason is shown, and later
                    // files in the list are not attempted.
                    dismissWaitingDialog();
                    ToastUtil.showToastShort(getString(R.string.fail) + ": " + failReason);
                }

                @Override
                public void onLoadingComplete(UriInfo uriInfo, View view, Bitmap loadedImage) {
                    // The saved file and decoded bitmap go to
                    // MediaFileHelper.insertPhotoToMediaStore before the next download starts.
                    MediaFileHelper.insertPhotoToMediaStore(getContext(), file, loadedImage);
                    downloadNext(files, index + 1);
                }
            });
        }
    }

    private void showWaitingDialog(String message) {
        this.showDialog(message);
    }

    private void dismissWaitingDialog() {
        this.hideDialog();
    }
}
