/*
 * Static helpers for sizing a video view: a portrait check, an aspect-preserving fit of video
 * dimensions into a bounding box, and a dp-to-pixel conversion based on display density.
 */
package tortenia.com.geek.ui.video;

import android.content.res.Resources;
import android.view.ViewGroup;

public final class VideoPlaybackUiHelper {
    private VideoPlaybackUiHelper() {
    }

    public static boolean isPortraitVideo(int videoWidth, int videoHeight) {
        return videoWidth > 0 && videoHeight > videoWidth;
    }

    public static int[] fitVideoSize(int videoWidth, int videoHeight, int maxWidth, int maxHeight) {
        // Without positive bounds, layout constants are returned instead of pixel sizes.
        if (maxWidth <= 0 || maxHeight <= 0) {
            return new int[]{ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT};
        }
        double scaleByWidth = maxWidth / (double) videoWidth;
        double scaleByHeight = maxHeight / (double) videoHeight;
        // The smaller ratio keeps the aspect ratio while meeting both bounds; e.g. 1920x1080 into
        // 1000x1000 gives scale 1000/1920≈0.521 and a result of 1000x563.
        double scale = Math.min(scaleByWidth, scaleByHeight);
        if (scale <= 0) {
            scale = 1d;
        }
        return new int[]{
                Math.max(1, (int) Math.round(videoWidth * scale)),
                Math.max(1, (int) Math.round(videoHeight * scale))
        };
    }

    public static int dpToPx(Resources resources, int dp) {
        float density = resources.getDisplayMetrics().density;
        return Math.round(dp * density);
    }
}
