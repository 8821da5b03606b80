// Stand-in for com.jarvislau.destureviewbinder.GestureViewBinder (GestureViewBinder library): pinch zoom and drag of a view inside its group.
package com.jarvislau.destureviewbinder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

public class GestureViewBinder {

    public interface OnScaleListener {
        void onScale(float scale);

        /** A touch the binder does not use for zoom or drag (the view is not zoomed). */
        void onOtherEvent(MotionEvent event);

        /** A single tap on the zoomed view (unzoomed, taps arrive through onOtherEvent). */
        void onSingleTapUp();
    }

    private static final float MAX_SCALE = 4f;

    private ScaleGestureDetector mScaleDetector;
    private ViewGroup mGroup;
    private View mTarget;
    private OnScaleListener mOnScaleListener;
    private boolean mFullGroup;
    private float mScale = 1f;
    private float mMinScale = 1f;
    private float mLastX;
    private float mLastY;
    private float mDownX;
    private float mDownY;
    private boolean mTapCancelled;

    public static GestureViewBinder bind(Context context, ViewGroup viewGroup, View targetView) {
        return new GestureViewBinder(context, viewGroup, targetView);
    }

    private GestureViewBinder(Context context, ViewGroup viewGroup, View targetView) {
        changeTargetView(context, viewGroup, targetView);
    }

    /** Moves the gestures to another group and view, starting unzoomed. */
    @SuppressLint("ClickableViewAccessibility")
    public void changeTargetView(Context context, ViewGroup viewGroup, View targetView) {
        if (mGroup != null && mGroup != viewGroup) {
            mGroup.setOnTouchListener(null);
        }
        mGroup = viewGroup;
        mTarget = targetView;
        // The view's scale when bound is its unzoomed scale.
        mMinScale = targetView.getScaleX();
        mScale = mMinScale;
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(Math.max(mMinScale, Math.min(MAX_SCALE, mScale * detector.getScaleFactor())));
                return true;
            }
        });
        viewGroup.setOnTouchListener((v, event) -> onTouch(event));
    }

    /** Whether the view fills its group (then it is kept inside the group while dragged). */
    public void setFullGroup(boolean fullGroup) {
        mFullGroup = fullGroup;
    }

    public void setOnScaleListener(OnScaleListener listener) {
        mOnScaleListener = listener;
    }

    private void setScale(float scale) {
        mScale = scale;
        mTarget.setScaleX(scale);
        mTarget.setScaleY(scale);
        if (scale == mMinScale) {
            mTarget.setTranslationX(0);
            mTarget.setTranslationY(0);
        }
        clampTranslation();
        if (mOnScaleListener != null) {
            mOnScaleListener.onScale(scale);
        }
    }

    private boolean onTouch(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                mDownX = mLastX;
                mDownY = mLastY;
                mTapCancelled = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mTapCancelled = true;
                break;
            case MotionEvent.ACTION_UP:
                float slop = android.view.ViewConfiguration.get(mTarget.getContext()).getScaledTouchSlop();
                if (!mTapCancelled && mScale > mMinScale && Math.abs(event.getRawX() - mDownX) < slop && Math.abs(event.getRawY() - mDownY) < slop
                        && mOnScaleListener != null) {
                    mOnScaleListener.onSingleTapUp();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && mScale > mMinScale && !mScaleDetector.isInProgress()) {
                    mTarget.setTranslationX(mTarget.getTranslationX() + event.getRawX() - mLastX);
                    mTarget.setTranslationY(mTarget.getTranslationY() + event.getRawY() - mLastY);
                    clampTranslation();
                }
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                break;
            default:
                break;
        }
        if (mScale == mMinScale && event.getPointerCount() == 1 && !mScaleDetector.isInProgress() && mOnScaleListener != null) {
            mOnScaleListener.onOtherEvent(event);
        }
        return true;
    }

    private void clampTranslation() {
        if (!mFullGroup) {
            return;
        }
        float maxX = Math.max(0f, mTarget.getWidth() * (mScale - 1f) / 2f);
        float maxY = Math.max(0f, mTarget.getHeight() * (mScale - 1f) / 2f);
        mTarget.setTranslationX(Math.max(-maxX, Math.min(maxX, mTarget.getTranslationX())));
        mTarget.setTranslationY(Math.max(-maxY, Math.min(maxY, mTarget.getTranslationY())));
    }
}
