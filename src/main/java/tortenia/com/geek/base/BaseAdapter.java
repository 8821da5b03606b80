/*
 * Adapter base that hands binding to the holders: onBindViewHolder calls the holder's own
 * onBindView with the position. The adapter remembers the RecyclerView it is attached to, so
 * holders can inflate their item layouts with that RecyclerView as the parent.
 */
package tortenia.com.geek.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 适配器基类: each ViewHolder inflates its own layout and binds itself in
 * onBindView(position).
 */
public abstract class BaseAdapter<VH extends BaseAdapter<?>.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Context mContext;
    private RecyclerView mRecyclerView;

    public BaseAdapter(Context context) {
        mContext = context;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.onBindView(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Set on attach and cleared on detach; null before the first attach.
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = null;
    }

    public Context getContext() {
        return mContext;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public abstract class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@LayoutRes int id) {
            // Inflating against mRecyclerView without attaching gives the item root its layout
            // params from the RecyclerView. Before the adapter is attached, the parent is null.
            this(LayoutInflater.from(getContext()).inflate(id, mRecyclerView, false));
        }

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void onBindView(int position);

        public final View getItemView() {
            return itemView;
        }

        public final int getViewHolderPosition() {
            // The position in the latest layout pass, which can differ from the adapter position
            // while changes are pending.
            return getLayoutPosition();
        }

        public final <V extends View> V findViewById(int id) {
            return itemView.findViewById(id);
        }
    }
}
