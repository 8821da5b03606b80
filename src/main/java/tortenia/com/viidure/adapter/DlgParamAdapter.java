/*
 * Binds a list of plain strings to RecyclerView rows of item_dlg_param, one row per string,
 * showing each string as that row's tv_content text.
 */
package tortenia.com.viidure.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import tortenia.com.GPCamDemo.R;

import java.util.List;

public class DlgParamAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public DlgParamAdapter(List<String> data) {
        super(R.layout.item_dlg_param, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_content, item);
    }
}
