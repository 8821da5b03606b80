/*
 * Shows the summary text paired by position with the chosen value as the preference's summary, and
 * uses the standard summary when no paired text exists.
 */
package cn.com.syretix.gotrack.features;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.util.AttributeSet;

import cn.com.syretix.gotrack.R;

/**
 * A ListPreference whose summary is the entry summary (app:entrySummaries) of the chosen value.
 */
public class GoListPreference extends ListPreference {

    private CharSequence[] mEntrySummaries;

    public GoListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GoListPreference);
        // Null when the attribute is not set, which makes getSummary fall back to the standard
        // summary.
        mEntrySummaries = a.getTextArray(R.styleable.GoListPreference_entrySummaries);
        a.recycle();
    }

    @Override
    public CharSequence getSummary() {
        // findIndexOfValue returns -1 for an unknown or null value; for example, a value at
        // entryValues[2] selects entrySummaries[2].
        int index = findIndexOfValue(getValue());
        if (mEntrySummaries != null && index >= 0 && index < mEntrySummaries.length) {
            return mEntrySummaries[index];
        }
        return super.getSummary();
    }
}
