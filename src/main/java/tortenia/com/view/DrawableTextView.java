/*
 * Reads its custom attributes once in the constructor and remembers the first non-null compound
 * drawable and the starting text colours as the normal look; setSelected then swaps in the
 * selected drawable and colour. Every non-null drawable slot shows the same drawable, so a view
 * with both a start and a top drawable ends up showing the normal one in both. The configured size
 * applies only when both dimensions are positive; otherwise the drawables keep their intrinsic
 * bounds.
 */
package tortenia.com.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import tortenia.com.GPCamDemo.R;

/**
 * A text view whose compound drawables take the size drawableWidth x drawableHeight; in the
 * selected state it shows drawableSelected and drawableTextColorSelected instead.
 */
public class DrawableTextView extends AppCompatTextView {

    private int mDrawableWidth;
    private int mDrawableHeight;
    private Drawable mNormalDrawable;
    private Drawable mSelectedDrawable;
    private ColorStateList mNormalTextColor;
    private ColorStateList mSelectedTextColor;

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
        mDrawableWidth = array.getDimensionPixelSize(R.styleable.DrawableTextView_drawableWidth, 0);
        mDrawableHeight = array.getDimensionPixelSize(R.styleable.DrawableTextView_drawableHeight, 0);
        mSelectedDrawable = array.getDrawable(R.styleable.DrawableTextView_drawableSelected);
        mSelectedTextColor = array.getColorStateList(R.styleable.DrawableTextView_drawableTextColorSelected);
        boolean selected = array.getBoolean(R.styleable.DrawableTextView_drawableIsSelected, false);
        array.recycle();
        // Read after super, so it holds the colours the layout gave.
        mNormalTextColor = getTextColors();
        Drawable[] drawables = getCompoundDrawablesRelative();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                // Slots are scanned in start, top, end, bottom order, and only the first non-null
                // one is kept.
                mNormalDrawable = drawable;
                break;
            }
        }
        applySize();
        // Applies the initial selected state from the attributes, which also replaces the
        // drawables set by the layout.
        setSelected(selected);
    }

    private void applySize() {
        Drawable[] drawables = getCompoundDrawablesRelative();
        for (Drawable drawable : drawables) {
            if (drawable != null && mDrawableWidth > 0 && mDrawableHeight > 0) {
                drawable.setBounds(0, 0, mDrawableWidth, mDrawableHeight);
            }
        }
        // setCompoundDrawablesRelative uses the bounds set just above; slots that were null stay
        // empty.
        setCompoundDrawablesRelative(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Without a normal drawable, only the view's own selected state changes; drawables and
        // text colour stay as they are.
        if (mNormalDrawable == null) {
            return;
        }
        // Falls back to the normal drawable when no selected drawable was given.
        Drawable shown = selected && mSelectedDrawable != null ? mSelectedDrawable : mNormalDrawable;
        Drawable[] drawables = getCompoundDrawablesRelative();
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i] != null) {
                drawables[i] = shown;
            }
        }
        // Intrinsic bounds are set first, then applySize overrides them. For example,
        // drawableWidth and drawableHeight of 24px turn every slot into a 24x24 drawable.
        setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
        applySize();
        // The selected colour is used only when given; otherwise the normal colour is set back.
        ColorStateList color = selected && mSelectedTextColor != null ? mSelectedTextColor : mNormalTextColor;
        if (color != null) {
            setTextColor(color);
        }
    }
}
