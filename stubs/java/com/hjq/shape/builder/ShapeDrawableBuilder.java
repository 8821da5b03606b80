// Stand-in for com.hjq.shape.builder.ShapeDrawableBuilder (getActivity ShapeView library): builds a view's background from shape attributes.
package com.hjq.shape.builder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import tortenia.com.GPCamDemo.R;

public final class ShapeDrawableBuilder {

    private static final int NO_COLOR = 0;

    private final View mView;
    private final boolean mHasShape;
    private int mShape;
    private int mSolidColor;
    private Integer mSolidPressedColor;
    private Integer mSolidSelectedColor;
    private Integer mSolidDisabledColor;
    private int[] mGradientColors;
    private int mStrokeColor;
    private int mStrokeWidth;
    private float mTopLeftRadius;
    private float mTopRightRadius;
    private float mBottomLeftRadius;
    private float mBottomRightRadius;

    public ShapeDrawableBuilder(View view, TypedArray array) {
        mView = view;
        mShape = array.getInt(R.styleable.ShapeDrawable_shape_type, GradientDrawable.RECTANGLE);
        mSolidColor = array.getColor(R.styleable.ShapeDrawable_shape_solidColor, NO_COLOR);
        mSolidPressedColor = optionalColor(array, R.styleable.ShapeDrawable_shape_solidPressedColor);
        mSolidSelectedColor = optionalColor(array, R.styleable.ShapeDrawable_shape_solidSelectedColor);
        mSolidDisabledColor = optionalColor(array, R.styleable.ShapeDrawable_shape_solidDisabledColor);
        if (array.hasValue(R.styleable.ShapeDrawable_shape_startColor) && array.hasValue(R.styleable.ShapeDrawable_shape_endColor)) {
            mGradientColors = new int[]{array.getColor(R.styleable.ShapeDrawable_shape_startColor, NO_COLOR),
                    array.getColor(R.styleable.ShapeDrawable_shape_endColor, NO_COLOR)};
        }
        mStrokeColor = array.getColor(R.styleable.ShapeDrawable_shape_strokeColor, NO_COLOR);
        mStrokeWidth = array.getDimensionPixelSize(R.styleable.ShapeDrawable_shape_strokeWidth, 0);
        float radius = array.getDimension(R.styleable.ShapeDrawable_shape_radius, 0);
        mTopLeftRadius = array.getDimension(R.styleable.ShapeDrawable_shape_topLeftRadius, radius);
        mTopRightRadius = array.getDimension(R.styleable.ShapeDrawable_shape_topRightRadius, radius);
        mBottomLeftRadius = array.getDimension(R.styleable.ShapeDrawable_shape_bottomLeftRadius, radius);
        mBottomRightRadius = array.getDimension(R.styleable.ShapeDrawable_shape_bottomRightRadius, radius);
        mHasShape = array.hasValue(R.styleable.ShapeDrawable_shape_solidColor) || mGradientColors != null
                || mStrokeWidth > 0 || mSolidPressedColor != null || mSolidSelectedColor != null;
    }

    /**
     * The builder of a shape view from its layout attributes: the background is set when they give
     * one, and a text view takes its text colours from them too.
     */
    public static ShapeDrawableBuilder fromAttributes(View view, Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ShapeDrawable);
        ShapeDrawableBuilder builder = new ShapeDrawableBuilder(view, array);
        builder.intoBackgroundIfSet();
        if (view instanceof TextView) {
            new TextColorBuilder((TextView) view, array).intoTextColor();
        }
        array.recycle();
        return builder;
    }

    private static Integer optionalColor(TypedArray array, int index) {
        return array.hasValue(index) ? array.getColor(index, NO_COLOR) : null;
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        mSolidColor = color;
        mGradientColors = null;
        return this;
    }

    public ShapeDrawableBuilder setSolidPressedColor(Integer color) {
        mSolidPressedColor = color;
        return this;
    }

    private GradientDrawable create(int solidColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(mShape);
        // This stub always draws a two-colour gradient from left to right and draws no shadow. The
        // ShapeView library also offers a centre colour, other gradient directions and shadows.
        if (mGradientColors != null && solidColor == mSolidColor) {
            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            drawable.setColors(mGradientColors);
        } else {
            drawable.setColor(solidColor);
        }
        if (mStrokeWidth > 0) {
            drawable.setStroke(mStrokeWidth, mStrokeColor);
        }
        drawable.setCornerRadii(new float[]{mTopLeftRadius, mTopLeftRadius, mTopRightRadius, mTopRightRadius,
                mBottomRightRadius, mBottomRightRadius, mBottomLeftRadius, mBottomLeftRadius});
        return drawable;
    }

    public Drawable buildBackgroundDrawable() {
        if (mSolidPressedColor == null && mSolidSelectedColor == null && mSolidDisabledColor == null) {
            return create(mSolidColor);
        }
        StateListDrawable drawable = new StateListDrawable();
        if (mSolidDisabledColor != null) {
            drawable.addState(new int[]{-android.R.attr.state_enabled}, create(mSolidDisabledColor));
        }
        if (mSolidPressedColor != null) {
            drawable.addState(new int[]{android.R.attr.state_pressed}, create(mSolidPressedColor));
        }
        if (mSolidSelectedColor != null) {
            drawable.addState(new int[]{android.R.attr.state_selected}, create(mSolidSelectedColor));
        }
        drawable.addState(new int[]{}, create(mSolidColor));
        return drawable;
    }

    /** Puts the drawable built from the current values on the view, as its background. */
    public void intoBackground() {
        mView.setBackground(buildBackgroundDrawable());
    }

    /** Sets the background from the layout's attributes, when the layout gave any. */
    public void intoBackgroundIfSet() {
        if (mHasShape) {
            intoBackground();
        }
    }
}
