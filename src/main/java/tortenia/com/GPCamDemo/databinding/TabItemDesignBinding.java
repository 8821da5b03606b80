package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;

import tortenia.com.GPCamDemo.R;

/**
 * Holds the views of the tab_item_design layout, whose root must be a RelativeLayout; instances
 * come only from bind or inflate.
 */
public final class TabItemDesignBinding implements ViewBinding {
    private final RelativeLayout rootView;

    /** The tv tab design title. */
    public final ShapeTextView tvTabDesignTitle;

    /** The v tab design line. */
    public final View vTabDesignLine;

    private TabItemDesignBinding(RelativeLayout rootView, ShapeTextView tvTabDesignTitle, View vTabDesignLine) {
        this.rootView = rootView;
        this.tvTabDesignTitle = tvTabDesignTitle;
        this.vTabDesignLine = vTabDesignLine;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate tab item design binding.
     *
     * @param inflater the inflater
     * @return the tab item design binding
     */
    public static TabItemDesignBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate tab item design binding.
     *
     * @param inflater the inflater
     * @param parent the parent
     * @param attachToParent the attach to parent
     * @return the tab item design binding
     */
    public static TabItemDesignBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so the root is always returned; passing parent still
        // lets its layout params apply.
        View view = inflater.inflate(R.layout.tab_item_design, parent, false);
        if (attachToParent) {
            // Attaching here throws a NullPointerException if attachToParent is true and parent is
            // null.
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Bind tab item design binding.
     *
     * @param rootView the root view
     * @return the tab item design binding
     */
    public static TabItemDesignBinding bind(View rootView) {
        // A missing view breaks out of the block, leaving its id for the error message.
        int id;
        missingId: {
            // Views are looked up in declaration order, so with several missing the error names
            // the first one.
            id = R.id.tv_tab_design_title;
            ShapeTextView tvTabDesignTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTabDesignTitle == null) {
                break missingId;
            }

            id = R.id.v_tab_design_line;
            View vTabDesignLine = ViewBindings.findChildViewById(rootView, id);
            if (vTabDesignLine == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the layout root is not a RelativeLayout.
            return new TabItemDesignBinding((RelativeLayout) rootView, tvTabDesignTitle,
                    vTabDesignLine);
        }
        // Only reached after a break, so id holds the resource id of the first view not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
