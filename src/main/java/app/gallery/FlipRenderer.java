/*
 * Renders one texture either as a folding, turning background or, once a vertical drag has nearly
 * unfolded it, as a small flat sheet. Horizontal drags, flings and auto-scroll move the shared
 * offset, which turns the background and slides the sheet. Vertical drags move progress, which
 * sets the fold. Each frame recomputes the projection, advances the scroll, then draws one of the
 * two meshes.
 */
package app.gallery;

import android.content.Context;
import android.opengl.GLES30;
import gesture.DrawParams;
import mesh.Background;
import mesh.Quad;

public class FlipRenderer extends GalleryRenderer {
    Background background;
    Quad sheet;

    public FlipRenderer(Context context) {
        super(context);
        background = new Background(context);
        sheet = new Quad(context);
        sheet.setScale(0.25f);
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
        // Orthographic bounds stretch the longer screen axis by the long-to-short ratio, e.g.
        // 1920x1080 gives x within ±1.78 and y within ±1.
        float ratio = big / small;
        if (width > height) {
            matrix.setOrtho(-ratio, ratio, -1, 1, 4, 100);
        } else {
            matrix.setOrtho(-1, 1, -ratio, ratio, 4, 100);
        }
        matrix.setLookAt(0, 0, 8, 0, 0, 0, 0, 1, 0);
    }

    @Override
    public boolean onScroll(float distanceX, float distanceY, float x, float y) {

        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }

        // Width and height stay 0 until the first onDrawFrame, and this guard keeps the divisions
        // below from using them.
        if (width == 0 || height == 0)
            return true;
        // The dominant axis picks the gesture: a full-width horizontal drag adds 0.5 to offset,
        // while a drag of half the height moves progress by 1, clamped to 0..1.
        if (Math.abs(distanceX) >= Math.abs(distanceY)) {
            offset += (distanceX / (width)) / 2;
            background.setAngle(-offset);
            sheet.setOffset(offset / 2);
        } else {
            progress += (distanceY / (height / 2));
            progress = Math.max(0, Math.min(1, progress));
            background.fold = 1 - progress;
        }
        return true;
    }

    public void updateScroll() {

        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            float x = scroller.getCurrX();
            float diff = x - lastScrollX;
            offset += (diff / (width)) / 2;
            background.setAngle(-offset);
            sheet.setOffset(offset / 2);
            lastScrollX = scroller.getCurrX();
        } else {
            lastScrollX = 0;
            if (autoScroll) {

                // With t fixed at 1, v is width/100, so each frame adds (width/100)/4/width/2 =
                // 1/800 to offset for any screen width.
                double t = 1;
                double a = (width / 2.0) / t / t;

                double v = a / 50;

                offset += v / 4 / width / 2;
                background.setAngle(-offset);
                sheet.setOffset(offset / 2);
            }
        }
    }

    @Override
    public void onDrawFrame(int texture, int width, int height, DrawParams params) {
        this.width = width;
        this.height = height;
        onSurfaceChanged(width, height);
        updateScroll();
        matrix.resetModel();

        // Below progress 0.9 the background is drawn tilted 30 degrees about x; from 0.9 on, where
        // fold is 0.1 or less, the sheet is drawn instead.
        if (progress < 0.9f) {
            matrix.rotate(30, 1, 0, 0);
            background.draw(texture, matrix.getMvpMatrix(), params, true);
        } else {
            sheet.draw(texture, matrix.getMvpMatrix(), params, true);
        }
    }

    @Override
    public void reset() {
        offset = 0;
        progress = 0;
        scale = 1;
        matrix.reset();
    }

    @Override
    public void onFling(float velocityX, float velocityY, float x, float y) {
        // The fling is horizontal only, limited to one screen width in the direction of travel;
        // updateScroll applies its x position as deltas.
        scroller.fling(0, 0, (int) -velocityX, 0,
                velocityX < 0 ? 0 : -width, velocityX < 0 ? width : 0, 0, 0);
    }

    @Override
    public boolean onScale(float scale, float x, float y) {
        return true;
    }
}
