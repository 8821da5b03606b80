/*
 * Turns presses into an opacity change: the view system calls dispatchSetPressed whenever the
 * pressed state changes, and the override sets the alpha to 0.5 or back to 1.
 */
package tortenia.com.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that drops to half opacity while pressed.
 */
public class PressAlphaImageView extends AppCompatImageView {

    public PressAlphaImageView(Context context) {
        super(context);
    }

    public PressAlphaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        setAlpha(pressed ? 0.5f : 1.0f);
    }
}
