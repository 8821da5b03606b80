/*
 * Base RecyclerView adapter that sorts rows into header, item and footer kinds and routes both
 * holder creation and binding to typed abstract hooks. Subclasses choose a kind per position
 * through getItemViewType using the three constants, build holders in the create hooks and fill
 * them in the bind hooks, while this class only dispatches.
 */
package com.jieli.stream.dv.running2.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractAdapter<H extends RecyclerView.ViewHolder, I extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected String tag = getClass().getSimpleName();
    /**
     * View-type codes; any value other than header or footer is treated as an item row by both
     * dispatchers.
     */
    protected static final int TYPE_HEADER = 1;
    protected static final int TYPE_ITEM = 2;
    protected static final int TYPE_FOOTER = 3;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return createHeaderViewHolder(parent, viewType);
        } else if (viewType == TYPE_FOOTER) {
            return createFooterViewHolder(parent, viewType);
        } else {
            return createItemViewHolder(parent, viewType);
        }
    }

    protected abstract I createItemViewHolder(ViewGroup parent, int viewType);

    protected abstract H createHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract F createFooterViewHolder(ViewGroup parent, int viewType);

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch uses the holder's own view type, so the unchecked casts hold only while each
        // create hook returns the holder class declared for its kind; a mismatch fails with
        // ClassCastException at bind time.
        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                onBindHeaderViewHolder((H) holder, position);
                break;
            case TYPE_FOOTER:
                onBindFooterViewHolder((F) holder, position);
                break;
            default:
                onBindItemViewHolder((I) holder, position);
                break;
        }
    }

    protected abstract void onBindItemViewHolder(I holder, int position);

    protected abstract void onBindHeaderViewHolder(H holder, int position);

    protected abstract void onBindFooterViewHolder(F holder, int position);

}
