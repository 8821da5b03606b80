/*
 * Reuses the parent's camera handling and thumbnail thread, widened from one photo tab to four
 * pages. The instance initializer wraps updateUiRunnable and replaces startThumbnailRunnable. The
 * switch methods map ViewPager positions 0 to 3 to the video, photo, locked and parking fragments
 * and their CommonValueUtils lists, so the tab order in initView and in every switch must stay in
 * step. Edit mode and select-all are shared flags applied only to the current page. Changing page
 * always leaves edit mode.
 */
package tortenia.com.geek.ui;

import android.view.View;
import android.view.WindowManager;

import cn.com.syretix.gotrack.R;

import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.geek.app.AppFragment;
import tortenia.com.geek.base.FragmentPagerAdapter;
import tortenia.com.geek.bean.RecordHashMap;
import tortenia.com.utils.CommonValueUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * GP camera files in four tabs (video, photo, locked, parking) read from the camera through
 * CamWrapper, with thumbnails, selection, delete on the camera and download. The camera talk,
 * thumbnails, delete and download are those of {@link GPRecordPhotoFileActivity}; this adds the
 * video, locked and parking tabs.
 */
public class GPRecordFileActivity extends GPRecordPhotoFileActivity {
    public static boolean sMoreCamera = false;
    /**
     * Read once in initView, so changing it later doesn't affect the delete button of an open
     * screen.
     */
    public static boolean sCanDeleteSDFile = true;

    /**
     * Null until initView creates them; photoFragment is the parent's field and is set there too.
     */
    private GPRecordVideoFragment videoFragment;
    private GPRecordLockFragment lockFragment;
    private GPRecordParkFragment parkFragment;
    private TabAdapter mTabAdapter;
    private FragmentPagerAdapter<AppFragment<?>> mPagerAdapter;

    {
        // Instance initializers run after the parent constructor, so this captures whatever
        // updateUiRunnable the parent has set by then and runs it last.
        Runnable photoTabUiRunnable = updateUiRunnable;
        updateUiRunnable = () -> {
            // Each list holds positions that got new thumbnails. The first and last entries bound
            // the range, so [3, 4, 7] gives start 3 and count 5, which also refreshes 5 and 6.
            if (updateItemTag) {
                if (!videoThumbnailGotList.isEmpty() && videoFragment != null) {
                    int start = videoThumbnailGotList.get(0);
                    int count = videoThumbnailGotList.get(videoThumbnailGotList.size() - 1) - start + 1;
                    videoFragment.notifyItemRangeChanged(start, count);
                    // Cleared only after notifying. While a fragment is still null, its positions
                    // are kept for a later run.
                    videoThumbnailGotList.clear();
                }
                if (!lockThumbnailGotList.isEmpty() && lockFragment != null) {
                    int start = lockThumbnailGotList.get(0);
                    int count = lockThumbnailGotList.get(lockThumbnailGotList.size() - 1) - start + 1;
                    lockFragment.notifyItemRangeChanged(start, count);
                    lockThumbnailGotList.clear();
                }
                if (!parkThumbnailGotList.isEmpty() && parkFragment != null) {
                    int start = parkThumbnailGotList.get(0);
                    int count = parkThumbnailGotList.get(parkThumbnailGotList.size() - 1) - start + 1;
                    parkFragment.notifyItemRangeChanged(start, count);
                    parkThumbnailGotList.clear();
                }
            }
            photoTabUiRunnable.run();
        };
        // Replaces the parent's starter. It resets the stop and done flags and starts a new thread
        // on the record list of the page on screen at that moment.
        startThumbnailRunnable = () -> {
            bIsStopUpdateThumbnail = false;
            m_bRunCreateGridViewDone = false;
            currentTabRecordList = getCurrentTabRecordList();
            m_UpdateThumbnailThread = new Thread(new UpdateThumbnailRunnable());
            m_UpdateThumbnailThread.start();
        };
    }

    @Override
    protected void toggleEditMode() {
        // Leaving edit mode also clears select-all, so entering it again starts with select-all
        // off.
        isEditMode = !isEditMode;
        if (!isEditMode) {
            isSelectAllStatus = false;
        }
        setRightTitle(isEditMode ? R.string.cancel : tortenia.com.GPCamDemo.R.string.select);
        mBinding.clBottomTab.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        setCurrentFragmentEditMode();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Toggles select-all on the current page only; the click doesn't check whether edit mode
        // is on.
        mBinding.ivSelectAll.setOnClickListener(v -> {
            isSelectAllStatus = !isSelectAllStatus;
            setCurrentFragmentEditMode();
        });
    }

    @Override
    protected List<RecordHashMap> getSelectedRecordList() {
        GPRecordAdapter adapter = getSelectedFragmentAdapter();
        if (adapter != null) {
            // Refills the shared static list from the current page's adapter. For a position
            // outside 0 to 3, the list is returned with its previous contents.
            CommonValueUtils.currentSelectedRecordList.clear();
            CommonValueUtils.currentSelectedRecordList.addAll(adapter.getSelectedItems());
        }
        return CommonValueUtils.currentSelectedRecordList;
    }

    @Override
    protected GPRecordAdapter getSelectedFragmentAdapter() {
        // Must map positions in the same order the fragments were added in initView.
        switch (mBinding.vpRecord.getCurrentItem()) {
            case 0:
                return videoFragment.getGpRecordAdapter();
            case 1:
                return photoFragment.getGpRecordAdapter();
            case 2:
                return lockFragment.getGpRecordAdapter();
            case 3:
                return parkFragment.getGpRecordAdapter();
            default:
                return null;
        }
    }

    private void setCurrentFragmentEditMode() {
        switch (mBinding.vpRecord.getCurrentItem()) {
            case 0:
                videoFragment.setEditMode(isEditMode, isSelectAllStatus);
                break;
            case 1:
                photoFragment.setEditMode(isEditMode, isSelectAllStatus);
                break;
            case 2:
                lockFragment.setEditMode(isEditMode, isSelectAllStatus);
                break;
            case 3:
                parkFragment.setEditMode(isEditMode, isSelectAllStatus);
                break;
            default:
                break;
        }
    }

    private ArrayList<RecordHashMap> getCurrentTabRecordList() {
        switch (mBinding.vpRecord.getCurrentItem()) {
            case 1:
                return CommonValueUtils.photoList;
            case 2:
                return CommonValueUtils.lockList;
            case 3:
                return CommonValueUtils.parkList;
            // Position 0, and any other position, falls back to the video list.
            default:
                return CommonValueUtils.videoList;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The pager opens on page 0, so thumbnails start from the video list.
        currentTabRecordList = CommonValueUtils.videoList;
    }

    @Override
    public void initView() {
        // Keeps the screen on while this page is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setTitle(tortenia.com.GPCamDemo.R.string.File);
        mPagerAdapter = new FragmentPagerAdapter<>(this);
        videoFragment = GPRecordVideoFragment.newInstance();
        photoFragment = GPRecordPhotoFragment.newInstance();
        lockFragment = GPRecordLockFragment.newInstance();
        parkFragment = GPRecordParkFragment.newInstance();
        mPagerAdapter.addFragment(videoFragment);
        mPagerAdapter.addFragment(photoFragment);
        mPagerAdapter.addFragment(lockFragment);
        mPagerAdapter.addFragment(parkFragment);
        mBinding.vpRecord.setAdapter(mPagerAdapter);
        // A limit of 4 covers the three other pages, so all four fragments stay alive and the
        // switch methods can reach any page's adapter.
        mBinding.vpRecord.setOffscreenPageLimit(4);
        mBinding.vpRecord.addOnPageChangeListener(this);

        mTabAdapter = new TabAdapter(this);
        mTabAdapter.addItem(getString(tortenia.com.GPCamDemo.R.string.main_file_video));
        mTabAdapter.addItem(getString(tortenia.com.GPCamDemo.R.string.main_file_photo));
        mTabAdapter.addItem(getString(tortenia.com.GPCamDemo.R.string.locked));
        mTabAdapter.addItem(getString(tortenia.com.GPCamDemo.R.string.parking));
        mTabAdapter.setOnTabListener(this);
        mBinding.rvTab.setAdapter(mTabAdapter);

        mBinding.ivDelete.setVisibility(sCanDeleteSDFile ? View.VISIBLE : View.GONE);

        // After 800 ms, the camera is set to mode 2 and asked for its full file list.
        postDelayed(() -> {
            CamWrapper.getComWrapperInstance().GPCamSendSetMode(2);
            CamWrapper.getComWrapperInstance().GPCamSendGetFullFileList();
        }, 800);
    }

    @Override
    protected void notifySelectedFragmentData() {
        // All four fragments are created together in initView, so checking one covers all.
        if (videoFragment != null) {
            videoFragment.date2View();
            photoFragment.date2View();
            lockFragment.date2View();
            parkFragment.date2View();
        }
    }

    @Override
    protected void handleAllDate() {
        // After the parent's handling, the video, locked and parking pages are refreshed on the UI
        // thread; the photo page is not refreshed here.
        super.handleAllDate();
        post(() -> {
            if (videoFragment != null) {
                videoFragment.date2View();
                lockFragment.date2View();
                parkFragment.date2View();
            }
        });
    }

    @Override
    public void onPageSelected(int position) {
        if (mTabAdapter != null) {
            // Keeps the tab strip in step with swipes.
            mTabAdapter.setSelectedPosition(position);
        }
        if (isEditMode) {
            // toggleEditMode updates only the page now on screen, so the four explicit calls also
            // clear edit mode on the page just left.
            toggleEditMode();
            videoFragment.setEditMode(false, false);
            photoFragment.setEditMode(false, false);
            lockFragment.setEditMode(false, false);
            parkFragment.setEditMode(false, false);
        }
    }
}
