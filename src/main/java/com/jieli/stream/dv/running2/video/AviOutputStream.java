/*
 * Records the player's audio and video chunks into AVI files through an AviWrapper. start builds
 * and configures the wrapper and, on success, posts onPrepared. write forwards each chunk to the
 * wrapper, and destroy stops, closes and drops it. A set-up failure is reported through
 * dispatchError, and start then posts no prepared notice.
 */
package com.jieli.stream.dv.running2.video;

import android.text.TextUtils;

import com.jieli.lib.dv.control.player.AviWrapper;
import com.jieli.lib.dv.control.player.Stream;
import com.jieli.stream.dv.running2.util.AppUtils;
import com.jieli.stream.dv.running2.util.Dbug;

import java.io.File;

/**
 * AVI格式流
 */
public final class AviOutputStream extends AbsOutputStream {

    /**
     * Null until start gets far enough to create it, and null again after destroy; write returns
     * false while it is null.
     */
    private AviWrapper mAviWrapper = null; //封装AVI格式类的对象

    /**
     * 构造函数
     */
    AviOutputStream(Stream parameter, VideoConfig config) {
        super(parameter);
        this.videoConfig = config;
    }

    @Override
    public void start() {
        if (startAviWrapper()) {
            prepared();
        }
    }

    /**
     * 销毁对象
     */
    @Override
    public boolean destroy() {
        if (mAviWrapper != null) {
            // Recording is stopped before close; a failed close is only logged, and the reference
            // is dropped anyway.
            if (mAviWrapper.isRecording()) {
                mAviWrapper.stopRecording();
            }
            if (!mAviWrapper.close()) {
                Dbug.e(tag, "Avi close failed");
            }
            mAviWrapper = null;
        }
        return false;
    }

    /**
     * 写入流媒体数据（音视频）
     */
    @Override
    public boolean write(int streamType, byte[] data) {
        boolean result = false;
        if (mAviWrapper != null) {
            result = mAviWrapper.write(streamType, data);
        }
        if (!result) {
            Dbug.w(tag, "write data failed." + mAviWrapper);
        }
        return result;
    }

    /**
     * 获取路径
     */
    @Override
    public String getPath() {
        return mCurrentFilePath;
    }

    private boolean startAviWrapper() {
        // Checked first, so nothing is created when free space is under 200 MiB.
        if (AppUtils.getAvailableExternalMemorySize() < MIN_STORAGE_LIMIT) {
            dispatchError("Not enough storage space");
            return false;
        }

        // A repeated start discards the earlier wrapper after stopping its recording.
        if (mAviWrapper != null) {
            if (mAviWrapper.isRecording()) {
                mAviWrapper.stopRecording();
            }
            mAviWrapper = null;
        }
        // Type 2 goes to Record and anything else to Download, under the app name, UUID and camera
        // directory.
        String folder = videoConfig.type == 2 ? "Record" : "Download";
        String out_dir = AppUtils.splicingFilePath(mAppContext.getAppName(), mAppContext.getUUID(), mAppContext.getCameraDir(), folder);
        String path = out_dir + File.separator + AppUtils.createFilenameWidthTime(videoConfig.type,
                ".avi");
        if (TextUtils.isEmpty(path)) {
            dispatchError("Output path is incorrect");
            return false;
        }
        Dbug.i(tag, "Output path " + path);
        // Stored before the wrapper is created, so getPath returns it even if a later step fails.
        mCurrentFilePath = path;
        mAviWrapper = new AviWrapper();
        //是否自动分段
        if (videoConfig.isLoop) {
            if (!mAviWrapper.create(out_dir)) {
                dispatchError("Create failed");
                return false;
            }
        } else {
            if (!mAviWrapper.create()) {
                dispatchError("Create failed");
                return false;
            }
            mAviWrapper.setPath(path);
        }
        //设置每段录像时长
        mAviWrapper.setVideoDuration(300L);
        //媒体数据回调监听函数
        mAviWrapper.setOnRecordListener(onRecordListener);
        //配置音轨（采样率、通道数、每个采样点的大小）
        mAviWrapper.setAudioTrack(videoConfig.sampleRate, 1, 16);

        int videoWidth, videoHeight;
        // Live streams take width and height from the selected stream resolution level; other
        // recordings use the config values.
        if (videoConfig.isLive) {
            int[] resolution = AppUtils.getRtsResolution(AppUtils.getStreamResolutionLevel());
            videoWidth = resolution[0];
            videoHeight = resolution[1];
        } else {
            videoWidth = videoConfig.width;
            videoHeight = videoConfig.height;
        }
        Dbug.i(tag, "videoWidth: " + videoWidth + ", videoHeight " + videoHeight);
        // Frame rate and both dimensions must be positive; for example, a config with width 0
        // fails here and recording never starts.
        if (videoConfig.frameRate <= 0 || videoWidth <= 0 || videoHeight <= 0) {
            dispatchError("params is incorrect");
            return false;
        }
        //设置视频轨
        mAviWrapper.configureVideo(videoConfig.frameRate, videoWidth, videoHeight);
        Dbug.i(tag, "videoConfig: " + videoConfig);
        //开始录制
        mAviWrapper.startRecording();
        return true;
    }
}
