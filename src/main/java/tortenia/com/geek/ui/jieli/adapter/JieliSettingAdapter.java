/*
 * Binds settings rows from JieliSettingItemModel into the item_setting layout, drawing each row
 * either as a section header or as a setting whose right side depends on its type. Type 1 shows a
 * switch, type 2 shows only a value text, and any other type shows the value text plus a right
 * arrow. Each branch sets the visibility of all four optional views, because recycled holders keep
 * whatever the previous row left on them.
 */
package tortenia.com.geek.ui.jieli.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.switchmaterial.SwitchMaterial;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.ui.jieli.JieliSettingItemModel;

import java.util.List;

/**
 * 设置 适配器
 */
public class JieliSettingAdapter extends BaseQuickAdapter<JieliSettingItemModel, BaseViewHolder> {

    public JieliSettingAdapter(List<JieliSettingItemModel> data) {
        super(R.layout.item_setting, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, JieliSettingItemModel item) {
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvSubtitle = holder.getView(R.id.tv_subtitle);
        SwitchMaterial switchMaterial = holder.getView(R.id.sw_switch);
        ImageView ivRight = holder.getView(R.id.iv_right);
        TextView tvValue = holder.getView(R.id.tv_value);
        // Headers get a grey background and a darker 13sp title, and the subtitle, switch, arrow
        // and value are hidden, so only the title remains.
        if (item.isHeader()) {
            holder.itemView.setBackgroundColor(ColorUtils.getColor(R.color.black10));
            tvTitle.setText(item.getTitle());
            tvTitle.setTextColor(ColorUtils.getColor(R.color.black80));
            tvTitle.setTextSize(13);
            tvSubtitle.setVisibility(View.GONE);
            switchMaterial.setVisibility(View.GONE);
            ivRight.setVisibility(View.GONE);
            tvValue.setVisibility(View.GONE);
        } else {
            holder.itemView.setBackgroundColor(Color.WHITE);
            tvTitle.setText(item.getTitle());
            tvTitle.setTextColor(Color.parseColor("#333333"));
            tvTitle.setTextSize(14);
            tvSubtitle.setText(item.getSubTitle());
            // A null or empty subtitle is set to GONE so it takes no space.
            tvSubtitle.setVisibility(item.getSubTitle() == null || item.getSubTitle().isEmpty() ? View.GONE : View.VISIBLE);
            if (item.getType() == 1) { // toggle
                switchMaterial.setVisibility(View.VISIBLE);
                ivRight.setVisibility(View.GONE);
                tvValue.setVisibility(View.GONE);
                // The checked state is only set for a Boolean value; any other value leaves the
                // switch as the recycled view had it.
                if (item.getValue() instanceof Boolean) {
                    switchMaterial.setChecked((Boolean) item.getValue());
                }
            } else if (item.getType() == 2) {
                switchMaterial.setVisibility(View.GONE);
                ivRight.setVisibility(View.GONE);
                tvValue.setVisibility(View.VISIBLE);
                // A null value is written as an empty string so that text from a previously bound
                // row is cleared.
                if (item.getValue() != null) {
                    tvValue.setText(String.valueOf(item.getValue()));
                } else {
                    tvValue.setText("");
                }
            } else {
                switchMaterial.setVisibility(View.GONE);
                ivRight.setVisibility(View.VISIBLE);
                tvValue.setVisibility(View.VISIBLE);
                if (item.getValue() != null) {
                    tvValue.setText(String.valueOf(item.getValue()));
                } else {
                    tvValue.setText("");
                }
            }
        }

    }
}
