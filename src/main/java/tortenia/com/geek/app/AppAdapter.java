/*
 * RecyclerView adapter that keeps its items in one list. The list's size is the item count.
 * Subclasses supply the view holders and read items by position.
 */
package tortenia.com.geek.app;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import tortenia.com.geek.base.BaseAdapter;

/**
 * RecyclerView 适配器 over a list of items.
 */
public abstract class AppAdapter<T> extends BaseAdapter<BaseAdapter<?>.ViewHolder> {

    private List<T> mDataSet = new ArrayList<>();

    public AppAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /** A null list empties the adapter. */
    public void setData(List<T> data) {
        // The given list is kept as is, not copied. Later changes made to it through the caller's
        // reference reach the screen only after another notify call.
        mDataSet = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mDataSet;
    }

    public T getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to size - 1.
        return mDataSet.get(position);
    }
}
