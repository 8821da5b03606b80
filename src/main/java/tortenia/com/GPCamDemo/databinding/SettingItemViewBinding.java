/*
 * Binds the setting item layout: a ConstraintLayout root with two ImageViews, a SwitchCompat, two
 * TextViews and a plain View. bind treats the root itself as one of the bound views and looks up
 * the other six by ID, so the binding has seven public view fields. Any missing child stops
 * construction with a NullPointerException naming its ID.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tortenia.com.GPCamDemo.R;

public final class SettingItemViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Not a child: bind sets this to the root, so it is the same object getRoot returns.
     */
    @NonNull
    public final ConstraintLayout clSettingItemRoot;

    @NonNull
    public final ImageView imgSettingItemArrow;

    @NonNull
    public final ImageView imgSettingItemLeftIcon;

    @NonNull
    public final SwitchCompat switchSettingItem;

    @NonNull
    public final TextView txtSettingItemState;

    @NonNull
    public final TextView txtSettingItemTitle;

    /**
     * Typed as a plain View, so any widget type under view_setting_line satisfies the lookup.
     */
    @NonNull
    public final View viewSettingLine;

    /**
     * Only bind calls this, passing the root twice: once as rootView and once as
     * clSettingItemRoot.
     */
    private SettingItemViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clSettingItemRoot, @NonNull ImageView imgSettingItemArrow,
            @NonNull ImageView imgSettingItemLeftIcon, @NonNull SwitchCompat switchSettingItem,
            @NonNull TextView txtSettingItemState, @NonNull TextView txtSettingItemTitle,
            @NonNull View viewSettingLine) {
        this.rootView = rootView;
        this.clSettingItemRoot = clSettingItemRoot;
        this.imgSettingItemArrow = imgSettingItemArrow;
        this.imgSettingItemLeftIcon = imgSettingItemLeftIcon;
        this.switchSettingItem = switchSettingItem;
        this.txtSettingItemState = txtSettingItemState;
        this.txtSettingItemTitle = txtSettingItemTitle;
        this.viewSettingLine = viewSettingLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingItemViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingItemViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is never delegated to the inflater; the addView below does it and needs parent
        // non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.setting_item_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingItemViewBinding bind(@NonNull View rootView) {
        // Records the ID being resolved so the exception after the block can name it.
        int id;
        missingId: {
            // Taken from the root by cast rather than by ID lookup, so it cannot trigger the
            // break; a root that is not a ConstraintLayout throws ClassCastException here before
            // any lookup runs.
            ConstraintLayout clSettingItemRoot = (ConstraintLayout) rootView;

            // The six lookups run from img_setting_item_arrow to view_setting_line. The first that
            // returns null breaks out with id pointing at it, so a layout without the switch fails
            // with R.id.switch_setting_item even if later views are also missing.
            id = R.id.img_setting_item_arrow;
            ImageView imgSettingItemArrow = ViewBindings.findChildViewById(rootView, id);
            if (imgSettingItemArrow == null) {
                break missingId;
            }

            id = R.id.img_setting_item_left_icon;
            ImageView imgSettingItemLeftIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgSettingItemLeftIcon == null) {
                break missingId;
            }

            id = R.id.switch_setting_item;
            SwitchCompat switchSettingItem = ViewBindings.findChildViewById(rootView, id);
            if (switchSettingItem == null) {
                break missingId;
            }

            id = R.id.txt_setting_item_state;
            TextView txtSettingItemState = ViewBindings.findChildViewById(rootView, id);
            if (txtSettingItemState == null) {
                break missingId;
            }

            id = R.id.txt_setting_item_title;
            TextView txtSettingItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtSettingItemTitle == null) {
                break missingId;
            }

            id = R.id.view_setting_line;
            View viewSettingLine = ViewBindings.findChildViewById(rootView, id);
            if (viewSettingLine == null) {
                break missingId;
            }

            return new SettingItemViewBinding((ConstraintLayout) rootView, clSettingItemRoot,
                    imgSettingItemArrow, imgSettingItemLeftIcon, switchSettingItem,
                    txtSettingItemState, txtSettingItemTitle, viewSettingLine);
        }
        // Converts the failing ID into its full resource name for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
