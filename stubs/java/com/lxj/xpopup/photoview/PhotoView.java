// Stand-in for com.lxj.xpopup.photoview.PhotoView (XPopup's copy of PhotoView): the PhotoView stand-in under XPopup's name; an image view that fits its picture, no pinch zoom.
package com.lxj.xpopup.photoview;

import android.content.Context;
import android.util.AttributeSet;

public class PhotoView extends com.github.chrisbanes.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
