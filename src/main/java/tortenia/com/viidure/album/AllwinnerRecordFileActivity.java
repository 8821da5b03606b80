/*
 * Hosts the camera's recording album: a tab strip and a view pager holding one
 * AllwinnerRecordFragment per camera folder ("loop", "event", and "emr" unless the product info
 * reports a digital camera). The title bar's right button toggles a screen-wide edit mode. Edit
 * mode hides the tabs, shows the bottom delete, download and select-all bar, and passes the mode
 * to the current page's adapter. Selected files are copied into the static
 * sCurrentSelectedRecordList before deleting or opening the download screen. Changing page, going
 * back or returning to the screen all leave edit mode.
 */
package tortenia.com.viidure.album;

import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.hjq.bar.TitleBar;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.GpRecordFileActivityBinding;
import tortenia.com.geek.app.AppFragment;
import tortenia.com.geek.base.FragmentPagerAdapter;
import tortenia.com.geek.bean.RecordHashMap;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.permission.AppPermissionManager;
import tortenia.com.geek.ui.TabAdapter;
import tortenia.com.geek.ui.dialog.MessageDialog;
import tortenia.com.viidure.AllwinnerBaseActivity;
import tortenia.com.viidure.camera.CameraManager;
import tortenia.com.viidure.model.CameraFileModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AllwinnerRecordFileActivity extends AllwinnerBaseActivity implements ViewPager.OnPageChangeListener, TabAdapter.OnTabListener {

    public static boolean sCanDeleteSDFile = true;//是否可以删除SD卡录像文件
    private GpRecordFileActivityBinding mBinding;
    private TabAdapter mTabAdapter;
    private AllwinnerRecordFragment parkRecordFragment;
    private AllwinnerRecordFragment videoRecordFragment;
    private AllwinnerRecordFragment photoFragment;
    private AllwinnerRecordFragment lockRecordFragment;//加锁录像
    /**
     * True only when the camera device info reports more than one camera; set in initData and read
     * by the adapter to show each file's location.
     */
    public static boolean sMoreCamera = false;
    /**
     * Refilled from the current page by getSelectedRecordList on each delete or download tap;
     * requestDeleteRecord reads it, and it is cleared after a successful delete.
     */
    public static List<CameraFileModel> sCurrentSelectedRecordList = new LinkedList<>();

    private boolean isEditMode = false;
    private int selectedDeleteFilePosition = -1;//当前要删除的文件位置
    private ArrayList<RecordHashMap> currentTabRecordList = new ArrayList<>();

    /**
     * Flipped by the select-all button. It is reset when edit mode ends, so the next entry starts
     * with nothing selected.
     */
    private boolean isSelectAllStatus = false;
    private FragmentPagerAdapter<AppFragment<?>> mPagerAdapter;

    /**
     * Leaving edit mode passes false for selectAll, which clears every selection on the current
     * page. Entering passes the reset flag, which is also false.
     */
    private void toggleEditMode() {
        isEditMode = !isEditMode;
        if (!isEditMode) {
            isSelectAllStatus = false;
        }
        setRightTitle(isEditMode ? R.string.Cancel : R.string.select);
        mBinding.rvTab.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
        // While the tab strip is hidden, the title shows the current tab's name instead.
        CharSequence newTitle = isEditMode ? mTabAdapter.getItem(mTabAdapter.getSelectedPosition()) : getString(R.string.File);
        setTitle(newTitle);
        mBinding.clBottomTab.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        getSelectedFragment().setEditMode(isEditMode, isSelectAllStatus);
    }

    @Override
    protected void initListener() {
        mBinding.ivDelete.setOnClickListener(v -> {
            // Besides the empty check, this call refreshes the static selection list that
            // requestDeleteRecord sends.
            if (getSelectedRecordList().isEmpty()) {
                ToastUtils.showLong(R.string.Select_file);
                return;
            }
            handleDeleteRecords();
        });
        mBinding.ivDownload.setOnClickListener(v -> {
            if (getSelectedRecordList().isEmpty()) {
                ToastUtils.showLong(R.string.Select_file);
                return;
            }
            // The download screen is started from the storage permission callback.
            AppPermissionManager.requestStorage(this,(t,all)->{
                startActivity(AllwinnerDownloadActivity.class);
            });
        });
        mBinding.ivSelectAll.setOnClickListener(v -> {
            // A second tap deselects everything again.
            isSelectAllStatus = !isSelectAllStatus;
            getSelectedFragmentAdapter().setEditMode(isEditMode, isSelectAllStatus);
        });

    }

    private void handleDeleteRecords() {
        // The dialog cannot be dismissed by touch or back. Confirming shows a progress dialog and
        // sends the delete request.
        new MessageDialog.Builder(this)
                .setTitle(R.string.tips)
                .setMessage(R.string.delete_hint_dialog)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setListener(dialog -> {
                    showDialog();
                    requestDeleteRecord();
                }).show();
    }

    private void requestDeleteRecord() {
        List<String> paths = new ArrayList<>();
        // The camera is asked to delete files by their names.
        for (CameraFileModel recordModel : sCurrentSelectedRecordList) {
            paths.add(recordModel.name);
        }
        CameraManager.deleteFiles(paths, new CameraManager.CameraCallback() {
            @Override
            public void successed(int status) {
                // On success, the static list is cleared and the selected items are removed from
                // the adapter, regrouping the headers. toggleEditMode then leaves edit mode.
                AllwinnerRecordFileActivity.this.post(() -> {
                    sCurrentSelectedRecordList.clear();
                    hideDialog();
                    ToastUtils.showShort(R.string.success);
                    if (getSelectedFragmentAdapter() != null) {
                        getSelectedFragmentAdapter().deleteSelectedItems();
                    }
                    toggleEditMode();
                });

            }

            @Override
            public void succeedButZero(int status) {
                // A success with zero results is treated as a failure: the progress dialog is
                // hidden and the fail toast is shown.
                AllwinnerRecordFileActivity.this.post(() -> hideDialog());
                ToastUtils.showShort(R.string.fail);
            }

            @Override
            public void failed(String error) {
                AllwinnerRecordFileActivity.this.post(() -> hideDialog());
                ToastUtils.showShort(R.string.fail);

            }
        });
    }

    /**
     * Reuses the static list: it is cleared, then filled from the current page's adapter.
     */
    private List<CameraFileModel> getSelectedRecordList() {
        sCurrentSelectedRecordList.clear();
        sCurrentSelectedRecordList.addAll(getSelectedFragmentAdapter().getSelectedItems());
        return sCurrentSelectedRecordList;
    }

    private AllwinnerRecordAdapter getSelectedFragmentAdapter() {
        return getSelectedFragment().getRecordAdapter();
    }

    private AllwinnerRecordFragment getSelectedFragment() {
        // The fragment comes from the pager's current index, which matches the tab index because
        // fragments and tab labels are added in the same order.
        return (AllwinnerRecordFragment) mPagerAdapter.getItem(mBinding.vpRecord.getCurrentItem());
    }

    @Override
    public Object setLayout() {
        mBinding = GpRecordFileActivityBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    protected void initData() {
        // Defaults to a single camera when no device info is available.
        if (CameraManager.getCameraDeviceInfo() != null) {
            sMoreCamera = CameraManager.getCameraDeviceInfo().camnum > 1;
        } else {
            sMoreCamera = false;
        }

    }

    @Override
    public void initView() {
        // Keeps the screen on while this page exists; the flag is cleared in onDestroy.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppLog.i(LogScene.ALBUM, TAG, "init allwinner record file page");
        mPagerAdapter = new FragmentPagerAdapter<>(this);

        videoRecordFragment = AllwinnerRecordFragment.newInstance("loop");
        photoFragment = AllwinnerRecordFragment.newInstance("event");
        mPagerAdapter.addFragment(videoRecordFragment);
        mPagerAdapter.addFragment(photoFragment);
        mTabAdapter = new TabAdapter(this);
        mBinding.rvTab.setAdapter(mTabAdapter);
        mTabAdapter.addItem(getString(R.string.main_file_video));
        mTabAdapter.addItem(getString(R.string.main_file_photo));

        // The locked-recordings tab is added only when product info exists and is not a digital
        // camera, giving 2 or 3 pages.
        if (CameraManager.productInfoModel != null && !CameraManager.productInfoModel.isDigitalCamera()) {
            lockRecordFragment = AllwinnerRecordFragment.newInstance("emr");
            mPagerAdapter.addFragment(lockRecordFragment);
            mTabAdapter.addItem(getString(R.string.locked));
        }
        mBinding.vpRecord.setAdapter(mPagerAdapter);
        mBinding.vpRecord.addOnPageChangeListener(this);
        mTabAdapter.setOnTabListener(this);
        // The delete button is hidden when the static sCanDeleteSDFile flag is false.
        mBinding.ivDelete.setVisibility(sCanDeleteSDFile ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen leaves edit mode, which also clears the selection. Otherwise
        // the current page is redrawn so each cell rebinds, including its downloaded badge.
        if (getSelectedFragmentAdapter() != null) {
            if (isEditMode) {
                toggleEditMode();
            } else {
                getSelectedFragmentAdapter().notifyDataSetChanged();

            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Called by the fragments when their file-list request ends; the tabs and pager were only
     * INVISIBLE, so the layout does not jump.
     */
    public void hideLoadingAnim() {
        mBinding.rvTab.setVisibility(View.VISIBLE);
        mBinding.vpRecord.setVisibility(View.VISIBLE);
        mBinding.lavLoading.setVisibility(View.GONE);
        mBinding.lavLoading.cancelAnimation();
    }

    /**
     * Called by a fragment before it requests its file list.
     */
    public void showLoadingAnim() {
        mBinding.rvTab.setVisibility(View.INVISIBLE);
        mBinding.vpRecord.setVisibility(View.INVISIBLE);
        mBinding.lavLoading.setVisibility(View.VISIBLE);
        mBinding.lavLoading.playAnimation();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (mTabAdapter != null) {
            // The order matters: the tab selection is updated only afterwards, so
            // getSelectedPosition still names the old page here. toggleEditMode then clears the
            // new page through the pager's current item.
            if (isEditMode) {
                // Leave edit mode on the page being left, then reset the screen's edit state.
                ((AllwinnerRecordFragment) mPagerAdapter.getItem(mTabAdapter.getSelectedPosition())).setEditMode(false, false);
                toggleEditMode();
            }
            mTabAdapter.setSelectedPosition(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onTabSelected(RecyclerView recyclerView, int position) {
        // Moves the pager, and onPageSelected then updates the tab highlight.
        mBinding.vpRecord.setCurrentItem(position);
        return true;
    }

    @Override
    public void onSdStatusChanged(int sd) {
        // When the base check says the SD card state ends this page, a toast explains why and the
        // screen returns to the preview.
        if (shouldExitFolderPageForSdStatus(sd)) {
            toast(getSdStatusToastRes(sd));
            exit();
        }
    }

    private void exit() {
        exitFolderPageAndBackToPreview();
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        super.onRightClick(titleBar);
        toggleEditMode();
    }

    @Override
    public void onBackPressed() {
        AppLog.i(LogScene.ALBUM, TAG, "back pressed on record file page");
        if (isEditMode) {
            toggleEditMode();
            return;
        }
        exit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.i(LogScene.ALBUM, TAG, "destroy allwinner record file page");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
