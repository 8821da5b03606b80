/*
 * Records the player's chunks into one MOV file through a MovWrapper. start checks free space,
 * derives a recording duration from it, and sets resolution, frame rate and mono 16-bit audio. It
 * then creates the file at a timestamped path and posts onPrepared. write forwards chunks to the
 * wrapper, and destroy closes and drops it.
 */
package com.jieli.stream.dv.running2.video;

import android.text.TextUtils;

import com.jieli.lib.dv.control.player.MovWrapper;
import com.jieli.lib.dv.control.player.Stream;
import com.jieli.stream.dv.running2.util.AppUtils;
import com.jieli.stream.dv.running2.util.Dbug;

import java.io.File;

/**
 * 视频MOV文件格式输出流
 */
public final class MovOutputStream extends AbsOutputStream {

    private MovWrapper mMovWrapper = null; //MOV格式封装对象

    MovOutputStream(Stream parameter, VideoConfig config) {
        super(parameter);
        this.videoConfig = config;
    }

    /**
     * 开启录像
     */
    @Override
    public void start() {
        if (startMovWrapper()) {
            prepared();
        }
    }

    /**
     * 销毁MOV封装
     */
    @Override
    public boolean destroy() {
        if (mMovWrapper != null) {
            if (!mMovWrapper.close()) {
                Dbug.e(tag, "Mov close failed");
            }
        }
        // Cleared even when close fails, so write returns false afterwards.
        mMovWrapper = null;
        return false;
    }

    @Override
    public boolean write(int streamType, byte[] data) {
        boolean result = false;
        if (mMovWrapper != null) {
            result = mMovWrapper.write(streamType, data);
        }
        if (!result) {
            Dbug.w(tag, "write data failed." + mMovWrapper);
        }
        return result;
    }

    @Override
    public String getPath() {
        return mCurrentFilePath;
    }

    /**
     * 创建MOV封装并开始录制
     */
    private boolean startMovWrapper() {
        long sdPath = AppUtils.getAvailableExternalMemorySize();
        //保证200M存储
        if (sdPath < MIN_STORAGE_LIMIT) {
            dispatchError("Not enough storage space");
            return false;
        }
        //按可用空间计算录像时长
        int recordTime = (int) (sdPath / DEFAULT_VIDEO_SIZE);
        //保证录制文件最大为30*60M=1800M
        if (recordTime > 35) {
            recordTime = 30;
        } else {
            recordTime -= 5;
        }
        mMovWrapper = new MovWrapper();
        mMovWrapper.setVideoDuration(recordTime);
        mMovWrapper.setResolution(videoConfig.width, videoConfig.height);
        mMovWrapper.setOnRecordListener(onRecordListener);
        // A failed frame rate or audio track setting is only logged and does not stop start.
        if (!mMovWrapper.setFrameRate(videoConfig.frameRate)) {
            Dbug.e(tag, "Set frame rate failed");
        }
        if (!mMovWrapper.setAudioTrack(videoConfig.sampleRate, 1, 16)) {
            Dbug.e(tag, "Set audio track failed");
        }
        String folder = videoConfig.type == 2 ? "Record" : "Download";
        String out_dir = AppUtils.splicingFilePath(mAppContext.getAppName(), mAppContext.getUUID(), mAppContext.getCameraDir(), folder);
        String path = out_dir + File.separator + AppUtils.createFilenameWidthTime(videoConfig.type, ".mov");
        if (TextUtils.isEmpty(path)) {
            dispatchError("Output path is incorrect");
            return false;
        }
        Dbug.i(tag, "output path " + path);
        this.mCurrentFilePath = path;
        // The wrapper is configured before the path is built; create comes last, and its failure
        // is the only wrapper failure that aborts start.
        if (!mMovWrapper.create(path)) {
            dispatchError("Create MOV wrapper failed");
            return false;
        }
        Dbug.i(tag, "videoConfig:" + videoConfig.toString());
        return true;
    }
}
