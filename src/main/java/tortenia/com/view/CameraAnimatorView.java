/*
 * A plain View that adds no drawing or behaviour of its own; layouts give it size and background
 * like any View.
 */
package tortenia.com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Placeholder area of the old camera layouts.
 */
public class CameraAnimatorView extends View {

    public CameraAnimatorView(Context context) {
        super(context);
    }

    public CameraAnimatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
