/*
 * Shows a list of image paths in a horizontal pager, started with an intent that carries the list
 * and a start index. The "n/total" label is set once at start and again each time scrolling comes
 * to rest. The share button hands the path of the current page to MediaShareUtils.
 */
package tortenia.com.geek.ui;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import tortenia.com.GPCamDemo.databinding.ActivityImagePreviewBinding;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.app.ImagePreviewAdapter;
import tortenia.com.geek.utils.MediaShareUtils;

/**
 * Full-screen pager over the album's photos, opened at the tapped one; shows "n/total" and can
 * share the photo in view.
 */
public final class LocalImagePreviewActivity extends AppActivity {

    private static final String INTENT_KEY_IN_IMAGE_LIST = "imageList";
    private static final String INTENT_KEY_IN_IMAGE_INDEX = "imageIndex";

    private ActivityImagePreviewBinding mBinding;
    private ImagePreviewAdapter mAdapter;

    public static void start(Activity activity, ArrayList<String> images, int index) {
        // With nothing to show, the activity is never started, so initView can rely on a non-empty
        // list.
        if (images == null || images.isEmpty()) {
            return;
        }
        Intent intent = new Intent(activity, LocalImagePreviewActivity.class);
        intent.putStringArrayListExtra(INTENT_KEY_IN_IMAGE_LIST, images);
        // Clamps the index into 0..size-1. For example, index 7 with 5 images opens the last
        // image, and -2 opens the first.
        intent.putExtra(INTENT_KEY_IN_IMAGE_INDEX, Math.max(0, Math.min(index, images.size() - 1)));
        activity.startActivity(intent);
    }

    @Override
    protected Object setLayout() {
        mBinding = ActivityImagePreviewBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    protected void initView() {
        ArrayList<String> images = getIntent().getStringArrayListExtra(INTENT_KEY_IN_IMAGE_LIST);
        int index = getIntent().getIntExtra(INTENT_KEY_IN_IMAGE_INDEX, 0);
        mAdapter = new ImagePreviewAdapter(this);
        mAdapter.setData(images);
        mBinding.vpImagePreviewPager.setAdapter(mAdapter);
        // The start page is reached with scrollToPosition, so the pager jumps there without
        // animating.
        mBinding.vpImagePreviewPager.scrollToPosition(index);
        updateIndicator(index);
        mBinding.vpImagePreviewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only the idle state is handled, so the label changes once per swipe rather than
                // while the drag is in progress.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateIndicator(mBinding.vpImagePreviewPager.getCurrentItem());
                }
            }
        });
    }

    @Override
    protected void initListener() {
        mBinding.ivBack.setOnClickListener(v -> finish());
        mBinding.ivShare.setOnClickListener(v -> {
            int position = mBinding.vpImagePreviewPager.getCurrentItem();
            // Checks that the current item lies inside the adapter's data before reading it.
            if (position < mAdapter.getItemCount()) {
                MediaShareUtils.shareImage(this, mAdapter.getItem(position));
            }
        });
    }

    private void updateIndicator(int position) {
        // Locale.US keeps ASCII digits whatever the app language is. The position is 0-based, so
        // page 0 of 5 reads "1/5".
        mBinding.tvImagePreviewIndicator.setText(String.format(Locale.US, "%d/%d", position + 1, mAdapter.getItemCount()));
    }
}
