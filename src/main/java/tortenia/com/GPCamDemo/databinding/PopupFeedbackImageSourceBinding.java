/*
 * Binds a popup layout with a LinearLayout root and three TextViews with the IDs tv_album,
 * tv_cancel and tv_capture. inflate passes the new root to bind, which looks up the three children
 * in that order and builds the binding only if all are found.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tortenia.com.GPCamDemo.R;

public final class PopupFeedbackImageSourceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvAlbum;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvCapture;

    /**
     * Reached only from bind, after every text view has been found.
     */
    private PopupFeedbackImageSourceBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvAlbum, @NonNull TextView tvCancel,
            @NonNull TextView tvCapture) {
        this.rootView = rootView;
        this.tvAlbum = tvAlbum;
        this.tvCancel = tvCancel;
        this.tvCapture = tvCapture;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupFeedbackImageSourceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupFeedbackImageSourceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is forced to false so the parent only supplies layout params; the explicit
        // addView below does the attaching and needs a non-null parent.
        View root = inflater.inflate(R.layout.popup_feedback_image_source, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupFeedbackImageSourceBinding bind(@NonNull View rootView) {
        // Updated before each lookup so the code after the block knows which ID failed.
        int id;
        // The first null breaks out: with tv_album and tv_cancel present but tv_capture missing,
        // id is R.id.tv_capture when the exception is built.
        missingId: {
            id = R.id.tv_album;
            TextView tvAlbum = ViewBindings.findChildViewById(rootView, id);
            if (tvAlbum == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_capture;
            TextView tvCapture = ViewBindings.findChildViewById(rootView, id);
            if (tvCapture == null) {
                break missingId;
            }

            return new PopupFeedbackImageSourceBinding((LinearLayout) rootView, tvAlbum, tvCancel,
                    tvCapture);
        }
        // Resolves the ID to its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
