/*
 * Turns a local file URI into a bitmap. loadImage takes the URI's path, and for video files it
 * picks a thumbnail strategy by container. AVI thumbnails are cut out of the file's raw bytes, and
 * MOV files go through MediaMetadataRetriever with a ThumbnailUtils fallback. Everything else is
 * decoded as an image file with the display option's BitmapFactory options. Both video paths also
 * write a duration in seconds into the request's UriInfo.
 */
package org.syrelio.imageloader.core.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.syrelio.imageloader.core.LoadingInfo;
import org.syrelio.imageloader.core.model.UriInfo;
import org.syrelio.imageloader.util.FileUtil;
import org.syrelio.imageloader.util.Llog;

/**
 * 本地文件加载
 *
 */

public final class LocalLoader implements ILoader<Bitmap, LoadingInfo> {
    private String tag = getClass().getSimpleName();
    /**
     * Created lazily for each MOV request, then released and nulled at its end, so no retriever
     * outlives one call.
     */
    private MediaMetadataRetriever mediaMetadataRetriever = null;

    @Override
    public Bitmap loadImage(LoadingInfo loadingInfo) throws IOException {
        String path = Uri.parse(loadingInfo.uriInfo.getUrl()).getPath();
        // A null or empty path skips the video branch, and a null path then returns null.
        if (!TextUtils.isEmpty(path) && FileUtil.isVideoFile(path)) {
            if (FileUtil.isAviFile(path)) {
                return retrieveAviThumb(loadingInfo.uriInfo, path);
            } else if(FileUtil.isMovFile(path))  {
                return retrieveVideoFrameFromVideo(loadingInfo.uriInfo, path);
            }else {
                Llog.e(tag, "Not support yet: " + path);
            }
        }
        // Reached for non-video files and, after logging, for video types other than AVI and MOV;
        // the display option must be non-null here.
        return path != null ? BitmapFactory.decodeFile(path, loadingInfo.displayOption.getBitmapOptions()) : null;
    }

    //从mov文件中获取封面图
    private Bitmap retrieveMovThumb(String inPath){
        return ThumbnailUtils.createVideoThumbnail(inPath, MediaStore.Video.Thumbnails.MINI_KIND);
    }

    private Bitmap retrieveVideoFrameFromVideo(UriInfo uriInfo, String videoPath)
    {

        if (mediaMetadataRetriever == null) {
            mediaMetadataRetriever = new MediaMetadataRetriever();
        }
        Bitmap bitmap = null;
        try
        {
            mediaMetadataRetriever.setDataSource(videoPath);
            // The time argument is in microseconds, so this requests the frame closest to the very
            // start of the video.
            bitmap = mediaMetadataRetriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(bitmap == null) {
            // Used when setDataSource or frame extraction threw or produced no frame.
            bitmap = retrieveMovThumb(videoPath);
        }

        try {
            String duration = mediaMetadataRetriever.
                    extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (!TextUtils.isEmpty(duration) && TextUtils.isDigitsOnly(duration)) {
                // Duration metadata is in milliseconds, so "65432" becomes 65 seconds; empty or
                // non-digit values leave the duration unchanged.
                uriInfo.setDuration(Integer.parseInt(duration) / 1000);
            }
        }catch (NumberFormatException numberException) {
            numberException.printStackTrace();
        } finally {
            if(mediaMetadataRetriever != null) {
                try {
                    mediaMetadataRetriever.release();
                }catch (IOException e){
                    Llog.e(tag, "RuntimeException: " + e.getMessage());
                }
                // a released retriever cannot be reused
                mediaMetadataRetriever = null;
            }
        }
        return bitmap;
    }

    private Bitmap retrieveAviThumb(UriInfo uriInfo, final String inPath) {

        // Buffer cap: 160 * 120 * 16 = 307200 bytes of the file head are kept for parsing.
        final int MAX_DATA_SIZE = 160 * 120 * 16;
        final int BYTES_PARSED_EACH_TIME = 1024;

        byte[] data = new byte[BYTES_PARSED_EACH_TIME]; // data parsed each time
        byte[] fileData = new byte[MAX_DATA_SIZE]; // data fileData stored
        byte[] longb = new byte[4];
        byte[] VP = new byte[4];
        byte[] imgWidth = new byte[4];
        byte[] imgHeight = new byte[4];
        byte[] idx_JPEG = new byte[4];

        FileInputStream bsModel = null;
        try {
            bsModel = new FileInputStream(inPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (bsModel == null) {
            return null;
        }
        Bitmap bitmap = null;
        int bytesRead = 0;
        int totalReadSize = 0;
        long readOffOfIndex = 0; // should use long type
        int readOffOfJPEG = -1;
        long videoProps = 0;

        while (true) {
            try {
                bytesRead = bsModel.read(data);
                if (bytesRead == -1) {
                    break;
                }
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }

            // Bytes past the cap are read but not stored, while totalReadSize still counts them.
            if (totalReadSize + bytesRead <= fileData.length) {
                System.arraycopy(data, 0, fileData, totalReadSize, bytesRead);
            }
            totalReadSize += bytesRead;

            // should read the rest data for capturing BITMAPINFOHEADER and JPEG
            if (totalReadSize >= (MAX_DATA_SIZE - BYTES_PARSED_EACH_TIME)) {
                // From 306176 bytes on (307200 - 1024), each iteration only drains the stream
                // until EOF.
                continue;
            }
            // don't get idx until got THUMB_OFF_SET
            if (totalReadSize >= (30 * BYTES_PARSED_EACH_TIME) && readOffOfIndex == 0) {
                // Header values are read once, after at least 30720 bytes (30 * 1024) are buffered
                // and while the JPEG length is still unknown.
                System.arraycopy(fileData, 32, longb, 0, 4); // longb[4]
                System.arraycopy(fileData, 48, VP, 0, 4); // VP[4]
                System.arraycopy(fileData, 64, imgWidth, 0, 4); // imgWidth[4]
                System.arraycopy(fileData, 68, imgHeight, 0, 4); // imgHeight[4]
                videoProps = getLong(VP, true);
                long reciprocal = getLong(longb, true);
                long w = getLong(imgWidth, true);
                long h = getLong(imgHeight, true);
                if (reciprocal > 0) {
                    // Duration = floor(videoProps / (1000000 / reciprocal)); for example,
                    // reciprocal 40000 and videoProps 250 give 250 / 25 = 10.
                    int videoLength = (int) (long) (Math.floor(videoProps / (1000000f / reciprocal)));
                    uriInfo.setDuration(videoLength);
                }
                // locate the "00dc" chunk that holds the JPEG thumbnail
                for (int i = 3; i < fileData.length; i++) {
                    if (fileData[i - 3] == 0x30 && fileData[i - 2] == 0x30
                            && fileData[i - 1] == 0x64 && fileData[i] == 0x63) {
                        // Points just past the marker, where a 4-byte length comes before the JPEG
                        // bytes.
                        readOffOfJPEG = i + 1;
                        break;
                    }
                }

                if (-1 != readOffOfJPEG) {
                    System.arraycopy(fileData, readOffOfJPEG, idx_JPEG, 0, 4);
                    readOffOfIndex = getLong(idx_JPEG, true);
                }
                // A missing marker, a zero length, or a non-positive width or height ends parsing,
                // and the method returns null.
                if (readOffOfIndex == 0 || w <= 0 || h <= 0) {
                    Llog.e(tag, "thumbnail size:" + readOffOfIndex + ", w:" + w + ", h:" + h + ","
                      + "\ninPath:" + inPath);
                    break;
                }
            }
            if (readOffOfIndex <= 0) {
                continue;
            }
            // if total received data lengths larger than thumbnail data
            // length + THUMB_OFF_SET + 4 bytes JPEG
            if (totalReadSize < readOffOfIndex + readOffOfJPEG + 1024) {
                // Keeps reading until the whole JPEG plus a 1024-byte margin past the marker is
                // buffered; a marker end of 4000 and a length of 20000 need 25024 bytes.
                continue;
            }
            byte[] imgCuttedData = new byte[(int) readOffOfIndex];

            // The slice starting at readOffOfJPEG + 4 must fit inside the 307200-byte buffer;
            // otherwise the shortage is logged and null is returned.
            if ((readOffOfIndex + 4 + readOffOfJPEG) <= fileData.length) {
                System.arraycopy(fileData, readOffOfJPEG + 4, imgCuttedData, 0,
                        (int) readOffOfIndex);
                // thumbnail data is the JPEG data
                InputStream imgStream = new ByteArrayInputStream(imgCuttedData);
                bitmap = BitmapFactory.decodeStream(imgStream);
                try {
                    imgStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            }
            Llog.e(tag, "thumbnail data is not enough.");
            break;
        }
        try {
            // Every exit from the loop, including early breaks, reaches this close.
            bsModel.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * With bBigEnding true, bytes are combined from the last index down, so b[0] is least
     * significant: {0x01, 0x02, 0, 0} gives 0x0201 = 513. With false, b[0] is most significant. At
     * most 8 bytes fit in the long.
     */
    private static long getLong(byte[] b, boolean bBigEnding) {
        if (b == null)
            throw new IllegalArgumentException("byte array is null!");
        if (b.length > 8)
            throw new IllegalArgumentException("byte array size > 8 !");
        long result = 0;
        if (bBigEnding) {
            for (int i = b.length - 1; i >= 0; i--) {
                result <<= 8;
                result |= (b[i] & 0xFF);
            }
        } else {
            for (byte aB : b) {
                result <<= 8;
                result |= (aB & 0xFF);
            }
        }
        return result;
    }
}
