/*
 * An AppCompatTextView that adds nothing of its own, so it behaves exactly like its superclass in
 * the layouts that name it.
 */
package tortenia.com.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Plain text view of the old layouts.
 */
public class MyTextView extends AppCompatTextView {

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
