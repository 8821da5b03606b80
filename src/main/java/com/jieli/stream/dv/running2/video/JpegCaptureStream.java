/*
 * Saves one JPEG frame from the stream as a photo: start arms capture, and the next type-2 chunk
 * written is stored under Download. That frame is then recorded as the current path, added to the
 * media store and reported through onCompleted. No decoder is involved, so destroy has nothing to
 * release and write always returns true.
 */
package com.jieli.stream.dv.running2.video;

import android.text.TextUtils;

import com.jieli.lib.dv.control.player.Stream;
import com.jieli.stream.dv.running2.data.OnVideoCaptureListener;
import com.jieli.stream.dv.running2.util.AppUtils;
import com.jieli.stream.dv.running2.util.MediaFileHelper;

import java.io.File;

/**
 * JPEG帧，输出JPG图片
 */
public final class JpegCaptureStream extends CaptureStream {

    /**
     * JPEG帧初始化
     */
    JpegCaptureStream(Stream parameter) {
        super(parameter);
    }

    @Override
    public void start() {
        enableCapture = true;
    }

    @Override
    public boolean destroy() {
        return true;
    }

    /**
     * 设置拍照监听
     */
    @Override
    public void setOnCaptureListener(OnVideoCaptureListener listener) {
        this.onCaptureListener = listener;
    }

    /**
     * 发送JPEG数据，进行处理
     */
    @Override
    public boolean write(int type, byte[] data) {
        if (enableCapture && 2 == type) {
            handleCapturing(data);
        }
        return true;
    }

    @Override
    public String getPath() {
        return mCurrentFilePath;
    }

    private void handleCapturing(byte[] data) {
        // Disarmed before saving, so only one frame is written per start.
        enableCapture = false; //关闭拍照标志

        //获取下载目录路径，生成文件存储的当前时间命名
        String path = AppUtils.splicingFilePath(mAppContext.getAppName(), mAppContext.getUUID(), mAppContext.getCameraDir(),
                "Download") + File.separator + AppUtils.getLocalPhotoName();
        if (!TextUtils.isEmpty(path)) {
            AppUtils.bytesToFile(data, path);
            this.mCurrentFilePath = path;
            MediaFileHelper.insertPhotoToMediaStore(mAppContext, path, data);
            if (this.onCaptureListener != null) {
                onCaptureListener.onCompleted();
            }
        }
    }
}
