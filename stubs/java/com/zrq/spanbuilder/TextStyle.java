// Stand-in for com.zrq.spanbuilder.TextStyle (SpanBuilder library): the typeface style of a span.
package com.zrq.spanbuilder;

import android.graphics.Typeface;

public enum TextStyle {
    NORMAL(Typeface.NORMAL), BOLD(Typeface.BOLD), ITALIC(Typeface.ITALIC), BOLD_ITALIC(Typeface.BOLD_ITALIC);

    private final int mTypefaceStyle;

    TextStyle(int typefaceStyle) {
        mTypefaceStyle = typefaceStyle;
    }

    public int getTypefaceStyle() {
        return mTypefaceStyle;
    }
}
