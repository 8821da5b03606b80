/*
 * A text view that gives press feedback by dimming itself to half opacity while pressed and
 * returning to full opacity when released.
 */
package tortenia.com.geek.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public final class PressAlphaTextView extends AppCompatTextView {
    public PressAlphaTextView(Context context) {
        super(context);
    }

    public PressAlphaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PressAlphaTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Hooked at the pressed-state dispatch, so each pressed-state change, whether from touch or
     * setPressed, switches the alpha.
     */
    @Override
    protected void dispatchSetPressed(boolean pressed) {
        if (pressed) {
            setAlpha(0.5f);
        } else {
            setAlpha(1.0f);
        }
    }
}
