/*
 * Filters typed and pasted text against a regex by checking what the whole text would become after
 * each edit. It installs itself as one more InputFilter, alongside any already set.
 */
package tortenia.com.geek.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.regex.Pattern;

import tortenia.com.GPCamDemo.R;

/**
 * An input that takes only text matching its regex (attribute inputRegex or setInputRegex);
 * keys or pasted text that would break the pattern are dropped.
 */
public class ClearEditText extends AppCompatEditText implements InputFilter {

    /**
     * Null until a non-empty regex is set; while it is null, all input passes.
     */
    private Pattern mPattern;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RegexEditText);
        String regex = array.getString(R.styleable.RegexEditText_inputRegex);
        array.recycle();
        // An empty or missing attribute leaves the view without a pattern.
        if (!TextUtils.isEmpty(regex)) {
            setInputRegex(regex);
        }
    }

    public void setInputRegex(String regex) {
        if (TextUtils.isEmpty(regex)) {
            return;
        }
        // A later call replaces the pattern. An invalid regex throws PatternSyntaxException here.
        mPattern = Pattern.compile(regex);
        InputFilter[] filters = getFilters();
        // The filter is added only once however often the regex changes, and existing filters such
        // as a length limit are kept.
        for (InputFilter filter : filters) {
            if (filter == this) {
                return;
            }
        }
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, newFilters, 0, filters.length);
        newFilters[filters.length] = this;
        setFilters(newFilters);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (mPattern == null) {
            return source;
        }
        // Builds the text the edit would leave: the text before the edit, the new characters, then
        // the text after it. For example, with dest "12" and regex \d{0,3}, typing "a" at position
        // 2 gives "12a", which fails, so "" is returned and the key is dropped. A deletion that
        // leaves "1" passes.
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        // The whole result must match, not just part of it. Returning source keeps the edit
        // unchanged.
        return mPattern.matcher(result).matches() ? source : "";
    }
}
