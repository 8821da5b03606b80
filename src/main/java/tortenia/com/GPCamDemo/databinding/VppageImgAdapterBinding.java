package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tortenia.com.GPCamDemo.R;

/**
 * Holds the single image view of the vppage_img_adapter layout, whose root must be a
 * ConstraintLayout.
 */
public final class VppageImgAdapterBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /** The iv img. */
    public final ImageView ivImg;

    private VppageImgAdapterBinding(ConstraintLayout rootView, ImageView ivImg) {
        this.rootView = rootView;
        this.ivImg = ivImg;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate vppage img adapter binding.
     *
     * @param inflater the inflater
     * @return the vppage img adapter binding
     */
    public static VppageImgAdapterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate vppage img adapter binding.
     *
     * @param inflater the inflater
     * @param parent the parent
     * @param attachToParent the attach to parent
     * @return the vppage img adapter binding
     */
    public static VppageImgAdapterBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached so the root can be bound directly; parent only supplies layout params.
        View view = inflater.inflate(R.layout.vppage_img_adapter, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Bind vppage img adapter binding.
     *
     * @param rootView the root view
     * @return the vppage img adapter binding
     */
    public static VppageImgAdapterBinding bind(View rootView) {
        // With only one required view, a plain null check stands in for the labelled block used by
        // larger bindings.
        int id = R.id.iv_img;
        ImageView ivImg = ViewBindings.findChildViewById(rootView, id);
        if (ivImg == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast fails with ClassCastException if the root is not a ConstraintLayout.
        return new VppageImgAdapterBinding((ConstraintLayout) rootView, ivImg);
    }
}
