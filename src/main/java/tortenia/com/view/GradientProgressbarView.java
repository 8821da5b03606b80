/*
 * Draws three arcs, each starting at 12 o'clock and running clockwise: a full grey track, the pale
 * sleep arc, and the gradient progress arc on top. Both setters clamp their value to 0..400 and
 * request a redraw; onDraw turns each value into degrees.
 */
package tortenia.com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills with a colour gradient as the Wi-Fi setup advances; progress runs from 0 to
 * 400. The sleep progress is the part already reached before this run, drawn pale under it.
 */
public class GradientProgressbarView extends View {

    private static final int MAX_PROGRESS = 400;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSleepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private int mProgress;
    private int mSleepProgress;

    public GradientProgressbarView(Context context) {
        this(context, null);
    }

    public GradientProgressbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 10dp stroke, converted to pixels for the screen density.
        float stroke = 10 * getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[]{mTrackPaint, mSleepPaint, mProgressPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        mTrackPaint.setColor(Color.parseColor("#E6E6E6"));
        mSleepPaint.setColor(Color.parseColor("#A5D6A7"));
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped: -5 becomes 0 and 500 becomes 400.
        mProgress = Math.max(0, Math.min(progress, MAX_PROGRESS));
        invalidate();
    }

    public void setSleepProgress(int sleepProgress) {
        mSleepProgress = Math.max(0, Math.min(sleepProgress, MAX_PROGRESS));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mTrackPaint.getStrokeWidth() / 2;
        // Insetting by half the stroke width keeps the thick stroke inside the view instead of
        // clipped at its edges.
        mBounds.set(half, half, getWidth() - half, getHeight() - half);
        // The shader is rebuilt on each draw, so its centre follows any change in the view's size.
        mProgressPaint.setShader(new SweepGradient(mBounds.centerX(), mBounds.centerY(),
                Color.parseColor("#4CAF50"), Color.parseColor("#2196F3")));
        canvas.drawArc(mBounds, -90, 360, false, mTrackPaint);
        // Sleep 100 gives 90 degrees and progress 300 gives 270 degrees. The progress arc is drawn
        // last, so it covers the sleep arc wherever they overlap.
        canvas.drawArc(mBounds, -90, 360f * mSleepProgress / MAX_PROGRESS, false, mSleepPaint);
        canvas.drawArc(mBounds, -90, 360f * mProgress / MAX_PROGRESS, false, mProgressPaint);
    }
}
