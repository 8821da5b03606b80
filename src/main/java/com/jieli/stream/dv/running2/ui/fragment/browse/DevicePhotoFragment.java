/*
 * Shows the photos stored on the connected camera as a list grouped by day, and lets the user
 * select, download and delete them while device command events keep the list current. The photo
 * list is read from JSonManager once the activity exists. loadMoreData turns a growing prefix of
 * that list into date sections for DateSectionAdapter, and each pull-up refresh extends the prefix
 * by 18 items. Toolbar and bottom-bar views belong to the host activity and are bound in
 * initToolbar; onClick, edit mode and selection all share those views, selectedList and
 * isSelectAll. Device events reach onCommand only between onStart and onStop, and deletions are
 * confirmed there one path at a time.
 */
package com.jieli.stream.dv.running2.ui.fragment.browse;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jieli.lib.dv.control.connect.response.SendResponse;
import com.jieli.lib.dv.control.json.bean.CmdInfo;
import com.jieli.stream.dv.R;
import com.jieli.stream.dv.running2.bean.DateBean;
import com.jieli.stream.dv.running2.bean.FileInfo;
import com.jieli.stream.dv.running2.device.cmd.CommandBus;
import com.jieli.stream.dv.running2.device.cmd.IObserver;
import com.jieli.stream.dv.running2.tool.ClientManager;
import com.jieli.stream.dv.running2.ui.activity.GenericActivity;
import com.jieli.stream.dv.running2.ui.adapter.DateSectionAdapter;
import com.jieli.stream.dv.running2.ui.adapter.OnItemClickListener;
import com.jieli.stream.dv.running2.ui.base.BaseFragment;
import com.jieli.stream.dv.running2.ui.dialog.NotifyDialog;
import com.jieli.stream.dv.running2.ui.widget.refreshView.OnRefreshListener;
import com.jieli.stream.dv.running2.ui.widget.refreshView.PullRefreshLayout;
import com.jieli.stream.dv.running2.util.AppUtils;
import com.jieli.stream.dv.running2.util.Dbug;
import com.jieli.stream.dv.running2.util.MediaFileHelper;
import com.jieli.stream.dv.running2.util.ToastUtil;
import com.jieli.stream.dv.running2.util.json.JSonManager;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.syrelio.imageloader.core.ImageLoader;
import org.syrelio.imageloader.core.listener.OnLoadingListener;
import org.syrelio.imageloader.core.model.UriInfo;

/**
 * 设备拍照的缩略图预览
 *
 */
public final class DevicePhotoFragment extends BaseFragment implements View.OnClickListener, IObserver<CmdInfo> {
    private RecyclerView mListView;

    private LinearLayout llEmptyView;
    private DateSectionAdapter mAdapter;
    private LinearLayout llBottomBar;
    private LinearLayout llDownloadLayout;
    private LinearLayout llDeleteLayout;
    private PullRefreshLayout pullRefreshLayout;

    /**
     * Full photo list for this screen. The adapter shows only a prefix of it, while select-all,
     * deletion and the photo viewer work on the whole list.
     */
    private List<FileInfo> fileInfoList;
    /**
     * Formats the day label of a section. It is created together with the parser below only when
     * the list is non-empty, and formatDateToString relies on both.
     */
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat yyyyMMddHHmmss;

    /**
     * Files picked in edit mode. handleSelectSingleState, selectAll and deselectAll keep it in
     * step with each FileInfo's selected flag.
     */
    private final List<FileInfo> selectedList = new ArrayList<>();

    /**
     * True only after selectAll and until deselectAll. It decides whether the navigation button
     * selects or clears everything.
     */
    private boolean isSelectAll;
    private TextView tvNavigation;
    private TextView tvTitle;
    private TextView tvAction;
    private NotifyDialog waitingDialog;
    /**
     * Number of list items the adapter was last built from; the next pull-up continues from this
     * offset.
     */
    private int currentSize;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "DevicePhotoFragment ----");
        // The view is inflated without being attached, because the toolbar used here is part of
        // the activity layout rather than this view.
        View root = inflater.inflate(R.layout.fragment_video_photo_thumb, container, false);
        mListView = root.findViewById(R.id.dev_photo_view);
        pullRefreshLayout = root.findViewById(R.id.refresh_photo_layout);
        llEmptyView = root.findViewById(R.id.view_empty);
        // Runs while the fragment is attached, so getActivity can find the host's toolbar and
        // bottom bar.
        initToolbar();
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new DateSectionAdapter(mApplication);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mApplication);
        mListView.setLayoutManager(mLayoutManager);
        mAdapter.setOnItemClickListener(onItemClickListener);
        mListView.setAdapter(mAdapter);
        pullRefreshLayout.setOnRefreshListener(onRefreshListener);
        fileInfoList = JSonManager.getInstance().getPictureInfoList();
        // Returning early leaves both date formats null. Later calls to loadMoreData with an empty
        // or null list never format a date, so they do not need them.
        if (fileInfoList == null || fileInfoList.size() <= 0) {
            llEmptyView.setVisibility(View.VISIBLE);
            return;
        }
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        }
        if (yyyyMMddHHmmss == null) {
            yyyyMMddHHmmss = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        }
        // Shows the first page, with up to 18 items from the start of the list.
        loadMoreData(0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStop, so command events only arrive while the screen is
        // started.
        CommandBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        CommandBus.getInstance().unregister(this);
    }

    @Override
    public void onDetach() {
        // Drops the pending refresh stop and any delayed dialog dismissal, so none of them runs
        // after detach.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDetach();
    }

    @Override
    public void onCommand(CmdInfo cmdInfo) {
        String action = cmdInfo.getTopic();
        int errorType = cmdInfo.getErrorType();
        // A failed event of any other topic is only logged. These two topics close the waiting
        // dialog so it cannot stay open after a failed download or delete.
        if (errorType != 0) {
            Dbug.e(tag, "onCommand:" + cmdInfo);
            if ("PHOTO_CTRL".equals(action) || "FILES_DELETE".equals(action)) { //下载和删除文件需要使用完成
                dismissWaitingDialog();
            }
            return;
        }
        switch (action) {
            case "SD_STATUS": {
                String online = cmdInfo.getParams().get("online");
                // Only the value "0" closes the dialog and leaves the screen; any other value
                // changes nothing.
                if ("0".equals(online)) {
                    dismissWaitingDialog();
                    if (getActivity() != null)
                        getActivity().onBackPressed();
                }
            }
            break;
            case "FORMAT": {
                // A format event leaves the screen whatever its params say.
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
            break;
            case "FILES_DELETE": {
                // Each delete event carries a single path, so a multi-file delete arrives as a
                // series of events.
                String path = (String) cmdInfo.getParams().get("path");
                if (!TextUtils.isEmpty(path)) {
                    handleDeletedDeviceFile(path);
                } else {
                    Dbug.e(tag, "FILES DELETE: path is null");
                }
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        // The navigation button is a back button outside edit mode and a select-all toggle inside
        // it.
        if (v == tvNavigation) {
            if (mAdapter.getEditMode()) {
                if (isSelectAll) {    //取消全选
                    deselectAll();
                } else {              //全选
                    selectAll();
                }
            } else {
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
        } else if (v == tvAction) {
            // Edit mode cannot be entered, or left through this button, while the list is empty.
            if (fileInfoList == null || fileInfoList.size() <= 0) {
                ToastUtil.showToastShort(getString(R.string.no_data_tip));
                return;
            }
            if (mAdapter.getEditMode()) {
                exitEditMode();
            } else {
                enterEditMode();
            }
        } else if (v == llDownloadLayout) {
            if (selectedList.size() > 0) {
                // Every selected file starts its own download. The waiting dialog is opened once,
                // because showWaitingDialog ignores calls while it is showing.
                for (FileInfo fileInfo : selectedList) {
                    tryToDownload(fileInfo);
                }
            } else {
                ToastUtil.showToastShort(getString(R.string.selected_file_empty_tip));
            }
        } else if (v == llDeleteLayout) { //删除
            if (selectedList.size() > 0) {
                // The dialog opens before the request. It closes when a failed response arrives,
                // when an error event arrives, or when handleDeletedDeviceFile has removed the
                // last selected file.
                showWaitingDialog(getString(R.string.deleting_tip));
                tryToDeleteFiles();
            } else {
                ToastUtil.showToastShort(getString(R.string.selected_file_empty_tip));
            }
        }
    }

    private void initToolbar() {
        // Without an activity no toolbar view can be bound, so every field set here stays null.
        if (getActivity() == null) return;
        tvNavigation = getActivity().findViewById(R.id.toolbar_navigation);
        tvNavigation.setBackgroundResource(R.drawable.ic_return_press);
        tvTitle = getActivity().findViewById(R.id.toolbar_title);
        tvTitle.setText(getString(R.string.dev_gallery));
        tvAction = getActivity().findViewById(R.id.toolbar_action);
        tvAction.setBackgroundResource(R.mipmap.ic_edit_white);

        llBottomBar = getActivity().findViewById(R.id.dev_photo_bottom_bar);
        llDownloadLayout = getActivity().findViewById(R.id.pop_bottom_bar_download);
        // The bottom bar is shared with other screens, so download is shown and share is hidden
        // explicitly.
        llDownloadLayout.setVisibility(View.VISIBLE);
        View shareLayout = getActivity().findViewById(R.id.pop_bottom_bar_share);
        shareLayout.setVisibility(View.GONE);
        llDeleteLayout = getActivity().findViewById(R.id.pop_bottom_bar_delete);

        tvNavigation.setOnClickListener(this);
        tvAction.setOnClickListener(this);
        llDownloadLayout.setOnClickListener(this);
        llDeleteLayout.setOnClickListener(this);
    }


    private void tryToDownload(final FileInfo fileInfo) {

        // The address comes from the current client, and the port is fixed at 8080.
        String devIp = ClientManager.getClient().getAddress();
        String devPort = "8080";

        String downloadFilename = AppUtils.getDownloadFilename(fileInfo);
        // The local target is built from the app name, the UUID, the camera directory of the file
        // and a "Download" folder, followed by the download file name.
        String saveUrl = AppUtils.splicingFilePath(mApplication.getAppName(), mApplication.getUUID(),
                AppUtils.checkCameraDir(fileInfo), "Download") + File.separator + downloadFilename;
        Dbug.e(tag, "tryToDownload: saveUrl=" + saveUrl);
        final File file = new File(saveUrl);
        // An existing file at the target counts as already saved, so it is not fetched again.
        if (file.exists()) {
            ToastUtil.showToastShort(getString(R.string.saved));
        } else {
            //生成uri
            UriInfo uriInfo = new UriInfo();
            uriInfo.setSavePath(saveUrl);
            // The loader identifies this request by the key that FileInfo generates.
            uriInfo.setKey(fileInfo.generateKey());
            String url = AppUtils.formatUrl(devIp, Integer.parseInt(devPort), fileInfo.getPath());
            uriInfo.setUrl(url);

            ImageLoader.getInstance().downloadImage(uriInfo, new OnLoadingListener() {
                @Override
                public void onLoadingStarted(UriInfo uriInfo, View view) {
                    showWaitingDialog(getString(R.string.downloading_tip));
                }

                @Override
                public void onLoadingFailed(UriInfo uriInfo, View view, String error) {
                    Dbug.e(tag, "onLoadingFailed:" + error);
                    // On failure only the dialog closes; edit mode and the selection stay as they
                    // are.
                    dismissWaitingDialog();
                }

                @Override
                public void onLoadingComplete(UriInfo uriInfo, View view, Bitmap bitmap) {
                    Dbug.i(tag, "onLoadingComplete");
                    dismissWaitingDialog();
                    // The photo is added to the media store only after the download completes,
                    // using the saved file and the decoded bitmap. The application context is
                    // used, as the user may have left the screen by then.
                    MediaFileHelper.insertPhotoToMediaStore(mApplication, file, bitmap);
                    // A detached fragment has no screen left to update.
                    if (getActivity() == null) return;
                    // A completed download ends edit mode, which also clears the selection.
                    mAdapter.notifyDataSetChanged();
                    exitEditMode();
                }
            });
        }
    }

    private void enterEditMode() {
        // Starts with a count of 0 in the title, turns both toolbar buttons into text buttons and
        // shows the bottom bar.
        mAdapter.setEditMode(true);
        updateSelectedNumber(0);
        tvAction.setText(getString(R.string.dialog_exit));
        tvAction.setBackground(null);
        tvNavigation.setText(getString(R.string.all_select));
        tvNavigation.setBackground(null);
        llBottomBar.setVisibility(View.VISIBLE);
    }

    private void exitEditMode() {
        // Selection flags are cleared before the adapter leaves edit mode, so no item is left
        // marked.
        deselectAll();
        mAdapter.setEditMode(false);
        tvTitle.setText(getString(R.string.dev_gallery));
        tvAction.setText("");
        tvAction.setBackgroundResource(R.mipmap.ic_edit_white);
        tvNavigation.setText("");
        tvNavigation.setBackgroundResource(R.drawable.ic_return_press);
        llBottomBar.setVisibility(View.GONE);
    }

    /**
     * 全选
     */
    private void selectAll() {
        Dbug.i(tag, "Select all");
        isSelectAll = true;
        // The selection is replaced rather than merged, so no file appears twice.
        if (selectedList.size() > 0) {
            selectedList.clear();
        }
        // Every file in the list is selected, including files not loaded into the adapter yet. For
        // example, with 40 files and 18 shown, the title reports 40.
        selectedList.addAll(fileInfoList);
        for (FileInfo fileInfo : fileInfoList) {
            fileInfo.setSelected(true);
        }
        updateSelectTextView(isSelectAll);
        updateSelectedNumber(selectedList.size());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 取消全选
     */
    private void deselectAll() {
        Dbug.i(tag, "deselect all");
        isSelectAll = false;
        // With nothing selected, only the flag is reset; the button text, title and adapter are
        // left as they are.
        if (selectedList.size() <= 0) {
            Dbug.w(tag, "No select !");
            return;
        }
        selectedList.clear();
        // Flags are cleared on the whole list, as selectAll set them, so files on pages not shown
        // yet are unmarked too.
        for (FileInfo fileInfo : fileInfoList) {
            fileInfo.setSelected(false);
        }
        updateSelectTextView(isSelectAll);
        // selectedList is final and never null, so the count is always refreshed here.
        if (selectedList != null) {
            updateSelectedNumber(selectedList.size());
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the selected flag the item has at click time; it is not flipped here.
     */
    private void handleSelectSingleState(FileInfo info) {
        if (info.isSelected()) {
            if (!selectedList.contains(info)) {
                selectedList.add(info);
            }
            // Selecting the last unselected file switches to select-all so the button text
            // matches. For example, with 5 files and 4 selected, picking the fifth calls
            // selectAll.
            if (!isSelectAll && selectedList.size() == fileInfoList.size()) {
                selectAll();
            }
        } else {
            selectedList.remove(info);
            // While everything is selected, unselecting one item calls deselectAll, which clears
            // the whole selection.
            if (isSelectAll) {
                deselectAll();
            }
        }
        updateSelectedNumber(selectedList.size());
    }

    private void updateSelectedNumber(int number) {
        // The title view may not be bound yet if initToolbar ran without an activity.
        if (tvTitle == null) {
            return;
        }
        String label = getString(R.string.selected_num) + ": " + number;
        tvTitle.setText(label);
    }

    private void updateSelectTextView(boolean isSelectAll) {
        if (isSelectAll) {
            tvNavigation.setText(getString(R.string.cancel_all_select));
        } else {
            tvNavigation.setText(getString(R.string.all_select));
        }
    }

    /**
     * Rebuilds the adapter from index 0 up to startPosition + 18 each time, instead of appending
     * one page.
     */
    private void loadMoreData(int startPosition) {
        if (fileInfoList == null) {
            Dbug.e(TAG, "loadMoreData: fileInfoList is null");
            return;
        }
        int size = fileInfoList.size();
        Dbug.w(TAG, "-loadMoreData- total size : " + size + ", startOffset = " + startPosition);
        // Example: with 40 files, a start of 18 gives subList(0, 36) and currentSize 36. A start
        // of 36 gives subList(0, 40). A start of 40 then shows the no-more-data toast.
        if (size - startPosition > 0) {
            int pageSize = 18;
            List<FileInfo> childList;
            if ((size - startPosition) > pageSize) {
                childList = fileInfoList.subList(0, startPosition + pageSize);
            } else {
                // startPosition + (size - startPosition) is simply size, so the whole list is
                // taken.
                childList = fileInfoList.subList(0, startPosition + (size - startPosition));
            }

            List<DateBean> dataList = new ArrayList<>();
            for (FileInfo fileInfo : childList) {
                DateBean question = new DateBean();
                String date = formatDateToString(fileInfo);
                // Files whose create time does not parse get no section, but they still count in
                // currentSize.
                if (TextUtils.isEmpty(date)) continue;
                question.setDate(date);
                // DateBean's own equality decides whether a section for this day already exists;
                // files of the same day are added to it in list order.
                int index = dataList.indexOf(question);     //确定该item标签是否已经存在
                if (index >= 0) {
                    dataList.get(index).itemList.add(fileInfo);
                    Dbug.w(tag, "index=" + index + ",itemList.size=" + dataList.get(index).itemList.size());
                    continue;
                }
                question.itemList.add(fileInfo);
                dataList.add(question);
            }

            // "yyyy-MM-dd" strings sort lexically in calendar order, so comparing rhs to lhs puts
            // the newest day first.
            Collections.sort(dataList, new Comparator<DateBean>() {
                @Override
                public int compare(DateBean lhs, DateBean rhs) {
                    return rhs.date.compareTo(lhs.date);
                }
            });
            currentSize = childList.size();
            mAdapter.clearData();
            mAdapter.addData(dataList);
            mAdapter.notifyDataSetChanged();
        } else if (size - startPosition == 0) {
            if (size == 0) {
                llEmptyView.setVisibility(View.VISIBLE);
            } else {
                ToastUtil.showToastShort(getString(R.string.no_more_data));
            }
        }
    }

    /**
     * Message that ends the refresh animation; it is sent with a delay by onPullUpRefresh.
     */
    private static final int MSG_STOP_LOADING = 17;

    private final OnItemClickListener<FileInfo> onItemClickListener = new OnItemClickListener<FileInfo>() {
        @Override
        public void onItemClick(View view, FileInfo data, int position) {
            Dbug.i(tag, "onItemClick position " + position + ", isEditMode=" + mAdapter.getEditMode());
            if (mAdapter.getEditMode()) { //编辑模式,选择函数
                handleSelectSingleState(data);
            } else {
                // The index in the full list is passed, so the viewer can page through every
                // photo, including those not loaded into the adapter.
                int currentPos = fileInfoList.indexOf(data);
                if (currentPos >= 0) {
                    Intent intent = new Intent(getActivity(), GenericActivity.class);
                    intent.putExtra("key_fragment_tag", 7);
                    Bundle bundle = new Bundle();
                    // The parcelable extra needs an ArrayList, so this cast holds only when the
                    // list from JSonManager is one.
                    ArrayList<FileInfo> files = (ArrayList<FileInfo>) fileInfoList;
                    bundle.putParcelableArrayList("path_list", files);
                    bundle.putInt("position", currentPos);
                    intent.putExtra("key_data", bundle);
                    startActivity(intent);
                } else {
                    Dbug.e(tag, "currentPos=" + currentPos + ", not exist:" + data.getPath());
                }
            }
        }

        @Override
        public void onItemLongClick(View view, FileInfo data, int position) {

        }
    };

    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // After detach no refresh view is touched.
            if (getActivity() == null) return false;
            switch (msg.what) {
                case MSG_STOP_LOADING: //下拉或者上拉刷新结束
                    pullRefreshLayout.onRefreshComplete();
                    break;
            }
            return false;
        }
    });


    private final OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onPullUpRefresh() {
            Dbug.i(tag, "onPullUpRefresh");
            //加载更多数据
            if (fileInfoList != null) {
                // Continues from the current prefix. With a null list, loadMoreData(0) only logs
                // and returns.
                loadMoreData(currentSize);
            } else {
                loadMoreData(0);
            }

            // The refresh indicator stops 2000 ms after the last pull, whatever the load did.
            // Removing the earlier message restarts that timer on repeated pulls.
            mHandler.removeMessages(MSG_STOP_LOADING);
            mHandler.sendEmptyMessageDelayed(MSG_STOP_LOADING, 2000);
        }
    };

    private void showWaitingDialog(String message) {
        // Only one dialog at a time: while it is showing, later calls keep the first message.
        if (waitingDialog != null && waitingDialog.isShowing()) {
            return;
        }
        waitingDialog = new NotifyDialog.Builder(getActivity())
                .setTitle(getString(R.string.dialog_tips))
                .setMessage(message)
                .setCancelable(false)
                .enableProgressBar(true)
                .setCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling the dialog also drops the pending selection.
                        if (selectedList != null) {
                            selectedList.clear();
                        }
                    }
                })
                .create();
        waitingDialog.show(getFragmentManager(), "wait_dialog");
    }

    private void dismissWaitingDialog() {
        if (waitingDialog == null) return;
        // Dismissal waits 1000 ms and checks the dialog again at that time, so several calls close
        // it only once. onDetach removes these runnables.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (waitingDialog != null && waitingDialog.isShowing())
                    waitingDialog.dismiss();
            }
        }, 1000);
    }

    private void tryToDeleteFiles() {
        // All selected paths go out in one request, while confirmations come back per file through
        // onCommand.
        if (selectedList.size() > 0) {
            List<String> selectedFiles = new ArrayList<>();
            for (FileInfo fileInfo : selectedList) {
                selectedFiles.add(fileInfo.getPath());
            }
            ClientManager.getClient().tryToDeleteFile(selectedFiles, new SendResponse() {
                @Override
                public void onResponse(Integer status) {
                    // Any status other than 1 ends the wait at once. With 1, the dialog stays
                    // until delete events empty the selection or an error event arrives.
                    if (status != 1) {
                        dismissWaitingDialog();
                    }
                }
            });
        } else {
            dismissWaitingDialog();
        }
    }

    private String formatDateToString(FileInfo info) {
        Date date = null;
        try {
            // The create time must match "yyyyMMddHHmmss". On failure, null is returned and the
            // caller leaves the item out of the date sections.
            date = yyyyMMddHHmmss.parse(info.getCreateTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A null return tells callers to leave the file out of the date sections.
        if (date == null) return null;
        return dateFormat.format(date);
    }

    /**
     * 删除设备下来的照片
     * @param filePath 被删除文件的路径
     */
    private void handleDeletedDeviceFile(String filePath) {
        // Matches the first file with exactly this path; a path not in the list changes nothing.
        if (fileInfoList == null) return;
        FileInfo fileInfo = null;
        for (FileInfo info : fileInfoList) {
            if (info.getPath().equals(filePath)) {
                fileInfo = info;
                break;
            }
        }
        if (fileInfo == null) return;
        // The sections are edited in the adapter's data, and a section is removed once its last
        // file is gone.
        List<DateBean> dataList = mAdapter.getData();
        DateBean question = new DateBean();
        String date = formatDateToString(fileInfo);
        // The date must be computed the same way as in loadMoreData, or the section lookup below
        // will not find the item's group. A file in no shown group (its create time does not
        // parse, or its day is not loaded yet) is still dropped from the lists and the selection.
        question.setDate(date);
        int index = TextUtils.isEmpty(date) ? -1 : dataList.indexOf(question);
        if (index >= 0 && index < dataList.size()) {
            DateBean dateBean = dataList.get(index);
            dateBean.itemList.remove(fileInfo);
            if (dateBean.itemList.size() == 0) {
                dataList.remove(index);
            }
        }
        // The file is also removed from JSonManager's info list, so the removal lasts beyond this
        // screen.
        JSonManager.getInstance().getInfoList().remove(fileInfo);
        boolean b = fileInfoList.remove(fileInfo);
        if (b) {
            selectedList.remove(fileInfo);
            updateSelectedNumber(selectedList.size());
            mAdapter.notifyDataSetChanged();
            // When the last selected file is confirmed, edit mode ends and the waiting dialog
            // closes. A deletion that leaves other files selected keeps both open.
            if (selectedList.size() == 0) {
                exitEditMode();
                dismissWaitingDialog();
            }
        } else {
            Dbug.w(tag, "Not found!");
        }
        // The empty view appears as soon as the last photo is removed.
        if (fileInfoList != null && fileInfoList.size() <= 0) {
            llEmptyView.setVisibility(View.VISIBLE);
        }
    }
}
