// Stand-in for com.shizhefei.view.indicator.IndicatorViewPager (ViewPagerIndicator library): binds an Indicator's tabs to a ViewPager of fragments.
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class IndicatorViewPager {

    /** Pages as fragments, with a tab view for each. */
    public abstract static class IndicatorFragmentPagerAdapter {

        private final FragmentPagerAdapter mPagerAdapter;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            mPagerAdapter = new FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }
            };
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);

        public FragmentPagerAdapter getPagerAdapter() {
            return mPagerAdapter;
        }

        public void notifyDataSetChanged() {
            mPagerAdapter.notifyDataSetChanged();
        }
    }

    private final Indicator mIndicator;
    private final ViewPager mViewPager;
    private IndicatorFragmentPagerAdapter mAdapter;

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        mIndicator = indicator;
        mViewPager = viewPager;
        indicator.setOnItemSelectListener(select -> viewPager.setCurrentItem(select, true));
        // Only the selected tab follows the pager here, because scroll offsets are not passed to
        // the indicator, so no scroll bar slides between tabs as it does in the library.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentItem(position);
            }
        });
    }

    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        mAdapter = adapter;
        mViewPager.setAdapter(adapter.getPagerAdapter());
        mIndicator.setTabs(adapter);
        mIndicator.setCurrentItem(mViewPager.getCurrentItem());
    }

    public IndicatorFragmentPagerAdapter getAdapter() {
        return mAdapter;
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        mViewPager.setCurrentItem(item, smoothScroll);
        mIndicator.setCurrentItem(item);
    }

    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }
}
