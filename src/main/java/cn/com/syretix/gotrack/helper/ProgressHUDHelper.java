/*
 * Static factories that build KProgressHUD dialogs with the app's shared title, details and
 * background colours taken from the Context resources. Each factory returns the configured HUD
 * without showing it, so the caller must call show() and later pass it to dismissProgressHUD.
 */
package cn.com.syretix.gotrack.helper;

import android.content.Context;
import android.widget.ImageView;

import cn.com.syretix.gotrack.R;

import com.kaopiz.kprogresshud.KProgressHUD;

public class ProgressHUDHelper {

    /**
     * Spinner-style HUD with a 0.5 dim and no progress bar, for waits whose length is unknown.
     */
    public static KProgressHUD createIndeterminateProgressHUD(Context context, String label, String detailsLabel) {
        int titleTextColor = context.getResources().getColor(R.color.title_text_color);
        int detailsTextColor = context.getResources().getColor(R.color.detail_text_color);
        int backgroundColor = context.getResources().getColor(R.color.hud_background_color);
        return KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(label, titleTextColor)
                .setDetailsLabel(detailsLabel, detailsTextColor)
                .setDimAmount(0.5f)
                .setBackgroundColor(backgroundColor);
    }

    /**
     * Builds the connecting dialog like the indeterminate HUD, with the drawable in place of the
     * spinner. The details text uses the top bar title colour, and the background is dimmed more
     * heavily, at 0.8, so the screen is mostly hidden while connecting.
     */
    public static KProgressHUD createBleConnectDialog(Context context, int drawableId, String label, String detailsLabel) {
        // The custom view's background is set from the drawable, so an animated or layered
        // drawable renders as the dialog's indicator.
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(drawableId);
        int titleTextColor = context.getResources().getColor(R.color.title_text_color);
        int detailsTextColor = context.getResources().getColor(R.color.topBarTitleColor);
        int backgroundColor = context.getResources().getColor(R.color.hud_background_color);
        return KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(label, titleTextColor)
                .setDetailsLabel(detailsLabel, detailsTextColor)
                .setCustomView(imageView)
                .setDimAmount(0.8f)
                .setBackgroundColor(backgroundColor);
    }

    /**
     * Bar-style HUD that the user can cancel, for work with a known total such as bytes to
     * transfer. The long total is narrowed to int for setMaxProgress, so it must stay within int
     * range; for example, 5000 gives a bar that is full at 5000.
     */
    public static KProgressHUD createDeterminateProgressHUD(Context context, String label, String detailsLabel, long total) {
        int titleTextColor = context.getResources().getColor(R.color.title_text_color);
        int detailsTextColor = context.getResources().getColor(R.color.detail_text_color);
        int backgroundColor = context.getResources().getColor(R.color.hud_background_color);
        return KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.BAR_DETERMINATE)
                .setLabel(label, titleTextColor)
                .setDetailsLabel(detailsLabel, detailsTextColor)
                .setMaxProgress((int) total)
                .setCancellable(true)
                .setDimAmount(0.5f)
                .setBackgroundColor(backgroundColor);
    }

    /**
     * Accepts null so a caller can dismiss a HUD that may never have been created, without
     * checking first.
     */
    public static void dismissProgressHUD(KProgressHUD hudView) {
        if (hudView != null) {
            hudView.dismiss();
        }
    }
}
