/*
 * Shows the texture as two stacked quads, with the lower one offset by 0.5 more than the upper.
 * Horizontal drags, flings and auto-scroll all change the shared offset and reapply it to both
 * quads. Each frame draws each quad into its own half of the screen.
 */
package app.gallery;

import android.content.Context;
import android.opengl.GLES30;
import gesture.DrawParams;
import mesh.Quad;

public class SplitRenderer extends GalleryRenderer {

    Quad[] tiles;

    public SplitRenderer(Context context) {
        super(context);
        tiles = new Quad[2];
        tiles[0] = new Quad(context);
        tiles[1] = new Quad(context);
        tiles[0].setOffset(0.5f);
    }

    public void onSurfaceChanged(int width, int height) {
        GLES30.glViewport(0, 0, width, height);

        float ratio;
        if (width > height) {
            ratio = (float) width / height;
        } else {
            ratio = (float) height / width;
        }
        // The x range widens beyond ±1 only when the long side is more than twice the short one,
        // e.g. 2400x1080 gives ±2.22; otherwise both axes span ±1.
        if (ratio > 2) {
            matrix.setOrtho(-ratio, ratio, -1, 1, 4, 100);
        } else {
            matrix.setOrtho(-1, 1, -1, 1, 4, 100);
        }
        matrix.setLookAt(0, 0, 8, 0, 0, 0, 0, 1, 0);
    }

    @Override
    public boolean onScroll(float distanceX, float distanceY, float x, float y) {
        // Any drag first stops a running fling; only horizontal distance counts, and a full-width
        // drag adds 0.5 to offset.
        scroller.forceFinished(true);
        if (width == 0)
            return true;

        offset += (distanceX / (width)) / 2;
        tiles[0].setOffset(offset + 0.5f);
        tiles[1].setOffset(offset);
        return true;
    }

    public void updateScroll() {

        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            float x = scroller.getCurrX();
            float diff = x - lastScrollX;
            offset += (diff / (width)) / 2;
            tiles[0].setOffset(offset + 0.5f);
            tiles[1].setOffset(offset);
            lastScrollX = scroller.getCurrX();
        } else {
            lastScrollX = 0;
            if (autoScroll) {

                // Auto-scroll adds (width/100)/4/width/2 = 1/800 to offset each frame, for any
                // screen width.
                double t = 1;
                double a = (width / 2.0) / t / t;

                double v = a / 50;

                offset += v / 4 / width / 2;
                tiles[0].setOffset(offset + 0.5f);
                tiles[1].setOffset(offset);
            }
        }
    }

    @Override
    public void onDrawFrame(int texture, int width, int height, DrawParams params) {
        onSurfaceChanged(width, height);
        this.width = width;
        this.height = height;
        matrix.resetModel();
        updateScroll();

        // Viewport y 0 is the bottom of the surface, so tile 0 fills the lower half and tile 1 the
        // upper half.
        GLES30.glViewport(0, 0, width, height / 2);
        tiles[0].draw(texture, matrix.getMvpMatrix(), params, true);

        GLES30.glViewport(0, height / 2, width, height / 2);
        tiles[1].draw(texture, matrix.getMvpMatrix(), params, true);
    }

    @Override
    public void onFling(float velocityX, float velocityY, float x, float y) {
        // The fling range is one screen width in the direction of travel.
        scroller.fling(0, 0, (int) -velocityX, 0,
                velocityX < 0 ? 0 : -width, velocityX < 0 ? width : 0, 0, 0);

    }

    @Override
    public boolean onScale(float scale, float x, float y) {
        return true;
    }
}
