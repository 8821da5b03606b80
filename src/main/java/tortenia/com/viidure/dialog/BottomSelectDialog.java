/*
 * Shows a bottom sheet of string options using the XPopup library: onCreate sets the title and
 * fills a RecyclerView whose rows display CameraManager.mapParamName of each raw option. Tapping a
 * row records it as selected, passes its index and the raw, unmapped string to the
 * OnSelectListener if one is set, then dismisses the sheet. setDefaultSelected may run before or
 * after onCreate; the highlight is applied whenever rows bind.
 */
package tortenia.com.viidure.dialog;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;

import tortenia.com.GPCamDemo.R;
import tortenia.com.viidure.camera.CameraManager;

import java.util.List;

public class BottomSelectDialog extends BottomPopupView {
    private final String title;
    private final List<String> options;
    private RecyclerView rvOptions;
    private OnSelectListener listener;
    /**
     * -1 means no row is highlighted; it holds a valid index only after setDefaultSelected or a
     * tap.
     */
    private int selectedIndex = -1;

    public interface OnSelectListener {
        void onSelect(int index, String value);
    }

    public BottomSelectDialog(@NonNull Context context, List<String> options, String title) {
        super(context);
        this.options = options;
        this.title = title;
        // The builder's result is not kept; the call only attaches XPopup's popup settings to this
        // view.
        new XPopup.Builder(context).asCustom(this);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dlg_bottom_select;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // 设置标题
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);

        // 设置RecyclerView
        rvOptions = findViewById(R.id.rv_options);
        rvOptions.setLayoutManager(new LinearLayoutManager(getContext()));
        rvOptions.setAdapter(new OptionAdapter());

        applyNavigationBarInset();
    }

    private void applyNavigationBarInset() {
        // Inset padding is applied only on API 35 and newer, where apps draw edge-to-edge by
        // default and the navigation bar would otherwise cover the last options.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            return;
        }

        View popupImplView = getPopupImplView();
        ViewCompat.setOnApplyWindowInsetsListener(popupImplView, (v, insets) -> {
            Insets navInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            // Only the bottom padding changes, to the navigation bar height; returning the insets
            // unconsumed lets child views still see them.
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), navInsets.bottom);
            return insets;
        });
    }

    private class OptionAdapter extends RecyclerView.Adapter<OptionViewHolder> {
        @NonNull
        @Override
        public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_dlg_param, parent, false);
            return new OptionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull OptionViewHolder holder, int position) {
            // The row shows the mapped display name, but the listener later receives the original
            // string from options.
            holder.bind(CameraManager.mapParamName(options.get(position)), position);
        }

        @Override
        public int getItemCount() {
            return options.size();
        }
    }

    private class OptionViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvOption;

        public OptionViewHolder(@NonNull View itemView) {
            super(itemView);
            tvOption = itemView.findViewById(R.id.tv_content);
        }

        public void bind(String content, int position) {
            tvOption.setText(content);

            // 设置选中状态的样式
            if (position == selectedIndex) {
                tvOption.setTextColor(ContextCompat.getColor(getContext(), R.color.green_500));
                tvOption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else {
                tvOption.setTextColor(ContextCompat.getColor(getContext(), R.color.black60));
                tvOption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }

            // The click listener is reattached on every bind so it captures the row's current
            // position.
            itemView.setOnClickListener(v -> {
                selectedIndex = position;
                if (listener != null) {
                    listener.onSelect(position, options.get(position));
                }
                // No adapter refresh is needed after changing selectedIndex because the sheet
                // closes immediately.
                dismiss();
            });
        }
    }

    // 设置默认选中项
    public void setDefaultSelected(int index) {
        // Out-of-range indexes are ignored; with three options, index 3 or -1 leaves the previous
        // selection unchanged.
        if (index >= 0 && index < options.size()) {
            selectedIndex = index;
            // Before onCreate rvOptions is still null, so only the index is stored and the first
            // bind applies it.
            if (rvOptions != null && rvOptions.getAdapter() != null) {
                rvOptions.getAdapter().notifyDataSetChanged();
            }
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }
}
