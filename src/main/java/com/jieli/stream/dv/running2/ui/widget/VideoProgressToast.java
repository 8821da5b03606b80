/*
 * Shows a centered short toast with either a fast-forward or a fast-backward icon above a line of
 * text. The view is inflated and the toast built once in the constructor. Each show call only
 * flips the two icons' visibility, sets the text and shows the same toast again.
 */
package com.jieli.stream.dv.running2.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.jieli.stream.dv.databinding.ViewVideoProgressBinding;

/**
 * 快进/快退提示：head 为 4138 时快进，其它为快退
 */
public class VideoProgressToast {
    public static final int HEAD_FORWARD = 4138;
    private final ViewVideoProgressBinding mBinding;
    private final Toast mToast;

    public VideoProgressToast(Context context) {
        mBinding = ViewVideoProgressBinding.inflate(LayoutInflater.from(context));
        mToast = new Toast(context);
        mToast.setView(mBinding.getRoot());
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_SHORT);
    }

    public void show(int head, String content) {
        // Only the exact value HEAD_FORWARD selects forward, and any other head, such as 0 or -1,
        // shows the backward icon.
        boolean forward = head == HEAD_FORWARD;
        mBinding.viewVideoFastForward.setVisibility(forward ? View.VISIBLE : View.GONE);
        mBinding.viewVideoFastBackward.setVisibility(forward ? View.GONE : View.VISIBLE);
        mBinding.viewVideoTv.setText(content);
        mToast.show();
    }
}
