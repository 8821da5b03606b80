// Stand-in for com.hjq.shape.view.ShapeButton (getActivity ShapeView library): an AppCompatButton whose background (and text colours) come from shape attributes.
package com.hjq.shape.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.hjq.shape.builder.ShapeDrawableBuilder;
import com.hjq.shape.builder.TextColorBuilder;

import tortenia.com.GPCamDemo.R;

public class ShapeButton extends AppCompatButton {

    private final ShapeDrawableBuilder mShapeDrawableBuilder;

    public ShapeButton(Context context) {
        this(context, null);
    }

    public ShapeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ShapeDrawable);
        mShapeDrawableBuilder = new ShapeDrawableBuilder(this, array);
        mShapeDrawableBuilder.intoBackgroundIfSet();
        new TextColorBuilder(this, array).intoTextColor();
        array.recycle();
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return mShapeDrawableBuilder;
    }
}
