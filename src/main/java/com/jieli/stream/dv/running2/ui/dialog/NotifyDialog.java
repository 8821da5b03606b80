/*
 * Dialog fragment set up entirely from its Builder: create() stores the builder in a new fragment,
 * and onCreateView reads it to set the title, message, spinner, cancelable flag and up to three
 * buttons. A button appears only when its text was set, and pressing it dismisses the dialog
 * before its listener runs. Cancel and dismiss events go to the builder's listeners after the base
 * class handles them. The builder lives only in a field, so a fragment recreated by the system has
 * none and shows an unfilled layout.
 */
package com.jieli.stream.dv.running2.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jieli.stream.dv.databinding.NotifyDialogBinding;
import com.jieli.stream.dv.running2.ui.base.BaseDialogFragment;

/**
 * 提示对话框：标题、内容、可选的进度圈，左（取消）、中、右（确定）按钮，按下按钮后关闭
 */
public class NotifyDialog extends BaseDialogFragment {
    /**
     * Set only by Builder.create() and not saved in the arguments, so it is null after recreation.
     */
    private Builder mBuilder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NotifyDialogBinding binding = NotifyDialogBinding.inflate(inflater, container, false);
        // Without a builder the bare layout is returned with no text, buttons or listeners set.
        if (mBuilder == null) {
            return binding.getRoot();
        }
        // Applies to the dialog: false blocks cancelling by back press or outside touch.
        setCancelable(mBuilder.cancelable);
        binding.tvTitle.setText(mBuilder.title);
        // A null or empty title hides the title view entirely.
        binding.tvTitle.setVisibility(TextUtils.isEmpty(mBuilder.title) ? View.GONE : View.VISIBLE);
        binding.tvContent.setText(mBuilder.message);
        binding.progressBar.setVisibility(mBuilder.progressBar ? View.VISIBLE : View.GONE);
        // The horizontal progress bar and the checkbox stay hidden in this dialog.
        binding.progressBarHorizon.setVisibility(View.GONE);
        binding.checkbox.setVisibility(View.GONE);
        bindButton(binding.tvLeft, mBuilder.negativeText, mBuilder.negativeListener);
        bindButton(binding.tvMiddle, mBuilder.neutralText, mBuilder.neutralListener);
        bindButton(binding.tvRight, mBuilder.positiveText, mBuilder.positiveListener);
        return binding.getRoot();
    }

    private void bindButton(Button button, CharSequence text, View.OnClickListener listener) {
        // Only null hides the button; an empty string still shows an empty button.
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        button.setOnClickListener(v -> {
            // dismiss() is called before the listener, so the listener runs while the dialog is
            // already being dismissed.
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Called when the dialog is cancelled by back press or outside touch while cancelable;
        // onDismiss follows.
        if (mBuilder != null && mBuilder.cancelListener != null) {
            mBuilder.cancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mBuilder != null && mBuilder.dismissListener != null) {
            mBuilder.dismissListener.onDismiss(dialog);
        }
    }

    /**
     * Collects settings through chained setters; each resource-id overload resolves the string
     * through the context and passes it to the CharSequence form.
     */
    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private CharSequence neutralText;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;
        private View.OnClickListener neutralListener;
        private boolean progressBar;
        /**
         * Dialogs are cancelable unless setCancelable(false) is called.
         */
        private boolean cancelable = true;
        private DialogInterface.OnCancelListener cancelListener;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int resId) {
            return setTitle(context.getString(resId));
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int resId) {
            return setMessage(context.getString(resId));
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(int resId, View.OnClickListener listener) {
            return setPositiveButton(context.getString(resId), listener);
        }

        public Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int resId, View.OnClickListener listener) {
            return setNegativeButton(context.getString(resId), listener);
        }

        public Builder setNegativeButton(CharSequence text, View.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setNeutralButton(int resId, View.OnClickListener listener) {
            return setNeutralButton(context.getString(resId), listener);
        }

        public Builder setNeutralButton(CharSequence text, View.OnClickListener listener) {
            neutralText = text;
            neutralListener = listener;
            return this;
        }

        /**
         * Turns on the circular spinner; the horizontal bar is not affected.
         */
        public Builder enableProgressBar(boolean enable) {
            progressBar = enable;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelListener(DialogInterface.OnCancelListener listener) {
            cancelListener = listener;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public NotifyDialog create() {
            NotifyDialog dialog = new NotifyDialog();
            // The builder is kept by reference, so changes made after create() but before the view
            // is built still take effect.
            dialog.mBuilder = this;
            return dialog;
        }
    }
}
