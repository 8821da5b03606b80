/*
 * Binds the search_bt_device layout: a ConstraintLayout root with a FrameLayout, three ImageViews
 * and two TextViews. inflate creates the tree and hands its root to bind, which looks up all six
 * children by ID and constructs the binding only when every one exists; otherwise it throws a
 * NullPointerException naming the first missing ID.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tortenia.com.GPCamDemo.R;

public final class SearchBtDeviceBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout frameLayout;

    /**
     * The three ImageViews use the IDs iv_wave, iv_wave_1 and iv_wave_2 and are found in that
     * order.
     */
    @NonNull
    public final ImageView ivWave;

    @NonNull
    public final ImageView ivWave1;

    @NonNull
    public final ImageView ivWave2;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final TextView tvFindDevNumber1;

    /**
     * Called only from bind once all six lookups have succeeded, so none of these arguments is
     * null.
     */
    private SearchBtDeviceBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout frameLayout, @NonNull ImageView ivWave, @NonNull ImageView ivWave1,
            @NonNull ImageView ivWave2, @NonNull TextView textView3,
            @NonNull TextView tvFindDevNumber1) {
        this.rootView = rootView;
        this.frameLayout = frameLayout;
        this.ivWave = ivWave;
        this.ivWave1 = ivWave1;
        this.ivWave2 = ivWave2;
        this.textView3 = textView3;
        this.tvFindDevNumber1 = tvFindDevNumber1;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchBtDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is neither given parent layout params nor attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchBtDeviceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater's attach flag stays false; the addView below is the only attach path and
        // requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.search_bt_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchBtDeviceBinding bind(@NonNull View rootView) {
        // Tracks the ID under lookup, so after a break it identifies the failing view.
        int id;
        // There are six lookups in field order, each breaking out on null. For example, if
        // frameLayout and iv_wave exist but iv_wave_1 does not, the block exits with id equal to
        // R.id.iv_wave_1 and the later lookups are skipped.
        missingId: {
            id = R.id.frameLayout;
            FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }

            id = R.id.iv_wave;
            ImageView ivWave = ViewBindings.findChildViewById(rootView, id);
            if (ivWave == null) {
                break missingId;
            }

            id = R.id.iv_wave_1;
            ImageView ivWave1 = ViewBindings.findChildViewById(rootView, id);
            if (ivWave1 == null) {
                break missingId;
            }

            id = R.id.iv_wave_2;
            ImageView ivWave2 = ViewBindings.findChildViewById(rootView, id);
            if (ivWave2 == null) {
                break missingId;
            }

            id = R.id.textView3;
            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            id = R.id.tv_find_dev_number1;
            TextView tvFindDevNumber1 = ViewBindings.findChildViewById(rootView, id);
            if (tvFindDevNumber1 == null) {
                break missingId;
            }

            // Casting the root throws ClassCastException when the layout root is not a
            // ConstraintLayout.
            return new SearchBtDeviceBinding((ConstraintLayout) rootView, frameLayout, ivWave,
                    ivWave1, ivWave2, textView3, tvFindDevNumber1);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
