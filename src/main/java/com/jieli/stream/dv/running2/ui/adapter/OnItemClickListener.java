package com.jieli.stream.dv.running2.ui.adapter;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(View view, T data, int position);

    void onItemLongClick(View view, T data, int position);
}
