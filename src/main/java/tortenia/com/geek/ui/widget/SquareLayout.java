/*
 * Measures with the width spec in place of the height spec, so the height gets the width's
 * constraint.
 */
package tortenia.com.geek.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame as high as it is wide.
 */
public class SquareLayout extends FrameLayout {

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, an exact width of 300 px also gives an exact height of 300 px, whatever
        // height spec was passed in.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
