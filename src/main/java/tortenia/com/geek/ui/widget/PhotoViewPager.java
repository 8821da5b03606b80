/*
 * Sets a horizontal LinearLayoutManager at construction and reports the current page from it.
 */
package tortenia.com.geek.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The full-screen image pager: a horizontal page-by-page list of the previewed images.
 */
public class PhotoViewPager extends PhotoViewPagerRecyclerView {

    public PhotoViewPager(Context context) {
        this(context, null);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
    }

    /** The page most in view. */
    public int getCurrentItem() {
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        // Prefers the first fully visible item. Mid-swipe, when none is fully visible (-1), it
        // falls back to the first partly visible one. An empty list (-1) or a missing layout
        // manager gives 0.
        return manager == null ? 0 : Math.max(0, manager.findFirstCompletelyVisibleItemPosition() >= 0
                ? manager.findFirstCompletelyVisibleItemPosition() : manager.findFirstVisibleItemPosition());
    }
}
