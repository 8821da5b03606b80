/*
 * Holds the state shared by the gallery renderers: a matrix stack, the last drawn surface size,
 * scroll offset, progress, scale and a Scroller for flings. Subclasses store width and height in
 * onDrawFrame and read them in their gesture handlers. lastScrollX lets updateScroll turn the
 * scroller's absolute position into per-frame deltas.
 */
package app.gallery;

import android.content.Context;
import android.widget.Scroller;
import gesture.DrawParams;
import gesture.MatrixStack;

public abstract class GalleryRenderer {

    protected MatrixStack matrix = new MatrixStack();

    int width = 0;
    int height = 0;

    protected float offset = 0;

    protected float progress = 0;
    protected float scale = 1;
    Scroller scroller;
    float lastScrollX = 0;
    protected Context context;

    protected boolean autoScroll = true;

    public GalleryRenderer(Context context) {
        this.context = context;
        scroller = new Scroller(context);
    }

    public abstract void onDrawFrame(int texture, int width, int height, DrawParams params);

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    public abstract void onFling(float velocityX, float velocityY, float x, float y);

    public void reset() {
        offset = 0;
        progress = 0;
        scale = 1;
        matrix.reset();
    }

    public abstract boolean onScroll(float distanceX, float distanceY, float x, float y);

    public abstract boolean onScale(float scale, float x, float y);

    /**
     * Does nothing by default; TiltRenderer overrides it to act when a gesture ends.
     */
    public void onRelease() {

    }
}
