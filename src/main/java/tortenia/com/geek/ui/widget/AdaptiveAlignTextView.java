package tortenia.com.geek.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text that is centred while it fits on one line and starts at the left once it wraps.
 */
public class AdaptiveAlignTextView extends AppCompatTextView {

    public AdaptiveAlignTextView(Context context) {
        super(context);
    }

    public AdaptiveAlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The line count is known only after layout, so the gravity is decided here.
        int gravity = (getLineCount() > 1 ? Gravity.START : Gravity.CENTER_HORIZONTAL) | Gravity.CENTER_VERTICAL;
        // Set only when it changes, to avoid another relayout on every layout pass.
        if (getGravity() != gravity) {
            setGravity(gravity);
        }
    }
}
