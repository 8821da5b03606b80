/*
 * Blocks every user-driven page change, by touch or by key, so only code can move between pages.
 */
package tortenia.com.geek.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that the finger can't swipe; pages change only by setCurrentItem, without the
 * sliding animation.
 */
public final class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting lets child views still receive their touches.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Because it consumes nothing, the pager never starts a drag.
        return false;
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        // Arrow and tab keys no longer turn pages.
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // The one-argument call always jumps without a smooth scroll.
        super.setCurrentItem(item, false);
    }
}
