/*
 * Renders SettingItemModel rows for a settings list. Header rows become small grey section titles
 * with every control hidden. Other rows show a title, a subtitle when one is set and, depending on
 * type, a switch, a value text and a right arrow. The value text is CameraManager.mapParamName
 * applied to the item's entry at selectIndex, and a switch is on when the raw value at that same
 * position is 1.
 */
package tortenia.com.viidure.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.switchmaterial.SwitchMaterial;

import tortenia.com.GPCamDemo.R;
import tortenia.com.viidure.camera.CameraManager;

import java.util.List;

public class SettingAdapter extends BaseQuickAdapter<SettingItemModel, BaseViewHolder> {

    public SettingAdapter(List<SettingItemModel> data) {
        super(R.layout.item_setting, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SettingItemModel item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvSubTitle = helper.getView(R.id.tv_subtitle);
        SwitchMaterial swSwitch = helper.getView(R.id.sw_switch);
        ImageView ivRight = helper.getView(R.id.iv_right);
        TextView tvValue = helper.getView(R.id.tv_value);
        // Background, color and size are set in both branches because a recycled view may last
        // have shown the other kind of row.
        if (item.isHeader()) {
            helper.itemView.setBackgroundColor(ColorUtils.getColor(R.color.black5));
            tvTitle.setText(item.title);
            tvTitle.setTextColor(ColorUtils.getColor(R.color.black80));
            // With the single-argument setTextSize these are sp units: 13 for headers against 15
            // for normal rows.
            tvTitle.setTextSize(13);
            tvSubTitle.setVisibility(View.GONE);
            ivRight.setVisibility(View.GONE);
            tvValue.setVisibility(View.GONE);
            swSwitch.setVisibility(View.GONE);

        } else {
            helper.itemView.setBackgroundColor(Color.WHITE);
            tvTitle.setText(item.title);
            tvTitle.setTextColor(Color.parseColor("#333333"));
            tvTitle.setTextSize(15);

            tvSubTitle.setText(item.subTitle);
            // subTitle is dereferenced here, so normal rows need a non-null subtitle; an empty one
            // removes the line from the layout.
            tvSubTitle.setVisibility(item.subTitle.isEmpty() ? View.GONE : View.VISIBLE);
            switch (item.type) {
                case SettingItemModel.TYPE_SWITCH: {
                    tvValue.setVisibility(View.GONE);
                    // INVISIBLE keeps the arrow's space in the layout, whereas GONE would remove
                    // it.
                    ivRight.setVisibility(View.INVISIBLE);
                    swSwitch.setVisibility(View.VISIBLE);
                    // The switch is checked only when the raw value at selectIndex is 1, e.g.
                    // index {0, 1} with selectIndex 1 shows it on.
                    swSwitch.setChecked(item.index[item.selectIndex] == 1);
                }
                break;
                case SettingItemModel.TYPE_OPTIONS: {
                    tvValue.setVisibility(View.VISIBLE);
                    ivRight.setVisibility(View.VISIBLE);
                    swSwitch.setVisibility(View.INVISIBLE);
                    tvValue.setText(CameraManager.mapParamName(item.items[item.selectIndex]));
                }
                break;
                // Action rows are drawn the same way as option rows here: a value text plus an
                // arrow.
                case SettingItemModel.TYPE_ACTION: {
                    ivRight.setVisibility(View.VISIBLE);
                    tvValue.setVisibility(View.VISIBLE);
                    swSwitch.setVisibility(View.INVISIBLE);
                    tvValue.setText(CameraManager.mapParamName(item.items[item.selectIndex]));
                }
                break;
                case SettingItemModel.TYPE_INFO: {
                    tvValue.setVisibility(View.VISIBLE);
                    ivRight.setVisibility(View.INVISIBLE);
                    tvValue.setText(CameraManager.mapParamName(item.items[item.selectIndex]));
                    swSwitch.setVisibility(View.INVISIBLE);
                }
                break;
                // Any other type value leaves the value, arrow and switch visibility as the
                // recycled view last had them.
                default:
            }


        }

    }
}
