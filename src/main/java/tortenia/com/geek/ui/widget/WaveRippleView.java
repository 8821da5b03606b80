/*
 * Draws an animated ripple: several translucent filled rings grow outward from an inner radius to
 * half the view's smaller side and fade as they grow, around a filled inner circle. Each onDraw
 * moves every ring out by 4 px and sends any ring past the outer radius back to the inner one, and
 * while running it schedules the next frame 40 ms later. startRunning sets the flag and requests a
 * redraw. Unless the parent gives an exact size, the view measures itself at 180 dp per side.
 */
package tortenia.com.geek.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;

public class WaveRippleView extends View {
    public enum ScanTypes {
        Scanning,
        ScanComplete,
        ScanError,
        ScanStop
    }

    private float innerRadius;     //动画内圈半径
    private float radius;          //动画外圈半径
    private int waveCount = 4;

    private int centerX;
    private int centerY;
    private int waveColor;

    private Paint mPaint;

    private ProgressBar mProgressBar;
    /**
     * The current radius of each ring in pixels, one entry per wave.
     */
    private float[] waveDegreeArr;
    private boolean isRunning;

    public WaveRippleView(Context context) {
        this(context, null);
    }

    public WaveRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttrs(context, attrs);
    }

    private void readAttrs(Context context, AttributeSet attrs) {
        waveColor = 0x3ca4e5;
        waveCount = 4;

        initConfig();
    }

    private void initConfig() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(waveColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x0073ff);

        waveDegreeArr = new float[waveCount];
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        centerX = w / 2;
        centerY = h / 2;

        // The outer radius fits the smaller side, so the rings stay inside a non-square view.
        radius = Math.min(w, h) / 2.0f;

        // With a progress bar the inner radius is its larger side divided by 1.3; otherwise
        // innerRadius keeps its previous value, which starts at 0.
        if (mProgressBar != null){
            innerRadius = Math.max(mProgressBar.getWidth(), mProgressBar.getHeight()) / 1.3f;
        }

        // Rings start evenly spaced; e.g. inner radius 0, outer radius 270 and 4 waves give 0,
        // 67.5, 135 and 202.5.
        for (int i = 0; i < waveCount; i++) {
            waveDegreeArr[i] = innerRadius + ((radius - innerRadius) / waveCount) * i;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSpec;
        int heightSpec;

        // AT_MOST and UNSPECIFIED both become an exact 180 dp so wrap_content does not collapse
        // the view; an exact size from the parent is kept.
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
            widthSpec = MeasureSpec.makeMeasureSpec(dpToPx(180), MeasureSpec.EXACTLY);
        } else {
            widthSpec = widthMeasureSpec;
        }

        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            heightSpec = MeasureSpec.makeMeasureSpec(dpToPx(180), MeasureSpec.EXACTLY);
        } else {
            heightSpec = heightMeasureSpec;
        }

        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        for (int i = 0; i < waveCount; i++) {
            // Alpha falls linearly with radius: a ring at half the outer radius draws at 127, and
            // one at the edge at 0.
            int alpha = (int) (255 - waveDegreeArr[i] * 255 / radius);
            mPaint.setAlpha(alpha);
            canvas.drawCircle(centerX, centerY, waveDegreeArr[i], mPaint);
        }

        // When a ring passes the outer radius it restarts at the inner radius, which keeps the
        // cycle continuous.
        for (int i = 0; i < waveDegreeArr.length; i++) {
            waveDegreeArr[i] += 4;

            if (waveDegreeArr[i] > radius) {
                waveDegreeArr[i] = innerRadius;
            }
        }

        if (isRunning) {
            // 40 ms per frame is about 25 frames a second.
            postInvalidateDelayed(40);
        }

        // The inner circle uses the last ring's alpha, because alpha goes back to 255 only after
        // this draw.
        canvas.drawCircle(centerX, centerY, innerRadius, mPaint);
        mPaint.setAlpha(255);

    }

    public void startRunning() {
        isRunning = true;
        postInvalidate();
    }

    /**
     * Only clears the flag; a redraw already posted still runs once but schedules no further
     * frame.
     */
    public void stopRunning() {
        isRunning = false;
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
