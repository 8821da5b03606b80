package tortenia.com.geek.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal image list; the playback screens attach their own PagerSnapHelper to it (a list
 * takes one fling listener only), so it stops on one whole page after each swipe.
 */
public class PhotoViewPagerRecyclerView extends RecyclerView {

    public PhotoViewPagerRecyclerView(Context context) {
        this(context, null);
    }

    public PhotoViewPagerRecyclerView(Context context, AttributeSet attrs) {
        // Adds nothing to RecyclerView; paging comes from the snap helper the screen attaches.
        super(context, attrs);
    }
}
