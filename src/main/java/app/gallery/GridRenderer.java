/*
 * Splits the screen into four quadrants, each showing its own tile with its own tilt, spin and
 * zoom. The touch position picks the quadrant whose ViewTransform a drag or pinch changes. A fling
 * records its touch point, so updateScroll keeps spinning that same tile; when no fling is
 * running, auto-scroll spins all four tiles. Each frame sets a perspective projection and draws
 * every tile into its own quarter viewport.
 */
package app.gallery;

import android.content.Context;
import android.opengl.GLES30;
import gesture.DrawParams;
import gesture.ViewTransform;
import mesh.Tile;

public class GridRenderer extends GalleryRenderer {
    Tile[] tiles = new Tile[4];
    ViewTransform[] transforms;

    float touchX, touchY;

    public GridRenderer(Context context) {
        super(context);

        scale = 2;

        transforms = new ViewTransform[4];

        for (int i = 0; i < 4; i++) {
            tiles[i] = new Tile(context);
            transforms[i] = new ViewTransform();
        }
    }

    public void onSurfaceChanged(int width, int height) {
        GLES30.glViewport(0, 0, width, height);

        float big, small;
        if (width > height) {
            big = width;
            small = height;
        } else {
            big = height;
            small = width;
        }
        float ratio = big / small;
        if (width > height) {
            // The frustum uses the full-screen aspect ratio; each quarter viewport halves both
            // sides, so its proportions are the same.
            matrix.setFrustum(-ratio, ratio, -1, 1, 4, 100);
        } else {
            matrix.setFrustum(-1, 1, -ratio, ratio, 4, 100);
        }
        matrix.setLookAt(0, 0, 8, 0, 0, 0, 0, 1, 0);
    }

    // which tile the touch x,y is in
    private int tileIndex(float x, float y) {
        // Quadrants are in touch coordinates, with y growing downward: 0 top-left, 1 top-right, 2
        // bottom-left, 3 bottom-right.
        if (y < height / 2) {
            if (x < width / 2) {
                return 0;
            } else {
                return 1;
            }
        } else {
            if (x < width / 2) {
                return 2;
            } else {
                return 3;
            }
        }
    }


    @Override
    public boolean onScroll(float distanceX, float distanceY, float x, float y) {

        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }

        int index = tileIndex(x, y);

        ViewTransform t = transforms[index];

        // Drag distance is scaled by 0.2 into degrees: offsetX spins the tile about z, and offsetY
        // tilts it about x, kept within -65..0.
        t.offsetX += distanceX * 0.2f;
        t.offsetY = Math.max(-65, Math.min(0, t.offsetY + distanceY * 0.2f));

        return true;
    }

    public void updateScroll() {

        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            float x = scroller.getCurrX();
            float diff = x - lastScrollX;

            int index = tileIndex(touchX, touchY);
            ViewTransform t = transforms[index];
            t.offsetX += diff * 0.2f;
            lastScrollX = scroller.getCurrX();
        } else {
            lastScrollX = 0;
            if (autoScroll) {

                double t = 1;
                // Each frame, every tile's spin changes by -width/200*0.2/4 = -width/4000 degrees,
                // e.g. -0.27 for a width of 1080.
                double a = -(width / 4.0) / t / t;

                double v = a / 50;

                for (ViewTransform transform : transforms) {
                    transform.offsetX += v * 0.2f / 4;
                }
            }
        }
    }

    @Override
    public void reset() {
        for (ViewTransform transform : transforms) {
            transform.offsetY = -65;
            transform.zoom = 5.5f;
        }

        // All tiles start fully tilted at minimum zoom, with spins stepping by 90 degrees going
        // top-left, bottom-left, bottom-right, top-right. This reset leaves scale unchanged.
        transforms[0].offsetX = 0;
        transforms[2].offsetX = 90;
        transforms[3].offsetX = 180;
        transforms[1].offsetX = 270;
    }

    @Override
    public void onDrawFrame(int texture, int width, int height, DrawParams params) {
        this.width = width;
        this.height = height;
        onSurfaceChanged(width, height);
        updateScroll();

        int w = width / 2;
        int h = height / 2;

        // GL viewports start at the bottom-left, so y 0 is the lower half, and tiles 2 and 3 go
        // there to match tileIndex.
        GLES30.glViewport(0, 0, w, h);
        drawTile(2, texture, params);

        GLES30.glViewport(w, 0, w, h);
        drawTile(3, texture, params);

        GLES30.glViewport(0, h, w, h);
        drawTile(0, texture, params);

        GLES30.glViewport(w, h, w, h);
        drawTile(1, texture, params);
    }

    private void drawTile(int index, int texture, DrawParams params) {
        matrix.resetModel();
        matrix.scale(transforms[index].zoom, transforms[index].zoom, transforms[index].zoom);
        matrix.rotate(transforms[index].offsetY, 1, 0, 0);
        matrix.rotate(transforms[index].offsetX, 0, 0, 1);

        tiles[index].draw(texture, matrix.getMvpMatrix(), params, false);
    }

    @Override
    public boolean onScale(float scale, float x, float y) {

        // scale works as a switch here: the constructor sets it to 2, which enables pinch zoom,
        // while 1 turns pinch zoom off.
        if (this.scale == 1)
            return true;

        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }

        int index = tileIndex(x, y);

        ViewTransform t = transforms[index];
        t.zoom *= scale;
        // Zoom is multiplied by the pinch factor and kept within 5.5..20, e.g. 5.5 with a factor
        // of 1.5 becomes 8.25.
        t.zoom = Math.max(5.5f, Math.min(20 ,t.zoom));

        return true;
    }

    @Override
    public void onFling(float velocityX, float velocityY, float x, float y) {
        touchX = x;
        touchY = y;
        scroller.fling(0, 0, (int) -velocityX, 0,
                velocityX < 0 ? 0 : -width / 4, velocityX < 0 ? width / 4 : 0, 0, 0);
    }
}
