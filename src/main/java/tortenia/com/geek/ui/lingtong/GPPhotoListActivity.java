/*
 * Photo viewer: a full-width horizontal pager, snapped one photo at a time, above the base class's
 * file strip, both over mData. A settled swipe and a strip tap both go through select, which keeps
 * mSelectIndex, the strip highlight, the strip scroll and the title in step. Camera replies come
 * to mWrapperHandler. A playback ack with command id 8 is taken as the delete succeeding, and a
 * failure with mode 3 and id 8 shows a fail toast.
 */
package tortenia.com.geek.ui.lingtong;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.ActivityGpPhotoListBinding;
import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.geek.bean.RecordHashMap;
import tortenia.com.geek.ui.GPRecordFileActivity;
import tortenia.com.utils.CommonValueUtils;

import java.util.ArrayList;

/**
 * Pages through the camera photos of CommonValueUtils.photoList from the tapped one, with the
 * photo strip, delete on the camera and download.
 */
public class GPPhotoListActivity extends GPFileStripActivity {

    private ActivityGpPhotoListBinding mBinding;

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
    ArrayList<RecordHashMap> recordList() {
        return CommonValueUtils.photoList;
    }

    @Override
    public void initView() {
        // The delete button shows only while GPRecordFileActivity.sCanDeleteSDFile is set.
        mBinding.llDelete.setVisibility(GPRecordFileActivity.sCanDeleteSDFile ? View.VISIBLE : View.GONE);
        mImagePreviewAdapter = new GPImagePreviewAdapter(this);
        // The pager and the strip share mData, so a photo removed from it leaves both once they
        // are redrawn.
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
                // The position is read only when scrolling stops, from the view the snap helper
                // centered, so a swipe selects once rather than on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View view = snapHelper.findSnapView(layoutManager);
                    if (view != null) {
                        select(layoutManager.getPosition(view));
                    }
                }
            }
        });

        // This builds mAdapter, which initListener uses next.
        initFileStrip(mBinding.recyclerView);
    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            select(position);
            mBinding.rcyImagePager.scrollToPosition(position);
        });
        initDeleteAndDownload(mBinding.llDelete, mBinding.llDownload);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is set again on every resume, so camera replies reach this page whenever it
        // is shown.
        CamWrapper.getComWrapperInstance().SetViewHandler(mWrapperHandler, 2);
        mAdapter.notifyDataSetChanged();
        mImagePreviewAdapter.notifyDataSetChanged();
    }

    private void select(int position) {
        // Ignores positions outside mData, such as a pager position read while the list is
        // changing.
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mSelectIndex = position;
        mAdapter.setCurrentRecordHashMap(currentRecord());
        mAdapter.notifyDataSetChanged();
        mBinding.recyclerView.scrollToPosition(position);
        updateTitle();
    }

    @Override
    void onCommandFailed(int cmdMode, int cmdId) {
        if (cmdMode == 3 && cmdId == 8) {
            toast(R.string.fail);
        }
    }

    @Override
    void onPlaybackAck(int cmdId) {
        if (cmdId == 8 && removeDeletedFile()) {
            // A false return means nothing was removed, or the last photo went and the page is
            // finishing, so nothing is selected. Otherwise the index is clamped: with 3 photos,
            // deleting index 2 leaves 2 and selects min(2, 1) = 1; deleting index 0 keeps 0, now
            // the next photo.
            select(Math.min(mSelectIndex, mData.size() - 1));
            // Hands the shortened list to the pager again so it stops showing the deleted photo.
            mImagePreviewAdapter.setData(mData);
        }
    }
}
