/*
 * Lists recordings held on a Jieli dash camera in four tabs: video, photo, locked and parking.
 * initView asks the device for two file lists, and the replies reach onCommand as front or rear
 * list topics carrying a server path. fetchFileListWithRetry downloads that path over HTTP, and
 * parseFileListJson turns the JSON into FileInfo objects on the network thread. Back on the UI
 * thread, mergeAndNotify combines both sides, sorts them newest first and splits them by kind into
 * static lists passed to the four fragments. Edit mode, toggled from the title bar, swaps the tab
 * strip for select-all, delete and download buttons that act on the current fragment's adapter.
 */
package tortenia.com.geek.ui.jieli;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.hjq.bar.TitleBar;
import com.jieli.lib.dv.control.command.base.CameraFilesCmd;
import com.jieli.lib.dv.control.json.bean.CmdInfo;
import com.jieli.stream.dv.running2.bean.FileInfo;
import com.jieli.stream.dv.running2.tool.ClientManager;
import com.jieli.stream.dv.running2.tool.HttpManager;
import com.jieli.stream.dv.running2.util.AppUtils;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.ActivityJieliRecordFileBinding;
import tortenia.com.geek.app.AppFragment;
import tortenia.com.geek.base.FragmentPagerAdapter;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.permission.AppPermissionManager;
import tortenia.com.geek.ui.TabAdapter;
import tortenia.com.geek.ui.dialog.MessageDialog;
import tortenia.com.geek.utils.DeviceUtil;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JieliRecordFileActivity extends JieliBaseActivity implements ViewPager.OnPageChangeListener, TabAdapter.OnTabListener {

    /**
     * These lists are static so other screens can read them. initData clears all of them each time
     * this activity initializes, so results from a previous visit do not carry over.
     */
    public static List<FileInfo> sCurrentSelectedRecordList = new ArrayList<>();  // 选中待下载的文件列表

    private ActivityJieliRecordFileBinding mBinding;
    private FragmentPagerAdapter<AppFragment<?>> mPagerAdapter;
    private TabAdapter mTabAdapter;

    private JieliRecordFragment videoFragment, photoFragment, lockFragment, parkFragment;
    private boolean isEditMode = false; // 是否编辑模式
    private boolean isSelectAllStatus = false;
    /**
     * Per-camera results. Each is replaced as a whole on the UI thread after a parse and then
     * merged into the four per-tab lists below.
     */
    public static List<FileInfo> mFrontFiles = new ArrayList<>();
    public static List<FileInfo> mRearFiles = new ArrayList<>();
    public static List<FileInfo> sVideoFiles = new ArrayList<>();
    public static List<FileInfo> sPhotoFiles = new ArrayList<>();
    public static List<FileInfo> sLockFiles = new ArrayList<>();
    public static List<FileInfo> sParkFiles = new ArrayList<>();

    /**
     * Short JSON keys used in each entry of the device's file list.
     */
    private static final String TXT_FILE_LIST = "file_list";
    private static final String TXT_PATH = "f";
    private static final String TXT_TYPE = "y";
    private static final String TXT_DURATION = "d";
    private static final String TXT_HEIGHT = "h";
    private static final String TXT_WIDTH = "w";
    private static final String TXT_RATE = "p";
    private static final String TXT_CAMERA_TYPE = "c";
    private static final String TXT_CREATE_TIME = "t";
    private static final String TXT_FILE_END_TIME = "e";
    private static final String TXT_SIZE = "s";


    /**
     * Values of an entry's "y" field. Only SOS and parking move a video out of the normal video
     * tab.
     */
    private static final int VIDEO_TYPE_INVALID = 0;
    private static final int VIDEO_TYPE_NORMAL = 1;
    private static final int VIDEO_TYPE_SOS = 2;
    private static final int VIDEO_TYPE_PARKING = 3;


    @Override
    public Object setLayout() {
        mBinding = ActivityJieliRecordFileBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    protected void initData() {
        sCurrentSelectedRecordList.clear();
        mFrontFiles.clear();
        mRearFiles.clear();
        sVideoFiles.clear();
        sPhotoFiles.clear();
        sLockFiles.clear();
        sParkFiles.clear();
    }

    @Override
    public void initView() {
        mPagerAdapter = new FragmentPagerAdapter<>(this);
        videoFragment = JieliRecordFragment.newInstance("VIDEO");
        photoFragment = JieliRecordFragment.newInstance("PHOTO");
        lockFragment = JieliRecordFragment.newInstance("LOCK");
        parkFragment = JieliRecordFragment.newInstance("PARK");
        mPagerAdapter.addFragment(videoFragment);
        mPagerAdapter.addFragment(photoFragment);
        mPagerAdapter.addFragment(lockFragment);
        mPagerAdapter.addFragment(parkFragment);

        mTabAdapter = new TabAdapter(this);
        mBinding.rvTab.setAdapter(mTabAdapter);
        mBinding.rvTab.setVisibility(View.VISIBLE);
        // The pager stays hidden behind the loading animation until the first list result or
        // failure reaches mergeAndNotify.
        mBinding.vpRecord.setVisibility(View.INVISIBLE);
        mBinding.tvLoadProgress.setVisibility(View.GONE);
        mBinding.lavLoading.setVisibility(View.VISIBLE);

        mTabAdapter.addItem(getString(R.string.main_file_video));
        mTabAdapter.addItem(getString(R.string.main_file_photo));
        mTabAdapter.addItem(getString(R.string.locked));
        mTabAdapter.addItem(getString(R.string.parking));

        mBinding.vpRecord.setAdapter(mPagerAdapter);
        // A limit of 4 covers the three other pages, so all four fragments stay alive and can
        // receive updateData while off screen.
        mBinding.vpRecord.setOffscreenPageLimit(4);
        mBinding.vpRecord.addOnPageChangeListener(this);

        mTabAdapter.setOnTabListener(this);
        mBinding.clBottomTab.setVisibility(View.GONE);
        // Requests the two device lists (0 and 1). The answers arrive asynchronously through
        // onCommand.
        JieliClientManager.getClient().tryToRequestMediaFiles(0, null);
        JieliClientManager.getClient().tryToRequestMediaFiles(1, null);
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        super.onRightClick(titleBar);
        toggleEditMode();
    }

    @Override
    protected void initListener() {
        mBinding.ivSelectAll.setOnClickListener(view -> {
            // Select-all alternates between selecting and clearing, and affects only the visible
            // tab's adapter.
            isSelectAllStatus = !isSelectAllStatus;
            getCurrentFragment().getRecordAdapter().selectAll(isSelectAllStatus);
        });
        mBinding.ivDelete.setOnClickListener(view -> {
            List<FileInfo> selected = getCurrentFragment().getRecordAdapter().getSelectedItems();
            if (selected.isEmpty()) {
                ToastUtils.showShort(R.string.Select_file);
                return;
            }

            new MessageDialog.Builder(this)
                    .setTitle(R.string.tips)
                    .setMessage(R.string.delete_hint_dialog)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setListener(dialog -> {
                        // Once the user confirms, this shows the wait dialog and leaves the actual
                        // deletion to the current fragment.
                        showDialog();
                        getCurrentFragment().deleteSelectedFiles();
                    })
                    .show();
        });

        mBinding.ivDownload.setOnClickListener(view -> {
            List<FileInfo> temp = getCurrentFragment().getRecordAdapter().getSelectedItems();

            if (temp.isEmpty()) {
                ToastUtils.showShort(R.string.Select_file);
                return;
            }

            // The selection is captured before the permission request. The static list is filled
            // only when storage access is granted, right before the download screen opens.
            AppPermissionManager.requestStorage(this, (p, ok) -> {
                if (ok) {
                    sCurrentSelectedRecordList.clear();
                    sCurrentSelectedRecordList.addAll(temp);

                    Intent intent = new Intent(this, JieliDownloadActivity.class);
                    startActivity(intent);
                }
            });
        });
    }

    private void toggleEditMode() {
        isEditMode = !isEditMode;
        // Leaving edit mode resets select-all, so the next tap of that button selects everything
        // again.
        if (!isEditMode) {
            isSelectAllStatus = false;
        }
        mBinding.titleBar.setRightTitle(getString(isEditMode ? R.string.Cancel : R.string.select));
        mBinding.clBottomTab.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        mBinding.rvTab.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
        // In edit mode the title shows the current tab's name instead of the generic title.
        mBinding.titleBar.setTitle(isEditMode ? mTabAdapter.getItem(mTabAdapter.getSelectedPosition()) : getString(R.string.File));
        // Passing false clears every selection, both when entering and when leaving edit mode.
        getCurrentFragment().setEditMode(isEditMode, false);
        getCurrentFragment().refreshAdapter();
    }

    private JieliRecordFragment getCurrentFragment() {
        return (JieliRecordFragment) mPagerAdapter.getItem(mBinding.vpRecord.getCurrentItem());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoFragment != null) videoFragment.refreshAdapter();
        if (photoFragment != null) photoFragment.refreshAdapter();
        if (lockFragment != null) lockFragment.refreshAdapter();
        if (parkFragment != null) parkFragment.refreshAdapter();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen always drops out of edit mode, which also clears the selection.
        if (isEditMode) {
            toggleEditMode();
        } else {
            if (getCurrentFragment() != null)
                getCurrentFragment().refreshAdapter();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (mTabAdapter != null) mTabAdapter.setSelectedPosition(position);
        // toggleEditMode only resets the fragment that is now current (the new page). Every
        // fragment is therefore cleared explicitly, so the page just left keeps no checked items.
        if (isEditMode) {
            toggleEditMode();
            for (JieliRecordFragment f : new JieliRecordFragment[]{videoFragment, photoFragment, lockFragment, parkFragment}) {
                if (f != null) {
                    f.setEditMode(false, false);
                    f.refreshAdapter();
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onTabSelected(RecyclerView parent, int position) {
        mBinding.vpRecord.setCurrentItem(position);
        return true;
    }

    @Override
    public void onBackPressed() {
        if (isEditMode) {
            toggleEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCommand(CmdInfo cmdInfo) {
        if (cmdInfo == null || TextUtils.isEmpty(cmdInfo.getTopic())) return;

        AppLog.i(LogScene.ALBUM, TAG, "cmdInfo topic=" + cmdInfo.getTopic()
                + ", operation=" + cmdInfo.getOperation()
                + ", params=" + cmdInfo.getParams()
                + ", error=" + cmdInfo.getErrorType());

        // If the base handler consumes the command, processing stops here.
        if (handleSdOfflineAndReturnPreview(cmdInfo)) return;

        if (cmdInfo instanceof CameraFilesCmd) {
            CameraFilesCmd cmd = (CameraFilesCmd) cmdInfo;
            if (cmdInfo.getErrorType() != 0) {
                // A failed list command clears that camera's list but still merges, so the loading
                // view goes away. Only the rear topic counts as rear; any other topic is treated
                // as front.
                handleFetchError("BEHIND_MEDIA_FILES_LIST".equals(cmdInfo.getTopic()));
                return;
            }

            String listPath = cmd.getListPath();
            // With no list path there is nothing to download, and the loading state is left as it
            // is.
            if (TextUtils.isEmpty(listPath)) return;

            if ("FORWARD_MEDIA_FILES_LIST".equals(cmdInfo.getTopic())) {
                fetchFileList(listPath, false);
            } else if ("BEHIND_MEDIA_FILES_LIST".equals(cmdInfo.getTopic())) {
                fetchFileList(listPath, true);
            }
        }
    }

    private void fetchFileList(String path, boolean isRear) {
        // Two retries means up to three attempts in total before that camera's list is treated as
        // empty.
        fetchFileListWithRetry(path, isRear, 2);
    }

    private void fetchFileListWithRetry(String path, boolean isRear, int retryCount) {
        // The list is served over HTTP on port 8080 of the connected device's address, at the path
        // the command returned.
        String url = AppUtils.formatUrl(ClientManager.getClient().getAddress(), 8080, path);
        AppLog.i(LogScene.ALBUM, TAG, "fetching file list from: " + url + " (isRear=" + isRear + "), remaining retries=" + retryCount);

        HttpManager.downloadFile(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppLog.e(LogScene.ALBUM, TAG, "failed to download file list", e);
                if (retryCount > 0) {
                    AppLog.w(LogScene.ALBUM, TAG, "retrying download... (" + retryCount + " left)");
                    fetchFileListWithRetry(path, isRear, retryCount - 1);
                } else {
                    handleFetchError(isRear);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful() && response.body() != null) {
                    String json = response.body().string();
                    AppLog.i(LogScene.ALBUM, TAG, (isRear ? "rear" : "front") + " download json: " + json);

                    String trimmedJson = json.trim();
                    // A body that does not end in } or ] is taken as cut off and fetched again.
                    // When no retries remain it is parsed anyway, and the resulting JSONException
                    // leads to handleFetchError.
                    if (!trimmedJson.endsWith("}") && !trimmedJson.endsWith("]")) {
                        AppLog.w(LogScene.ALBUM, TAG, "json string is incomplete. length=" + trimmedJson.length());
                        if (retryCount > 0) {
                            AppLog.w(LogScene.ALBUM, TAG, "retrying due to incomplete JSON... (" + retryCount + " left)");
                            // The response is closed before retrying so its connection is
                            // released. The later close at the end of the method is skipped on
                            // this path.
                            response.close();
                            fetchFileListWithRetry(path, isRear, retryCount - 1);
                            return;
                        }
                    }

                    parseFileListJson(json, isRear);
                } else {
                    // A non-success code or a missing body is retried like a network failure.
                    // After the last attempt, that side is cleared.
                    AppLog.w(LogScene.ALBUM, TAG, "download failed with code=" + response.code());
                    if (retryCount > 0) {
                        AppLog.w(LogScene.ALBUM, TAG, "retrying download due to bad response... (" + retryCount + " left)");
                        response.close();
                        fetchFileListWithRetry(path, isRear, retryCount - 1);
                        return;
                    }
                    handleFetchError(isRear);
                }
                response.close();
            }
        });
    }

    private void handleFetchError(boolean isRear) {
        // This must run on the UI thread because mergeAndNotify touches views. Clearing only one
        // side keeps the other camera's results visible.
        runOnUiThread(() -> {
            if (isRear) mRearFiles.clear();
            else mFrontFiles.clear();
            mergeAndNotify();
        });
    }

    private void parseFileListJson(String json, boolean isRear) {
        // An empty body is treated the same as a failed download.
        if (TextUtils.isEmpty(json)) {
            handleFetchError(isRear);
            return;
        }

        List<FileInfo> fileList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.optJSONArray(TXT_FILE_LIST);
            if (jsonArray == null) {
                handleFetchError(isRear);
                return;
            }

            // A fresh formatter is created per parse because SimpleDateFormat is not safe to share
            // across threads.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                if (object == null) continue;

                String fullPath = object.optString(TXT_PATH);
                // Entries without a path are skipped, because the name and media kind are both
                // derived from the path.
                if (TextUtils.isEmpty(fullPath)) continue;

                FileInfo info = new FileInfo();
                info.setVideo(DeviceUtil.isVideoFile(fullPath));
                info.setType(object.optInt(TXT_TYPE));
                info.setDuration(object.optInt(TXT_DURATION));
                info.setHeight(object.optInt(TXT_HEIGHT));
                info.setWidth(object.optInt(TXT_WIDTH));
                info.setFrameRate(object.optInt(TXT_RATE));
                // The name is the part after the last slash, so "/DCIM/a.mp4" gives "a.mp4". A
                // path without a slash keeps the whole string, since lastIndexOf returns -1 and -1
                // + 1 is 0.
                info.setName(fullPath.substring(fullPath.lastIndexOf("/") + 1));
                info.setPath(fullPath);
                info.setCreateTime(object.optString(TXT_CREATE_TIME));
                info.setFileEndTime(object.optString(TXT_FILE_END_TIME));
                info.setSize(object.optLong(TXT_SIZE));
                // "1" marks a rear-camera file. The adapter relies on this value for its
                // back-camera label.
                info.setCameraType(isRear ? "1" : "0");

                try {
                    // The end time is the start time plus duration seconds, so a duration of 60
                    // gives an end one minute after the start. A missing or malformed time throws
                    // ParseException, which is logged; start and end stay unset, but the file is
                    // still listed.
                    Date date = sdf.parse(object.optString(TXT_CREATE_TIME));
                    if (date != null) {
                        Calendar startCal = Calendar.getInstance();
                        startCal.setTime(date);
                        info.setStartTime(startCal);

                        Calendar endCal = Calendar.getInstance();
                        endCal.setTime(date);
                        endCal.add(Calendar.SECOND, info.getDuration());
                        info.setEndTime(endCal);
                    }
                } catch (ParseException e) {
                    AppLog.e(LogScene.ALBUM, TAG, "parse create time failed", e);
                }

                fileList.add(info);
            }

        } catch (JSONException e) {
            AppLog.e(LogScene.ALBUM, TAG, "json parse error", e);
            handleFetchError(isRear);
            return;
        }

        // A new list is assigned rather than the old one mutated, and this happens on the UI
        // thread, so mergeAndNotify never reads a half-filled list.
        runOnUiThread(() -> {
            if (isRear) mRearFiles = fileList;
            else mFrontFiles = fileList;
            mergeAndNotify();
        });
    }


    private void mergeAndNotify() {
        // The first result from either camera ends the loading view. The other camera's files
        // merge in when its reply arrives.
        mBinding.lavLoading.setVisibility(View.GONE);
        mBinding.vpRecord.setVisibility(View.VISIBLE);

        List<FileInfo> allFiles = new ArrayList<>();
        allFiles.addAll(mFrontFiles);
        allFiles.addAll(mRearFiles);
        // Create times are fixed-width yyyyMMddHHmmss digit strings, so descending string order is
        // newest first. Ties are broken by name, also in descending order.
        allFiles.sort((Comparator<FileInfo>) (o1, o2) -> {
            int cmp = o2.getCreateTime().compareTo(o1.getCreateTime());
            if (cmp != 0) return cmp;
            return o2.getName().compareTo(o1.getName());
        });

        sVideoFiles.clear();
        sPhotoFiles.clear();
        sLockFiles.clear();
        sParkFiles.clear();

        for (FileInfo info : allFiles) {
            // Photos go to the photo tab whatever their type. Videos are sorted by type: 2 goes to
            // locked, 3 to parking, and everything else, including 0 and 1, to the normal video
            // tab.
            if (!info.isVideo()) {
                sPhotoFiles.add(info);
            } else {
                switch (info.getType()) {
                    case VIDEO_TYPE_SOS:
                        sLockFiles.add(info);
                        break;
                    case VIDEO_TYPE_PARKING:
                        sParkFiles.add(info);
                        break;
                    default:
                        sVideoFiles.add(info);
                        break;
                }
            }
        }

        // Each fragment receives the shared static list object itself, not a copy made here.
        if (videoFragment != null) videoFragment.updateData(sVideoFiles);
        if (photoFragment != null) photoFragment.updateData(sPhotoFiles);
        if (lockFragment != null) lockFragment.updateData(sLockFiles);
        if (parkFragment != null) parkFragment.updateData(sParkFiles);
    }


}
