package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;

import tortenia.com.GPCamDemo.R;

/**
 * Holds the views of the tab_item_sliding layout, whose root must be a FrameLayout; instances come
 * only from bind or inflate.
 */
public final class TabItemSlidingBinding implements ViewBinding {
    private final FrameLayout rootView;

    /** The tv tab sliding title. */
    public final ShapeTextView tvTabSlidingTitle;

    /** The v tab sliding line. */
    public final ShapeView vTabSlidingLine;

    private TabItemSlidingBinding(FrameLayout rootView, ShapeTextView tvTabSlidingTitle,
            ShapeView vTabSlidingLine) {
        this.rootView = rootView;
        this.tvTabSlidingTitle = tvTabSlidingTitle;
        this.vTabSlidingLine = vTabSlidingLine;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate tab item sliding binding.
     *
     * @param inflater the inflater
     * @return the tab item sliding binding
     */
    public static TabItemSlidingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate tab item sliding binding.
     *
     * @param inflater the inflater
     * @param parent the parent
     * @param attachToParent the attach to parent
     * @return the tab item sliding binding
     */
    public static TabItemSlidingBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Always inflates detached so the root view is what gets bound; parent only supplies
        // layout params.
        View view = inflater.inflate(R.layout.tab_item_sliding, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null or this throws.
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Bind tab item sliding binding.
     *
     * @param rootView the root view
     * @return the tab item sliding binding
     */
    public static TabItemSlidingBinding bind(View rootView) {
        // A missing view breaks out of the block, leaving its id for the error message.
        int id;
        missingId: {
            // The title is checked before the line, so a layout missing both reports the title.
            id = R.id.tv_tab_sliding_title;
            ShapeTextView tvTabSlidingTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTabSlidingTitle == null) {
                break missingId;
            }

            id = R.id.v_tab_sliding_line;
            ShapeView vTabSlidingLine = ViewBindings.findChildViewById(rootView, id);
            if (vTabSlidingLine == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the inflated root is not a FrameLayout.
            return new TabItemSlidingBinding((FrameLayout) rootView, tvTabSlidingTitle,
                    vTabSlidingLine);
        }
        // Reached only through a break; id then names the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
