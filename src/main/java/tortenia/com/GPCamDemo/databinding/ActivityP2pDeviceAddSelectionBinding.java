/*
 * Binds the activity_p2p_device_add_selection layout to typed references for its sixteen child
 * views, so callers never look children up by id themselves. An instance comes only from inflate
 * or bind. inflate builds the view tree from the layout and passes its root to bind. bind looks up
 * every child id, then hands the root and the found views to the private constructor. Every field
 * is final and set once at construction, and bind throws rather than return a binding with a
 * missing view.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;

import tortenia.com.GPCamDemo.R;

/**
 * 新增设备页面布局的 ViewBinding 类
 */
public final class ActivityP2pDeviceAddSelectionBinding implements ViewBinding {

    /**
     * Private and reached only through getRoot; its type is LinearLayout because bind casts the
     * root to that class before constructing.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The three row containers split by the suffixes Ble, Scan and Wifi; the left icon, right
     * icon, title and hint fields below follow the same three-way split.
     */
    @NonNull
    public final ShapeConstraintLayout clItemBle;

    @NonNull
    public final ShapeConstraintLayout clItemScan;

    @NonNull
    public final ShapeConstraintLayout clItemWifi;

    @NonNull
    public final ImageView ivLeftIconBle;

    @NonNull
    public final ImageView ivLeftIconScan;

    @NonNull
    public final ImageView ivLeftIconWifi;

    @NonNull
    public final ImageView ivRightIconBle;

    @NonNull
    public final ImageView ivRightIconScan;

    @NonNull
    public final ImageView ivRightIconWifi;

    /**
     * Bound by the shared id titleBar, which the other two layouts also use, so each binding
     * resolves it only within its own root.
     */
    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final ShapeTextView tvBleAdd;

    @NonNull
    public final ShapeTextView tvBleAddHint;

    @NonNull
    public final ShapeTextView tvScanAdd;

    @NonNull
    public final ShapeTextView tvScanAddHint;

    @NonNull
    public final ShapeTextView tvWifiAdd;

    @NonNull
    public final ShapeTextView tvWifiAddHint;

    /**
     * Private so that every instance passes through bind, which has already rejected a null for
     * each argument; the constructor only stores the references.
     */
    private ActivityP2pDeviceAddSelectionBinding(
            @NonNull LinearLayout rootView,
            @NonNull ShapeConstraintLayout clItemBle,
            @NonNull ShapeConstraintLayout clItemScan,
            @NonNull ShapeConstraintLayout clItemWifi,
            @NonNull ImageView ivLeftIconBle,
            @NonNull ImageView ivLeftIconScan,
            @NonNull ImageView ivLeftIconWifi,
            @NonNull ImageView ivRightIconBle,
            @NonNull ImageView ivRightIconScan,
            @NonNull ImageView ivRightIconWifi,
            @NonNull TitleBar titleBar,
            @NonNull ShapeTextView tvBleAdd,
            @NonNull ShapeTextView tvBleAddHint,
            @NonNull ShapeTextView tvScanAdd,
            @NonNull ShapeTextView tvScanAddHint,
            @NonNull ShapeTextView tvWifiAdd,
            @NonNull ShapeTextView tvWifiAddHint) {
        this.rootView = rootView;
        this.clItemBle = clItemBle;
        this.clItemScan = clItemScan;
        this.clItemWifi = clItemWifi;
        this.ivLeftIconBle = ivLeftIconBle;
        this.ivLeftIconScan = ivLeftIconScan;
        this.ivLeftIconWifi = ivLeftIconWifi;
        this.ivRightIconBle = ivRightIconBle;
        this.ivRightIconScan = ivRightIconScan;
        this.ivRightIconWifi = ivRightIconWifi;
        this.titleBar = titleBar;
        this.tvBleAdd = tvBleAdd;
        this.tvBleAddHint = tvBleAddHint;
        this.tvScanAdd = tvScanAdd;
        this.tvScanAddHint = tvScanAddHint;
        this.tvWifiAdd = tvWifiAdd;
        this.tvWifiAddHint = tvWifiAddHint;
    }

    /**
     * Narrows the ViewBinding return type to LinearLayout, so callers need no cast to reach
     * layout-specific methods.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the root's layout parameters from the XML are not resolved against
     * any container and the tree stays detached.
     */
    @NonNull
    public static ActivityP2pDeviceAddSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityP2pDeviceAddSelectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach. Passing parent still lets it build the root's
        // layout parameters for that container, and the attach, when wanted, is done by hand just
        // below.
        View root = inflater.inflate(R.layout.activity_p2p_device_add_selection, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // with no check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityP2pDeviceAddSelectionBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so when a break leaves the block it still names
        // the view that was not found.
        int id;
        // Each failed lookup breaks out to the throw below, so the return runs only when all
        // sixteen views exist. Lookups run in field order and stop at the first gap: if clItemScan
        // is absent, clItemWifi and the rest are never searched and the message names clItemScan.
        missingId: {
            id = R.id.clItemBle;
            // findChildViewById is generic, so the cast to ShapeConstraintLayout happens at this
            // assignment; a view with the right id but another class throws ClassCastException
            // here instead of breaking out.
            ShapeConstraintLayout clItemBle = ViewBindings.findChildViewById(rootView, id);
            if (clItemBle == null) {
                break missingId;
            }

            id = R.id.clItemScan;
            ShapeConstraintLayout clItemScan = ViewBindings.findChildViewById(rootView, id);
            if (clItemScan == null) {
                break missingId;
            }

            id = R.id.clItemWifi;
            ShapeConstraintLayout clItemWifi = ViewBindings.findChildViewById(rootView, id);
            if (clItemWifi == null) {
                break missingId;
            }

            id = R.id.ivLeftIconBle;
            ImageView ivLeftIconBle = ViewBindings.findChildViewById(rootView, id);
            if (ivLeftIconBle == null) {
                break missingId;
            }

            id = R.id.ivLeftIconScan;
            ImageView ivLeftIconScan = ViewBindings.findChildViewById(rootView, id);
            if (ivLeftIconScan == null) {
                break missingId;
            }

            id = R.id.ivLeftIconWifi;
            ImageView ivLeftIconWifi = ViewBindings.findChildViewById(rootView, id);
            if (ivLeftIconWifi == null) {
                break missingId;
            }

            id = R.id.ivRightIconBle;
            ImageView ivRightIconBle = ViewBindings.findChildViewById(rootView, id);
            if (ivRightIconBle == null) {
                break missingId;
            }

            id = R.id.ivRightIconScan;
            ImageView ivRightIconScan = ViewBindings.findChildViewById(rootView, id);
            if (ivRightIconScan == null) {
                break missingId;
            }

            id = R.id.ivRightIconWifi;
            ImageView ivRightIconWifi = ViewBindings.findChildViewById(rootView, id);
            if (ivRightIconWifi == null) {
                break missingId;
            }

            id = R.id.titleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tvBleAdd;
            ShapeTextView tvBleAdd = ViewBindings.findChildViewById(rootView, id);
            if (tvBleAdd == null) {
                break missingId;
            }

            id = R.id.tvBleAddHint;
            ShapeTextView tvBleAddHint = ViewBindings.findChildViewById(rootView, id);
            if (tvBleAddHint == null) {
                break missingId;
            }

            id = R.id.tvScanAdd;
            ShapeTextView tvScanAdd = ViewBindings.findChildViewById(rootView, id);
            if (tvScanAdd == null) {
                break missingId;
            }

            id = R.id.tvScanAddHint;
            ShapeTextView tvScanAddHint = ViewBindings.findChildViewById(rootView, id);
            if (tvScanAddHint == null) {
                break missingId;
            }

            id = R.id.tvWifiAdd;
            ShapeTextView tvWifiAdd = ViewBindings.findChildViewById(rootView, id);
            if (tvWifiAdd == null) {
                break missingId;
            }

            id = R.id.tvWifiAddHint;
            ShapeTextView tvWifiAddHint = ViewBindings.findChildViewById(rootView, id);
            if (tvWifiAddHint == null) {
                break missingId;
            }

            // Every child was found, but the cast still throws ClassCastException if the root
            // passed in is not a LinearLayout.
            return new ActivityP2pDeviceAddSelectionBinding((LinearLayout) rootView, clItemBle, clItemScan,
                    clItemWifi, ivLeftIconBle, ivLeftIconScan, ivLeftIconWifi, ivRightIconBle, ivRightIconScan,
                    ivRightIconWifi, titleBar, tvBleAdd, tvBleAddHint, tvScanAdd, tvScanAddHint, tvWifiAdd,
                    tvWifiAddHint);
        }
        // Reached only through a break. getResourceName turns the numeric id into a readable
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
