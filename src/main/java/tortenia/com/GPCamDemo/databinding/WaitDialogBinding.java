package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quhwa.lib.ui.widget.view.SmartTextView;

import tortenia.com.GPCamDemo.R;

/**
 * Holds the message view of the wait_dialog layout, whose root must be a CardView.
 */
public final class WaitDialogBinding implements ViewBinding {
    private final CardView rootView;

    /** The tv wait message. */
    public final SmartTextView tvWaitMessage;

    private WaitDialogBinding(CardView rootView, SmartTextView tvWaitMessage) {
        this.rootView = rootView;
        this.tvWaitMessage = tvWaitMessage;
    }

    @Override
    public CardView getRoot() {
        return rootView;
    }

    /**
     * Inflate wait dialog binding.
     *
     * @param inflater the inflater
     * @return the wait dialog binding
     */
    public static WaitDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate wait dialog binding.
     *
     * @param inflater the inflater
     * @param parent the parent
     * @param attachToParent the attach to parent
     * @return the wait dialog binding
     */
    public static WaitDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached so the root is returned and bound; parent only supplies layout params.
        View view = inflater.inflate(R.layout.wait_dialog, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Bind wait dialog binding.
     *
     * @param rootView the root view
     * @return the wait dialog binding
     */
    public static WaitDialogBinding bind(View rootView) {
        // The one required view; if absent the error carries its resource name.
        int id = R.id.tv_wait_message;
        SmartTextView tvWaitMessage = ViewBindings.findChildViewById(rootView, id);
        if (tvWaitMessage == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast fails with ClassCastException if the root is not a CardView.
        return new WaitDialogBinding((CardView) rootView, tvWaitMessage);
    }
}
