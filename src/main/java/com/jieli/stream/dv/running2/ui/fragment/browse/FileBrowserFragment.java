/*
 * Lists the app's stored media files of one type from one folder, grouped into day sections with
 * the newest day first, and supports paging, multi-select editing, deletion and single-file
 * sharing. onActivityCreated submits queryRunnable to TaskEngine. That runnable loads, filters and
 * sorts the files off the main thread, then posts loadMoreData(0) through mHandler. Each pull-up
 * then rebuilds the list with up to 18 more files. The parent ContainerFragment drives edit mode
 * through the IFileOperation callbacks, and this fragment changes the parent's toolbars to match.
 * selectedList and each FileInfo's selected flag are kept in step by selectAll, deselectAll and
 * handleSelectSingleState, and deletion works through that selection one file at a time.
 */
package com.jieli.stream.dv.running2.ui.fragment.browse;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jieli.stream.dv.R;
import com.jieli.stream.dv.running2.bean.DateBean;
import com.jieli.stream.dv.running2.bean.FileInfo;
import com.jieli.stream.dv.running2.interfaces.IFileOperation;
import com.jieli.stream.dv.running2.task.TaskEngine;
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
import com.jieli.stream.dv.running2.util.ToastUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class FileBrowserFragment extends BaseFragment implements IFileOperation {
    /**
     * Message code that stops the pull-refresh spinner; arg1 holds how many files were still
     * unshown when the page loaded, and 0 brings up the no-more-data toast.
     */
    private final int MSG_STOP_LOADING = 0x21;
    private RecyclerView mListView;
    private PullRefreshLayout pullRefreshLayout;
    private LinearLayout llEmptyView;
    /**
     * Every matching file, sorted newest first; queryRunnable assigns it on a worker thread, so it
     * stays null until the query has finished.
     */
    private List<FileInfo> fileInfoList;
    /**
     * dateFormat makes the day key for each section, and yyyyMMddHHmmss parses FileInfo create
     * times; both are built in onActivityCreated, before any call to formatDateToString.
     */
    private SimpleDateFormat dateFormat, yyyyMMddHHmmss;
    private DateSectionAdapter dateSectionAdapter;
    /**
     * How many files from the head of fileInfoList the adapter currently shows; the next pull-up
     * pages on from this count.
     */
    private int currentSize;

    private NotifyDialog mLoadingDialog;

    private ContainerFragment containerFragment;

    /**
     * Iterators of a CopyOnWriteArrayList work on a snapshot, so onDeletion can loop over it while
     * handleDeletedDeviceFile removes entries without a ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<FileInfo> selectedList = new CopyOnWriteArrayList<>();
    private boolean isSelectAll;

    /**
     * When fileType is 2, tapping an item opens only that file's path under fragment tag 8; any
     * other type passes the whole list and the index under tag 7.
     */
    private int fileType = 2;
    private String targetDir = "Download";

    /**
     * The two arguments are read back in onCreate; without a bundle the field defaults (type 2,
     * "Download") stay in place.
     */
    public static FileBrowserFragment newInstance(int type, @NonNull String targetDir) {
        FileBrowserFragment fragment = new FileBrowserFragment();
        Bundle args = new Bundle();
        args.putInt("file_type", type);
        args.putString("target_dir", targetDir);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            fileType = bundle.getInt("file_type");
            targetDir = bundle.getString("target_dir");
            Dbug.i(TAG, "fileType=" + fileType + ", targetDir=" + targetDir);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_photo_thumb, container, false);
        mListView = view.findViewById(R.id.dev_photo_view);
        pullRefreshLayout = view.findViewById(R.id.refresh_photo_layout);
        llEmptyView = view.findViewById(R.id.view_empty);
        // With no parent fragment, containerFragment stays null and every toolbar and title update
        // below is skipped.
        if (getParentFragment() != null) {
            containerFragment = (ContainerFragment) getParentFragment();
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (dateFormat == null)
            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        if (yyyyMMddHHmmss == null)
            yyyyMMddHHmmss = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        // The adapter and listeners are set up before the query is submitted, so the loadMoreData
        // call that the query posts back always finds them ready.
        dateSectionAdapter = new DateSectionAdapter(mApplication);
        dateSectionAdapter.setOnItemClickListener(onItemClickListener);
        mListView.setLayoutManager(new LinearLayoutManager(mApplication));
        mListView.setAdapter(dateSectionAdapter);
        pullRefreshLayout.setOnRefreshListener(onRefreshListener);

        TaskEngine.INSTANCE.submit(queryRunnable);
    }

    /**
     * In edit mode the parent's navigation button toggles select-all and deselect-all; outside
     * edit mode it acts as back.
     */
    @Override
    public void onNavigation() {
        if (dateSectionAdapter.getEditMode()) {
            if (isSelectAll) {
                deselectAll();
            } else {
                selectAll();
            }
        } else {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
    }

    @Override
    public void onAction() {
        // Until queryRunnable has produced a non-empty list, edit mode cannot be entered and only
        // a toast is shown.
        if (null != fileInfoList && fileInfoList.size() > 0) {
            if (dateSectionAdapter.getEditMode()) {
                exitEditMode();
            } else {
                enterEditMode();
            }
        } else {
            ToastUtil.showToastShort(getString(R.string.no_data_tip));
        }
    }

    @Override
    public void onDeletion() {
        // The waiting dialog shown here is dismissed inside handleDeletedDeviceFile once the last
        // selected file has been processed.
        if (selectedList.size() > 0) {
            showWaitingDialog();
            for (FileInfo fileInfo : selectedList) {
                handleDeletedDeviceFile(fileInfo);
            }

        } else {
            ToastUtil.showToastShort(getString(R.string.selected_file_empty_tip));
        }
    }

    @Override
    public void onSharing() {
        // While a device client is connected, the user is asked to disconnect before sharing;
        // otherwise sharing starts at once.
        if (ClientManager.getClient().isConnected()) {
            showShareTipsDialog();
        } else {
            tryToShare();
        }
    }

    @Override
    public void onPageChanged() {
        // Switching pages leaves edit mode, which also clears the selection.
        if (dateSectionAdapter.getEditMode()) {
            exitEditMode();
        }
    }

    /**
     * Rebuilds the adapter from the first currentPos plus one page of files, rather than appending
     * to it. Example: with 40 files and currentPos 18, remain is 22, so subList(0, 36) is shown
     * and currentSize becomes 36. The next call has remain 4 and shows all 40; after that remain
     * is 0 and the no-more-data toast appears.
     */
    private void loadMoreData(int currentPos) {
        if (null == fileInfoList) {
            Dbug.e(TAG, "loadMoreData: fileInfoList is null");
            return;
        }

        int size = fileInfoList.size();
        int remain = size - currentPos;
        // If currentPos is larger than size, which can happen because deletions shrink the list
        // without lowering currentSize, neither branch runs. Only the spinner stops, and since
        // arg1 is negative no toast appears.
        if (remain > 0) {
            // Load at most 18 more items per page
            List<FileInfo> fileInfos = null;
            if (remain > 18) {
                fileInfos = fileInfoList.subList(0, currentPos + 18);
            } else {
                fileInfos = fileInfoList.subList(0, currentPos + remain);
            }

            List<DateBean> dateBeanList = new ArrayList<>();
            DateBean itemTemp;
            for (FileInfo fileInfo : fileInfos) {
                itemTemp = new DateBean();
                String dateStr = formatDateToString(fileInfo);
                if (TextUtils.isEmpty(dateStr)) {
                    continue;
                }
                itemTemp.setDate(dateStr);
                // itemTemp carries only the date, so indexOf finds the section already built for
                // the same day, if there is one.
                int index = dateBeanList.indexOf(itemTemp);
                if (index >= 0) {
                    dateBeanList.get(index).itemList.add(fileInfo);
                    Dbug.w(tag, "index=" + index + ",itemList.size=" + dateBeanList.get(index).itemList.size());
                } else {
                    itemTemp.itemList.add(fileInfo);
                    dateBeanList.add(itemTemp);
                }
            }
            // Zero-padded yyyy-MM-dd keys compare as strings in date order, so reversing the
            // comparison puts the newest day first.
            Collections.sort(dateBeanList, new Comparator<DateBean>() {
                @Override
                public int compare(DateBean o1, DateBean o2) {
                    return o2.date.compareTo(o1.date);
                }
            });
            currentSize = fileInfos.size();
            dateSectionAdapter.clearData();
            dateSectionAdapter.addData(dateBeanList);
            dateSectionAdapter.notifyDataSetChanged();
        } else if (remain == 0) {
            if (size == 0) {
                llEmptyView.setVisibility(View.VISIBLE);
            }
        }
        // Removing any pending stop message keeps one message queued when the user pulls
        // repeatedly, and the spinner stays up for 2 seconds after the latest call.
        mHandler.removeMessages(MSG_STOP_LOADING);
        Message message = Message.obtain();
        message.what = MSG_STOP_LOADING;
        message.arg1 = remain;
        mHandler.sendMessageDelayed(message, 2000);
    }

    /**
     * Turns a yyyyMMddHHmmss create time into its yyyy-MM-dd day. It returns null when parsing
     * fails, and callers leave such files out of the date sections.
     */
    private String formatDateToString(FileInfo fileInfo) {
        Date createDate = null;
        try {
            createDate = yyyyMMddHHmmss.parse(fileInfo.getCreateTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (null == createDate) {
            return null;
        }
        return dateFormat.format(createDate);
    }

    /**
     * Hides the parent's tab bar and indicator, shows the title with a zero count, turns
     * navigation into the select-all button and slides the operation bar in.
     */
    private void enterEditMode() {
        dateSectionAdapter.setEditMode(true);
        updateSelectedNumber(0);
        if (containerFragment != null) {
            containerFragment.bottomBar.setVisibility(View.GONE);
            containerFragment.fixedIndicatorView.setVisibility(View.GONE);
            containerFragment.tvTitle.setVisibility(View.VISIBLE);
            containerFragment.tvAction.setText(getString(R.string.dialog_exit));
            containerFragment.tvAction.setBackground(null);
            containerFragment.tvNavigation.setVisibility(View.VISIBLE);
            containerFragment.tvNavigation.setText(getString(R.string.all_select));
            containerFragment.tvNavigation.setBackground(null);
            containerFragment.llOperationBottomBar.setAnimation(AnimationUtils.loadAnimation(mApplication,
                    R.anim.slide_in_bottom));
            containerFragment.llOperationBottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * deselectAll runs first so the file flags and selectedList are cleared before the adapter
     * leaves edit mode. The parent's normal bars and icons are then restored.
     */
    private void exitEditMode() {
        deselectAll();
        dateSectionAdapter.setEditMode(false);
        if (containerFragment != null) {
            containerFragment.bottomBar.setVisibility(View.VISIBLE);
            containerFragment.fixedIndicatorView.setVisibility(View.VISIBLE);
            containerFragment.tvTitle.setVisibility(View.GONE);
            containerFragment.tvTitle.setText(getString(R.string.dev_gallery));
            containerFragment.tvAction.setText("");
            containerFragment.tvAction.setBackgroundResource(R.mipmap.ic_edit_white);
            containerFragment.tvNavigation.setVisibility(View.GONE);
            containerFragment.tvNavigation.setText("");
            containerFragment.tvNavigation.setBackgroundResource(R.drawable.ic_return_press);
            containerFragment.llOperationBottomBar.setAnimation(AnimationUtils.loadAnimation(mApplication,
                    R.anim.slide_out_bottom));
            containerFragment.llOperationBottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * 全选
     */
    private void selectAll() {
        Dbug.i(tag, "Select all");
        isSelectAll = true;
        // The list is cleared before addAll so files that were already selected are not added
        // twice.
        if (selectedList.size() > 0) {
            selectedList.clear();
        }
        // This selects every file in fileInfoList, including files on pages not yet loaded, so the
        // count can exceed what is on screen.
        selectedList.addAll(fileInfoList);
        for (FileInfo fileInfo : fileInfoList) {
            fileInfo.setSelected(true);
        }
        updateSelectTextView(isSelectAll);
        updateSelectedNumber(selectedList.size());
        dateSectionAdapter.notifyDataSetChanged();
    }

    /**
     * 取消全选
     */
    private void deselectAll() {
        Dbug.i(tag, "deselect all");
        isSelectAll = false;
        // When nothing is selected, only isSelectAll is reset; the navigation label and the file
        // flags are left as they are.
        if (selectedList.size() <= 0) {
            Dbug.w(tag, "No select !");
            return;
        }
        selectedList.clear();
        // Clears flags on every loaded file, as selectAll set them, including pages not shown yet.
        for (FileInfo fileInfo : fileInfoList) {
            fileInfo.setSelected(false);
        }
        updateSelectTextView(isSelectAll);
        if (selectedList != null) {
            updateSelectedNumber(selectedList.size());
        }
        dateSectionAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the file's selected flag as it stands at the time of the call. Example: with 3 files
     * and 2 already selected, selecting the third makes the sizes equal, and selectAll relabels
     * the navigation button. Unselecting one file while all are selected calls deselectAll, which
     * clears the whole selection and not just that file.
     */
    private void handleSelectSingleState(FileInfo fileInfo) {
        if (fileInfo.isSelected()) {
            if (!selectedList.contains(fileInfo)) {
                selectedList.add(fileInfo);
            }
            if (!isSelectAll && (selectedList.size() == fileInfoList.size())) {
                selectAll();
            }
        } else {
            selectedList.remove(fileInfo);
            if (isSelectAll) {
                deselectAll();
            }
        }
        updateSelectedNumber(selectedList.size());
    }

    private void updateSelectedNumber(int count) {
        if (containerFragment != null) {
            String str = getString(R.string.selected_num) + ": " + count;
            containerFragment.tvTitle.setText(str);
        }
    }

    private void updateSelectTextView(boolean isSelectAll) {
        if (containerFragment == null) return;
        if (isSelectAll) {
            containerFragment.tvNavigation.setText(getString(R.string.cancel_all_select));
        } else {
            containerFragment.tvNavigation.setText(getString(R.string.all_select));
        }
    }

    /**
     * Called once for each selected file. It removes the file from its day section, which is
     * dropped when it becomes empty, then from fileInfoList, then from selectedList, and then
     * deletes it from storage.
     */
    private void handleDeletedDeviceFile(FileInfo fileInfo) {
        List<DateBean> dateBeans = dateSectionAdapter.getData();
        DateBean dateBeanTemp = new DateBean();
        String dateStr = formatDateToString(fileInfo);
        // A file in no shown section (its date does not parse, or its day is not loaded yet) only
        // skips the section step; it is still removed from the lists, the selection and storage.
        dateBeanTemp.setDate(dateStr);
        int index = TextUtils.isEmpty(dateStr) ? -1 : dateBeans.indexOf(dateBeanTemp);
        if (index >= 0 && index < dateBeans.size()) {
            DateBean dateBean = dateBeans.get(index);
            dateBean.itemList.remove(fileInfo);
            if (dateBean.itemList.size() == 0) {
                dateBeans.remove(index);
            }
        }
        if (fileInfoList != null) {
            if (!fileInfoList.remove(fileInfo)) {
                Dbug.w(tag, "Not found!");
            }
        }

        // The adapter is refreshed only when the file was in the selection, and the title count is
        // updated at the same time.
        if (selectedList.remove(fileInfo)) {
            updateSelectedNumber(selectedList.size());
            dateSectionAdapter.notifyDataSetChanged();
        } else {
            Dbug.e(tag, "Not found!");
        }
        // A failed or missing storage delete is only logged; the file has already left the lists,
        // so it disappears from view either way.
        File file = new File(fileInfo.getPath());
        if (!file.exists() || !file.delete()) {
            Dbug.e(tag, "Failed to delete:" + file.getPath());
        }

        // Only the file that empties the selection ends edit mode and closes the waiting dialog
        // opened by onDeletion.
        if (selectedList.size() == 0) {
            exitEditMode();
            dismissWaitingDialog();
        }
        if (fileInfoList != null && fileInfoList.size() <= 0) {
            llEmptyView.setVisibility(View.VISIBLE);
        }
    }

    private void showWaitingDialog() {
        // A dialog that is already showing is reused, so repeated deletions do not stack dialogs.
        if (null != mLoadingDialog && mLoadingDialog.isShowing()) return;
        mLoadingDialog = new NotifyDialog.Builder(getActivity())
                .setTitle(R.string.dialog_tips)
                .setMessage(R.string.loading)
                .enableProgressBar(true)
                .create();

        if (null != mLoadingDialog && getActivity() != null) {
            mLoadingDialog.show(getActivity().getSupportFragmentManager(), "LoadingDialog");
        }
    }

    /**
     * The reference is cleared even when the dialog is no longer showing, so the next
     * showWaitingDialog builds a fresh one.
     */
    private void dismissWaitingDialog() {
        if (null != mLoadingDialog) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }
    }

    /**
     * Confirming closes the device client, calls switchWifi on the application, and tries to share
     * 500 ms later through mHandler; cancelling does nothing.
     */
    private void showShareTipsDialog() {
        NotifyDialog notifyDialog = new NotifyDialog.Builder(getActivity())
                .setTitle(R.string.dialog_tips)
                .setMessage(R.string.sharing_needs_disconnect)
                .setNegativeButton(R.string.dialog_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                })
                .setPositiveButton(R.string.dialog_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClientManager.getClient().close();
                        mApplication.switchWifi();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tryToShare();
                            }
                        }, 500);
                    }
                })
                .create();
        if (!notifyDialog.isShowing() && getActivity() != null) {
            notifyDialog.show(getActivity().getSupportFragmentManager(), "Share_Tips");
        }
    }

    /**
     * Sharing needs exactly one selected file. Its content URI comes from FileProvider with the
     * authority package name plus ".fileProvider", and the MIME type is always image/png whatever
     * fileType is.
     */
    private void tryToShare() {
        int size = selectedList.size();
        if (size > 0) {
            if (size == 1) {
                FileInfo file = selectedList.get(0);
                Dbug.i(TAG, "share=" + file);
                String filePath = file.getPath();
                Uri photoUri = FileProvider.getUriForFile(requireContext(), getContext().
                        getPackageName() + ".fileProvider", new File(filePath));

                Intent share_intent = new Intent(Intent.ACTION_SEND);//设置分享行为
                share_intent.putExtra(Intent.EXTRA_STREAM, photoUri);//添加分享内容
                share_intent.setType("image/png");//分享内容的类型

                share_intent = Intent.createChooser(share_intent, getString(R.string.tab_share));//创建分享的Dialog
                shareLauncher.launch(share_intent);
            } else {
                ToastUtil.showToastShort(getString(R.string.only_support_one_sharing));
            }
        } else {
            ToastUtil.showToastShort(getString(R.string.selected_file_empty_tip));
        }
    }

    /**
     * The callback does nothing once the fragment has no activity, so a delayed stop message
     * arriving after detach does not touch views.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (getActivity() == null) {
                return false;
            }
            switch (msg.what) {
                case MSG_STOP_LOADING:
                    pullRefreshLayout.onRefreshComplete();
                    if (msg.arg1 == 0) {
                        ToastUtil.showToastShort(getString(R.string.no_more_data));
                    }
                    break;
            }
            return false;
        }
    });


    /**
     * Runs on a TaskEngine thread and assigns fileInfoList there; all view work is posted back
     * through mHandler. The storage path is built from the application's name and UUID.
     */
    private final Runnable queryRunnable = new Runnable() {
        @Override
        public void run() {
            String path = AppUtils.splicingFilePath(mApplication.getAppName(),
                    mApplication.getUUID(), null, null);
            Dbug.i(TAG, "srcPath= " + path);
            fileInfoList = AppUtils.queryAllLocalFileList(path, targetDir);
            if (null != fileInfoList) {
                fileInfoList = AppUtils.selectTypeList(fileInfoList, fileType);
                Dbug.i(TAG, "fileInfoList size= " + fileInfoList.size());
                if (fileInfoList.size() <= 0) {
                    // An empty result after type filtering only shows the empty view; loadMoreData
                    // is never called, so no spinner message is sent.
                    mHandler.post(()-> llEmptyView.setVisibility(View.VISIBLE));
                    return;
                }
                // Create times in yyyyMMddHHmmss form compare as strings in time order, so
                // reversing the comparison gives newest first; this order is what paging slices
                // from.
                Collections.sort(fileInfoList, new Comparator<FileInfo>() {
                    @Override
                    public int compare(FileInfo o1, FileInfo o2) {
                        return o2.getCreateTime().compareTo(o1.getCreateTime());
                    }
                });

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreData(0);
                    }
                });
            } else {
                Dbug.e(TAG, "allDataList is null");
            }
        }
    };

    private final OnItemClickListener<FileInfo> onItemClickListener = new OnItemClickListener<FileInfo>() {
        @Override
        public void onItemClick(View v, FileInfo fileInfo, int layoutPosition) {
            if (dateSectionAdapter.getEditMode()) {
                handleSelectSingleState(fileInfo);
            } else {
                // The index is looked up in the full list rather than taken from layoutPosition,
                // because the adapter's positions include section headers.
                int index = fileInfoList.indexOf(fileInfo);
                if (index >= 0) {
                    Intent intent = new Intent(getActivity(), GenericActivity.class);
                    Bundle bundle = new Bundle();
                    if (fileType == 2) {
                        intent.putExtra("key_fragment_tag", 8);
                        bundle.putString("path_list", fileInfo.getPath());
                    } else {
                        intent.putExtra("key_fragment_tag", 7);
                        bundle.putParcelableArrayList("path_list", (ArrayList<? extends Parcelable>) fileInfoList);
                        bundle.putInt("position", index);
                    }
                    intent.putExtra("key_data", bundle);
                    startActivity(intent);
                } else {
                    Dbug.e(tag, "currentPos=" + index + ", not exist:" + fileInfo.getPath());
                }
            }
        }

        @Override
        public void onItemLongClick(View v, FileInfo fileInfo, int layoutPosition) {
        }
    };

    /**
     * Pull-up continues from currentSize; with no list yet, loadMoreData(0) only logs and returns,
     * and the spinner is not stopped.
     */
    private final OnRefreshListener onRefreshListener = new OnRefreshListener() {

        @Override
        public void onPullUpRefresh() {
            Dbug.i(tag, "onPullUpRefresh");
            if (fileInfoList != null) {
                loadMoreData(currentSize);
            } else {
                loadMoreData(0);
            }
        }
    };

    /**
     * Registered as a field initializer, so it exists before the fragment is created, as
     * registerForActivityResult requires; the share result is only logged.
     */
    private final ActivityResultLauncher<Intent> shareLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> Dbug.i(TAG, "share result=" + result));
}
