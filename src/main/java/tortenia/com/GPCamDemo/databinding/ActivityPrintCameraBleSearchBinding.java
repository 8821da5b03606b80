/*
 * Binds the activity_print_camera_ble_search layout to five typed child views under a
 * ConstraintLayout root. inflate creates the tree and calls bind, which looks up each id in turn
 * and, only if all are found, passes the root and the views to the private constructor. A missing
 * id makes bind throw with that id's resource name.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.hjq.shape.view.ShapeTextView;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.ui.widget.WaveRippleView;

/**
 * 搜索设备页面布局的 ViewBinding 类
 */
public final class ActivityPrintCameraBleSearchBinding implements ViewBinding {

    /**
     * Typed as ConstraintLayout, which bind enforces by casting the root before construction.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView tvSearchHint;

    @NonNull
    public final ShapeTextView tvSearchStatus;

    /**
     * A WaveRippleView, a project widget class; the layout must declare that class for this id, or
     * the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final WaveRippleView waveRippleView;

    /**
     * Private, so instances exist only after bind has confirmed that none of the five views is
     * null.
     */
    private ActivityPrintCameraBleSearchBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull RecyclerView recyclerView,
            @NonNull TitleBar titleBar,
            @NonNull TextView tvSearchHint,
            @NonNull ShapeTextView tvSearchStatus,
            @NonNull WaveRippleView waveRippleView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
        this.tvSearchHint = tvSearchHint;
        this.tvSearchStatus = tvSearchStatus;
        this.waveRippleView = waveRippleView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPrintCameraBleSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPrintCameraBleSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, even with a parent; the parent only supplies layout
        // parameters, and attachment is done below.
        View root = inflater.inflate(R.layout.activity_print_camera_ble_search, parent, false);
        // attachToParent true requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPrintCameraBleSearchBinding bind(@NonNull View rootView) {
        int id;
        // Lookups stop at the first missing view. If tvSearchHint is absent, the search ends there
        // and the message names tvSearchHint, not tvSearchStatus or waveRippleView.
        missingId: {
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.titleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tvSearchHint;
            TextView tvSearchHint = ViewBindings.findChildViewById(rootView, id);
            if (tvSearchHint == null) {
                break missingId;
            }

            id = R.id.tvSearchStatus;
            ShapeTextView tvSearchStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvSearchStatus == null) {
                break missingId;
            }

            id = R.id.waveRippleView;
            WaveRippleView waveRippleView = ViewBindings.findChildViewById(rootView, id);
            if (waveRippleView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root passed to bind is not a
            // ConstraintLayout, even though every child was found.
            return new ActivityPrintCameraBleSearchBinding((ConstraintLayout) rootView, recyclerView, titleBar,
                    tvSearchHint, tvSearchStatus, waveRippleView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
