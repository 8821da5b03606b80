// Stand-in for com.lxj.xpopup.core.BasePopupView (XPopup library): a popup laid over the activity's window, with a dimmed shade behind its content.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {

    public PopupInfo popupInfo;
    private View mPopupImplView;
    private boolean mCreated;
    private boolean mShowing;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(Color.argb(0x7f, 0, 0, 0));
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /** The layout of the popup's content, 0 when the subclass builds it in code. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Where the content sits on the screen. */
    protected FrameLayout.LayoutParams createContentLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    /** Builds the content in code when getImplLayoutId() is 0. */
    protected View createImplView() {
        return new FrameLayout(getContext());
    }

    /** Called once, after the content is inflated and before the popup first shows. */
    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    public View getPopupImplView() {
        return mPopupImplView;
    }

    public boolean isShow() {
        return mShowing;
    }

    private PopupInfo info() {
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        return popupInfo;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Adds the shade to the activity's decor view at once and calls onShow straight after, unlike
     * XPopup, which plays a show animation on the content.
     */
    public BasePopupView show() {
        Activity activity = findActivity(getContext());
        if (mShowing || activity == null || activity.isFinishing()) {
            return this;
        }
        if (!mCreated) {
            mCreated = true;
            int layoutId = getImplLayoutId();
            mPopupImplView = layoutId != 0
                    ? LayoutInflater.from(getContext()).inflate(layoutId, this, false)
                    : createImplView();
            mPopupImplView.setClickable(true);
            FrameLayout.LayoutParams params = createContentLayoutParams();
            addView(mPopupImplView, params);
            onCreate();
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (getParent() == null) {
            decor.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mShowing = true;
        requestFocus();
        onShow();
        return this;
    }

    /**
     * Removes the view at once and calls onDismiss synchronously, whereas XPopup first runs a
     * dismiss animation.
     */
    public void dismiss() {
        if (!mShowing) {
            return;
        }
        mShowing = false;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        onDismiss();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int maxHeight = info().maxHeight;
        if (maxHeight > 0 && mPopupImplView != null && mPopupImplView.getMeasuredHeight() > maxHeight) {
            mPopupImplView.measure(MeasureSpec.makeMeasureSpec(mPopupImplView.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && info().isDismissOnTouchOutside) {
            dismiss();
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mShowing) {
            if (event.getAction() == KeyEvent.ACTION_UP && info().isDismissOnBackPressed) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
