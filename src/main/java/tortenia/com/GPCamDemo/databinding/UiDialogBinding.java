package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quhwa.lib.ui.widget.view.SmartTextView;

import tortenia.com.GPCamDemo.R;

/**
 * Holds the views of the ui_dialog layout, whose root must be a CardView; all five child views are
 * required.
 */
public final class UiDialogBinding implements ViewBinding {
    private final CardView rootView;

    /** The ll ui container. */
    public final LinearLayout llUiContainer;

    /** The tv ui cancel. */
    public final SmartTextView tvUiCancel;

    /** The tv ui confirm. */
    public final AppCompatTextView tvUiConfirm;

    /** The tv ui title. */
    public final SmartTextView tvUiTitle;

    /** The v ui line. */
    public final View vUiLine;

    private UiDialogBinding(CardView rootView, LinearLayout llUiContainer,
            SmartTextView tvUiCancel, AppCompatTextView tvUiConfirm, SmartTextView tvUiTitle,
            View vUiLine) {
        this.rootView = rootView;
        this.llUiContainer = llUiContainer;
        this.tvUiCancel = tvUiCancel;
        this.tvUiConfirm = tvUiConfirm;
        this.tvUiTitle = tvUiTitle;
        this.vUiLine = vUiLine;
    }

    @Override
    public CardView getRoot() {
        return rootView;
    }

    /**
     * Inflate ui dialog binding.
     *
     * @param inflater the inflater
     * @return the ui dialog binding
     */
    public static UiDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate ui dialog binding.
     *
     * @param inflater the inflater
     * @param parent the parent
     * @param attachToParent the attach to parent
     * @return the ui dialog binding
     */
    public static UiDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates unattached so the returned view is the CardView root itself, which bind relies
        // on.
        View view = inflater.inflate(R.layout.ui_dialog, parent, false);
        if (attachToParent) {
            // Passing true with a null parent throws a NullPointerException here.
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Bind ui dialog binding.
     *
     * @param rootView the root view
     * @return the ui dialog binding
     */
    public static UiDialogBinding bind(View rootView) {
        // A missing view breaks out of the block, leaving its id for the error message.
        int id;
        missingId: {
            // Lookups run in a fixed order; the first null stops the search, so only one missing
            // id is ever reported.
            id = R.id.ll_ui_container;
            LinearLayout llUiContainer = ViewBindings.findChildViewById(rootView, id);
            if (llUiContainer == null) {
                break missingId;
            }

            id = R.id.tv_ui_cancel;
            SmartTextView tvUiCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvUiCancel == null) {
                break missingId;
            }

            id = R.id.tv_ui_confirm;
            // The confirm view is an AppCompatTextView, unlike the two SmartTextView fields; a
            // layout change of its type must match.
            AppCompatTextView tvUiConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvUiConfirm == null) {
                break missingId;
            }

            id = R.id.tv_ui_title;
            SmartTextView tvUiTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvUiTitle == null) {
                break missingId;
            }

            id = R.id.v_ui_line;
            View vUiLine = ViewBindings.findChildViewById(rootView, id);
            if (vUiLine == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the root is not a CardView.
            return new UiDialogBinding((CardView) rootView, llUiContainer, tvUiCancel, tvUiConfirm,
                    tvUiTitle, vUiLine);
        }
        // id still holds the resource id of whichever lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
