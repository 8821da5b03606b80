/*
 * Outer list adapter with one row per DateBean: a date heading above a three-column grid of that
 * date's files, each grid driven by its own nested AlbumAdapter. The edit-mode flag and file click
 * listener held here reach the nested adapters only when rows are bound, which is why changing
 * edit mode redraws the whole list.
 */
package com.jieli.stream.dv.running2.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jieli.stream.dv.R;
import com.jieli.stream.dv.running2.bean.DateBean;
import com.jieli.stream.dv.running2.bean.FileInfo;

import java.util.ArrayList;
import java.util.List;

public class DateSectionAdapter
        extends AbstractAdapter<DateSectionAdapter.HeaderViewHolder, DateSectionAdapter.ItemViewHolder, DateSectionAdapter.FooterViewHolder> {

    private final List<DateBean> dataList;
    private OnItemClickListener<FileInfo> mOnItemClickListener;
    private boolean isEditMode;

    public DateSectionAdapter(Context mContext) {
        super();
        this.dataList = new ArrayList<>();
        this.context = mContext;
    }

    /**
     * Every position is an item row, so the header and footer hooks, which return null, are never
     * reached.
     */
    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    @Override
    protected ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_date_album, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    protected HeaderViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected DateSectionAdapter.FooterViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected void onBindItemViewHolder(final DateSectionAdapter.ItemViewHolder holder, int position) {
        holder.textView.setText(dataList.get(position).date);
        AlbumAdapter albumAdapter;
        // A recycled row keeps the nested AlbumAdapter it was given, which is reused and refilled
        // with this date's files; the click listener is handed over only when that nested adapter
        // is first created.
        if (holder.gridView.getAdapter() == null) {
            albumAdapter = new AlbumAdapter(context);
            holder.gridView.setAdapter(albumAdapter);
            albumAdapter.setOnItemClickListener(mOnItemClickListener);
        } else {
            albumAdapter = (AlbumAdapter) holder.gridView.getAdapter();
        }
        // The nested list is emptied before this date's files are added, so files from the row's
        // previous date do not linger.
        albumAdapter.clear();
        albumAdapter.addData(dataList.get(position).itemList);
        albumAdapter.setEditMode(isEditMode);
    }

    @Override
    protected void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
    }

    @Override
    protected void onBindFooterViewHolder(FooterViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void clearData() {
        // Each DateBean's item list is emptied before the beans are dropped; because addData keeps
        // the caller's DateBean objects, their lists are emptied for the caller too. Neither this
        // nor addData notifies the view.
        for (DateBean dateBean : dataList) {
            dateBean.itemList.clear();
        }
        dataList.clear();
    }

    public void addData(List<DateBean> list) {
        dataList.addAll(list);
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<DateBean> getData() {
        return dataList;
    }

    public boolean getEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean flag) {
        this.isEditMode = flag;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<FileInfo> mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        RecyclerView gridView;
        TextView textView;

        ItemViewHolder(View itemView) {
            super(itemView);
            gridView = itemView.findViewById(R.id.item_album_image);
            textView = itemView.findViewById(R.id.item_date_text);
            GridLayoutManager manager = new GridLayoutManager(itemView.getContext(), 3);
            gridView.setLayoutManager(manager);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {

        FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
