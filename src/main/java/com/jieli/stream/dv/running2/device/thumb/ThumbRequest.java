/*
 * Unchangeable bundle for one thumbnail request: the files, whether a frame from the video content
 * is wanted, and the listener for results.
 */
package com.jieli.stream.dv.running2.device.thumb;

import com.jieli.stream.dv.running2.bean.FileInfo;

import java.util.List;

/**
 * 一次缩略图请求：文件列表，是否取视频内容帧，结果监听
 */
public class ThumbRequest {
    /**
     * Only the reference is final; the list is stored as given, not copied, so later changes by
     * the caller stay visible.
     */
    public final List<FileInfo> list;
    public final boolean requestFrameThumb;
    public final OnRequestListener<FileInfo> listener;

    /**
     * Shorthand that sets requestFrameThumb to false.
     */
    public ThumbRequest(List<FileInfo> list, OnRequestListener<FileInfo> listener) {
        this(list, false, listener);
    }

    public ThumbRequest(List<FileInfo> list, boolean requestFrameThumb, OnRequestListener<FileInfo> listener) {
        this.list = list;
        this.requestFrameThumb = requestFrameThumb;
        this.listener = listener;
    }
}
