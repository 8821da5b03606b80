/*
 * Binds the preview hint popup; its root is one TextView, so bind needs no ID lookup and just
 * checks the root for null before casting it.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import tortenia.com.GPCamDemo.R;

public final class PopupGpPreviewHintBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    /**
     * Only bind creates instances, after rejecting a null root.
     */
    private PopupGpPreviewHintBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupGpPreviewHintBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupGpPreviewHintBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against the parent for layout params but not attached; the addView below
        // attaches it and needs parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.popup_gp_preview_hint, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupGpPreviewHintBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException here if the inflated root is not a TextView.
        return new PopupGpPreviewHintBinding((TextView) rootView);
    }
}
