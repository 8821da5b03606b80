// Stand-in for com.lxj.xpopup.core.BubbleAttachPopupView (XPopup library): a popup placed just below the view it is attached to.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class BubbleAttachPopupView extends BasePopupView {

    /** Placed after each layout of the window, when the view it is attached to has its place: centred just below it. */
    private final ViewTreeObserver.OnGlobalLayoutListener mPlacer = this::placeAtView;

    public BubbleAttachPopupView(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected FrameLayout.LayoutParams createContentLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(mPlacer);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(mPlacer);
        super.onDetachedFromWindow();
    }

    /**
     * The content always goes below atView here, even with no room there; XPopup's attach popups
     * go above the view when the space below runs out.
     */
    private void placeAtView() {
        View atView = popupInfo != null ? popupInfo.atView : null;
        View content = getPopupImplView();
        if (atView == null || content == null) {
            return;
        }
        int[] at = new int[2];
        int[] self = new int[2];
        atView.getLocationInWindow(at);
        getLocationInWindow(self);
        int x = at[0] - self[0] + (atView.getWidth() - content.getWidth()) / 2;
        x = Math.max(0, Math.min(x, getWidth() - content.getWidth()));
        int y = at[1] - self[1] + atView.getHeight();
        if (x != content.getLeft() || y != content.getTop()) {
            content.layout(x, y, x + content.getWidth(), y + content.getHeight());
        }
    }
}
