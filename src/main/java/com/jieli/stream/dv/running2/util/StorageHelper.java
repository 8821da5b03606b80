/*
 * Keeps one shared instance that works out two directories named after the app, one under the
 * shared external storage root and one under the app's own external files directory, and moves the
 * first into the second. Callers check isNeedMoveFiles, then call moveDirectory, which validates
 * its arguments on the calling thread and hands the work to a five-thread pool. The worker reports
 * start, then finish or error, to the listener through a Handler on the main looper. destroy shuts
 * the pool down and drops the instance, so the next getInstance builds a fresh one.
 */
package com.jieli.stream.dv.running2.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.jieli.stream.dv.running2.ui.MainApplication;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.io.FileUtils;

/**
 * Mobile device file storage helper.
 */
public class StorageHelper {
    private final String tag = getClass().getSimpleName();
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile StorageHelper instance;

    private SoftReference<Context> mContextReference;
    /**
     * Path under the shared external storage root; the no-argument moveDirectory always starts
     * from here.
     */
    private final String mOriginalPath;
    /**
     * Starts equal to mOriginalPath and is replaced only when getExternalFilesDir returns a
     * directory; when it does not, the default move stops with ERR_PATH_NO_CHANGE.
     */
    private String mTargetPath;
    private ExecutorService mExecutors;


    private StorageHelper() {
        Context mContext = MainApplication.getApplication();
        mContextReference = new SoftReference<>(mContext);
        mOriginalPath = Environment.getExternalStorageDirectory().getPath() +
                File.separator + MainApplication.getApplication().getAppName();
        mTargetPath = mOriginalPath;
        if(mContext.getExternalFilesDir(null) != null){
            mTargetPath = mContext.getExternalFilesDir(null).getPath() +
                    File.separator + MainApplication.getApplication().getAppName();
        }
        Dbug.i(tag, "mOriginalPath : " + mOriginalPath + ",\n" + "mTargetPath : " + mTargetPath);
        // Runs the queued moves; destroy shuts it down and sets it to null.
        mExecutors = Executors.newFixedThreadPool(5);
    }

    private void init(Context context) {
        mContextReference = new SoftReference<>(context);
    }

    private boolean isInit() {
        return mContextReference != null && mContextReference.get() != null;
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static StorageHelper getInstance() {
        if (null == instance) {
            synchronized (StorageHelper.class) {
                if (null == instance) {
                    instance = new StorageHelper();
                }
            }
        }
        return instance;
    }

    private Context getContext(){
        if (mContextReference != null)
            return mContextReference.get();
        return null;
    }

    /**
     * Moves already submitted still run after shutdown, but later moveDirectory calls on this
     * object report ERR_CREATE_THREAD; a getInstance call afterwards creates a new helper with a
     * new pool.
     */
    public void destroy() {
        if (mExecutors != null) {
            if (!mExecutors.isShutdown()) {
                mExecutors.shutdown();
            }
            mExecutors = null;
        }
        if (mContextReference != null) {
            mContextReference.clear();
            mContextReference = null;
        }
        instance = null;
    }

    /**
     * ERR_INVALID_ARGS, ERR_PATH_NO_CHANGE, ERR_SRC_PATH_NOT_EXIST and ERR_CREATE_THREAD reach
     * onMoveError directly on the thread that called moveDirectory, while ERR_IO_EXCEPTION,
     * onMoveStart and onMoveFinish arrive later on the main thread.
     */
    public interface OnMoveFileListener {
        int ERR_INVALID_ARGS = 0X01;
        int ERR_PATH_NO_CHANGE = 0X02;
        int ERR_SRC_PATH_NOT_EXIST = 0X03;
        int ERR_CREATE_THREAD = 0X04;
        int ERR_IO_EXCEPTION = 0X05;

        void onMoveStart(String oldPath, String newPath);

        void onMoveFinish(String path);

        void onMoveError(int err, String message);
    }

    /**
     * Returns true only on API 29 or later when the old directory exists and has at least one
     * entry. An empty directory, or one whose listFiles gives null, is deleted here and false is
     * returned, so later calls find nothing to move.
     */
    public boolean isNeedMoveFiles() {
        boolean ret = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File srcFile = new File(mOriginalPath);
            if (srcFile.exists() && srcFile.isDirectory()) {
                File[] files = srcFile.listFiles();
                ret = files != null && files.length > 0;
                boolean result = false;
                if (!ret) {
                    result = srcFile.delete();
                }
                Dbug.i(tag, "ret=" + ret + ", result:" + result);
            }
        }
        return ret;
    }

    /**
     * Moves the old shared-storage directory into the app-specific one worked out in the
     * constructor.
     */
    public void moveDirectory(OnMoveFileListener listener){
        moveDirectory(mOriginalPath, mTargetPath, listener);
    }

    /**
     * Checks run in order: null paths, equal paths (compared as strings, so two spellings of one
     * path pass), then a missing source; each failure calls onMoveError at once and returns. Only
     * when all pass is the move queued, so onMoveStart always comes later, on the main thread.
     */
    public void moveDirectory(String src, String target, OnMoveFileListener listener) {
        if (src == null || target == null) {
            if (listener != null) {
                listener.onMoveError(OnMoveFileListener.ERR_INVALID_ARGS, "invalid args.");
            }
            return;
        }
        if (src.equals(target)) {
            if (listener != null) {
                listener.onMoveError(OnMoveFileListener.ERR_PATH_NO_CHANGE, "The target path is the same as the src path.");
            }
            return;
        }
        File srcFile = new File(src);
        if (!srcFile.exists()) {
            if (listener != null) {
                listener.onMoveError(OnMoveFileListener.ERR_SRC_PATH_NOT_EXIST, "src file is not exist.");
            }
            return;
        }
        // The object is submitted as a Runnable, so its run executes on a pool thread and the
        // Thread itself is never started.
        if (mExecutors != null && !mExecutors.isShutdown()) {
            mExecutors.submit(new MoveDirectoryThread(src, target, listener));
        } else {
            if (listener != null) {
                listener.onMoveError(OnMoveFileListener.ERR_CREATE_THREAD, "create thread failed.");
            }
        }
    }

    /**
     * Carries one move request; callbacks are posted to the main looper in the order start, then
     * either finish or error.
     */
    private static class MoveDirectoryThread extends Thread {
        /**
         * Bound to the main looper explicitly, so it can be constructed on any thread.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private OnMoveFileListener mOnMoveFileListener;
        private String mOriginalPath;
        private String mTargetPath;

        private MoveDirectoryThread(String src, String target, OnMoveFileListener listener) {
            this.mOriginalPath = src;
            this.mTargetPath = target;
            this.mOnMoveFileListener = listener;
        }

        @Override
        public void run() {
            if (mOriginalPath == null || mTargetPath == null) {
                onError(OnMoveFileListener.ERR_INVALID_ARGS, "invalid args.");
                return;
            }
            onStart(mOriginalPath, mTargetPath);
            // The fast move is tried first. When it fails, Commons IO moves the directory, or,
            // when the target already exists, copies the source into it and then deletes the source.
            if (!FileUtil.moveDirectory(mOriginalPath, mTargetPath)) {
                // Reached only when the first attempt returns false; with an existing target the
                // source contents are merged into it before the source is removed.
                try {
                    File targetFile = new File(mTargetPath);
                    File srcFile = new File(mOriginalPath);
                    if (targetFile.exists()) {
                        FileUtils.copyDirectory(srcFile, targetFile);
                        FileUtils.deleteDirectory(srcFile);
                    } else {
                        FileUtils.moveDirectory(srcFile, targetFile);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // After an IOException onMoveFinish is not sent.
                    onError(OnMoveFileListener.ERR_IO_EXCEPTION, "There are an exception : " + e.getMessage());
                    return;
                }
            }
            onFinish(mTargetPath);
        }

        private void onStart(String oldPath, String newPath) {
            callEvent(1, 0, oldPath, newPath);
        }

        private void onFinish(String path) {
            callEvent(2, 0, path);
        }

        private void onError(int err, String message) {
            callEvent(3, err, message);
        }

        /**
         * Type 1 is start with two paths in args, 2 is finish with one path, 3 is error with err
         * as the code and the message in args[0]; other types are ignored. The listener is checked
         * before posting and again when the runnable runs on the main thread.
         */
        private void callEvent(final int type, final int err, final String... args) {
            if (mOnMoveFileListener == null) return;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnMoveFileListener != null) {
                        switch (type) {
                            case 1: {
                                mOnMoveFileListener.onMoveStart(args[0], args[1]);
                                break;
                            }
                            case 2: {
                                mOnMoveFileListener.onMoveFinish(args[0]);
                                break;
                            }
                            case 3: {
                                mOnMoveFileListener.onMoveError(err, args[0]);
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
            });
        }
    }
}
