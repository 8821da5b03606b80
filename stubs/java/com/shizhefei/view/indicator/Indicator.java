// Stand-in for com.shizhefei.view.indicator.Indicator (ViewPagerIndicator library): a row of tabs that follows a pager.
package com.shizhefei.view.indicator;

public interface Indicator {

    interface OnItemSelectedListener {
        void onItemSelected(int select);
    }

    /** Replaces the tabs with the adapter's views. */
    void setTabs(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter);

    void setCurrentItem(int item);

    int getCurrentItem();

    void setOnItemSelectListener(OnItemSelectedListener listener);
}
