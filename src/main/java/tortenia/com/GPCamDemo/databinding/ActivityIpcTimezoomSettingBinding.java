/*
 * Binds the device-time and time-zone screen: it inflates or accepts a view tree and resolves six
 * required child views, among them a sync button, a list of time zones and two value labels. Both
 * inflate methods delegate to bind, which builds the object only when every lookup succeeds and
 * otherwise throws, naming the first missing ID.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;

import tortenia.com.GPCamDemo.R;

public final class ActivityIpcTimezoomSettingBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final Button btnSyncTime;

    public final CardView cardDeviceTime;

    public final RecyclerView rvTimezones;

    public final TitleBar titleBar;

    public final TextView tvDevTimeVal;

    public final TextView tvDevTimezoneVal;

    /**
     * Reachable only from bind, so every field is guaranteed non-null once an instance exists.
     */
    private ActivityIpcTimezoomSettingBinding(LinearLayout rootView, Button btnSyncTime, CardView cardDeviceTime,
            RecyclerView rvTimezones, TitleBar titleBar, TextView tvDevTimeVal, TextView tvDevTimezoneVal) {
        this.rootView = rootView;
        this.btnSyncTime = btnSyncTime;
        this.cardDeviceTime = cardDeviceTime;
        this.rvTimezones = rvTimezones;
        this.titleBar = titleBar;
        this.tvDevTimeVal = tvDevTimeVal;
        this.tvDevTimezoneVal = tvDevTimezoneVal;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is supplied, so the caller is responsible for attaching the returned root.
     */
    public static ActivityIpcTimezoomSettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent with a null parent fails at addView, so the two arguments must agree.
     */
    public static ActivityIpcTimezoomSettingBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with false and then adding the view separately keeps the parent's layout
        // params on the root while still giving bind the root rather than the parent.
        View root = inflater.inflate(R.layout.activity_ipc_timezoom_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * IDs are tried in the order below; the first one not found ends the search and becomes the
     * one named in the exception.
     */
    public static ActivityIpcTimezoomSettingBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.btn_sync_time;
            Button btnSyncTime = ViewBindings.findChildViewById(rootView, id);
            if (btnSyncTime == null) {
                break missingId;
            }

            id = R.id.card_device_time;
            CardView cardDeviceTime = ViewBindings.findChildViewById(rootView, id);
            if (cardDeviceTime == null) {
                break missingId;
            }

            id = R.id.rv_timezones;
            // The RecyclerView is only located here; its adapter and layout manager have to be set
            // by whoever uses the binding.
            RecyclerView rvTimezones = ViewBindings.findChildViewById(rootView, id);
            if (rvTimezones == null) {
                break missingId;
            }

            id = R.id.titleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tv_dev_time_val;
            TextView tvDevTimeVal = ViewBindings.findChildViewById(rootView, id);
            if (tvDevTimeVal == null) {
                break missingId;
            }

            id = R.id.tv_dev_timezone_val;
            TextView tvDevTimezoneVal = ViewBindings.findChildViewById(rootView, id);
            if (tvDevTimezoneVal == null) {
                break missingId;
            }

            // A root that is not a LinearLayout fails with ClassCastException here, after all six
            // lookups have passed.
            return new ActivityIpcTimezoomSettingBinding((LinearLayout) rootView, btnSyncTime, cardDeviceTime,
                    rvTimezones, titleBar, tvDevTimeVal, tvDevTimezoneVal);
        }
        // id still holds the last ID attempted, which is the one that was missing when control
        // reaches this point.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
