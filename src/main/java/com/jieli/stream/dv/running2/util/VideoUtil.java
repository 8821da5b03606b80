/*
 * Builds stream configuration objects from per-camera preference files and finds a video's length
 * in whole seconds. Camera 0, or camera type "0" for downloads, selects the front_view_info
 * preferences and anything else rear_view_info. The duration comes first from Android's media
 * metadata and, when that gives nothing positive, from four-byte values at fixed offsets near the
 * start of the file.
 */
package com.jieli.stream.dv.running2.util;

import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.jieli.stream.dv.running2.bean.FileInfo;
import com.jieli.stream.dv.running2.video.AbsOutputStream;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class VideoUtil {
    static String tag = VideoUtil.class.getSimpleName();

    /**
     * Live and playback read separate keys from the same preference file; a missing key falls back
     * to format 0, 30 fps and a sample rate of 8000. Every config is marked looping.
     */
    private static AbsOutputStream.VideoConfig getStreamConfig(int camera, boolean isLiveStream, int type) {
        boolean isFront = camera == 0;
        SharedPreferences sharedPreferences;
        if (isFront) {
            sharedPreferences = PreferencesHelper.getSharedPreferences("front_view_info");
        } else {
            sharedPreferences = PreferencesHelper.getSharedPreferences("rear_view_info");
        }
        int format, frameRate, sampleRate;
        if (isLiveStream) {
            format = sharedPreferences.getInt("live_v_format", 0);
            frameRate = sharedPreferences.getInt("live_v_fps", 30);
            sampleRate = sharedPreferences.getInt("live_a_sample", 8000);
        } else {
            format = sharedPreferences.getInt("playback_v_format", 0);
            frameRate = sharedPreferences.getInt("playback_v_fps", 30);
            sampleRate = sharedPreferences.getInt("playback_a_sample", 8000);
        }
        return AbsOutputStream.VideoConfig.newInstance().setFormat(format)
                .setFrameRate(frameRate)
                .setSampleRate(sampleRate)
                .setFrontCamera(isFront)
                .setLiveStream(isLiveStream)
                .setType(type)
                .setLoop(true);
    }

    /**
     * Fixes the type passed on to 1.
     */
    private static AbsOutputStream.VideoConfig getGeneralStreamConfig(int camera, boolean isLiveStream) {
        return getStreamConfig(camera, isLiveStream, 1);
    }

    public static AbsOutputStream.VideoConfig getLiveStreamConfig(int camera) {
        return getGeneralStreamConfig(camera, true);
    }

    /**
     * Frame rate, type, width and height come from the FileInfo; only format and sample rate come
     * from the playback preference keys, and playback_v_fps is not read here.
     */
    public static AbsOutputStream.VideoConfig getDownloadStreamConfig(FileInfo info) {
        boolean isFront = "0".equalsIgnoreCase(info.getCameraType());
        SharedPreferences sharedPreferences;
        if (isFront) {
            sharedPreferences = PreferencesHelper.getSharedPreferences("front_view_info");
        } else {
            sharedPreferences = PreferencesHelper.getSharedPreferences("rear_view_info");
        }
        int format = sharedPreferences.getInt("playback_v_format", 0);
        int sampleRate = sharedPreferences.getInt("playback_a_sample", 8000);
        return AbsOutputStream.VideoConfig.newInstance()
                .setFormat(format)
                .setLoop(true)
                .setFrameRate(info.getFrameRate())
                .setSampleRate(sampleRate)
                .setLiveStream(false)
                .setType(info.getType())
                .setFrontCamera(isFront)
                .setWidth(info.getWidth())
                .setHeight(info.getHeight());
    }

    /**
     * Falls back to 0 when the key is absent, as getStreamConfig does.
     */
    public static int getLiveFormat(int cameraType) {
        SharedPreferences currentSp = (cameraType == 0 ?
                PreferencesHelper.getSharedPreferences("front_view_info")
                : PreferencesHelper.getSharedPreferences("rear_view_info"));
        return currentSp.getInt("live_v_format", 0);
    }

    /**
     * Metadata gives milliseconds, cut to whole seconds by integer division: "1500" gives 1, while
     * "999" gives 0 and so triggers the fallback parse. A failed setDataSource is only logged and
     * the metadata read still goes ahead.
     */
    public static int retrieveLocalVideoDuration(String filePath) {
        int duration = 0;
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String time = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (!TextUtils.isEmpty(time) && TextUtils.isDigitsOnly(time)) {
                duration = Integer.parseInt(time);
                duration = duration / 1000;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
            try {
                media.release();
            } catch (IOException e) {
                Dbug.e(tag, "RuntimeException: " + e.getMessage());
            }
        }
        // Also reached when the metadata value is empty or not all digits.
        if (duration <= 0) {
            duration = retrieveAviDuration(filePath);
        }
        return duration;
    }

    /**
     * Reads in 1024-byte chunks into a 300 KB buffer and returns 0 if the file cannot be opened,
     * is shorter than 30 KB, or the four bytes at 0x20 are zero. Each read adds at most 1024
     * bytes, so the 30 KB threshold is crossed well before the 299 KB limit and parsing happens
     * once, on the first read that brings the total to at least 30 KB.
     */
    private static int retrieveAviDuration(String path) {
        int duration = 0;
        byte[] byte_read = new byte[1024];
        byte[] head = new byte[300 * 1024];
        byte[] byte_nFrameRate = new byte[4];
        byte[] byte_nTotalFrame = new byte[4];
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (fileInputStream == null) {
            return duration;
        }
        int c = 0;
        int nLen = 0;
        while (true) {
            try {
                nLen = fileInputStream.read(byte_read);
            } catch (IOException e) {
                e.printStackTrace();
                nLen = -1;
            }
            // A read error is treated like end of stream; either one stops the loop before the
            // header is parsed.
            if (nLen == -1) {
                break;
            }
            c += nLen;
            // c - nLen is where this chunk starts, so chunks land back to back in head.
            if (c <= 300 * 1024) {
                System.arraycopy(byte_read, 0, head, c - nLen, nLen);
            }
            if (c < 300 * 1024 - 1024) {
                if (c >= 30 * 1024) {
                    System.arraycopy(head, 0x20, byte_nFrameRate, 0, 4);
                    System.arraycopy(head, 0x30, byte_nTotalFrame, 0, 4);
                    long nTotalFrame = getLong(byte_nTotalFrame);
                    long nFrameRate = getLong(byte_nFrameRate);
                    if (nFrameRate > 0) {
                        // Works out nTotalFrame * nFrameRate / 1,000,000 through a float division:
                        // with 40000 at 0x20 and 2500 at 0x30, 1000000 / 40000 = 25 and 2500 / 25
                        // = 100 seconds.
                        duration = (int) (long) Math.floor(nTotalFrame / (1000 * 1000f / nFrameRate));
                    }
                    break;
                }
            }
        }
        try {
            fileInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * Reads the bytes as an unsigned little-endian value: the loop starts at the last byte and
     * shifts left each step, so buffer[0] ends up lowest; {0x40, 0x9C, 0, 0} gives 0x9C40 = 40000.
     * More than eight bytes would not fit in a long, hence the size check.
     */
    private static long getLong(byte[] buffer){
        if(buffer == null){
            throw new IllegalArgumentException("byte array is null!");
        }
        if (buffer.length > 8){
            throw new IllegalArgumentException("byte array size > 8 !");
        }
        long  r = 0;
        for(int i = buffer.length - 1; i >= 0 ; i--){
            r <<= 8;
            r |= (buffer[i] & 0x00ff);
        }
        return r;
    }
}
