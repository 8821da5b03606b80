/*
 * Chooses the concrete stream for a recording or capture request. For recording, format 1 selects
 * MOV and format 0 selects AVI. For capture, type 1 selects H.264 decoding and type 0 selects
 * direct JPEG saving. Any other value throws the unchecked Resources.NotFoundException, so callers
 * must pass one of these codes.
 */
package com.jieli.stream.dv.running2.video;

import android.content.res.Resources;

import com.jieli.lib.dv.control.player.Stream;

/**
 * Output stream factory
 *
 * @ClassName: OutputStreamFactory
 * @Description: factory of AVI/MOV/H264/JPG stream
 */
public class OutputStreamFactory {

    /**
     * 创建MOV或者AVI格式文件写入流
     */
    public static AbsOutputStream createOutputStream(Stream parameter, AbsOutputStream.VideoConfig config) {
        AbsOutputStream result;
        if (1 == config.format) { //MOV格式封包
            result = new MovOutputStream(parameter, config);
        } else if (0 == config.format) { //AVI格式封包
            result = new AviOutputStream(parameter, config);
        } else {
            // Reached by the default VideoConfig format of -1 when setFormat was never called.
            throw new Resources.NotFoundException("Not found format:" + config.format);
        }
        return result;
    }

    /**
     * output stream for capturing
     * 1: 接收H264编码帧数据，解码成JPG图片; 0: 直接保存JPG帧
     *
     * @param parameter
     * @param type      JPG,H264
     * @return CaptureStream
     */
    public static CaptureStream createOutputStream(Stream parameter, int type) {
        CaptureStream captureStream;
        if (1 == type) {
            captureStream = new H264CaptureStream(parameter);
        } else if (0 == type) {
            captureStream = new JpegCaptureStream(parameter);
        } else {
            throw new Resources.NotFoundException("Not found format!");
        }
        return captureStream;
    }

}
