/*
 * A ViewPager with the two standard constructors, so it can be created in code or inflated from a
 * layout; it adds no behaviour of its own.
 */
package cn.com.syretix.gotrack.features.browser;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the browser screen (fragment_browser).
 */
public class BrowserViewPager extends ViewPager {

    public BrowserViewPager(Context context) {
        super(context);
    }

    public BrowserViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
