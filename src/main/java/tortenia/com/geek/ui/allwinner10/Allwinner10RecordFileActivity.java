/*
 * Shows the recorder's files in four swipeable tabs (video, photo, locked, parking) and lets the
 * user select, delete or download them. initView builds one Allwinner10RecordFragment per tab and
 * fetches the whole file list once. distributeData sorts that list newest first and splits it by
 * type code among the four fragments. The selection lives in the static
 * sCurrentSelectedRecordList: the fragments fill it, and this screen drains it when deleting. Edit
 * mode changes only through toggleEditMode, which keeps the title, tab bar, bottom bar and current
 * fragment in step; switching pages or returning to the screen leaves edit mode.
 */
package tortenia.com.geek.ui.allwinner10;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.GpRecordFileActivityBinding;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.app.AppFragment;
import tortenia.com.geek.base.FragmentPagerAdapter;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.net.allwinner10.Allwinner10DeleteFileApi;
import tortenia.com.geek.net.allwinner10.Allwinner10FileListApi;
import tortenia.com.geek.net.allwinner10.Allwinner10FilePathListApi;
import tortenia.com.geek.permission.AppPermissionManager;
import tortenia.com.geek.ui.TabAdapter;
import tortenia.com.geek.ui.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Allwinner10 录像文件列表
 */
public class Allwinner10RecordFileActivity extends AppActivity
        implements ViewPager.OnPageChangeListener, TabAdapter.OnTabListener {

    /**
     * Shared by this screen and every fragment. Taps add and remove items, select-all replaces the
     * whole content, and requestDeleteRecord consumes it from the head. Because it is static, it
     * outlives the activity.
     */
    public static List<Allwinner10FileListApi.Bean.ListBean> sCurrentSelectedRecordList = new LinkedList<>();

    private GpRecordFileActivityBinding mBinding;
    private FragmentPagerAdapter<AppFragment<?>> mPagerAdapter;
    private TabAdapter mTabAdapter;
    /**
     * True while selection mode is on; it is changed only by toggleEditMode.
     */
    private boolean isEditMode = false;
    /**
     * Only meaningful in edit mode; toggleEditMode resets it to false whenever edit mode is left,
     * so re-entering starts with nothing selected.
     */
    private boolean isSelectAllStatus = false;

    @Override
    public Object setLayout() {
        mBinding = GpRecordFileActivityBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    public void initView() {
        setTitle(R.string.File);
        // Drops picks left over from an earlier visit, since the static list survives between
        // instances.
        sCurrentSelectedRecordList.clear();

        // The fragment order must match the tab labels added below and the indexes 0 to 3 that
        // distributeData writes into.
        mPagerAdapter = new FragmentPagerAdapter<>(this);
        mPagerAdapter.addFragment(Allwinner10RecordFragment.newInstance("VIDEO"));
        mPagerAdapter.addFragment(Allwinner10RecordFragment.newInstance("PHOTO"));
        mPagerAdapter.addFragment(Allwinner10RecordFragment.newInstance("LOCK"));
        mPagerAdapter.addFragment(Allwinner10RecordFragment.newInstance("PARK"));
        mBinding.vpRecord.setAdapter(mPagerAdapter);
        // With four pages, a limit of 4 keeps every page alive while swiping, so the fragments
        // reached by index stay in place.
        mBinding.vpRecord.setOffscreenPageLimit(4);

        mTabAdapter = new TabAdapter(this);
        mBinding.rvTab.setAdapter(mTabAdapter);
        mTabAdapter.addItem(getString(R.string.main_file_video));
        mTabAdapter.addItem(getString(R.string.main_file_photo));
        mTabAdapter.addItem(getString(R.string.locked));
        mTabAdapter.addItem(getString(R.string.parking));

        requestFileList();
    }

    /**
     * Pairs with showLoadingAnim. The request listener calls it on end, whether the request
     * succeeded or failed.
     */
    public void hideLoadingAnim() {
        mBinding.rvTab.setVisibility(View.VISIBLE);
        mBinding.vpRecord.setVisibility(View.VISIBLE);
        mBinding.lavLoading.setVisibility(View.GONE);
        mBinding.lavLoading.cancelAnimation();
    }

    public void showLoadingAnim() {
        // INVISIBLE rather than GONE keeps the tab bar and pager laid out while the animation
        // plays over them.
        mBinding.rvTab.setVisibility(View.INVISIBLE);
        mBinding.vpRecord.setVisibility(View.INVISIBLE);
        mBinding.lavLoading.setVisibility(View.VISIBLE);
        mBinding.lavLoading.playAnimation();
    }

    /**
     * Sends two independent GETs. Only the first one feeds the tabs; the second only writes its
     * raw response to the album log.
     */
    private void requestFileList() {
        EasyHttp.get(this).api(new Allwinner10FileListApi())
                .request(new OnHttpListener<String>() {
                    @Override
                    public void onHttpStart(IRequestApi api) {
                        showLoadingAnim();
                    }

                    @Override
                    public void onHttpEnd(IRequestApi api) {
                        hideLoadingAnim();
                    }

                    @Override
                    public void onHttpSuccess(String result) {
                        Allwinner10FileListApi.Bean bean = new Gson().fromJson(result, Allwinner10FileListApi.Bean.class);
                        // A missing body or list leaves all four fragments with whatever data they
                        // already hold.
                        if (bean == null || bean.getList() == null) {
                            return;
                        }
                        distributeData(bean.getList());
                    }

                    @Override
                    public void onHttpFail(Throwable throwable) {
                    }
                });

        EasyHttp.get(this).api(new Allwinner10FilePathListApi())
                .request(new OnHttpListener<String>() {
                    @Override
                    public void onHttpSuccess(String result) {
                        AppLog.i(LogScene.ALBUM, "Allwinner10RecordFileActivity",
                                "Allwinner10FilePathListApi result=" + result);
                    }

                    @Override
                    public void onHttpFail(Throwable throwable) {
                    }
                });
    }

    /**
     * Sorts in place in descending time order. For example, times 300, 100, 200 become 300, 200,
     * 100. Because the fragments insert a date header each time the date changes, this order keeps
     * each day's files together under one header.
     */
    private void distributeData(List<Allwinner10FileListApi.Bean.ListBean> allFiles) {
        if (allFiles != null && !allFiles.isEmpty()) {
            // 先按时间降序排列（时间戳大的在前面）
            Collections.sort(allFiles, (bean1, bean2) -> Long.compare(bean2.getTime(), bean1.getTime()));
        }
        List<Allwinner10FileListApi.Bean.ListBean> videos = new ArrayList<>();
        List<Allwinner10FileListApi.Bean.ListBean> photos = new ArrayList<>();
        List<Allwinner10FileListApi.Bean.ListBean> locks = new ArrayList<>();
        List<Allwinner10FileListApi.Bean.ListBean> parks = new ArrayList<>();

        // Each file goes to at most one tab. Type codes not listed below fall to default and
        // appear in no tab.
        for (Allwinner10FileListApi.Bean.ListBean bean : allFiles) {
            switch (bean.getType()) {
                case 0: // Video
                case 1: // Video
                    videos.add(bean);
                    break;
                case 6: // Pic
                case 7: // Pic
                    photos.add(bean);
                    break;
                case 2: // E video
                case 3: // E video
                    locks.add(bean);
                    break;
                case 4: // Park video
                case 5: // Park video
                    parks.add(bean);
                    break;
                default:
                    break;
            }
        }

        ((Allwinner10RecordFragment) mPagerAdapter.getItem(0)).updateData(videos);
        ((Allwinner10RecordFragment) mPagerAdapter.getItem(1)).updateData(photos);
        ((Allwinner10RecordFragment) mPagerAdapter.getItem(2)).updateData(locks);
        ((Allwinner10RecordFragment) mPagerAdapter.getItem(3)).updateData(parks);
    }

    @Override
    protected void initListener() {
        mBinding.vpRecord.addOnPageChangeListener(this);
        mTabAdapter.setOnTabListener(this);
        // Each press flips between selecting every file of the current tab and selecting none. The
        // fragment rewrites the shared list to match.
        mBinding.ivSelectAll.setOnClickListener(v -> {
            isSelectAllStatus = !isSelectAllStatus;
            getSelectedFragment().setEditMode(isEditMode, isSelectAllStatus);
        });

        // An empty selection only shows a hint. Confirming the dialog shows the progress dialog
        // and starts the sequential deletion.
        mBinding.ivDelete.setOnClickListener(v -> {
            if (sCurrentSelectedRecordList.isEmpty()) {
                ToastUtils.showShort(R.string.Select_file);
                return;
            }
            new MessageDialog.Builder(this)
                    .setTitle(R.string.tips)
                    .setMessage(R.string.delete_hint_dialog)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setListener(dialog -> {
                        showDialog();
                        requestDeleteRecord();
                    }).show();
        });

        mBinding.ivDownload.setOnClickListener(v -> {
            // Checks the same shared selection as delete. The download screen is opened only from
            // the storage-permission callback.
            if (sCurrentSelectedRecordList.isEmpty()) {
                ToastUtils.showShort(R.string.Select_file);
                return;
            }
            AppPermissionManager.requestStorage(this, (permissions, all) ->
                    startActivity(new Intent(this, Allwinner10DownloadActivity.class)));
        });
    }

    /**
     * 请求删除录像文件
     */
    private void requestDeleteRecord() {
        // Deletes one file per call. It POSTs the head of the shared list, and on success removes
        // that item and calls itself again. With three files selected, three requests run in
        // sequence, and the fourth call finds the list empty and takes this branch. A failure
        // hides the dialog and stops, so the items not yet deleted stay in the list and the tab is
        // not updated.
        if (sCurrentSelectedRecordList.isEmpty()) {
            hideDialog();
            ToastUtils.showShort(R.string.success);
            getSelectedFragment();
            // The fragment removes items using the adapter's own selected flags, because the
            // shared list is empty by this point.
            getSelectedFragment().deleteSelectedItems();
            toggleEditMode();
            return;
        }
        Allwinner10FileListApi.Bean.ListBean bean = sCurrentSelectedRecordList.get(0);
        String aptName = bean.getFpath();
        EasyHttp.post(this)
                .api(new Allwinner10DeleteFileApi(aptName))
                .request(new OnHttpListener<String>() {
                    @Override
                    public void onHttpSuccess(String result) {
                        // Removes by object rather than by index, so the next call picks up the
                        // new head.
                        sCurrentSelectedRecordList.remove(bean);
                        requestDeleteRecord();
                    }

                    @Override
                    public void onHttpFail(Throwable throwable) {
                        hideDialog();
                        ToastUtils.showShort(R.string.fail);
                    }
                });
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        super.onRightClick(titleBar);
        toggleEditMode();
    }

    /**
     * The only place isEditMode changes. Leaving edit mode also clears select-all, and the
     * fragment call below clears the shared list in both directions.
     */
    private void toggleEditMode() {
        isEditMode = !isEditMode;
        if (!isEditMode) {
            isSelectAllStatus = false;
        }
        setRightTitle(isEditMode ? R.string.Cancel : R.string.select);
        mBinding.rvTab.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
        // In edit mode the title shows the current tab's label, because the tab bar is hidden.
        setTitle(isEditMode ? mTabAdapter.getItem(mTabAdapter.getSelectedPosition()) : getString(R.string.File));
        mBinding.clBottomTab.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        getSelectedFragment().setEditMode(isEditMode, isSelectAllStatus);
    }

    private Allwinner10RecordFragment getSelectedFragment() {
        // Relies on the pager position and the adapter index being the same for the four fixed
        // pages.
        return (Allwinner10RecordFragment) mPagerAdapter.getItem(mBinding.vpRecord.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (isEditMode) {
            // Leave edit mode on the page being left, then reset the screen's edit state.
            ((Allwinner10RecordFragment) mPagerAdapter.getItem(mTabAdapter.getSelectedPosition())).setEditMode(false, false);
            toggleEditMode();
        }
        // The tab adapter is updated last, so the edit-mode branch above still sees the index of
        // the page being left. Meanwhile, toggleEditMode acts on the pager's new current page.
        mTabAdapter.setSelectedPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onTabSelected(RecyclerView recyclerView, int position) {
        // The pager then fires onPageSelected, which moves the tab highlight, so taps and swipes
        // share one path.
        mBinding.vpRecord.setCurrentItem(position);
        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from playback or download discards the selection. If edit mode is on,
        // toggleEditMode leaves it; otherwise only the current page's flags are cleared and its
        // rows redrawn.
        sCurrentSelectedRecordList.clear();
        if (isEditMode) {
            toggleEditMode();
        } else {
            Allwinner10RecordFragment currentFragment = getSelectedFragment();
            if (currentFragment != null) {
                currentFragment.clearSelections();
                currentFragment.refreshDownloadedStatus();
            }
        }
    }
}
