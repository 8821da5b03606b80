// Stand-in for the vendor's native ffmpeg stream player: keeps the URL and reports player states; it renders a blank frame.
package com.tortenia.ffmpegLib;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A GLSurfaceView renderer with the player's static controls. Every state change is sent to the
 * handler given to SetViewHandler as a message with what = the new ePlayerStatus ordinal.
 */
public class ffmpegWrapper implements GLSurfaceView.Renderer {

    public enum ePlayerStatus {
        E_PlayerStatus_Stoped,
        E_PlayerStatus_Playing,
        E_PlayerStatus_Paused,
        E_PlayerStatus_Stoping,
        E_PlayerStatus_Error
    }

    private static final ffmpegWrapper sInstance = new ffmpegWrapper();
    private static volatile ePlayerStatus sStatus = ePlayerStatus.E_PlayerStatus_Stoped;
    private static volatile String sUrl = "";
    private static volatile String sOptions = "";
    private static volatile boolean sStreaming;
    private static volatile int sBufferingTime;
    private static volatile String sDecodeOptions = "";
    private volatile Handler mViewHandler;

    public static ffmpegWrapper getInstance() {
        return sInstance;
    }

    public void SetViewHandler(Handler handler) {
        mViewHandler = handler;
    }

    public static int naInitAndPlay(String url, String options) {
        if (url == null || url.isEmpty()) {
            setStatus(ePlayerStatus.E_PlayerStatus_Error);
            return -1;
        }
        sUrl = url;
        sOptions = options;
        setStatus(ePlayerStatus.E_PlayerStatus_Playing);
        return 0;
    }

    public static int naStatus() {
        return sStatus.ordinal();
    }

    public static String naGetUrl() {
        return sUrl;
    }

    public static int naPause() {
        if (sStatus == ePlayerStatus.E_PlayerStatus_Playing) {
            setStatus(ePlayerStatus.E_PlayerStatus_Paused);
        }
        return 0;
    }

    public static int naResume() {
        if (sStatus == ePlayerStatus.E_PlayerStatus_Paused) {
            setStatus(ePlayerStatus.E_PlayerStatus_Playing);
        }
        return 0;
    }

    public static int naStop() {
        if (sStatus != ePlayerStatus.E_PlayerStatus_Stoped) {
            setStatus(ePlayerStatus.E_PlayerStatus_Stoped);
        }
        return 0;
    }

    public static void naSetStreaming(boolean streaming) {
        sStreaming = streaming;
    }

    public static void naSetBufferingTime(int bufferingTime) {
        sBufferingTime = bufferingTime;
    }

    public static void naSetDecodeOptions(String options) {
        sDecodeOptions = options;
    }

    private static void setStatus(ePlayerStatus status) {
        sStatus = status;
        Handler handler = sInstance.mViewHandler;
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, status.ordinal()));
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
