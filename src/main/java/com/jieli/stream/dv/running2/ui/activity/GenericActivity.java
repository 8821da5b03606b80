/*
 * Host activity whose content depends on the fragment tag in its intent. For the local-player tag
 * it adds LocalPlayerFragment with the data bundle as its arguments; for the photo tag it inflates
 * a pager that shows each FileInfo in path_list, starting at position, with a page counter. Any
 * other tag, or the photo tag without a data bundle, finishes the activity at once. Each photo is
 * loaded through the image loader from a file URL or from the device's HTTP port on 8080.
 */
package com.jieli.stream.dv.running2.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jieli.stream.dv.databinding.ActivityGenericBinding;
import com.jieli.stream.dv.databinding.FragmentPhotoViewBinding;
import com.jieli.stream.dv.running2.bean.FileInfo;
import com.jieli.stream.dv.running2.tool.ClientManager;
import com.jieli.stream.dv.running2.ui.fragment.browse.LocalPlayerFragment;
import com.jieli.stream.dv.running2.util.AppUtils;

import org.syrelio.imageloader.core.ImageLoader;
import org.syrelio.imageloader.core.model.UriInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 通用页面："key_fragment_tag" 7 翻看图片列表（"key_data" 中的 "path_list" 与 "position"），8 播放本地视频
 */
public class GenericActivity extends AppCompatActivity {
    public static final int TAG_PHOTO_VIEW = 7;
    public static final int TAG_LOCAL_PLAYER = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityGenericBinding binding = ActivityGenericBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The bottom bar is hidden in every mode.
        binding.devPhotoBottomBar.getRoot().setVisibility(View.GONE);
        Bundle data = getIntent().getBundleExtra("key_data");
        // -1 when the extra is missing, which falls through to finish().
        int fragmentTag = getIntent().getIntExtra("key_fragment_tag", -1);
        if (fragmentTag == TAG_LOCAL_PLAYER) {
            // Only on first creation: after recreation the fragment manager restores the fragment
            // itself, and adding it again would stack a second copy.
            if (savedInstanceState == null) {
                LocalPlayerFragment fragment = new LocalPlayerFragment();
                fragment.setArguments(data);
                getSupportFragmentManager().beginTransaction()
                        .replace(binding.genericFragmentLayout.getId(), fragment)
                        .commit();
            }
        } else if (fragmentTag == TAG_PHOTO_VIEW && data != null) {
            // Unlike the player branch, the photo pager is rebuilt on every creation, including
            // after recreation.
            showPhotos(binding, data.getParcelableArrayList("path_list"), data.getInt("position"));
        } else {
            finish();
        }
    }

    private void showPhotos(ActivityGenericBinding binding, ArrayList<FileInfo> photos, int position) {
        // A missing list becomes empty, so the pager shows zero pages instead of throwing.
        final List<FileInfo> list = photos == null ? new ArrayList<>() : photos;
        // attachToRoot is true, so the photo layout is added straight into the fragment container.
        FragmentPhotoViewBinding photoView = FragmentPhotoViewBinding.inflate(getLayoutInflater(), binding.genericFragmentLayout, true);
        photoView.photoViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int index) {
                ImageView imageView = new ImageView(container.getContext());
                FileInfo info = list.get(index);
                UriInfo uriInfo = new UriInfo();
                uriInfo.setKey(info.generateKey());
                // Source 1 is a phone file; the others are fetched from the device on port 8080.
                uriInfo.setUrl(info.getSource() == 1 ? "file://" + info.getPath()
                        : AppUtils.formatUrl(ClientManager.getClient().getAddress(), 8080, info.getPath()));
                ImageLoader.getInstance().displayImage(imageView, uriInfo);
                // The same view is added to the container and returned as the page object, which
                // isViewFromObject then matches by identity.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int index, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        photoView.photoViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                // The counter is 1-based: page index 0 of 5 shows "1/5".
                photoView.photoViewCounter.setText(String.format(Locale.US, "%d/%d", index + 1, list.size()));
            }
        });
        // Clamps the start page into the list: with 5 photos, 9 becomes 4 and -2 becomes 0; an
        // empty list gives max(0, -1) = 0.
        int start = Math.max(0, Math.min(position, list.size() - 1));
        photoView.photoViewPager.setCurrentItem(start);
        // The counter is set directly for the start page; an empty list shows "0/0" rather than
        // "1/0".
        photoView.photoViewCounter.setText(String.format(Locale.US, "%d/%d", list.isEmpty() ? 0 : start + 1, list.size()));
    }
}
