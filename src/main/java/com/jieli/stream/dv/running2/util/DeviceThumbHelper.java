/*
 * Fetches thumbnail images of video files from the connected device and hands each image to the
 * listener of the request that asked for it. Requests go onto a queue task. For each request, its
 * callback sends either a one-file frame-thumbnail command or a multi-file cover command, and a
 * successful send makes that request the current one. A ready reply (status "0") arriving through
 * onCommand opens a stream socket. AVI frames from that stream are passed on as they are, and
 * other frames are first converted to JPEG; each result is paired with the head of the current
 * request's file list. Errors, the 5-second cover timeout or the end of the stream clear the
 * current request, close the stream and wake the queue task. One lazily built instance holds this
 * state until destroy.
 */
package com.jieli.stream.dv.running2.util;

import android.os.Handler;
import android.text.TextUtils;

import com.jieli.lib.dv.control.connect.response.SendResponse;
import com.jieli.lib.dv.control.json.bean.CmdInfo;
import com.jieli.lib.dv.control.model.PictureInfo;
import com.jieli.lib.dv.control.player.OnFrameListener;
import com.jieli.lib.dv.control.player.OnStateListener;
import com.jieli.lib.dv.control.player.VideoThumbnail;
import com.jieli.media.codec.FrameCodec;
import com.jieli.media.codec.bean.MediaMeta;
import com.jieli.stream.dv.running2.bean.FileInfo;
import com.jieli.stream.dv.running2.device.cmd.CommandBus;
import com.jieli.stream.dv.running2.device.cmd.IObserver;
import com.jieli.stream.dv.running2.device.thumb.OnRequestListener;
import com.jieli.stream.dv.running2.device.thumb.RequestCallback;
import com.jieli.stream.dv.running2.device.thumb.ThumbRequest;
import com.jieli.stream.dv.running2.device.thumb.VideoThumbQueueTask;
import com.jieli.stream.dv.running2.tool.ClientManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as a command bus observer while being constructed, so device replies reach it
 * through onCommand.
 */
public final class DeviceThumbHelper implements IObserver<CmdInfo> {
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a half-built instance.
     */
    private static volatile DeviceThumbHelper instance;
    private final String tag = getClass().getSimpleName();
    /**
     * Message code for the cover-reply timeout; it is only compared with msg.what and is not a
     * delay.
     */
    private final int MSG_TIMEOUT = 1000;

    private DeviceThumbHelper() {
        prepare();
        // Handler built without an explicit Looper binds to the constructing thread's looper, so
        // the first getInstance call must come from a thread that has one; the timeout runs
        // clearTask on that thread.
        handler = new Handler(msg -> {
            if (MSG_TIMEOUT == msg.what) {
                Dbug.i(tag, "Receive cmd timeout, clear task");
                DeviceThumbHelper.this.clearTask();
            }
            return false;
        });
    }

    /**
     * Request whose images are now being received: set only after its command was sent with code
     * 1, read by the frame callbacks to pair images with files, and set to null by clearTask.
     */
    private ThumbRequest thumbRequest;
    private VideoThumbnail mVideoThumbnail;
    private FrameCodec mFrameCodec;
    private VideoThumbQueueTask videoThumbQueueTask;  //视频封面请求队列任务
    private final Handler handler;

    /**
     * Invoked by the queue task for each queued request; it returns false when nothing was sent,
     * for example an empty frame list or a cover list with no video files.
     */
    private final RequestCallback<ThumbRequest> requestRequestCallback = new RequestCallback<ThumbRequest>() {
        @Override
        public boolean onRequest(ThumbRequest request) {
            Dbug.i(tag, "requestRequestCallback onRequest");
            return request.requestFrameThumb ? handleFrameThumbRequest(request) : handleCoverThumbRequest(request);
        }
    };

    public static DeviceThumbHelper getInstance() {
        if (null == instance) {
            synchronized (DeviceThumbHelper.class) {
                if (null == instance) {
                    instance = new DeviceThumbHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCommand(CmdInfo cmdInfo) {
        // Any reply on this topic first cancels the pending timeout; a success reply with no
        // params, or with a status other than "0" or "1", therefore leaves the request waiting
        // with no timeout.
        if ("MULTI_COVER_FIGURE".equals(cmdInfo.getTopic())) {
            handler.removeMessages(MSG_TIMEOUT);
            if (cmdInfo.getErrorType() == 0) {
                Dbug.i(tag, "-MULTI_VIDEO_COVER- respCmd " + cmdInfo);
                if ((null != cmdInfo.getParams()) && ("0".equals(cmdInfo.getParams().get("status")))) {
                    Dbug.w(tag, "-MULTI_VIDEO_COVER- ready ");
                    createConnection();
                } else if ((null != cmdInfo.getParams()) && ("1".equals(cmdInfo.getParams().get("status")))) {
                    Dbug.w(tag, "-MULTI_VIDEO_COVER- complete");
                }
            } else {
                Dbug.e(tag, "-MULTI_VIDEO_COVER- error: " + cmdInfo);
                clearTask();
            }
        } else if ("THUMBNAILS".equals(cmdInfo.getTopic())) {
            // Unlike the cover branch, this never touches the timeout; an error reply clears the
            // task.
            if (cmdInfo.getErrorType() != 0) {
                Dbug.e(tag, "-Frame THUMBNAILS- error: " + cmdInfo);
                clearTask();
            } else if (null != cmdInfo.getParams() && "0".equals(cmdInfo.getParams().get("status"))) {
                Dbug.e(tag, "-Frame THUMBNAILS- ready");
                createConnection();
            } else {
                Dbug.e(tag, "-Frame THUMBNAILS- complete");
            }
        }
    }

    /**
     * 请求视频帧封面
     *
     * @param info     文件信息
     * @param listener 监听
     */
    public void requestVideoFrameThumb(FileInfo info, OnRequestListener<FileInfo> listener) {
        // A frame request only uses its first file, so the single file is wrapped in a one-element
        // list.
        List<FileInfo> list = new ArrayList<>();
        list.add(info);
        ThumbRequest request = new ThumbRequest(list, true, listener);
        videoThumbQueueTask.add(request);
    }

    /**
     * 请求视频封面
     *
     * @param info     文件信息
     * @param listener 监听
     */
    public void requestVideoCoverThumb(FileInfo info, OnRequestListener<FileInfo> listener) {
        List<FileInfo> list = new ArrayList<>();
        list.add(info);
        requestVideoCoverThumb(list, listener);
    }

    /**
     * 请求视频封面
     *
     * @param list     文件信息列表
     * @param listener 监听
     */
    public void requestVideoCoverThumb(List<FileInfo> list, OnRequestListener<FileInfo> listener) {
        // Non-video files may be in the list; the handler skips them when building paths, but they
        // stay in request.list.
        ThumbRequest request = new ThumbRequest(list, listener);
        Dbug.i(tag, "requestVideoCoverThumb videoThumbQueueTask.add. isRunning=" + videoThumbQueueTask.isRunning());
        videoThumbQueueTask.add(request);
    }

    /**
     * Runs once, from the private constructor: registers for device replies, creates the stream
     * reader and the JPEG converter, then starts the queue task that drives
     * requestRequestCallback.
     */
    private void prepare() {
        CommandBus.getInstance().register(this);
        if (null == mVideoThumbnail) {
            mVideoThumbnail = new VideoThumbnail();
        }
        if (null == mFrameCodec) {
            mFrameCodec = new FrameCodec();
        }
        videoThumbQueueTask = new VideoThumbQueueTask(requestRequestCallback);
        videoThumbQueueTask.start();
    }

    /**
     * Called on a ready reply to open the image stream to the client's current address. onStart is
     * called directly on the thread that delivered the reply, unlike the other listener calls,
     * which are posted through HandlerUtil.
     */
    private void createConnection() {
        String dev_addr = ClientManager.getClient().getAddress();
        // Port 2226 is used for both attempts; on failure the socket is closed and opened once
        // more, and if the retry also fails the task is cleared.
        if (!mVideoThumbnail.create(2226, dev_addr)) {
            Dbug.w(tag, "Close again");
            mVideoThumbnail.close();
            if (!mVideoThumbnail.create(2226, dev_addr)) {
                Dbug.e(tag, "Create connection failed");
                clearTask();
                return;
            }
        }
        mVideoThumbnail.setOnFrameListener(onFrameReceivedListener);
        mVideoThumbnail.setOnStateListener(onThumbStateListener);
        if (null != thumbRequest && null != thumbRequest.listener) {
            thumbRequest.listener.onStart();
        }
    }

    /**
     * Sends a content-thumbnail command for the first file's path and offset, passing 1000 and 1
     * as the other two arguments. It returns true as soon as the send is started; the outcome
     * comes later in onResponse, where code 1 makes this the current request and any other code
     * fails it through onSendFailed.
     */
    private synchronized boolean handleFrameThumbRequest(final ThumbRequest request) {
        // A null request, a null list or an empty list sends nothing, calls no listener and
        // returns false.
        if (null == request || null == request.list || request.list.size() <= 0) {
            return false;
        }
        Dbug.i(tag, "handleFrameThumbRequest");
        FileInfo info = request.list.get(0);
        ClientManager.getClient().tryToRequestVideoContentThumbnail(info.getPath(), info.getOffset(), 1000, 1, new SendResponse() {
            @Override
            public void onResponse(Integer code) {
                if (code != 1) {
                    onSendFailed(request);
                } else {
                    thumbRequest = request;
                }
            }
        });
        return true;
    }

    /**
     * Collects the paths of video files only. For example, a list of [a video, an image, c video]
     * sends one cover command with the two video paths. A request with no video files returns
     * false without calling its listener.
     */
    private synchronized boolean handleCoverThumbRequest(final ThumbRequest request) {
        List<String> paths = new ArrayList<>();
        for (FileInfo info : request.list) {
            if (!info.isVideo()) continue;
            paths.add(info.getPath());
        }
        if (paths.isEmpty()) return false;
        Dbug.i(tag, "handleRequest:" + paths.size());
        ClientManager.getClient().tryToRequestVideoCover(paths, new SendResponse() {
            @Override
            public void onResponse(Integer code) {
                // A failed send fails the request and wakes the queue so it can move on.
                if (code != 1) {
                    onSendFailed(request);
                } else {
                    Dbug.i(tag, "Send MULTI_COVER_FIGURE Cmd OK");
                    thumbRequest = request;
                    handler.removeMessages(MSG_TIMEOUT);
                    // Removing any earlier message first keeps just one timeout pending; if no
                    // MULTI_COVER_FIGURE reply arrives within 5000 ms, the handler runs clearTask.
                    handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 5000);
                }
            }
        });
        return true;
    }


    /**
     * Receives each image from the stream. Paths ending in ".AVI" or ".avi" are delivered at once;
     * any other casing, such as ".Avi", goes to JPEG conversion. The converted result arrives
     * later through onFrameCodecListener, and a false return from convertToJPG is only logged.
     */
    private final OnFrameListener onFrameReceivedListener = new OnFrameListener() {
        @Override
        public void onFrame(final byte[] frame, PictureInfo pictureInfo) {
            if (frame == null || pictureInfo == null) {
                Dbug.e(tag, "onFrame: object is null");
                onFailureCallback("Received frame error");
                return;
            }
            String path = pictureInfo.getPath();
            Dbug.i(tag, "onFrameReceivedListener: mediaInfo =" + pictureInfo.toString());
            if (!TextUtils.isEmpty(path) && (path.endsWith(".AVI") || path.endsWith(".avi"))) {
                onCompleteCallback(frame);   //AVI 数据直接回调
            } else {
                int width = pictureInfo.getWidth();
                int height = pictureInfo.getHeight();
                // Zero or negative dimensions count as a failure for the head file instead of
                // being passed to the converter.
                if (width > 0 && height > 0) {
                    mFrameCodec.setOnFrameCodecListener(onFrameCodecListener);
                    if (true != mFrameCodec.convertToJPG(frame, width, height, path)) {
                        Dbug.e(tag, "-convertToJPG- fail!!");
                    } else {
                        Dbug.i(tag, "-convertToJPG- success");
                    }
                } else {
                    Dbug.e(tag, "Error:width&height=" + width + " + " + height);
                    onFailureCallback("The width and height of frame incorrect");
                }
            }
        }
    };

    /**
     * Both a stream error and end of stream end the current request through clearTask, which
     * reports a failure if files are still unanswered.
     */
    private final OnStateListener onThumbStateListener = new OnStateListener() {
        @Override
        public void onError(final int code, final String message) {
            Dbug.e(tag, "request video cover: code=" + code + ", msg=" + message);
            clearTask();
        }

        @Override
        public void onCompleted() {
            Dbug.i(tag, "Receive data from device completed...");
            clearTask();
        }
    };

    /**
     * Forwards each converted JPEG, or a conversion error, to the same pairing logic used for AVI
     * frames.
     */
    private final FrameCodec.OnFrameCodecListener onFrameCodecListener = new FrameCodec.OnFrameCodecListener() {
        @Override
        public void onCompleted(byte[] data, MediaMeta mediaMeta) {
            onCompleteCallback(data);
        }

        @Override
        public void onError(String s) {
            onFailureCallback(s);
        }
    };

    /** Fails a request whose send did not work and wakes the queue so it can move on. */
    private void onSendFailed(final ThumbRequest request) {
        Dbug.e(tag, "Send failed");
        if (null != request.listener) {
            HandlerUtil.post(new Runnable() {
                @Override
                public void run() {
                    request.listener.onFailure("Send failed");
                }
            });
        }
        if (null != videoThumbQueueTask) {
            videoThumbQueueTask.wake();
        }
    }

    /**
     * Pairs one image with the head of the current list, removes that file and posts onCompleted
     * with it. For example, with [A, B] the first image goes to A and the second to B, leaving the
     * list empty. With no current request or an empty list, the image is only logged and dropped.
     */
    private void onCompleteCallback(byte[] data) {
        final ThumbRequest request = thumbRequest;
        if (null != request && request.list.size() > 0) {
            // The head file is taken before posting, so a clearTask that runs before the runnable
            // cannot drop this image.
            final FileInfo fileInfo = request.list.remove(0);
            HandlerUtil.post(new Runnable() {
                @Override
                public void run() {
                    Dbug.e(tag, "thumbRequests left size:" + request.list.size());
                    request.listener.onCompleted(fileInfo, data);
                }
            });
        } else {
            Dbug.e(tag, "thumbRequests is null!!");
        }
    }

    /**
     * Does nothing when there is no current request or it has no listener. Otherwise it drops the
     * head file and posts onFailure with the message.
     */
    private void onFailureCallback(final String msg) {
        if (null != thumbRequest && null != thumbRequest.listener) {
            // A failed image still uses up the head of the list, so later images stay matched.
            if (null != thumbRequest.list && thumbRequest.list.size() > 0) {
                thumbRequest.list.remove(0);
            }
            final OnRequestListener<FileInfo> listener = thumbRequest.listener;
            HandlerUtil.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(msg);
                }
            });
        }
    }

    /**
     * Ends the current request. If files remain, a single onFailure is posted for all of them, not
     * one per file: with three files and one image received before the stream completes, the
     * listener gets one failure for the remaining two. This method runs on timeout, error or end
     * of stream, and callers may also call it to abort.
     */
    public void clearTask() {
        if (null != thumbRequest && null != thumbRequest.list && thumbRequest.list.size() > 0) {
            Dbug.w(tag, "clearTask: Pending requests found, triggering onFailure. Size: " + thumbRequest.list.size());
            // 通知上层未完成的请求失败
            if (null != thumbRequest.listener) {
                final OnRequestListener<FileInfo> listener = thumbRequest.listener;
                HandlerUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure("Task cleared (timeout or error)");
                    }
                });
            }
        }

        // thumbRequest is reset before the queue task is woken, so late frames or callbacks find
        // no current request instead of pairing with the next one.
        this.thumbRequest = null;
        if (null != mVideoThumbnail) mVideoThumbnail.close();
        if (null != videoThumbQueueTask) videoThumbQueueTask.wake();
    }

    /**
     * Stops the queue task, releases the stream, detaches and destroys the converter, and
     * unregisters from the command bus. Setting instance to null makes the next getInstance build
     * a fresh helper with a new queue task.
     */
    public void destroy() {
        Dbug.i(tag, "destroy.... ");
        if (null != videoThumbQueueTask) {
            videoThumbQueueTask.stopRunning();
            videoThumbQueueTask = null;
        }
        if (null != mVideoThumbnail) {
            mVideoThumbnail.release();
            mVideoThumbnail = null;
        }
        if (null != mFrameCodec) {
            mFrameCodec.setOnFrameCodecListener(null);
            mFrameCodec.destroy();
            mFrameCodec = null;
        }
        CommandBus.getInstance().unregister(this);
        instance = null;
    }
}
