// Stand-in for com.zrq.spanbuilder.SpanBuilder (SpanBuilder library): a text with its size (sp), colour, style and click spans, ready to append.
package com.zrq.spanbuilder;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

public class SpanBuilder extends SpannableString {

    public SpanBuilder(CharSequence text, int textSizeSp, int textColor) {
        super(text);
        setSpan(new AbsoluteSizeSpan(textSizeSp, true), 0, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSpan(new ForegroundColorSpan(textColor), 0, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public SpanBuilder setTextStyle(TextStyle textStyle) {
        setSpan(new StyleSpan(textStyle.getTypefaceStyle()), 0, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /** Makes the whole text tappable in that TextView. */
    public SpanBuilder setClick(TextView textView, ClickableSpan clickableSpan) {
        setSpan(clickableSpan, 0, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }
}
