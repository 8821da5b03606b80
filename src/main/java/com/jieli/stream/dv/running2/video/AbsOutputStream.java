/*
 * Base for the recorders and snapshot streams that consume a player's media callbacks. A player is
 * handed streamListener through getStreamListener. Its video and audio chunks go to the subclass's
 * write, and a player state of 5 triggers destroy. Container wrappers report back through
 * onRecordListener, which keeps the finished file path, queues a media store insert and relays
 * completion, stop and error to the OnRecordStateListener. Every notice to that listener is posted
 * through ClientContext and reads the field only when it runs, so a listener that is null at that
 * moment drops the event.
 */
package com.jieli.stream.dv.running2.video;

import com.jieli.lib.dv.control.player.IPlayerListener;
import com.jieli.lib.dv.control.player.OnRecordListener;
import com.jieli.lib.dv.control.player.Stream;
import com.jieli.lib.dv.control.utils.ClientContext;
import com.jieli.stream.dv.running2.data.OnRecordStateListener;
import com.jieli.stream.dv.running2.data.OnVideoCaptureListener;
import com.jieli.stream.dv.running2.task.TaskEngine;
import com.jieli.stream.dv.running2.ui.MainApplication;
import com.jieli.stream.dv.running2.util.Dbug;
import com.jieli.stream.dv.running2.util.MediaFileHelper;

import java.io.File;

/**
 * 媒体流输出抽象类
 */
public abstract class AbsOutputStream {

    /**
     * Simple name of the runtime subclass, so log lines from the shared callbacks show which
     * concrete stream wrote them.
     */
    protected String tag = this.getClass().getSimpleName();

    /**
     * 209,715,200 bytes; both wrappers refuse to start when free external storage is below this.
     */
    static final long MIN_STORAGE_LIMIT = 1024L * 1024L * 200L;  //最少需要200M可用存储空间
    /**
     * 62,914,560 bytes; MovOutputStream divides free space by this to size its recording duration.
     */
    static final long DEFAULT_VIDEO_SIZE = 60L * 1024 * 1024;  // 按60m一个文件来规定

    /**
     * 媒体流输出参数
     */
    public static class VideoConfig {
        /**
         * When true, AviOutputStream ignores width and height and takes the resolution from the
         * app's current stream resolution level.
         */
        boolean isLive = false; //是否为直播流
        boolean isLoop = false; //是否为循环录像
        /**
         * Value 2 makes both wrappers write into the Record folder and any other value uses
         * Download; it is also passed to the filename builder.
         */
        int type = 1; //媒体流类型
        boolean isFrontCamera = true; //是否为前置摄像头
        /**
         * The default of -1 matches neither branch of OutputStreamFactory, so a config must call
         * setFormat with 0 or 1 or creation throws.
         */
        int format = -1;//(0 : AVI 1: MOV）

        /**
         * AviOutputStream rejects zero or negative values before configuring video, while
         * MovOutputStream only logs a failed setFrameRate.
         */
        int frameRate; // 帧率
        /**
         * Used as the audio track rate, always with one channel of 16-bit samples.
         */
        int sampleRate; //音视频采样率

        int width;
        int height;

        @Override
        public String toString() {
            return "VideoConfig{" +
                    "isLive=" + isLive +
                    ", isLoop=" + isLoop +
                    ", type=" + type +
                    ", isFrontCamera=" + isFrontCamera +
                    ", format=" + format +
                    ", frameRate=" + frameRate +
                    ", sampleRate=" + sampleRate +
                    ", width=" + width +
                    ", height=" + height +
                    '}';
        }

        /**
         * Each setter returns this so a config can be built in one chain from newInstance(); none
         * of them check their argument.
         */
        public VideoConfig setFrameRate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public VideoConfig setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        public VideoConfig setFormat(int format) {
            this.format = format;
            return this;
        }

        public VideoConfig setLoop(boolean loop) {
            isLoop = loop;
            return this;
        }

        public VideoConfig setLiveStream(boolean live) {
            isLive = live;
            return this;
        }

        public VideoConfig setFrontCamera(boolean frontCamera) {
            isFrontCamera = frontCamera;
            return this;
        }

        public VideoConfig setType(int type) {
            this.type = type;
            return this;
        }

        public VideoConfig setWidth(int width) {
            this.width = width;
            return this;
        }

        public VideoConfig setHeight(int height) {
            this.height = height;
            return this;
        }

        public static VideoConfig newInstance() {
            return new VideoConfig();
        }
    }

    private Stream stream;
    MainApplication mAppContext;
    VideoConfig videoConfig; //视频流参数
    String mCurrentFilePath; //输出路径
    private OnRecordStateListener onStreamRecordListener = null;
    OnVideoCaptureListener onCaptureListener = null;

    // 播放器数据回调函数
    private final IPlayerListener streamListener = new IPlayerListener() {
        @Override
        public void onVideo(int type, int dataType, byte[] data, long pts, long dts) {
            // A failed write is only logged; the player keeps delivering chunks.
            if (!write(type, data)) {
                Dbug.e(tag, "Write video failed");
            }
        }

        @Override
        public void onAudio(int type, int dataType, byte[] data, long pts, long dts) {
            if (!write(type, data)) {
                Dbug.e(tag, "Write audio failed");
            }
        }

        @Override
        public void onStateChanged(int state) {
            Dbug.e(tag, "IPlayerListener onStateChanged:" + state);
            // State 5 tears the wrapper down through the subclass destroy; every other state is
            // only logged.
            if (state == 5) {
                destroy();
            }
        }

        @Override
        public void onError(int code, String message) {
            Dbug.e(tag, "code=" + code + ", message=" + message);
        }
    };

    // 媒体数据回调函数
    final OnRecordListener onRecordListener = new OnRecordListener() {
        @Override
        public void onStateChanged(int state, String msg) {
            Dbug.e(tag, "state=" + state + ", " + msg);
            switch (state) {
                case 2: //完成
                    Dbug.e(tag, "Current File Path " + mCurrentFilePath);
                    // msg carries the finished file's path, and it replaces the path chosen at
                    // start only if that file exists on disk.
                    File file = new File(msg);
                    if (file.exists()) {
                        mCurrentFilePath = msg;
                    }
                    // The media store insert runs on TaskEngine, away from the callback thread,
                    // and reads mCurrentFilePath when the task runs.
                    TaskEngine.INSTANCE.submit(() -> MediaFileHelper.insertVideoToMediaStore(mAppContext, mCurrentFilePath));
                    ClientContext.post(new Runnable() {
                        @Override
                        public void run() {
                            if (onStreamRecordListener != null) {
                                // onCompletion receives the raw msg even when that file did not
                                // exist and the start-time path was kept.
                                onStreamRecordListener.onCompletion(msg);
                            }
                        }
                    });
                    break;
                case 3://停止
                    ClientContext.post(new Runnable() {
                        @Override
                        public void run() {
                            if (onStreamRecordListener != null) {
                                onStreamRecordListener.onStop();
                            }
                        }
                    });
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onError(int code, String message) {
            Dbug.e(tag, "Code " + code + ", msg:" + message);
            // Wrapper errors reach the listener through the same posted route as set-up errors.
            dispatchError(message);
        }

    };

    /**
     * Keeps the application singleton, which supplies app name, UUID and camera directory when
     * output paths are built.
     */
    AbsOutputStream(Stream stream) {
        this.mAppContext = MainApplication.getApplication();
        this.stream = stream;
    }

    public IPlayerListener getStreamListener() {
        return streamListener;
    }

    // 设置监听
    public void setOnRecordStateListener(OnRecordStateListener onStreamRecordListener) {
        this.onStreamRecordListener = onStreamRecordListener;
    }

    /**
     * 开始
     */
    public abstract void start();

    /**
     * 销毁
     */
    public abstract boolean destroy();

    /**
     * 写入媒体数据
     */
    public abstract boolean write(int type, byte[] data);

    /**
     * 地址
     */
    public abstract String getPath();

    /**
     * 通知准备完成
     */
    void prepared() {
        // Subclasses call this only after their wrapper set-up has succeeded.
        ClientContext.post(new Runnable() {
            @Override
            public void run() {
                if (onStreamRecordListener != null) {
                    onStreamRecordListener.onPrepared();
                }
            }
        });
    }

    void dispatchError(String message) {
        ClientContext.post(new Runnable() {
            @Override
            public void run() {
                if (onStreamRecordListener != null) {
                    onStreamRecordListener.onError(message);
                }
            }
        });
    }
}
