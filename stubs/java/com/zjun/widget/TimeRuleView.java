// Stand-in for com.zjun.widget.TimeRuleView (zjun TimeRuleView): a day-long time ruler with recorded parts, dragged to pick a second of the day.
package com.zjun.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TimeRuleView extends View {

    /** One recorded span, in seconds of the day. */
    public static class TimePart {
        public int startTime;
        public int endTime;
        public int eventtype;
    }

    public interface OnTimeChangedListener {
        void onTimeChanged(int newTimeValue);

        void onTimeChangeEnd(int timeValue);
    }

    private static final int MAX_TIME_VALUE = 24 * 3600 - 1;
    /** Seconds between two labels, from zoomed in to zoomed out. */
    private static final int[] PER_TEXT_COUNTS = {60, 600, 1800, 3600};

    /** True while the finger drags the ruler. */
    public boolean isMoving;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mLabelGap;
    private final List<TimePart> mTimePartList = new ArrayList<>();
    private int mPerTextCountIndex = 2;
    private int mCurrentTime;
    private float mLastX;
    private OnTimeChangedListener mListener;

    public TimeRuleView(Context context) {
        this(context, null);
    }

    public TimeRuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLabelGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    /** "HH:mm:ss" of a second of the day. */
    public static String formatTimeHHmmss(int timeValue) {
        return String.format(Locale.US, "%02d:%02d:%02d", timeValue / 3600, timeValue % 3600 / 60, timeValue % 60);
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        mListener = listener;
    }

    public void setTimePartList(List<TimePart> timePartList) {
        mTimePartList.clear();
        if (timePartList != null) {
            mTimePartList.addAll(timePartList);
        }
        invalidate();
    }

    public void setCurrentTime(int currentTime) {
        mCurrentTime = Math.max(0, Math.min(MAX_TIME_VALUE, currentTime));
        invalidate();
    }

    /** Zooms out (step 1) or in (step -1); false when already at that end. */
    public boolean scrollToValue(int step) {
        int index = mPerTextCountIndex + step;
        if (index < 0 || index >= PER_TEXT_COUNTS.length) {
            return false;
        }
        mPerTextCountIndex = index;
        invalidate();
        return true;
    }

    private float secondsPerPixel() {
        return PER_TEXT_COUNTS[mPerTextCountIndex] / mLabelGap;
    }

    /**
     * Only a one-finger drag is handled here; the zjun view also zooms on a pinch and keeps
     * scrolling after a fling, which this stub does not do.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                isMoving = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                int time = Math.max(0, Math.min(MAX_TIME_VALUE,
                        Math.round(mCurrentTime - (event.getX() - mLastX) * secondsPerPixel())));
                mLastX = event.getX();
                if (time != mCurrentTime) {
                    mCurrentTime = time;
                    invalidate();
                    if (mListener != null) {
                        mListener.onTimeChanged(mCurrentTime);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isMoving = false;
                if (mListener != null) {
                    mListener.onTimeChangeEnd(mCurrentTime);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float centerX = width / 2f;
        float perPixel = secondsPerPixel();
        float startTime = mCurrentTime - centerX * perPixel;

        for (TimePart part : mTimePartList) {
            mPaint.setColor(part.eventtype == 1 || part.eventtype == 3 ? Color.parseColor("#80FF5252") : Color.parseColor("#8033B5E5"));
            float left = (part.startTime - startTime) / perPixel;
            float right = (part.endTime - startTime) / perPixel;
            if (right >= 0 && left <= width) {
                canvas.drawRect(Math.max(0, left), height / 2f, Math.min(width, right), height, mPaint);
            }
        }

        mPaint.setColor(Color.GRAY);
        int perTextCount = PER_TEXT_COUNTS[mPerTextCountIndex];
        int first = Math.max(0, (int) (startTime / perTextCount) * perTextCount);
        for (int time = first; time <= MAX_TIME_VALUE + 1 && (time - startTime) / perPixel <= width; time += perTextCount) {
            float x = (time - startTime) / perPixel;
            canvas.drawLine(x, 0, x, height / 4f, mPaint);
            String label = formatTimeHHmmss(time).substring(0, 5);
            canvas.drawText(label, x - mPaint.measureText(label) / 2, height / 4f + mPaint.getTextSize(), mPaint);
        }

        mPaint.setColor(Color.parseColor("#FF33B5E5"));
        canvas.drawLine(centerX, 0, centerX, height, mPaint);
    }
}
