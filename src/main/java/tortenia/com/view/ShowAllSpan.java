/*
 * Styles and handles a clickable stretch of text: when the text is drawn, updateDrawState paints
 * it in the stored colour with no underline, and a tap calls onClick, which forwards to the
 * listener.
 */
package tortenia.com.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * A clickable stretch of text in the given colour, without underline, that calls the listener.
 */
public class ShowAllSpan extends ClickableSpan {

    private final Context mContext;
    private final int mColor;
    private final View.OnClickListener mListener;

    public ShowAllSpan(Context context, int color, View.OnClickListener listener) {
        mContext = context;
        mColor = color;
        mListener = listener;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // A null listener makes the tap do nothing.
        if (mListener != null) {
            mListener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(mColor);
        ds.setUnderlineText(false);
    }
}
