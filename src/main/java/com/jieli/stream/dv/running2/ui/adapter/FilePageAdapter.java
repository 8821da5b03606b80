/*
 * Supplies the tabs and pages of an indicator-driven pager: tab titles come from a string array
 * resource, and each page is one of three browser fragments built once in the constructor and
 * handed out by position. The pager asks getCount for the number of tabs, then getViewForTab for
 * each title and getFragmentForPage for each page.
 */
package com.jieli.stream.dv.running2.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jieli.stream.dv.R;
import com.jieli.stream.dv.running2.ui.base.BaseFragment;
import com.jieli.stream.dv.running2.ui.fragment.browse.FileBrowserFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;

/**
 * 名称：ViewPager的适配器类，和Fragment搭配
 */

public  final  class FilePageAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private final BaseFragment[] arrFragment;
    private final String[] arrViewPageTableName;
    private final Context context;

    public FilePageAdapter(Context context,FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
        arrViewPageTableName =context.getResources().getStringArray(R.array.browse_file_list);
        // The fragments are built eagerly, and the same instances are returned every time a
        // position is asked for; they differ only in the arguments passed to newInstance.
        arrFragment = new BaseFragment[]{FileBrowserFragment.newInstance(1,"Download"),FileBrowserFragment.newInstance(2,"Download"),FileBrowserFragment.newInstance(2,"Record")};
    }

    @Override
    public int getCount() {
        // The count follows the title array, so the resource must not list more entries than the
        // three fragments, or getFragmentForPage would index past the array.
        return  arrViewPageTableName== null ? 0 : arrViewPageTableName.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            // The platform item layout has a TextView as its root, which the cast below relies on.
            convertView = LayoutInflater.from(this.context).inflate(android.R.layout.simple_list_item_1, container, false);
        }
        TextView textView = (TextView) convertView;
        textView.setGravity(Gravity.CENTER);
        if (arrViewPageTableName != null && position < arrViewPageTableName.length) {
            textView.setText(arrViewPageTableName[position]);
        }

        return convertView;
    }
    @Override
    public Fragment getFragmentForPage(int position) {
        return arrFragment[position];
    }
}
