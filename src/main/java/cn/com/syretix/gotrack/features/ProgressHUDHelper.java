/*
 * Static factories build pre-styled KProgressHUD dialogs that share one title colour, detail
 * colour and background colour from resources. There are indeterminate, determinate and
 * image-bearing variants. None of the factories calls show, so a caller must show the returned HUD
 * itself and later pass it to dismissProgressHUD.
 */
package cn.com.syretix.gotrack.features;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import cn.com.syretix.gotrack.R;

import com.kaopiz.kprogresshud.KProgressHUD;

public class ProgressHUDHelper {

    /**
     * Builds a spinner HUD with a 0.5 dim behind it. It is not made cancellable here, unlike the
     * determinate variant.
     */
    public static KProgressHUD createIndeterminateProgressHUD(Context context, String title, String subtitle) {
        int titleColor = context.getResources().getColor(R.color.title_text_color);
        int subtitleColor = context.getResources().getColor(R.color.detail_text_color);
        int bgColor = context.getResources().getColor(R.color.hud_background_color);
        return KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(title, titleColor)
                .setDetailsLabel(subtitle, subtitleColor)
                .setDimAmount(0.5f)
                .setBackgroundColor(bgColor);
    }

    /**
     * The image view is created, given the drawable and set as the dialog's custom view, so
     * the drawable appears.
     */
    public static KProgressHUD createBleConnectDialog(Context context, @DrawableRes int bleSecurityLevelImageId, String title, String subTitle){

        ImageView imageView = new ImageView(context);

        imageView.setImageResource(bleSecurityLevelImageId);

        // Colours come from the same three resources as the other factories. This variant dims
        // more, at 0.7 against 0.5, and fixes the box at 180 by 180.
        int titleColor = context.getResources().getColor(R.color.title_text_color);
        int subTitleColor = context.getResources().getColor(R.color.detail_text_color);
        int bgColor = context.getResources().getColor(R.color.hud_background_color);
        return KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(title, titleColor)
                .setDetailsLabel(subTitle, subTitleColor)
                .setCustomView(imageView)
                .setDimAmount(0.7f)
                .setSize(180, 180)
                .setBackgroundColor(bgColor);
    }

    /**
     * The int cast keeps only the low 32 bits of totalSteps, so 4294967301 (2^32 + 5) becomes a
     * maximum of 5. This is the only factory that sets setCancellable(true).
     */
    public static KProgressHUD createDeterminateProgressHUD(Context context, String title, String subtitle, long totalSteps) {
        int titleColor = context.getResources().getColor(R.color.title_text_color);
        int subtitleColor = context.getResources().getColor(R.color.detail_text_color);
        int bgColor = context.getResources().getColor(R.color.hud_background_color);
        return KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.BAR_DETERMINATE)
                .setLabel(title, titleColor)
                .setDetailsLabel(subtitle, subtitleColor)
                .setMaxProgress((int)totalSteps)
                .setCancellable(true)
                .setDimAmount(0.5f)
                .setBackgroundColor(bgColor);
    }

    /**
     * Null is accepted and ignored, so a caller may pass a HUD that was never created.
     */
    public static void dismissProgressHUD(KProgressHUD progressHUD) {
        if (progressHUD != null) {
            progressHUD.dismiss();
        }
    }
}
