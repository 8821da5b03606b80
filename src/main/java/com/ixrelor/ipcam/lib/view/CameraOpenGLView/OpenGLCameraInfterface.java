/*
 * Callbacks from the video view to its screen: taps and long taps with a position, the video size
 * once shown, scaling, snapshots, decode failures by did, and time-scale updates.
 */
package com.ixrelor.ipcam.lib.view.CameraOpenGLView;

import android.graphics.Bitmap;
import android.view.View;

/** Events of the video view (TextureCameraView) for its screen. */
public interface OpenGLCameraInfterface {
    void openGLClick(View view, String position);

    void openGLLongClick(View view, String position);

    void onShowVideo(int width, int height);

    void onScale(float scale);

    void onScaleFinish();

    void onSnapshot(Bitmap bitmap);

    void onDecodFail(String did);

    void onShowTimeScale(long timeScale);
}
