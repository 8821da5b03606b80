/*
 * Takes one snapshot from an H.264 stream: start arms capture, and while armed, write passes only
 * type-3 chunks to handleCapturing. The first chunk that begins with an SPS NAL unit disarms
 * capture and goes to a FrameCodec. The codec converts it to JPG at the current stream resolution
 * and calls back with the bytes. The callback saves them under Download, records the path, adds
 * the photo to the media store and notifies the capture listener. If 31 chunks in a row lack that
 * header, capture is disarmed and onFailed is posted.
 */
package com.jieli.stream.dv.running2.video;

import android.text.TextUtils;

import com.jieli.lib.dv.control.player.Stream;
import com.jieli.media.codec.FrameCodec;
import com.jieli.media.codec.bean.MediaMeta;
import com.jieli.stream.dv.running2.data.OnVideoCaptureListener;
import com.jieli.stream.dv.running2.util.AppUtils;
import com.jieli.stream.dv.running2.util.Dbug;
import com.jieli.stream.dv.running2.util.HandlerUtil;
import com.jieli.stream.dv.running2.util.MediaFileHelper;

import java.io.File;

/**
 * H264帧解码，输出JPG图片
 */
public final class H264CaptureStream extends CaptureStream {
    /**
     * Created on the first key frame and reused for later captures until destroy.
     */
    private FrameCodec mFrameCodec = null; //编码图片对象
    /**
     * Counts chunks without a key frame seen while armed; it is reset on success and when the
     * attempt is given up.
     */
    private int mRetryTime = 0;

    /**
     * 构造函数初始化
     */
    H264CaptureStream(Stream parameter) {
        super(parameter);
    }

    @Override
    public void start() {
        // Arms a single capture; the flag is cleared as soon as a key frame is found or the retry
        // limit is reached.
        enableCapture = true;
    }

    /**
     * 销毁资源，解码器
     */
    @Override
    public boolean destroy() {
        if (mFrameCodec != null) {
            mFrameCodec.destroy();
            mFrameCodec.setOnFrameCodecListener(null);
            mFrameCodec = null;
        }
        return true;
    }

    /**
     * 设置拍照监听
     */
    @Override
    public void setOnCaptureListener(OnVideoCaptureListener listener) {
        this.onCaptureListener = listener;
    }

    @Override
    public boolean write(int type, byte[] data) {
        if (enableCapture && type == 3) {
            //拍照操作
            handleCapturing(data);
        }
        // Always reports success, so the player listener never logs a write failure for this
        // stream.
        return true;
    }

    @Override
    public String getPath() {
        return mCurrentFilePath;
    }

    /**
     * 解码H264帧数据
     */
    private void handleCapturing(byte[] data) {
        // Capture is disarmed before decoding, so chunks that arrive during conversion are
        // ignored.
        if (findKeyFrame(data)) { //是否收到关键帧NAL头
            enableCapture = false;
            mRetryTime = 0;
            if (mFrameCodec == null) {
                mFrameCodec = new FrameCodec();
                mFrameCodec.setOnFrameCodecListener(mOnFrameCodecListener);
            }
            //获取当前选择的分辨率
            int[] resolution = AppUtils.getRtsResolution(AppUtils.getStreamResolutionLevel());
            //解H264帧，返回缩放后的JPG编码数据
            mFrameCodec.convertToJPG(data, resolution[0], resolution[1], null);
        } else {
            //超过30帧仍未收到关键帧，拍照失败
            if (++mRetryTime > 30) {
                enableCapture = false;
                mRetryTime = 0;
                if (onCaptureListener != null) {
                    HandlerUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            onCaptureListener.onFailed();
                        }
                    });
                    mRetryTime = 0;
                }
            }
        }
    }

    /**
     * 判断H264帧NAL头
     */
    private boolean findKeyFrame(byte[] data) {
        // Data of five bytes or fewer is never treated as a key frame, which also keeps the
        // five-byte copy below in bounds.
        if (data == null || data.length <= 5) {
            return false;
        }

        byte[] head = new byte[5];
        System.arraycopy(data, 0, head, 0, head.length); //截取前面5个byte数据
        // Accepts a three-byte 00 00 01 or four-byte 00 00 00 01 start code followed by 0x67, the
        // H.264 SPS NAL header; for example, 00 00 00 01 67 matches and 00 00 00 01 65 does not.
        return head[0] == 0x0
                && head[1] == 0x0
                && ((head[2] == 0x1 && head[3] == 0x67) || (head[2] == 0x0 && head[3] == 0x1 && head[4] == 0x67));
    }

    private final FrameCodec.OnFrameCodecListener mOnFrameCodecListener = new FrameCodec.OnFrameCodecListener() {
        @Override
        public void onCompleted(byte[] bytes, MediaMeta mediaMeta) {
            // The file name comes from getLocalPhotoName, under the same Download folder that
            // JpegCaptureStream uses.
            String out_path = AppUtils.splicingFilePath(mAppContext.getAppName(), mAppContext.getUUID(),
                    mAppContext.getCameraDir(), "Download")
                    + File.separator + AppUtils.getLocalPhotoName();
            if (bytes != null && !TextUtils.isEmpty(out_path)) {
                if (!AppUtils.bytesToFile(bytes, out_path)) {
                    Dbug.w(tag, "bytesToFile: Save picture failed:" + out_path);
                }
            }
            mCurrentFilePath = out_path;
            MediaFileHelper.insertPhotoToMediaStore(mAppContext, out_path, bytes);
            // Success is reported on the codec's callback thread, while failures are posted
            // through HandlerUtil.
            if (onCaptureListener != null) {
                onCaptureListener.onCompleted();
            }
        }

        @Override
        public void onError(String s) {
            Dbug.e(tag, "Codec error:" + s);
            if (onCaptureListener != null) {
                HandlerUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onCaptureListener != null) {
                            onCaptureListener.onFailed();
                        }
                    }
                });
            }
        }
    };

}
