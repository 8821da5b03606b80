/*
 * Keeps tab titles in the inherited data list, plus one selected index, and draws each cell as a
 * title with an underline view. The adapter installs its own GridLayoutManager when attached and
 * widens the span count with each added title, so every title gets one equal column. A tap on
 * another tab goes to OnTabListener. The selection moves only when there is no listener or when
 * the listener returns true, so the listener can refuse the change.
 */
package tortenia.com.geek.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.app.AppAdapter;
import tortenia.com.geek.base.BaseAdapter;

/**
 * A row of tab titles of equal width; the selected one is underlined. A tap asks the listener,
 * and the tab becomes selected when it answers true.
 */
public final class TabAdapter extends AppAdapter<String> {

    private int mSelectedPosition = 0;
    private OnTabListener mListener;

    public TabAdapter(Context context) {
        super(context);
    }

    public void addItem(String title) {
        getData().add(title);
        // Titles are appended, so only the new last cell is announced.
        notifyItemInserted(getData().size() - 1);
        RecyclerView recyclerView = getRecyclerView();
        // Before the adapter is attached there is no RecyclerView; onAttachedToRecyclerView then
        // sizes the grid from the titles already added.
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanCount(Math.max(1, getItemCount()));
        }
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int position) {
        // Selecting the tab that is already selected skips both rebinds.
        if (mSelectedPosition == position) {
            return;
        }
        // The old cell is notified before the field changes. The rebind runs later and reads the
        // new value, so the old cell loses its underline.
        notifyItemChanged(mSelectedPosition);
        mSelectedPosition = position;
        notifyItemChanged(position);
    }

    public void setOnTabListener(OnTabListener listener) {
        mListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Math.max(1, ...) is used because a GridLayoutManager rejects a span count below 1, and
        // an empty adapter would otherwise give 0.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), Math.max(1, getItemCount()), RecyclerView.VERTICAL, false));
        // Without an item animator, a selection change redraws both cells at once instead of
        // cross-fading them.
        recyclerView.setItemAnimator(null);
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder implements View.OnClickListener {

        private final TextView mTitleView;
        private final View mLineView;

        private ViewHolder() {
            super(R.layout.tab_item_design);
            mTitleView = findViewById(R.id.tv_tab_design_title);
            mLineView = findViewById(R.id.v_tab_design_line);
            getItemView().setOnClickListener(this);
        }

        @Override
        public void onBindView(int position) {
            mTitleView.setText(getItem(position));
            mTitleView.setSelected(mSelectedPosition == position);
            // INVISIBLE rather than GONE keeps the line's space, so cells keep the same height as
            // the selection moves.
            mLineView.setVisibility(mSelectedPosition == position ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void onClick(View view) {
            int position = getViewHolderPosition();
            // A tap on the selected tab never reaches the listener.
            if (position == RecyclerView.NO_POSITION || position == mSelectedPosition) {
                return;
            }
            if (mListener == null || mListener.onTabSelected(getRecyclerView(), position)) {
                setSelectedPosition(position);
            }
        }
    }

    public interface OnTabListener {
        /**
         * Returning true lets the tapped position become selected.
         */
        boolean onTabSelected(RecyclerView recyclerView, int position);
    }
}
