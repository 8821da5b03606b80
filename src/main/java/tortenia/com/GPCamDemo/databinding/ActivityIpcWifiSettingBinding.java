/*
 * Collects the views of the Wi-Fi settings screen, both the card describing the connected network
 * and the list of available networks with its empty-state label. Instances come only from bind,
 * reached directly or through either inflate method, and only when all twelve child views resolve
 * by ID. A missing view stops binding with a NullPointerException naming the first absent ID, so a
 * layout change that drops or renames any of these IDs breaks this screen at bind time rather than
 * later.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;

import tortenia.com.GPCamDemo.R;

public final class ActivityIpcWifiSettingBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * Container for the connected-network details; the three ImageViews and the name label below
     * are looked up anywhere under the root, not specifically inside this card.
     */
    public final CardView cardConnectedWifi;

    public final ImageButton ibtnRefreshNetwork;

    public final ImageView ivConnectedLock;

    public final ImageView ivConnectedSignal;

    public final ImageView ivConnectedState;

    /**
     * Only located here; attaching an adapter and layout manager is left to the code that holds
     * the binding.
     */
    public final RecyclerView rvWifi;

    public final TitleBar titleBar;

    public final TextView tvAvailableLabel;

    public final TextView tvChooseWifi;

    public final TextView tvConnectedLabel;

    public final TextView tvConnectedWifiName;

    /**
     * Bound unconditionally like every other view; whether it is shown is decided by the user of
     * the binding.
     */
    public final TextView tvEmptyWifi;

    /**
     * Called solely from bind with every view already found, so each public field is non-null for
     * the object's lifetime.
     */
    private ActivityIpcWifiSettingBinding(LinearLayout rootView, CardView cardConnectedWifi,
            ImageButton ibtnRefreshNetwork, ImageView ivConnectedLock, ImageView ivConnectedSignal,
            ImageView ivConnectedState, RecyclerView rvWifi, TitleBar titleBar, TextView tvAvailableLabel,
            TextView tvChooseWifi, TextView tvConnectedLabel, TextView tvConnectedWifiName, TextView tvEmptyWifi) {
        this.rootView = rootView;
        this.cardConnectedWifi = cardConnectedWifi;
        this.ibtnRefreshNetwork = ibtnRefreshNetwork;
        this.ivConnectedLock = ivConnectedLock;
        this.ivConnectedSignal = ivConnectedSignal;
        this.ivConnectedState = ivConnectedState;
        this.rvWifi = rvWifi;
        this.titleBar = titleBar;
        this.tvAvailableLabel = tvAvailableLabel;
        this.tvChooseWifi = tvChooseWifi;
        this.tvConnectedLabel = tvConnectedLabel;
        this.tvConnectedWifiName = tvConnectedWifiName;
        this.tvEmptyWifi = tvEmptyWifi;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Returns a detached root with no parent layout params; the caller must attach it.
     */
    public static ActivityIpcWifiSettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing true for attachToParent requires a non-null parent, since addView is invoked on it.
     */
    public static ActivityIpcWifiSettingBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with false returns the root itself, which bind needs; the parent still
        // supplies layout params, and attaching is done by the explicit addView that follows.
        View root = inflater.inflate(R.layout.activity_ipc_wifi_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Twelve lookups in a fixed order share one labeled block; the first null result breaks out
     * with id left at the ID that was missing, and the throw after the block uses it.
     */
    public static ActivityIpcWifiSettingBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.card_connected_wifi;
            // The lookup returns null when nothing under rootView has this ID; if the view found
            // is of a different class, the generic return makes this assignment throw
            // ClassCastException.
            CardView cardConnectedWifi = ViewBindings.findChildViewById(rootView, id);
            if (cardConnectedWifi == null) {
                break missingId;
            }

            id = R.id.ibtn_refresh_network;
            ImageButton ibtnRefreshNetwork = ViewBindings.findChildViewById(rootView, id);
            if (ibtnRefreshNetwork == null) {
                break missingId;
            }

            id = R.id.iv_connected_lock;
            ImageView ivConnectedLock = ViewBindings.findChildViewById(rootView, id);
            if (ivConnectedLock == null) {
                break missingId;
            }

            id = R.id.iv_connected_signal;
            ImageView ivConnectedSignal = ViewBindings.findChildViewById(rootView, id);
            if (ivConnectedSignal == null) {
                break missingId;
            }

            id = R.id.iv_connected_state;
            ImageView ivConnectedState = ViewBindings.findChildViewById(rootView, id);
            if (ivConnectedState == null) {
                break missingId;
            }

            id = R.id.rv_wifi;
            RecyclerView rvWifi = ViewBindings.findChildViewById(rootView, id);
            if (rvWifi == null) {
                break missingId;
            }

            id = R.id.titleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tv_available_label;
            TextView tvAvailableLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvAvailableLabel == null) {
                break missingId;
            }

            id = R.id.tv_choose_wifi;
            TextView tvChooseWifi = ViewBindings.findChildViewById(rootView, id);
            if (tvChooseWifi == null) {
                break missingId;
            }

            id = R.id.tv_connected_label;
            TextView tvConnectedLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvConnectedLabel == null) {
                break missingId;
            }

            id = R.id.tv_connected_wifi_name;
            TextView tvConnectedWifiName = ViewBindings.findChildViewById(rootView, id);
            if (tvConnectedWifiName == null) {
                break missingId;
            }

            id = R.id.tv_empty_wifi;
            TextView tvEmptyWifi = ViewBindings.findChildViewById(rootView, id);
            if (tvEmptyWifi == null) {
                break missingId;
            }

            // Only reached with all twelve views present; the root must additionally be a
            // LinearLayout for this cast to succeed.
            return new ActivityIpcWifiSettingBinding((LinearLayout) rootView, cardConnectedWifi, ibtnRefreshNetwork,
                    ivConnectedLock, ivConnectedSignal, ivConnectedState, rvWifi, titleBar, tvAvailableLabel,
                    tvChooseWifi, tvConnectedLabel, tvConnectedWifiName, tvEmptyWifi);
        }
        // Converts the numeric ID to its package:type/entry form, so the message names the missing
        // view rather than an opaque number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
