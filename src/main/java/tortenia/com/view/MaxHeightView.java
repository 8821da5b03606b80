/*
 * Caps its own measured height. A dimension, when set, wins over a ratio; with neither set, it
 * measures like a plain FrameLayout.
 */
package tortenia.com.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import tortenia.com.GPCamDemo.R;

/**
 * A frame no taller than mhv_HeightDimen, or than mhv_HeightRatio of the screen height.
 */
public class MaxHeightView extends FrameLayout {

    private float mMaxHeight;

    public MaxHeightView(Context context) {
        this(context, null);
    }

    public MaxHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightView);
        float ratio = array.getFloat(R.styleable.MaxHeightView_mhv_HeightRatio, 0);
        float dimen = array.getDimension(R.styleable.MaxHeightView_mhv_HeightDimen, 0);
        array.recycle();
        // A ratio of 0.5 on a 2000px-tall screen gives a 1000px cap.
        mMaxHeight = dimen > 0 ? dimen : ratio > 0 ? ratio * getResources().getDisplayMetrics().heightPixels : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMaxHeight > 0) {
            int size = View.MeasureSpec.getSize(heightMeasureSpec);
            int mode = View.MeasureSpec.getMode(heightMeasureSpec);
            int limit = (int) mMaxHeight;
            // The spec always becomes AT_MOST, so the frame may measure shorter than the cap. A
            // parent's EXACTLY 1200 with a 1000 cap becomes AT_MOST 1000. An UNSPECIFIED parent,
            // such as a scroll container, gets the cap as its bound.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    mode == View.MeasureSpec.UNSPECIFIED ? limit : Math.min(size, limit), View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
