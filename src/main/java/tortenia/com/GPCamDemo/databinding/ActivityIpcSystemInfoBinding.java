/*
 * Gives typed, direct access to the views of the system-info screen so callers use fields instead
 * of repeated ID lookups. Callers either inflate the layout through one of the two inflate methods
 * or pass an already inflated tree to bind. Both paths end in bind, which must find all fourteen
 * child views by ID before any object is built. The root and every field are set once in the
 * private constructor and never reassigned, so one binding stays tied to one view tree.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;

import tortenia.com.GPCamDemo.R;

public final class ActivityIpcSystemInfoBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot; it is the very view passed to bind, cast to
     * LinearLayout.
     */
    private final LinearLayout rootView;

    public final ProgressBar cpv;

    public final EditText etHostName;

    public final ImageButton ibtnSettingHostName;

    /**
     * Typed as TextView whatever its prefix suggests, so the layout's iv_status view must be a
     * TextView or a subclass, or bind fails.
     */
    public final TextView ivStatus;

    public final RelativeLayout rlUpdate;

    /**
     * Typed as CardView, not RelativeLayout as the name might hint; the layout element with this
     * ID must match that type.
     */
    public final CardView rlUpgrade;

    public final RelativeLayout rlVersion;

    public final TitleBar titleBar;

    public final TextView tvModel;

    public final TextView tvNvrVersion;

    public final TextView tvTfcardState;

    public final TextView tvUpgrade;

    public final TextView tvVendor;

    public final TextView tvVersion;

    /**
     * Only bind calls this constructor, and only after every lookup succeeded, so no public field
     * of a live instance is ever null.
     */
    private ActivityIpcSystemInfoBinding(LinearLayout rootView, ProgressBar cpv, EditText etHostName,
            ImageButton ibtnSettingHostName, TextView ivStatus, RelativeLayout rlUpdate, CardView rlUpgrade,
            RelativeLayout rlVersion, TitleBar titleBar, TextView tvModel, TextView tvNvrVersion,
            TextView tvTfcardState, TextView tvUpgrade, TextView tvVendor, TextView tvVersion) {
        this.rootView = rootView;
        this.cpv = cpv;
        this.etHostName = etHostName;
        this.ibtnSettingHostName = ibtnSettingHostName;
        this.ivStatus = ivStatus;
        this.rlUpdate = rlUpdate;
        this.rlUpgrade = rlUpgrade;
        this.rlVersion = rlVersion;
        this.titleBar = titleBar;
        this.tvModel = tvModel;
        this.tvNvrVersion = tvNvrVersion;
        this.tvTfcardState = tvTfcardState;
        this.tvUpgrade = tvUpgrade;
        this.tvVendor = tvVendor;
        this.tvVersion = tvVersion;
    }

    /**
     * The return type is narrowed from View to LinearLayout so callers get layout-specific methods
     * without a cast.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the root gets no parent-derived layout params and stays detached until
     * the caller adds it somewhere.
     */
    public static ActivityIpcSystemInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because the addView call below runs on
     * it directly.
     */
    public static ActivityIpcSystemInfoBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root; false
        // keeps inflate returning the root itself rather than the parent, which is the view bind
        // needs.
        View root = inflater.inflate(R.layout.activity_ipc_system_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in a fixed order and stop at the first miss, so if both et_host_name and
     * tv_version are absent, the error names et_host_name because it is checked first.
     */
    public static ActivityIpcSystemInfoBinding bind(View rootView) {
        int id;
        // Each break leaves this block with id still holding the ID that just failed, and control
        // falls through to the throw below; only the fully successful path returns from inside the
        // block.
        missingId: {
            id = R.id.cpv;
            // The lookup searches below rootView and yields null when no view carries the ID;
            // because the result is generic, a view of the wrong class fails with
            // ClassCastException at this assignment rather than returning null.
            ProgressBar cpv = ViewBindings.findChildViewById(rootView, id);
            if (cpv == null) {
                break missingId;
            }

            id = R.id.et_host_name;
            EditText etHostName = ViewBindings.findChildViewById(rootView, id);
            if (etHostName == null) {
                break missingId;
            }

            id = R.id.ibtn_setting_host_name;
            ImageButton ibtnSettingHostName = ViewBindings.findChildViewById(rootView, id);
            if (ibtnSettingHostName == null) {
                break missingId;
            }

            id = R.id.iv_status;
            TextView ivStatus = ViewBindings.findChildViewById(rootView, id);
            if (ivStatus == null) {
                break missingId;
            }

            id = R.id.rl_update;
            RelativeLayout rlUpdate = ViewBindings.findChildViewById(rootView, id);
            if (rlUpdate == null) {
                break missingId;
            }

            id = R.id.rl_upgrade;
            CardView rlUpgrade = ViewBindings.findChildViewById(rootView, id);
            if (rlUpgrade == null) {
                break missingId;
            }

            id = R.id.rl_version;
            RelativeLayout rlVersion = ViewBindings.findChildViewById(rootView, id);
            if (rlVersion == null) {
                break missingId;
            }

            id = R.id.titleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tv_model;
            TextView tvModel = ViewBindings.findChildViewById(rootView, id);
            if (tvModel == null) {
                break missingId;
            }

            id = R.id.tv_nvr_version;
            TextView tvNvrVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvNvrVersion == null) {
                break missingId;
            }

            id = R.id.tv_tfcard_state;
            TextView tvTfcardState = ViewBindings.findChildViewById(rootView, id);
            if (tvTfcardState == null) {
                break missingId;
            }

            id = R.id.tv_upgrade;
            TextView tvUpgrade = ViewBindings.findChildViewById(rootView, id);
            if (tvUpgrade == null) {
                break missingId;
            }

            id = R.id.tv_vendor;
            TextView tvVendor = ViewBindings.findChildViewById(rootView, id);
            if (tvVendor == null) {
                break missingId;
            }

            id = R.id.tv_version;
            TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvVersion == null) {
                break missingId;
            }

            // The cast needs the layout's root element to be a LinearLayout, and it is reached
            // only after every child was found, so a missing child is reported before a wrong root
            // type.
            return new ActivityIpcSystemInfoBinding((LinearLayout) rootView, cpv, etHostName, ibtnSettingHostName,
                    ivStatus, rlUpdate, rlUpgrade, rlVersion, titleBar, tvModel, tvNvrVersion, tvTfcardState, tvUpgrade,
                    tvVendor, tvVersion);
        }
        // getResourceName turns the numeric ID into its package:type/entry name, so the message
        // reads as a readable resource name rather than a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing rather than returning null means no caller ever receives a partly filled
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
