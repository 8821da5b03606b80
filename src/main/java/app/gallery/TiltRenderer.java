/*
 * Views a single tile through a perspective camera that moves along z and aims at a point set by a
 * tilt angle and a yaw. progress, running from 0 at the top to -1 at the bottom, sets how far the
 * camera has moved in, and updateZoom turns it into a depth offset and an allowed tilt range each
 * frame. A vertical drag from the top pulls the camera in and release animates the rest of the
 * way, while pinching in at the bottom animates it back out; horizontal gestures turn the yaw.
 */
package app.gallery;

import android.content.Context;
import android.opengl.GLES30;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import gesture.DrawParams;
import mesh.Tile;

public class TiltRenderer extends GalleryRenderer {

    protected float depthOffset = 0;
    /**
     * Half-width of the allowed tilt range around 1.5708 radians, recomputed from the depth in
     * updateZoom.
     */
    protected float viewAngle = 0;
    protected float tiltAngle = 1.5708f;
    protected float yaw = 0;
    /**
     * Sign of the camera's up vector along z, set from which side of 1.5707 tiltAngle is on.
     */
    protected float tiltSign = 1f;
    protected float baseDistance = 4;

    Tile tile;
    /**
     * Animates progress through its y value in thousandths at constant speed; while it runs, every
     * gesture handler returns early.
     */
    Scroller flingScroller;

    boolean topReached = true;
    boolean bottomReached = false;

    /**
     * snapDown marks a drag in from the top that release should finish; snapUp marks a pinch at
     * the bottom that asks to return to the top.
     */
    boolean snapDown = false;
    boolean snapUp = false;

    public TiltRenderer(Context context) {
        super(context);
        tile = new Tile(context);
        flingScroller = new Scroller(context, new LinearInterpolator());
    }

    @Override
    public void onDrawFrame(int texture, int width, int height, DrawParams params) {
        this.width = width;
        this.height = height;

        GLES30.glViewport(0, 0, width, height);
        updateScroll();
        updateZoom();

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
            // Dividing the bounds by scale narrows the view, so scale 2 doubles the apparent size.
            matrix.setFrustum(-ratio / 2f / scale, ratio / 2f / scale,
                    -0.5f / scale, 0.5f / scale, 1, 10);
        } else {
            matrix.setFrustum(-0.5f / scale, 0.5f / scale,
                    -ratio / 2 / scale, ratio / 2 / scale, 1, 10);
        }
        // The camera sits on the z axis at baseDistance+depthOffset and aims at a point on the
        // radius-2 sphere about the origin, chosen by tiltAngle and yaw; at tilt 1.5708 that point
        // is about (0, 0, -2).
        matrix.setLookAt(0, 0, baseDistance + depthOffset, (float) (Math.cos(tiltAngle) * Math.cos(yaw)) * 2,
                (float) (Math.cos(tiltAngle) * Math.sin(yaw)) * 2,
                (float) -Math.sin(tiltAngle) * 2, 0, 0, tiltSign);

        tile.draw(texture, matrix.getMvpMatrix(), params, false);
    }

    @Override
    public void reset() {
        super.reset();

        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }

        if (!flingScroller.isFinished()) {
            flingScroller.forceFinished(true);
        }

        depthOffset = 0;
        viewAngle = 0;
        tiltAngle = 1.5708f;
        yaw = 0;
        tiltSign = 1f;
        baseDistance = 4;

        topReached = true;
        bottomReached = false;

        snapDown = false;
        snapUp = false;
    }

    public void updateScroll() {

        if (!flingScroller.isFinished() && flingScroller.computeScrollOffset()) {
            float y = flingScroller.getCurrY();
            progress = y / 1000;
            progress = Math.max(-1, Math.min(0, progress));


        } else if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            float x = scroller.getCurrX();
            float diff = x - lastScrollX;
            yaw -= (diff / (width)) * 3.14;
            lastScrollX = scroller.getCurrX();
        } else {
            lastScrollX = 0;
            if (autoScroll) {

                double t = 1;
                double a = -(width / 4.0) / t / t;

                double v = a / 50;

                // Because v/4/width is -1/800, yaw grows by π/800, about 0.0039 radians, per
                // frame.
                yaw -= (v / 4 / width) * 3.14;
                lastScrollX = scroller.getCurrX();
            }
        }
    }

    public void updateZoom() {

        if (progress > -0.01f) { // top
            progress = 0;
            topReached = true;
            bottomReached = false;

            snapUp = false;
        }

        if (progress < -0.99f) { // bottom
            progress = -1;
            topReached = false;
            bottomReached = true;

            snapDown = false;
            snapUp = false;
        }

        // find the zoom (depth offset)
        depthOffset = progress * baseDistance;


        // map the depth offset to the allowed tilt range
        float d = baseDistance + depthOffset;
        // viewAngle first becomes the angle the circle of radius r gains as the camera distance d
        // shrinks. The quadratic then finds x where the line from (-d, 0) with that slope meets
        // the circle, x² + k²(x+d)² = r², and viewAngle takes that point's angle. At d 4 the
        // result is 0; at d 2 x is 1.6, giving about 0.64 radians; at d 0 it is about 1.107
        // radians.
        float r = 2;
        viewAngle = (float) (Math.atan(r / d) - Math.atan(r / baseDistance));
        float k = (float) Math.tan(viewAngle);
        float a = k * k + 1;
        float b = k * k * 2 * d;
        float c = k * k * d * d - r * r;
        float x = (-b + (float) Math.sqrt(b * b - a * 4 * c)) / (a * 2);

        viewAngle = (float) Math.atan((float) Math.sqrt(r * r - x * x) / x);
        if (snapUp || snapDown) {
            tiltAngle = viewAngle + 1.5708f;
        }

        if (tiltAngle > 1.5707) {
            tiltSign = 1;

        } else {
            tiltSign = -1;
        }
    }

    @Override
    public boolean onScroll(float distanceX, float distanceY, float x, float y) {
        if (!flingScroller.isFinished()) {
            return true;
        }
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }

        if (Math.abs(distanceX) >= Math.abs(distanceY)) {
            yaw -= (distanceX / (width)) * 3.14;
        } else {
            // From the top, only positive distanceY moves the camera in, covering the full range
            // per half-height; past -0.99 it lands at the bottom, and otherwise release finishes
            // the move.
            if (topReached || snapDown) {
                if (distanceY > 0) { // scroll towards bottom
                    progress += -distanceY / (height / 2);
                    progress = Math.max(-1, Math.min(0, progress));
                    snapDown = true;
                    topReached = false;
                    if (progress < -0.99f) { // bottom
                        progress = -1;
                        topReached = false;
                        bottomReached = true;

                        snapDown = false;
                    }
                }
                return true;
            }

            if (snapUp) {
                return true;
            }

            // Otherwise vertical drags tilt the view within 1.5708 ± viewAngle; at the top
            // viewAngle is 0, so the tilt cannot move.
            tiltAngle += distanceY / (height / 2);
            tiltAngle = Math.max(1.5708f - viewAngle,
                    Math.min(viewAngle + 1.5708f, tiltAngle));
        }
        return true;

    }

    @Override
    public boolean onScale(float scale, float x, float y) {

        if (!flingScroller.isFinished()) {
            return true;
        }
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        // Zoom works only at the bottom; anywhere else scale is held at 1.
        if (!bottomReached) {
            this.scale = 1;
            return true;
        }

        // Pinching in at minimum zoom starts the return: -0.98 sits just above the -0.99 bottom
        // threshold, so updateZoom does not snap back to the bottom, and onRelease animates
        // upward.
        if (this.scale <= 1.01f && scale <= 0.999f) {
            this.scale = 1;
            progress = -0.98f;
            snapUp = true;
            bottomReached = false;
            return true;
        }
        this.scale *= scale;
        this.scale = Math.max(1.0f, Math.min(2, this.scale));

        float d = baseDistance + depthOffset;
        float h = baseDistance;
        float r = 2;
        viewAngle = (float) (Math.atan(r / (d)) - Math.atan(r / h));
        return true;
    }

    @Override
    public void onFling(float velocityX, float velocityY, float x, float y) {
        if (!flingScroller.isFinished()) {
            return;
        }
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        scroller.fling(0, 0, (int) -velocityX, 0,
                velocityX < 0 ? 0 : -width, velocityX < 0 ? width : 0, 0, 0);
    }

    @Override
    public void onRelease() {
        if (!flingScroller.isFinished()) {
            return;
        }
        if (snapDown) {
            // Animates from the current depth to -1000 at 2 ms per unit, e.g. progress -0.4 starts
            // at -400 with dy -600 over 1200 ms.
            int dy = (int) ((-1 - progress) * 1000);
            flingScroller.startScroll(0, (int) (progress * 1000), 0, dy,
                    (int) (Math.abs(dy) * 2000f / 1000));
        } else if (snapUp) {
            // Moves from -980 to 0 over 1960 ms, starting from the -0.98 progress that onScale
            // set.
            int v = (int) (Math.abs(980) * 2000 / 1000);
            flingScroller.startScroll(0, -980, 0, 980, v);
        }

    }
}
