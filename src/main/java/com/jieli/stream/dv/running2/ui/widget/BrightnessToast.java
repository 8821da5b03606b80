/*
 * Steps the given activity's window brightness up or down and shows the new level on a seek bar in
 * a centered short toast. The constructor inflates the view once and sets the seek bar range to
 * 0..255. Each showBrightnessProgress call reads the window attributes, writes the clamped value
 * back, and reuses the same toast.
 */
package com.jieli.stream.dv.running2.ui.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.jieli.stream.dv.databinding.ViewBrightnessBinding;

/**
 * 调节当前窗口亮度并以提示框显示
 */
public class BrightnessToast {
    private static final int MAX_VALUE = 255;
    private final Activity mActivity;
    private final ViewBrightnessBinding mBinding;
    private final Toast mToast;

    public BrightnessToast(Activity activity) {
        mActivity = activity;
        mBinding = ViewBrightnessBinding.inflate(activity.getLayoutInflater());
        mBinding.viewBrightnessSeekProgress.setMax(MAX_VALUE);
        mToast = new Toast(activity);
        mToast.setView(mBinding.getRoot());
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_SHORT);
    }

    public static int getMaxValue() {
        return MAX_VALUE;
    }

    /**
     * 在当前亮度上增减 delta（0..255）后显示
     */
    public void showBrightnessProgress(int delta) {
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        // A negative screenBrightness means the window follows the system setting, so the step
        // starts from the midpoint 127 (255 / 2). Otherwise a stored 0.5f is read back as 127.
        int current = params.screenBrightness < 0 ? MAX_VALUE / 2 : (int) (params.screenBrightness * MAX_VALUE);
        // The result is clamped to 1..255, never 0. For example, current 250 with delta 20 gives
        // 255, and current 10 with delta -30 gives 1.
        int value = Math.max(1, Math.min(MAX_VALUE, current + delta));
        params.screenBrightness = value / (float) MAX_VALUE;
        mActivity.getWindow().setAttributes(params);
        mBinding.viewBrightnessSeekProgress.setProgress(value);
        mToast.show();
    }
}
