/*
 * Binds the scan screen layout: a RelativeLayout root holding a TitleBar, a ZXingView and two
 * ImageViews. inflate builds the tree and passes its root to bind, which finds all four children
 * by ID and throws a NullPointerException naming the first one absent.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.hjq.bar.TitleBar;

import tortenia.com.GPCamDemo.R;

public final class ScanViewActivityBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivScanLight;

    @NonNull
    public final ImageView ivScanPhoto;

    @NonNull
    public final TitleBar titleBar;

    /**
     * Scanner view from the bingoogolapple QR code library; like the other fields, it is
     * guaranteed non-null once bind returns.
     */
    @NonNull
    public final ZXingView zxingView;

    private ScanViewActivityBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivScanLight, @NonNull ImageView ivScanPhoto,
            @NonNull TitleBar titleBar, @NonNull ZXingView zxingView) {
        this.rootView = rootView;
        this.ivScanLight = ivScanLight;
        this.ivScanPhoto = ivScanPhoto;
        this.titleBar = titleBar;
        this.zxingView = zxingView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ScanViewActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScanViewActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Only layout params come from the parent here; addView below performs the attach and
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.scan_view_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScanViewActivityBinding bind(@NonNull View rootView) {
        int id;
        // Checks run ivScanLight, ivScanPhoto, titleBar, zxingView in that order. A null at any
        // step breaks to the throw with id still set to that step's ID, so for a layout lacking
        // the title bar the message names R.id.titleBar's resource.
        missingId: {
            id = R.id.ivScanLight;
            ImageView ivScanLight = ViewBindings.findChildViewById(rootView, id);
            if (ivScanLight == null) {
                break missingId;
            }

            id = R.id.ivScanPhoto;
            ImageView ivScanPhoto = ViewBindings.findChildViewById(rootView, id);
            if (ivScanPhoto == null) {
                break missingId;
            }

            id = R.id.titleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.zxingView;
            ZXingView zxingView = ViewBindings.findChildViewById(rootView, id);
            if (zxingView == null) {
                break missingId;
            }

            // The root itself is cast rather than found, so a root that is not a RelativeLayout
            // throws ClassCastException.
            return new ScanViewActivityBinding((RelativeLayout) rootView, ivScanLight, ivScanPhoto,
                    titleBar, zxingView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
