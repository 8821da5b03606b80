// Stand-in for com.stfalcon.frescoimageviewer.ImageViewer (FrescoImageViewer, built on Fresco): a full-screen dialog that pages through images loaded with Glide.
package com.stfalcon.frescoimageviewer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ImageViewer {

    /** Turns an item of the list into the address of its image. */
    public interface Formatter<T> {
        String format(T t);
    }

    private final Dialog mDialog;

    private ImageViewer(Builder<?> builder) {
        Context context = builder.mContext;
        List<String> urls = builder.urls();
        ViewPager pager = new ViewPager(context);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page is a plain ImageView filled by Glide, with no pinch zoom and no swipe
                // to dismiss, unlike FrescoImageViewer, whose pages are zoomable Fresco views.
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(container.getContext()).load(Uri.parse(urls.get(position))).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(builder.mStartPosition, false);
        mDialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mDialog.setContentView(pager);
    }

    public void show() {
        mDialog.show();
    }

    public static class Builder<T> {

        private final Context mContext;
        private final List<T> mItems;
        private Formatter<T> mFormatter;
        private int mStartPosition;

        public Builder(Context context, List<T> items) {
            mContext = context;
            mItems = items;
        }

        public Builder<T> setFormatter(Formatter<T> formatter) {
            mFormatter = formatter;
            return this;
        }

        public Builder<T> setStartPosition(int position) {
            mStartPosition = position;
            return this;
        }

        private List<String> urls() {
            List<String> urls = new ArrayList<>();
            for (T item : mItems) {
                urls.add(mFormatter != null ? mFormatter.format(item) : String.valueOf(item));
            }
            return urls;
        }

        public ImageViewer build() {
            return new ImageViewer(this);
        }

        public ImageViewer show() {
            ImageViewer viewer = build();
            viewer.show();
            return viewer;
        }
    }
}
