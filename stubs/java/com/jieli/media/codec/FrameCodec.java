// Stand-in for the Jieli media codec library's FrameCodec: turns a device frame (any image Android can decode) into JPEG bytes.
package com.jieli.media.codec;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jieli.media.codec.bean.MediaMeta;

import java.io.ByteArrayOutputStream;

public class FrameCodec {
    private OnFrameCodecListener listener;

    public interface OnFrameCodecListener {
        void onCompleted(byte[] data, MediaMeta mediaMeta);

        void onError(String message);
    }

    public void setOnFrameCodecListener(OnFrameCodecListener listener) {
        this.listener = listener;
    }

    /** Decodes the frame, scales it to width x height and hands back JPEG bytes; false when it can't decode. */
    public boolean convertToJPG(byte[] frame, int width, int height, String path) {
        OnFrameCodecListener l = listener;
        Bitmap bitmap = frame == null ? null : BitmapFactory.decodeByteArray(frame, 0, frame.length);
        if (bitmap == null || width <= 0 || height <= 0) {
            if (l != null) {
                l.onError("Cannot decode frame of " + path);
            }
            return false;
        }
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        if (l != null) {
            l.onCompleted(out.toByteArray(), new MediaMeta(path, width, height));
        }
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
