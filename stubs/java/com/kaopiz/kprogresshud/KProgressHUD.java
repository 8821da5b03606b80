// Stand-in for com.kaopiz.kprogresshud.KProgressHUD (KProgressHUD library): a dialog with a spinner or a progress bar, a label and a details label.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE, PIE_DETERMINATE, ANNULAR_DETERMINATE, BAR_DETERMINATE
    }

    private static final int BAR_SCALE = 1000;

    private final Context mContext;
    private final Dialog mDialog;
    private final LinearLayout mContainer;
    private final TextView mLabel;
    private final TextView mDetailsLabel;
    private final GradientDrawable mBackground = new GradientDrawable();
    private ProgressBar mProgressBar;
    private long mMaxProgress = 100;
    private long mProgress;
    private float mDimAmount;

    public KProgressHUD(Context context) {
        mContext = context;
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCancelable(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        mContainer.setGravity(Gravity.CENTER);
        int padding = dp(16);
        mContainer.setPadding(padding, padding, padding, padding);
        mBackground.setColor(Color.parseColor("#B0000000"));
        mBackground.setCornerRadius(dp(10));
        mContainer.setBackground(mBackground);
        mLabel = newLabel(16);
        mDetailsLabel = newLabel(14);
        setStyle(Style.SPIN_INDETERMINATE);
        mContainer.addView(mLabel);
        mContainer.addView(mDetailsLabel);
        mDialog.setContentView(mContainer);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }

    private TextView newLabel(int sizeSp) {
        TextView view = new TextView(mContext);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(View.GONE);
        return view;
    }

    public KProgressHUD setStyle(Style style) {
        if (mProgressBar != null) {
            mContainer.removeView(mProgressBar);
        }
        // In this stub the spinner is the platform's indeterminate ProgressBar, while KProgressHUD
        // draws its own rotating spinner image.
        if (style == Style.SPIN_INDETERMINATE) {
            mProgressBar = new ProgressBar(mContext);
            mProgressBar.setIndeterminate(true);
        } else {
            mProgressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
            mProgressBar.setIndeterminate(false);
            mProgressBar.setMax(BAR_SCALE);
            mProgressBar.setMinimumWidth(dp(160));
            updateBar();
        }
        mContainer.addView(mProgressBar, 0);
        return this;
    }

    /** Shows the view in place of the spinner or bar. */
    public KProgressHUD setCustomView(View view) {
        if (mProgressBar != null) {
            mContainer.removeView(mProgressBar);
            mProgressBar = null;
        }
        mContainer.addView(view, 0);
        return this;
    }

    public KProgressHUD setLabel(String label) {
        mLabel.setText(label);
        mLabel.setVisibility(label == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public KProgressHUD setLabel(String label, int color) {
        mLabel.setTextColor(color);
        return setLabel(label);
    }

    public KProgressHUD setDetailsLabel(String detailsLabel) {
        mDetailsLabel.setText(detailsLabel);
        mDetailsLabel.setVisibility(detailsLabel == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public KProgressHUD setDetailsLabel(String detailsLabel, int color) {
        mDetailsLabel.setTextColor(color);
        return setDetailsLabel(detailsLabel);
    }

    public KProgressHUD setDimAmount(float dimAmount) {
        mDimAmount = dimAmount;
        return this;
    }

    /** Size of the HUD box in dp. */
    public KProgressHUD setSize(int width, int height) {
        mContainer.setMinimumWidth(dp(width));
        mContainer.setMinimumHeight(dp(height));
        return this;
    }

    public KProgressHUD setBackgroundColor(int color) {
        mBackground.setColor(color);
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        mDialog.setCancelable(cancellable);
        return this;
    }

    public KProgressHUD setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mDialog.setOnCancelListener(listener);
        return this;
    }

    public KProgressHUD setMaxProgress(long maxProgress) {
        mMaxProgress = maxProgress;
        updateBar();
        return this;
    }

    public void setProgress(int progress) {
        mProgress = progress;
        updateBar();
    }

    private void updateBar() {
        if (mProgressBar != null && !mProgressBar.isIndeterminate()) {
            mProgressBar.setProgress(mMaxProgress > 0 ? (int) Math.min(BAR_SCALE, mProgress * BAR_SCALE / mMaxProgress) : 0);
        }
    }

    public KProgressHUD show() {
        if (!mDialog.isShowing()) {
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setDimAmount(mDimAmount);
            }
            mDialog.show();
        }
        return this;
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
