/*
 * Binds the photo layout, whose root is a lone ImageView with no children to look up, so bind only
 * checks for null and casts.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import tortenia.com.GPCamDemo.R;

public final class PhotoFragmentBinding implements ViewBinding {
    @NonNull
    private final ImageView rootView;

    private PhotoFragmentBinding(@NonNull ImageView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ImageView getRoot() {
        return rootView;
    }

    @NonNull
    public static PhotoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PhotoFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.photo_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PhotoFragmentBinding bind(@NonNull View rootView) {
        // Explicit null check, so a null root fails with a NullPointerException carrying the
        // message rootView before the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The ImageView returned by getRoot is the only view the binding exposes; another root
        // type fails with ClassCastException.
        return new PhotoFragmentBinding((ImageView) rootView);
    }
}
