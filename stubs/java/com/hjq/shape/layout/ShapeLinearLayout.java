// Stand-in for com.hjq.shape.layout.ShapeLinearLayout (getActivity ShapeView library): a LinearLayout whose background (and text colours) come from shape attributes.
package com.hjq.shape.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import android.widget.LinearLayout;

import com.hjq.shape.builder.ShapeDrawableBuilder;


import tortenia.com.GPCamDemo.R;

public class ShapeLinearLayout extends LinearLayout {

    private final ShapeDrawableBuilder mShapeDrawableBuilder;

    public ShapeLinearLayout(Context context) {
        this(context, null);
    }

    public ShapeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ShapeDrawable);
        mShapeDrawableBuilder = new ShapeDrawableBuilder(this, array);
        mShapeDrawableBuilder.intoBackgroundIfSet();

        array.recycle();
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return mShapeDrawableBuilder;
    }
}
