package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.hjq.shape.view.ShapeTextView;

import tortenia.com.GPCamDemo.R;

/**
 * Holds the views of the wifi_hint_activity layout, whose root must be a ConstraintLayout; all six
 * child views are required.
 */
public final class WifiHintActivityBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /** The iv wifi hint. */
    public final ImageView ivWifiHint;

    /** The title bar. */
    public final TitleBar titleBar;

    /** The tv connected. */
    public final ShapeTextView tvConnected;

    /** The tv go connect wifi. */
    public final ShapeTextView tvGoConnectWifi;

    /** The tv select wifi. */
    public final TextView tvSelectWifi;

    /** The tv select wifi hint. */
    public final TextView tvSelectWifiHint;

    private WifiHintActivityBinding(ConstraintLayout rootView, ImageView ivWifiHint,
            TitleBar titleBar, ShapeTextView tvConnected, ShapeTextView tvGoConnectWifi,
            TextView tvSelectWifi, TextView tvSelectWifiHint) {
        this.rootView = rootView;
        this.ivWifiHint = ivWifiHint;
        this.titleBar = titleBar;
        this.tvConnected = tvConnected;
        this.tvGoConnectWifi = tvGoConnectWifi;
        this.tvSelectWifi = tvSelectWifi;
        this.tvSelectWifiHint = tvSelectWifiHint;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate wifi hint activity binding.
     *
     * @param inflater the inflater
     * @return the wifi hint activity binding
     */
    public static WifiHintActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate wifi hint activity binding.
     *
     * @param inflater the inflater
     * @param parent the parent
     * @param attachToParent the attach to parent
     * @return the wifi hint activity binding
     */
    public static WifiHintActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached so the returned root is the view that gets bound.
        View view = inflater.inflate(R.layout.wifi_hint_activity, parent, false);
        if (attachToParent) {
            // Passing true with a null parent throws a NullPointerException here.
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Bind wifi hint activity binding.
     *
     * @param rootView the root view
     * @return the wifi hint activity binding
     */
    public static WifiHintActivityBinding bind(View rootView) {
        // A missing view breaks out of the block, leaving its id for the error message.
        int id;
        missingId: {
            // These ids are camelCase in the layout, unlike the snake_case ids of the other
            // bindings, so renaming one in XML must be mirrored here.
            id = R.id.ivWifiHint;
            ImageView ivWifiHint = ViewBindings.findChildViewById(rootView, id);
            if (ivWifiHint == null) {
                break missingId;
            }

            // The lookup order sets which id is reported when several views are missing: the first
            // failure wins.
            id = R.id.titleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tvConnected;
            ShapeTextView tvConnected = ViewBindings.findChildViewById(rootView, id);
            if (tvConnected == null) {
                break missingId;
            }

            id = R.id.tvGoConnectWifi;
            ShapeTextView tvGoConnectWifi = ViewBindings.findChildViewById(rootView, id);
            if (tvGoConnectWifi == null) {
                break missingId;
            }

            id = R.id.tvSelectWifi;
            TextView tvSelectWifi = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectWifi == null) {
                break missingId;
            }

            id = R.id.tvSelectWifiHint;
            TextView tvSelectWifiHint = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectWifiHint == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the root is not a ConstraintLayout.
            return new WifiHintActivityBinding((ConstraintLayout) rootView, ivWifiHint, titleBar,
                    tvConnected, tvGoConnectWifi, tvSelectWifi, tvSelectWifiHint);
        }
        // Reached only after a break, with id set to the first view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
