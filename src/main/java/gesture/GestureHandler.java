/*
 * Turns raw MotionEvents into tap, double-tap, scroll, fling and pinch callbacks. A view passes
 * each touch event to handleTouchEvent, which feeds it to a GestureDetector and a
 * ScaleGestureDetector. The two inner listeners convert detector results into GestureCallback
 * calls, adding the gesture's starting position for scroll and fling. Multi-pointer scrolls and
 * flings are absorbed so that pinching does not also pan.
 */
package gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class GestureHandler{

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    /**
     * Set once in the constructor and used by every listener, so it must not be null.
     */
    private GestureCallback callback;
    int touchSlop;
    int minFlingVelocity ;
    int maxFlingVelocity;
    private ViewConfiguration viewConfiguration;
    public interface GestureCallback {

        boolean onSingleTapConfirmed2(float x, float y);
        boolean onDoubleTap2(float offsetX , float offsetY);
        boolean onFling2(float velocityX , float velocityY,float offsetX , float offsetY);
        boolean onScroll2(float distanceX, float distanceY,float offsetX , float offsetY);
        boolean onScale2(float focusX, float focusY, float scaleFactor);
        boolean onScaleBegin2(float focusX, float focusY);
        void onScaleEnd2();
        void onTouchUp();
    }

    /**
     * Base for callers who need only some gestures. Double taps are left unconsumed, and
     * onScaleBegin2 returns true so the scale detector keeps reporting the pinch.
     */
    public static abstract class GestureCallbackAdapter implements GestureCallback{

        @Override
        public boolean onDoubleTap2(float offsetX , float offsetY) {
            return false;
        }
        @Override
        public boolean onScaleBegin2(float focusX, float focusY) {
            return true;
        }
        @Override
        public void onScaleEnd2() {}

    }

    public GestureHandler(Context context, GestureCallback callback) {
        viewConfiguration = ViewConfiguration.get(context);
        touchSlop = viewConfiguration.getScaledTouchSlop();
        minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
        this.callback = callback;
        // No handler is given, so the detector uses the calling thread's looper and must be built
        // on a thread that has one.
        gestureDetector = new GestureDetector(context, new FlingScrollListener(), null, true);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureListener());
    }

    /**
     * Both detectors see the event before the up check, so a fling or scale end arrives before
     * onTouchUp.
     */
    public void handleTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        // Masking drops the pointer-index bits, and ACTION_POINTER_UP stays distinct, so onTouchUp
        // fires only when the last finger lifts.
        int actionMasked = event.getAction() & MotionEvent.ACTION_MASK;
        if(actionMasked == MotionEvent.ACTION_UP) {
            callback.onTouchUp();
        }
    }

    private class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(@NonNull ScaleGestureDetector detector) {
            return callback.onScale2(detector.getFocusX(), detector.getFocusY(), detector.getScaleFactor());
        }

        @Override
        public boolean onScaleBegin(@NonNull ScaleGestureDetector detector) {

            return callback.onScaleBegin2(detector.getFocusX(), detector.getFocusY());
        }

        @Override
        public void onScaleEnd(@NonNull ScaleGestureDetector detector) {
            callback.onScaleEnd2();
        }
    }

    private class FlingScrollListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(@NonNull MotionEvent e) {
            return callback.onDoubleTap2(e.getX(), e.getY());
        }

        @Override
        public boolean onFling(@Nullable MotionEvent e1, @NonNull MotionEvent e2, float velocityX, float velocityY) {
            // Multi-pointer flings are swallowed here so a pinch release does not also pan; e1 may
            // be null per the annotation, and such flings are swallowed too.
            if(e1==null||e1.getPointerCount()!=1||e2.getPointerCount()!=1){

                return true;
            }
            // Only horizontal speed is tested. With minFlingVelocity 50, velocityX -30 and
            // velocityY 900 gives 30, which is not above 50, so the fling is absorbed.
            if(Math.abs(velocityX)>minFlingVelocity){
                // The offsets are where the gesture began (e1), not where it ended.
                return callback.onFling2(velocityX, velocityY, e1.getX(), e1.getY());
            }
            return true;
        }

        @Override
        public boolean onScroll(@Nullable MotionEvent e1, @NonNull MotionEvent e2, float distanceX, float distanceY) {
            if(e1==null||e1.getPointerCount()!=1||e2.getPointerCount()!=1){
                return true;
            }

            // Distances are the previous position minus the current one; e1 supplies the starting
            // point.
            return  callback.onScroll2(distanceX, distanceY, e1.getX(), e1.getY());
        }

        @Override
        public boolean onSingleTapConfirmed(@NonNull MotionEvent e) {
            // Fires only after the double-tap timeout passes with no second tap.
            return callback.onSingleTapConfirmed2(e.getX(), e.getY());
        }

    }
}
