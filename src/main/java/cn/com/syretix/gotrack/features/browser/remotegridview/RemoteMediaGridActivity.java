/*
 * Shows a device's remote media files in a swipe-to-refresh staggered grid and lets the user
 * select files, then download or delete them. Subclasses supply reloadMediaList, which feeds the
 * grid through reloadGridView and is also run on each pull-to-refresh. Downloads and deletions go
 * to the MediaManager singleton, whose listener callbacks drive a shared progress HUD in mHud,
 * edit mRemoteMediaList and the adapter, and keep the back button disabled while work runs.
 * Orientation changes rebuild the grid's column count, the spacing decoration and the bar heights.
 */
package cn.com.syretix.gotrack.features.browser.remotegridview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.syretix.gotrack.R;
import cn.com.syretix.gotrack.eventbus.BusProvider;
import cn.com.syretix.gotrack.eventbus.events.BrowserSelectedEvent;
import cn.com.syretix.gotrack.features.base.NavigationActivity;
import cn.com.syretix.gotrack.features.browser.basegridview.GridSpacingItemDecoration;
import cn.com.syretix.gotrack.features.browser.mediamanager.MediaDeletionListener;
import cn.com.syretix.gotrack.features.browser.mediamanager.MediaDownloadListener;
import cn.com.syretix.gotrack.features.browser.mediamanager.MediaManager;
import cn.com.syretix.gotrack.features.browser.mediamanager.MediaManagerHelper;
import cn.com.syretix.gotrack.features.browser.mediamanager.RemoteFile;
import cn.com.syretix.gotrack.features.bwsocket.BWSocketWrapper;
import cn.com.syretix.gotrack.features.common.BWCommonCallbacks;
import cn.com.syretix.gotrack.features.common.BWError;
import cn.com.syretix.gotrack.features.common.MainThread;
import cn.com.syretix.gotrack.features.utilities.Utilities;
import cn.com.syretix.gotrack.helper.ProgressHUDHelper;

import com.elvishew.xlog.XLog;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Base activity for remote media grids; it handles layout, selection, download and deletion, while
 * subclasses decide how the media list is loaded.
 */
public abstract class RemoteMediaGridActivity extends NavigationActivity implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "RemoteMediaGridActivity";

    /**
     * Grid column counts: COLUMN is used in portrait and COLUMNL in landscape.
     */
    private static final int COLUMN = 3;
    private static final int COLUMNL = 5;
    /**
     * Gap between grid cells in dp; onCreate converts it to pixels once and stores the result in
     * gridSpaceInPx.
     */
    private static final int GRID_SPACE_IN_DP = 2;
    private StaggeredGridLayoutManager mLayoutManager;
    private int gridSpaceInPx;
    private GridSpacingItemDecoration mItemDecoration;

    @BindView(R.id.media_swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.media_images_grid_view)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.bottom_view)
    protected View mBottomView;
    @BindView(R.id.select_all_button)
    protected ImageButton mSelectAllButton;
    @BindView(R.id.download_button)
    protected ImageButton mDownloadButton;
    @BindView(R.id.delete_button)
    protected ImageButton mDeleteButton;
    @BindView(R.id.info_text_view)
    protected TextView infoTextView;

    /**
     * Adapter positions are assumed to match indexes in mRemoteMediaList, because clicks and
     * deletions map between the two through get and indexOf.
     */
    protected RemoteMediaAdapter mAdapter;
    protected List<RemoteFile> mRemoteMediaList;
    /**
     * File most recently tapped in the grid; the overwrite and resume dialogs act on it.
     */
    protected RemoteFile mSelectedRemoteFile;
    /**
     * One HUD reference shared by downloads, cancellation and deletion; it is reassigned along the
     * way, so each dismiss acts on whichever HUD it holds at that moment.
     */
    protected KProgressHUD mHud;

    /**
     * Counters for the deletion progress text; the deletion confirm handler resets them, and
     * singleCompleted advances currentDeletionNumber.
     */
    private int totalDeletionNumber;
    private int currentDeletionNumber;

    //String res
    @BindString(R.string.title_deletion_confirm)
    String titleDeletionConfirm;
    @BindString(R.string.detail_deletion_confirm)
    String detailDeletionConfirm;
    @BindString(R.string.detail_select_at_least_one_file)
    String detailSelectOneFile;
    @BindString(R.string.detail_local_overwrite_confirm)
    String detailLocalOverwriteConfirm;
    @BindString(R.string.title_local_overwrite_confirm)
    String titleLocalOverwriteConfirm;
    @BindString(R.string.detail_local_resume_confirm_format)
    String detailLocalResumeConfirmFormat;
    @BindString(R.string.title_local_resume_confirm)
    String titleLocalResumeConfirm;
    @BindString(R.string.detail_cancel_downloading)
    String detailCancelDownload;
    @BindString(R.string.title_exiting)
    String titleExiting;
    @BindString(R.string.detail_downloaded_aborted)
    String detailDownloadAborted;
    @BindString(R.string.detail_download_failed)
    String detailDownloadFailed;
    @BindString(R.string.detail_prepare_to_delete)
    String detailPrepareToDelete;
    @BindString(R.string.detail_deleting)
    String detailDeleting;
    @BindString(R.string.detail_deleted)
    String detailDeleted;
    @BindString(R.string.detail_prepare_to_download)
    String detailPrepareToDownload;
    /**
     * Format string that takes the downloaded size and the total size, both already formatted by
     * Utilities.memoryFormatter.
     */
    @BindString(R.string.detail_downloading_format)
    String detailDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_remote_media_grid);
        ButterKnife.bind(this);

        // applyDimension multiplies dp by the screen density; at density 3.0, 2 dp becomes 6 px,
        // and the int cast drops any fraction.
        gridSpaceInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, GRID_SPACE_IN_DP, getResources().getDisplayMetrics());
        initRecyclerView();

        mSwipeRefreshLayout.setOnRefreshListener(this);

        configNavigationBar();
        // Has to come after initRecyclerView, because performLayout replaces mItemDecoration and
        // uses mAdapter and mLayoutManager, which initRecyclerView creates.
        performLayout(Utilities.isLandscape(this));

        // The first load runs as soon as the views are bound; later loads come from onRefresh.
        reloadMediaList();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Runs only if the activity handles orientation changes itself instead of being recreated;
        // it applies the same layout rules as onCreate.
        performLayout(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Landscape hides the status bar and uses 5 columns with 32 dp bars; portrait restores the
     * status bar and uses 3 columns with 44 dp and 49 dp bars.
     */
    private void performLayout(boolean isLandScape) {
        if (isLandScape) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRecyclerViewSpanCount(COLUMNL);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRecyclerViewSpanCount(COLUMN);
        }

        setNavigationBarHeight(isLandScape);
        setBottomViewHeight(isLandScape);
    }

    private void setNavigationBarHeight(boolean isLandScape) {
        // Heights in dp, converted to pixels here; the new value is only written into the layout
        // params and takes effect on the next layout pass.
        int navigationBarHeight = isLandScape ? 32 : 44;
        mTopNavigationView.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, navigationBarHeight, getResources().getDisplayMetrics());
    }

    private void setBottomViewHeight(boolean isLandScape) {
        int bottomViewHight = isLandScape ? 32 : 49;
        mBottomView.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottomViewHight, getResources().getDisplayMetrics());
    }

    /**
     * Builds the layout manager, spacing decoration and adapter with the span count for the
     * current orientation; the adapter also gets the span count and both click listeners.
     */
    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        int spanCount = Utilities.isLandscape(this) ? COLUMNL : COLUMN;
        mLayoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mItemDecoration = new GridSpacingItemDecoration(spanCount, gridSpaceInPx, true);
        mRecyclerView.addItemDecoration(mItemDecoration);

        mAdapter = new RemoteMediaAdapter(spanCount);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        mAdapter.setOnSelectionItemClickListener(onSelectionItemClickListener);

        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Swaps in a decoration built for the new span count and passes that count to both the adapter
     * and the layout manager.
     */
    private void setRecyclerViewSpanCount(int spanCount) {
        // The old decoration is removed first; otherwise each orientation change would stack
        // another spacing decoration and widen the gaps.
        mRecyclerView.removeItemDecoration(mItemDecoration);
        mItemDecoration = new GridSpacingItemDecoration(spanCount, gridSpaceInPx, true);
        mRecyclerView.addItemDecoration(mItemDecoration);

        mAdapter.setSpanCount(spanCount);
        mLayoutManager.setSpanCount(spanCount);
        // Setting the same adapter again makes the RecyclerView rebind every item, so cells are
        // sized for the new column count.
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a download or deletion listener has disabled the left navigation
        // button, so the user cannot leave mid-transfer.
        if(mNavigationLeftButton.isEnabled()){
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Posts a BrowserSelectedEvent on the app event bus each time this activity is destroyed.
        BusProvider.getBus().post(new BrowserSelectedEvent());

        super.onDestroy();
    }

    protected void configNavigationBar() {
        mNavigationLeftButton.setImageResource(R.drawable.selector_back);
        mNavigationLeftButton.setVisibility(View.VISIBLE);
        mNavigationLeftButton.setOnClickListener(leftButtonClickListener);

        mNavigationRightButton.setImageResource(R.mipmap.media_select);
        mNavigationRightButton.setVisibility(View.VISIBLE);
        mNavigationRightButton.setOnClickListener(rightButtonClickListener);
    }

    private View.OnClickListener leftButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            finish();
        }
    };

    private View.OnClickListener rightButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The right button toggles selection mode: it shows the bottom action bar and info
            // text, and switches the icon between select and cancel.
            boolean isSelectionMode = !mAdapter.isSelectionMode();
            mAdapter.setSelectionMode(isSelectionMode);
            if (isSelectionMode) {
                mBottomView.setVisibility(View.VISIBLE);
                mNavigationRightButton.setImageResource(R.mipmap.media_cancel);
                infoTextView.setVisibility(View.VISIBLE);
            } else {
                mBottomView.setVisibility(View.GONE);
                mNavigationRightButton.setImageResource(R.mipmap.media_select);
                infoTextView.setVisibility(View.INVISIBLE);
            }

            // Leaving selection mode also unchecks every item, so the next selection starts empty.
            if (!isSelectionMode) {
                mAdapter.setSelectedAll(false);
            }
        }
    };

    RemoteMediaAdapter.OnItemClickListener mOnItemClickListener = new RemoteMediaAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            selectedItemInPosition(position);
        }
    };

    RemoteMediaAdapter.OnSelectionItemClickListener onSelectionItemClickListener = new RemoteMediaAdapter.OnSelectionItemClickListener() {
        @Override
        public void onSelectionItemClick(View view, int position) {
            selectedItemInPosition(position);
        }
    };

    /**
     * Shared by normal and selection-mode clicks; it records the tapped file as
     * mSelectedRemoteFile and clears its resume flag when the adapter reports the position as
     * unchecked.
     */
    private void selectedItemInPosition(int position) {
        SparseBooleanArray checkItems = mAdapter.getCheckedItemPositions();
        boolean isChecked = checkItems.get(position);
        RemoteFile remoteFile = mRemoteMediaList.get(position);

        mSelectedRemoteFile = mRemoteMediaList.get(position);
        if (!isChecked) {
            remoteFile.setResumeDownload(false);
        }
    }

    /**
     * Toggles between everything checked and nothing checked, based on the adapter's current
     * select-all state.
     */
    @OnClick(R.id.select_all_button)
    protected void clickedSelectAllButton(View view) {
        boolean isSelectedAll = mAdapter.isSelectedAll();
        mAdapter.setAllItemsChecked(!isSelectedAll);
    }

    @OnClick(R.id.delete_button)
    protected void clickedDeleteButton(View view) {
        // Deletion only acts in selection mode; outside it the button does nothing.
        if (mAdapter.isSelectionMode()) {
            final List<RemoteFile> remoteFileList = mAdapter.getSelectedItems();

            // Orders the selection by descending position in mRemoteMediaList, so the highest
            // positions go first; for example, positions 1, 4 and 2 become 4, 2, 1.
            Collections.sort(remoteFileList, new Comparator<RemoteFile>() {
                @Override
                public int compare(RemoteFile o1, RemoteFile o2) {
                    int o1Index = mRemoteMediaList.indexOf(o1);
                    int o2Index = mRemoteMediaList.indexOf(o2);
                    return o2Index - o1Index;
                }
            });

            // An empty selection shows a "select at least one file" alert and no confirm dialog.
            if (remoteFileList.size() > 0) {
                // 提示是否删除
                new AlertDialog.Builder(RemoteMediaGridActivity.this).
                        setTitle(titleDeletionConfirm).
                        setMessage(detailDeletionConfirm).
                        setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 显示进度Dialog
                                MainThread.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Resets the counters and shows the HUD with the file
                                        // count; this relies on mHud already referring to a HUD.
                                        totalDeletionNumber = remoteFileList.size();
                                        currentDeletionNumber = 0;
                                        String formatMsg = String.format(Locale.getDefault(), detailPrepareToDelete, remoteFileList.size());

                                        mHud.setLabel(formatMsg);
                                        mHud.show();
                                    }
                                });

                                // The first selected file alone decides whether the whole list
                                // goes to the video or the image deletion call.
                                if (remoteFileList.get(0).isVideo()) {
                                    MediaManager.getInstance().deleteRemoteVideoFiles(remoteFileList, mDeletionListener);
                                } else {
                                    MediaManager.getInstance().deleteRemoteImageFiles(remoteFileList, mDeletionListener);
                                }
                            }
                        }).
                        setNegativeButton(R.string.no, null).
                        setCancelable(true).
                        create().
                        show();
            } else {
                showAlertDialog(RemoteMediaGridActivity.this, null, detailSelectOneFile);
            }
        }
    }

    @OnClick(R.id.download_button)
    protected void clickedDownloadButton(View view) {
        // Unlike delete, download does not check selection mode; it uses whatever the adapter
        // reports as selected.
        List<RemoteFile> remoteFileList = mAdapter.getSelectedItems();
        if (remoteFileList.size() > 0) {
            // A new determinate HUD is created for every download batch; the download listener's
            // started callback is what shows it and sets its maximum.
            mHud = ProgressHUDHelper.createDeterminateProgressHUD(RemoteMediaGridActivity.this, null, String.format(Locale.getDefault(), detailPrepareToDownload, remoteFileList.size()), 0);
            mHud.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                    // Cancelling swaps the progress HUD for an indeterminate "cancelling" HUD,
                    // which stays up until MediaManager reports the cancel result.
                    ProgressHUDHelper.dismissProgressHUD(mHud);

                    // mHud now points to the cancelling HUD, so later abort or failure callbacks
                    // dismiss this one.
                    mHud = ProgressHUDHelper.createIndeterminateProgressHUD(RemoteMediaGridActivity.this, null, detailCancelDownload).show();

                    // 取消下载
                    MediaManager.getInstance().cancelDownload(new BWCommonCallbacks.BWCompletionCallback() {
                        @Override
                        public void onResult(BWError error) {
                            Log.e(">>>>>>", "cancelDownload " + error);

                            //需要在主线程中执行
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ProgressHUDHelper.dismissProgressHUD(mHud);
                                }
                            });
                        }
                    });
                }
            });

            // As with deletion, the first selected file decides whether the video or the image
            // download call is used.
            if (remoteFileList.get(0).isVideo()) {
                MediaManager.getInstance().downloadRemoteVideoFiles(remoteFileList, mDownloadListener);
            } else {
                MediaManager.getInstance().downloadRemoteImageFiles(remoteFileList, mDownloadListener);
            }
        } else {
            showAlertDialog(RemoteMediaGridActivity.this, null, detailSelectOneFile);
        }
    }


    /**
     * Subclasses load their file list here, from onCreate and on each pull-to-refresh, and show it
     * through reloadGridView.
     */
    public abstract void reloadMediaList();

    public void showAlertDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context).
                setTitle(title).
                setMessage(message).
                setPositiveButton(R.string.ok, null).
                create().
                show();
    }

    public void showOverwriteAlertDialog(Context context, String title, String message) {
        // The position is captured when the dialog opens, so the "No" button unchecks the item
        // that was selected then, even if mSelectedRemoteFile changes later.
        final int index = mRemoteMediaList.indexOf(mSelectedRemoteFile);
        // The dialog cannot be dismissed without a button. "Yes" means overwrite, so resume is
        // cleared; "No" unchecks the file so it is left out of the download.
        new AlertDialog.Builder(context).
                setTitle(title).
                setMessage(message).
                setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSelectedRemoteFile.setResumeDownload(false);
                    }
                }).
                setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mAdapter.setItemChecked(index, false);
                    }
                }).
                setCancelable(false).
                create().
                show();
    }

    public void showResumeAlertDialog(Context context, String title, String message) {
        // Offers three choices for a partly downloaded file: resume sets the resume flag,
        // overwrite clears it, and cancel unchecks the item at the position captured here.
        final int index = mRemoteMediaList.indexOf(mSelectedRemoteFile);
        new AlertDialog.Builder(context).
                setTitle(title).
                setMessage(message).
                setPositiveButton(R.string.resume, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSelectedRemoteFile.setResumeDownload(true);
                    }
                }).
                setNegativeButton(R.string.overwrite, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSelectedRemoteFile.setResumeDownload(false);
                    }
                }).
                setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mAdapter.setItemChecked(index, false);
                    }
                }).
                setCancelable(false).
                create().
                show();
    }

    /**
     * Deletion callbacks from MediaManager: started disables back, each singleCompleted removes
     * one file from the list and the grid, and any end state dismisses the HUD and enables back
     * again.
     */
    protected MediaDeletionListener mDeletionListener = new MediaDeletionListener() {
        @Override
        public void started() {
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    mNavigationLeftButton.setEnabled(false);
                }
            });
        }

        @Override
        public void singleCompleted(final RemoteFile remoteFile) {
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    // The index is read before the list removal, because after it indexOf would no
                    // longer find the file; the adapter is then told to drop that same position.
                    int deletedItemIndex = mRemoteMediaList.indexOf(remoteFile);
                    mRemoteMediaList.remove(remoteFile);

                    mAdapter.removeItemInPosition(deletedItemIndex);
                    mHud.setLabel(detailDeleting);

                    // The counters drive the details text, for example "2" of "5" after the second
                    // of five deletions.
                    currentDeletionNumber++;
                    String msg = String.format(Locale.getDefault(), detailDeleted, currentDeletionNumber, totalDeletionNumber);
                    mHud.setDetailsLabel(msg);
                }
            });
        }

        @Override
        public void singleFailed(RemoteFile remoteFile) {

        }

        @Override
        public void completed() {
            // All three end states (completed, aborted, failed) do the same thing here: dismiss
            // the HUD and re-enable back.
            ProgressHUDHelper.dismissProgressHUD(mHud);

            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    mNavigationLeftButton.setEnabled(true);
                }
            });
        }

        @Override
        public void aborted() {
            ProgressHUDHelper.dismissProgressHUD(mHud);

            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    mNavigationLeftButton.setEnabled(true);
                }
            });
        }

        @Override
        public void failed() {
            ProgressHUDHelper.dismissProgressHUD(mHud);

            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    mNavigationLeftButton.setEnabled(true);
                }
            });
        }
    };

    /**
     * Download callbacks; they update mHud on the UI thread and, at any end state, turn off
     * keep-screen-on, recheck file status, dismiss the HUD and enable back.
     */
    protected MediaDownloadListener mDownloadListener = new MediaDownloadListener() {

        @Override
        public void started(final String filename, final long totalBytes) {
            // Called per file: the HUD's label becomes the file name and its maximum becomes that
            // file's byte count, so the bar restarts for each file.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mHud.setLabel(filename);
                    // The progress bar works in bytes, cast to int, and transferred sets values on
                    // the same scale.
                    mHud.setMaxProgress((int) totalBytes);
                    mHud.setProgress(0);
                    mHud.show();

                    mNavigationLeftButton.setEnabled(false);
                }
            });
        }

        @Override
        public void transferred(final long downloadedBytes, final long totalBytes) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mHud.setProgress((int) downloadedBytes);
                    // The details label shows downloaded and total sizes as text produced by
                    // Utilities.memoryFormatter.
                    String formatMsg = String.format(detailDownload, Utilities.memoryFormatter(downloadedBytes), Utilities.memoryFormatter(totalBytes));
                    mHud.setDetailsLabel(formatMsg);
                }
            });
        }

        @Override
        public void singleCompleted(File file) {
            // Each finished file is handed to MediaManager.mediaScan as soon as it arrives, not
            // after the whole batch.
            MediaManager.mediaScan(getApplicationContext(), file);
        }

        @Override
        public void completed() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utilities.keepScreenOn(RemoteMediaGridActivity.this, false);

                    // Rechecks the remote files, then redraws the grid through refreshFileStatus,
                    // so item state reflects what was downloaded before the end.
                    refreshFileStatus(mRemoteMediaList);

                    ProgressHUDHelper.dismissProgressHUD(mHud);

                    mNavigationLeftButton.setEnabled(true);
                }
            });
        }

        @Override
        public void aborted() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utilities.keepScreenOn(RemoteMediaGridActivity.this, false);

                    refreshFileStatus(mRemoteMediaList);

                    ProgressHUDHelper.dismissProgressHUD(mHud);
                    RemoteMediaGridActivity.this.showAlertDialog(RemoteMediaGridActivity.this, null, detailDownloadAborted);

                    mNavigationLeftButton.setEnabled(true);
                }
            });
        }

        @Override
        public void failed() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utilities.keepScreenOn(RemoteMediaGridActivity.this, false);

                    refreshFileStatus(mRemoteMediaList);

                    ProgressHUDHelper.dismissProgressHUD(mHud);
                    RemoteMediaGridActivity.this.showAlertDialog(RemoteMediaGridActivity.this, null, detailDownloadFailed);

                    mNavigationLeftButton.setEnabled(true);
                }
            });
        }

        @Override
        public void transVideoProgress(final int progress, long num) {
            // Transcoding progress is a 0 to 100 value, matching the maximum that
            // onTransVideoStart sets.
            runOnUiThread(()-> mHud.setProgress(progress));
        }

        @Override
        public void onTransVideoStart() {
            runOnUiThread(()->{
                XLog.i("=== onTransVideoStart ===");
                // Switches the bar from byte progress to a percentage scale and shows the HUD only
                // if it is not already visible.
                mHud.setLabel(getString(R.string.transcoding));
                mHud.setProgress(0);
                mHud.setMaxProgress(100);
                if (!mHud.isShowing()) {
                    mHud.show();
                }
            });
        }
    };

    private void doStartRemoteRecord() {

        // Shows an indeterminate HUD titled as exiting; it is dismissed in the record callback
        // below.
        mHud = ProgressHUDHelper.createIndeterminateProgressHUD(RemoteMediaGridActivity.this, titleExiting, null).show();

        // The recording is asked of the device before the activity closes. The activity finishes
        // whatever the result, once the callback arrives.
        BWSocketWrapper.getInstance().startRecord(new BWCommonCallbacks.BWCompletionCallback() {
            @Override
            public void onResult(BWError error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressHUDHelper.dismissProgressHUD(mHud);

                        RemoteMediaGridActivity.this.finish();
                        // Slide animations are applied right after finish, so the closing uses
                        // them instead of the default transition.
                        RemoteMediaGridActivity.this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    }
                });
            }
        });
    }

    public void reloadGridView(final List<RemoteFile> remoteFileList) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread and reads the adapter back from the RecyclerView; if no
                // adapter is attached, the list is ignored.
                RemoteMediaAdapter remoteMediaAdapter = (RemoteMediaAdapter) mRecyclerView.getAdapter();
                if (remoteMediaAdapter != null) {
                    remoteMediaAdapter.setMediaFileList(remoteFileList);
                }
            }
        });
    }

    private void refreshFileStatus(final List<RemoteFile> remoteFileList) {
        // The grid reloads whatever error the check returns, so the list is shown even when the
        // check fails.
        MediaManagerHelper.checkRemoteFiles(remoteFileList, new BWCommonCallbacks.BWCompletionCallback() {
            @Override
            public void onResult(BWError error) {

                reloadGridView(remoteFileList);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reuses the subclass's full reload.
        reloadMediaList();
    }
}
