/*
 * Renders each Allwinner10SettingItem as a title row whose right side depends on item.type: a
 * switch for 1, the current option text with an arrow for 2, only the arrow for 3, and a plain
 * value for 4.
 */
package tortenia.com.geek.ui.allwinner10.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.switchmaterial.SwitchMaterial;

import tortenia.com.GPCamDemo.R;

import java.util.List;

public class Allwinner10SettingAdapter extends BaseQuickAdapter<Allwinner10SettingItem, BaseViewHolder> {

    public Allwinner10SettingAdapter(List<Allwinner10SettingItem> data) {
        // 列表项布局
        super(R.layout.item_setting, data);
    }

    /**
     * Rows are recycled, so each type branch sets the visibility of all three right-side views;
     * INVISIBLE still reserves their layout space.
     */
    @Override
    protected void convert(BaseViewHolder helper, Allwinner10SettingItem item) {
        // 1. 获取 ViewHolder 中的组件
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvSubtitle = helper.getView(R.id.tv_subtitle);
        SwitchMaterial swSwitch = helper.getView(R.id.sw_switch);
        ImageView ivRight = helper.getView(R.id.iv_right);
        TextView tvValue = helper.getView(R.id.tv_value);

        // 2. 设置通用标题，隐藏副标题
        tvTitle.setText(item.name);
        tvSubtitle.setVisibility(View.GONE);

        // 3. 根据类型切换 UI 布局
        if (item.type == 1) {
            // 🔘 开关模式
            tvValue.setVisibility(View.INVISIBLE);
            ivRight.setVisibility(View.INVISIBLE);
            // The switch is checked only for status 1, matching the activity's toggle, which
            // treats any other value as off.
            swSwitch.setVisibility(View.VISIBLE);

            // 根据当前状态更新开关
            swSwitch.setChecked(item.currentStatusIndex == 1);

        } else if (item.type == 2) {
            // ⏬ 多选/进入模式
            tvValue.setVisibility(View.VISIBLE);
            ivRight.setVisibility(View.VISIBLE);
            swSwitch.setVisibility(View.INVISIBLE);

            // Re-read on each bind, so notifyItemChanged after a successful setParam shows the
            // newly chosen option.
            tvValue.setText(item.getCurrentValueText());

        } else if (item.type == 3) {
            // 🔴 动作模式 (格式化/重置)
            tvValue.setVisibility(View.INVISIBLE);
            ivRight.setVisibility(View.VISIBLE);
            swSwitch.setVisibility(View.INVISIBLE);
        } else if (item.type == 4) {
            // 🔵 仅展示模式 (WiFi/版本等)
            tvValue.setVisibility(View.VISIBLE);
            ivRight.setVisibility(View.INVISIBLE);
            swSwitch.setVisibility(View.INVISIBLE);
            tvValue.setText(item.infoValue);
        }
    }
}
