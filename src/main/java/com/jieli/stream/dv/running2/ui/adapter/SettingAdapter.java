/*
 * ListView adapter that turns each SettingItem into one of three row layouts by its type.
 * getItemViewType maps type 1 to the switch row, 2 to its own row and every other type to 0;
 * getView inflates a new row on each call, fills in the name and value, wires the switch and
 * applies the item's top margin. Toggling a switch writes the new Boolean back into the item
 * before the item's listener is called.
 */
package com.jieli.stream.dv.running2.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jieli.stream.dv.databinding.ItemSettingOneBinding;
import com.jieli.stream.dv.databinding.ItemSettingThreeBinding;
import com.jieli.stream.dv.databinding.ItemSettingTwoBinding;
import com.jieli.stream.dv.running2.bean.SettingItem;

import java.util.List;

/**
 * 设置列表：类型 1 为开关行，2 为带图标的行，其它为名称+值
 */
public class SettingAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Raw type so items with different value types share one list; the list is held as given, not
     * copied.
     */
    private final List<SettingItem> mItems;

    public SettingAdapter(Context context, List<SettingItem> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem is never reached for it by the list.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public SettingItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns: 0, 1 and 2.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        int type = getItem(position).getType();
        // Unknown types collapse to 0 so the view type stays below getViewTypeCount; for example,
        // type 5 renders as the name-value row.
        return type == 1 || type == 2 ? type : 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SettingItem item = getItem(position);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view;
        switch (getItemViewType(position)) {
            case 1: {
                ItemSettingThreeBinding binding = ItemSettingThreeBinding.inflate(inflater, parent, false);
                binding.itemSettingThreeTv1.setText(item.getName());
                // Only a Boolean TRUE checks the switch; a null or non-Boolean value leaves it
                // off.
                binding.itemSettingThreeIcon.setChecked(Boolean.TRUE.equals(item.getValue()));
                // The listener is attached after setChecked, so setting the initial state does not
                // fire it.
                binding.itemSettingThreeIcon.setOnCheckedChangeListener((button, isChecked) -> {
                    item.setValue(isChecked);
                    if (item.getOnSwitchListener() != null) {
                        // The unchecked cast relies on switch rows holding Boolean values.
                        item.getOnSwitchListener().onSwitchListener(binding.itemSettingThreeIcon, (SettingItem<Boolean>) item, isChecked);
                    }
                });
                view = binding.getRoot();
                break;
            }
            case 2: {
                ItemSettingTwoBinding binding = ItemSettingTwoBinding.inflate(inflater, parent, false);
                binding.itemSettingTwoTv1.setText(item.getName());
                // A null value shows as empty text instead of "null".
                binding.itemSettingTwoTv2.setText(item.getValue() == null ? "" : String.valueOf(item.getValue()));
                view = binding.getRoot();
                break;
            }
            default: {
                ItemSettingOneBinding binding = ItemSettingOneBinding.inflate(inflater, parent, false);
                binding.itemSettingOneTv1.setText(item.getName());
                binding.itemSettingOneTv2.setText(item.getValue() == null ? "" : String.valueOf(item.getValue()));
                view = binding.getRoot();
                break;
            }
        }
        // With attachToRoot false, inflate gives the row layout params from the parent; the margin
        // is applied only when they support margins.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = item.getMarginTop();
        }
        return view;
    }
}
