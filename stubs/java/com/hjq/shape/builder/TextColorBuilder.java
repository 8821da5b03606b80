// Stand-in for com.hjq.shape.builder.TextColorBuilder (getActivity ShapeView library): state text colours of the Shape* text views.
package com.hjq.shape.builder;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tortenia.com.GPCamDemo.R;

public final class TextColorBuilder {

    private final TextView mTextView;
    private final TypedArray mArray;

    public TextColorBuilder(TextView textView, TypedArray array) {
        mTextView = textView;
        mArray = array;
    }

    /** Applies the shape_text*Color attributes, if the layout set shape_textColor. */
    public void intoTextColor() {
        // This stub sets only plain colours for each state. The ShapeView library can also paint
        // text with a gradient, which this stub never does.
        if (!mArray.hasValue(R.styleable.ShapeDrawable_shape_textColor)) {
            return;
        }
        List<int[]> states = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        add(states, colors, new int[]{-android.R.attr.state_enabled}, R.styleable.ShapeDrawable_shape_textDisabledColor);
        add(states, colors, new int[]{android.R.attr.state_pressed}, R.styleable.ShapeDrawable_shape_textPressedColor);
        add(states, colors, new int[]{android.R.attr.state_selected}, R.styleable.ShapeDrawable_shape_textSelectedColor);
        add(states, colors, new int[]{}, R.styleable.ShapeDrawable_shape_textColor);
        int[] colorArray = new int[colors.size()];
        for (int i = 0; i < colorArray.length; i++) {
            colorArray[i] = colors.get(i);
        }
        mTextView.setTextColor(new ColorStateList(states.toArray(new int[0][]), colorArray));
    }

    private void add(List<int[]> states, List<Integer> colors, int[] state, int index) {
        if (mArray.hasValue(index)) {
            states.add(state);
            colors.add(mArray.getColor(index, 0));
        }
    }
}
