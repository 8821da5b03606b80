/*
 * Registers video and photo files with the Android media store so that gallery apps can list them.
 * On Android 10 (Q) and later, it inserts a MediaStore row and writes the content itself: videos
 * are copied byte for byte under Movies, and photos are re-encoded from a Bitmap under Pictures.
 * On earlier versions, it hands the existing path to a SingleMediaScanner, walking into
 * directories recursively. The JPEG byte overload decodes to a Bitmap first, and the File overload
 * converts to a path, so both funnel into the String/Bitmap photo method.
 */
package com.jieli.stream.dv.running2.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.Objects;

/**
 * MediaFile Helper
 */
public class MediaFileHelper {

    /**
     * Log tag for every Dbug error in this class.
     */
    private static final String tag = MediaFileHelper.class.getSimpleName();

    /**
     * Insert Video To MediaStore
     *
     * @param context context
     * @param path    file path
     */
    public static void insertVideoToMediaStore(Context context, String path) {
        // From Q onward the file is copied into MediaStore, while older versions only scan the
        // file where it already lies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            insertMediaStore(context, new File(path));
        } else {
            startMediaScanner(context, path);
        }
    }

    private static void startMediaScanner(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            Dbug.e(tag, "File path is null");
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            Dbug.e(tag, "File not exist");
            return;
        }
        if (file.isFile()) {
            // The constructor only starts connecting, and the scan itself runs later in the
            // connection callback, so this returns before scanning finishes.
            new SingleMediaScanner(context, file.getAbsolutePath());
            return;
        }
        // listFiles returns null when the path is not a directory or cannot be read.
        if (file.listFiles() == null) {
            Dbug.e(tag, "Files is null");
            return;
        }
        // Each entry goes back through this method, so plain files are scanned and subdirectories
        // are walked in turn.
        for (File f : Objects.requireNonNull(file.listFiles())) {
            if (f != null) {
                startMediaScanner(context, f.getAbsolutePath());
            }
        }
    }

    private static void insertMediaStore(Context context, File tempFile) {
        // Same version check as the caller, because RELATIVE_PATH, IS_PENDING and
        // VOLUME_EXTERNAL_PRIMARY are only available from Q.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        if (tempFile == null) {
            Dbug.e(tag, "Video File is null");
            return;
        }

        File file = tempFile;
        String fileName = file.getName();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
        contentValues.put(MediaStore.MediaColumns.TITLE, fileName);
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        int index = fileName.lastIndexOf('.');
        // The MIME subtype is the text after the last dot. For example, "clip.mov" has index 4 and
        // gives "video/mov", while "clip" (index -1) and ".clip" (index 0) both fall back to
        // "video/mp4".
        String format = ("video/" + ((index > 0) ? fileName.substring(index + 1) : "mp4"));
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, format);
        // DATE_ADDED is stored in seconds, but DATE_TAKEN is stored in milliseconds.
        contentValues.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        contentValues.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
        // A pending row stays hidden from other apps while its content is being written, and the
        // flag is set back to 0 after the copy.
        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);
        Uri uri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        ContentResolver resolver = context.getContentResolver();
        Uri insertUri = resolver.insert(uri, contentValues);
        try {
            OutputStream os = resolver.openOutputStream(insertUri, "w");
            if (os == null) {
                Dbug.e(tag, "OutputStream is null");
                return;
            }
            FileInputStream fis = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at end of file, which ends the loop, and each pass writes only the
            // len bytes actually filled.
            while ((len = fis.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }
            os.close();
            fis.close();
            // The values are cleared so that the update below changes only IS_PENDING and does not
            // rewrite the other columns.
            contentValues.clear();
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
            context.getContentResolver().update(insertUri, contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Insert Photo To MediaStore
     *
     * @param context   context
     * @param photoPath File Path
     * @param jpegData  Jpeg Data
     */
    public static void insertPhotoToMediaStore(Context context, String photoPath, byte[] jpegData) {
        if (jpegData == null) {
            Dbug.e(tag, "Jpeg data is null");
            return;
        }
        // decodeByteArray returns null when the bytes cannot be decoded as an image.
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length);
        if (bitmap == null) {
            Dbug.e(tag, "Jpeg bitmap is null");
            return;
        }
        insertPhotoToMediaStore(context, photoPath, bitmap);
    }

    /**
     * Insert Photo To MediaStore
     *
     * @param context   context
     * @param photoFile File Path
     * @param photoBmp  Bitmap
     */
    public static void insertPhotoToMediaStore(Context context, File photoFile, Bitmap photoBmp) {
        insertPhotoToMediaStore(context, photoFile.getAbsolutePath(), photoBmp);
    }

    /**
     * Insert Photo To MediaStore
     *
     * @param context   context
     * @param photoPath File Path
     * @param photoBmp  Bitmap
     */
    public static void insertPhotoToMediaStore(Context context, String photoPath, Bitmap photoBmp) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            insertPhoto(context, new File(photoPath), photoBmp);
        } else {
            // Below Q the Bitmap is not used, and only the file already at photoPath is scanned.
            startMediaScanner(context, photoPath);
        }
        if (photoBmp == null) {
            Dbug.e(tag, "insertPhotoToMediaStore bitmap is null");
        }
    }

    private static void insertPhoto(Context context, File photoFile, Bitmap photoBmp) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        if (photoFile == null) {
            Dbug.e(tag, "Photo File is null");
            return;
        }
        String name = photoFile.getName();
        try {
            ContentResolver resolver = context.getApplicationContext().getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, photoFile.getName());
            int index = name.lastIndexOf('.');
            // The extension picks both the MIME type and the encoder. For example, "shot.png"
            // gives image/png and PNG output, "shot.jpeg" gives image/jpeg and JPEG output, and a
            // name without a dot gives image/jpg with JPEG output.
            String format = (index > 0) ? name.substring(index + 1) : "jpg";
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, ("image/" + format));
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

            // insert can return null, and in that case no stream is opened and nothing is written.
            Uri saveUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

            OutputStream outputStream = null;
            if (saveUri != null) {
                outputStream = resolver.openOutputStream(saveUri);
            }
            if (outputStream != null) {
                if (format.equalsIgnoreCase("png")) {
                    // PNG is lossless, so the quality value 100 has no effect there, while for
                    // JPEG it requests the highest quality.
                    photoBmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                } else {
                    photoBmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                }
                outputStream.flush();
                outputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Scans a single path over one MediaScannerConnection. connect triggers
     * onMediaScannerConnected, which starts scanFile, and onScanCompleted then disconnects.
     */
    static class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

        final private MediaScannerConnection mediaScanner;
        final private String filePath;

        public SingleMediaScanner(Context context, String filePath) {
            this.filePath = filePath;
            mediaScanner = new MediaScannerConnection(context, this);
            mediaScanner.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            // A null MIME type lets the scanner infer the type from the file extension.
            mediaScanner.scanFile(filePath, null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            mediaScanner.disconnect();
        }
    }
}
