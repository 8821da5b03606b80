/*
 * Builds the advanced-settings screen. When the view is created it retitles the host activity's
 * toolbar and makes its navigation button go back. Once the activity exists, it fills the list
 * from a string-array resource. Only the entry equal to the hard-codec label becomes a row: a
 * switch read from the "hard_codec" preference (default true) and written back on every toggle.
 */
package com.jieli.stream.dv.running2.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jieli.stream.dv.R;
import com.jieli.stream.dv.running2.bean.SettingItem;
import com.jieli.stream.dv.running2.ui.adapter.SettingAdapter;
import com.jieli.stream.dv.running2.ui.base.BaseFragment;
import com.jieli.stream.dv.running2.ui.widget.SwitchButton;
import com.jieli.stream.dv.running2.util.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 高级设置
 */
public final class AppAdvancedSettingsFragment extends BaseFragment {
    private ListView listView;

    public static AppAdvancedSettingsFragment newInstance() {
        return new AppAdvancedSettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before inflation and looks up the activity's own views, so the host layout must
        // contain toolbar_navigation and toolbar_title. If getActivity() is null the toolbar is
        // left unchanged.
        initToolbar();
        View view = inflater.inflate(R.layout.fragment_app_advanced_settings, container, false);
        listView = view.findViewById(R.id.app_advanced_setting_list_view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is attached here, after onCreateView has assigned listView. getData re-reads
        // the stored preference every time the activity is created.
        listView.setAdapter(new SettingAdapter(mApplication, getData()));
    }

    private void initToolbar() {
        if (getActivity() == null) {
            return;
        }
        TextView mIvNavigation = getActivity().findViewById(R.id.toolbar_navigation);
        mIvNavigation.setBackgroundResource(R.drawable.ic_return_press);
        TextView mTvTitle = getActivity().findViewById(R.id.toolbar_title);
        mTvTitle.setText(getString(R.string.app_advanced_settings));
        mIvNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a click arriving after the fragment has detached, when
                // getActivity() returns null.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    private List<SettingItem> getData() {
        String[] appAdvancedSettingArray = getResources().getStringArray(R.array.app_advanced_setting_list);
        List<SettingItem> list = new ArrayList<>();
        int marginTop = (int) getResources().getDimension(R.dimen.list_marginTop);
        for (int i = 0; i < appAdvancedSettingArray.length; i++) {
            String value = appAdvancedSettingArray[i];
            // Blank entries are skipped, and any other label is dropped too. An array holding the
            // hard-codec label twice would yield two identical rows.
            if (TextUtils.isEmpty(value)) continue;
            if (value.equals(getString(R.string.using_hard_codec))) {
                SettingItem item = new SettingItem();
                item.setName(value);
                // Type 1 is paired here with a Boolean value and the switch listener below.
                item.setType(1);
                item.setValue(PreferencesHelper.getSharedPreferences(mApplication).getBoolean("hard_codec", true));
                list.add(item);
                item.setMarginTop(marginTop);
                item.setOnSwitchListener(usingHardCodecListener);
            }
        }
        return list;
    }

    private final SettingItem.OnSwitchListener usingHardCodecListener
            = new SettingItem.OnSwitchListener() {
        @Override
        public void onSwitchListener(SwitchButton button, SettingItem<Boolean> item, boolean change) {
            // Saves the new state at once under the same key getData reads, so the next build of
            // the list shows it.
            PreferencesHelper.putBooleanValue(mApplication, "hard_codec", change);
        }
    };
}
