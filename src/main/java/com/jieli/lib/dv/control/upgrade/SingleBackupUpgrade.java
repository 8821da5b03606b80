package com.jieli.lib.dv.control.upgrade;

import com.jieli.lib.dv.control.base.AbstractStream;
import com.jieli.lib.dv.control.utils.ClientContext;

/**
 * 备仓升级工作类
 */
public class SingleBackupUpgrade extends AbstractStream{
    public static final int ERROR_SOCKET = -100; // 网络已断开
    public static final int ERROR_FILE = -101;   // 文件错误
    public static final int ERROR_TIMEOUT = -102;// 传输超时
    public static final int ERROR_UPGRADE = -103;// 升级出错
    public static final int ERROR_SAME_FILE = -104;// 文件相同
    public static final int ERROR_DEVICE = -105;// 设备错误

    /**
     * Handle to the native upgrade state; zero means no native object is held, and every native
     * call receives it as it stands.
     */
    private long nativeHandle;
    private OnUpgradeListener upgradeListener;
    public SingleBackupUpgrade() {
        // The native library must be loaded before nativeInit is called, or the native method
        // cannot be resolved.
        loadLibrariesOnce(sLocalLibLoader);
        nativeHandle = nativeInit();
    }

    /**
     * 启动备份升级
     * @return true/false 成功/失败
     */
    public boolean start() {
        return nativeStart(nativeHandle);
    }

    /**
     * 创建备份升级环境
     * @param ip 设备IP地址
     * @param port 通讯端口
     * @param firmware 升级文件路径
     * @return true/false 创建环境成功/失败
     */
    public boolean create(String ip, int port, final String firmware) {
        return nativeCreate(nativeHandle, ip, port, firmware);
    }


    /**
     * 释放调用
     */
    @Override
    protected void finalize() {
        // finalize only closes a non-zero handle and then zeroes it, so a second finalize does
        // nothing.
        if(nativeHandle != 0) {
            nativeClose(nativeHandle);
        }
        nativeHandle = 0;
    }

    /**
     * 关闭备份升级
     * @return true/false 成功/失败
     */
    public boolean close() {
        // The handle is zeroed only when nativeClose returns true, so finalize does not close it
        // again.
        boolean ret = nativeClose(nativeHandle);
        if (ret) {
            nativeHandle = 0;
        }
        return ret;
    }

    /**
     * 取消备份升级操作
     * @return true/false 成功/失败
     */
    public boolean cancel() {
        return nativeStop(nativeHandle);
    }

    /**
     * 设置监听超时
     * @param timeout 超时时间
     */
    public void setSoTimeout(int timeout) {
        // Negative timeouts are rejected here; zero and positive values go straight to the native
        // side.
        if (timeout < 0)
            throw new IllegalArgumentException("timeout can't be negative");
        nativeSetTimeout(nativeHandle, timeout);
    }

    /**
     * native 调用
     * @param errCode errCode
     * @param errMsg errMsg
     */
    protected void onUpgradeError(int errCode, String errMsg) {
        if (upgradeListener != null) {
            // Native code calls this, so the listener call is posted through ClientContext instead
            // of running on the calling thread.
            ClientContext.post(() -> upgradeListener.onError(errCode, errMsg));
        }
    }

    /**
     * native 调用
     * @param step 状态
     * @param value 进度值
     */
    protected void onUpgradeState(int step, int value) {
        if (upgradeListener != null) {
            // Step 1 carries the file size, step 2 the progress value and step 3 finishes; any
            // other step is dropped with no callback.
            if (1 == step) { // 升级准备
                ClientContext.post(() -> upgradeListener.onPrepared(value));
            } else if (3 == step) { // 升级完成
                ClientContext.post(() -> upgradeListener.onFinish());
            } else if (2 == step) { // 进行中
                ClientContext.post(() -> upgradeListener.onProgress(value));
            }
        }
    }

    /**
     * 升级状态监听
     * @param upgradeListener 升级状态监听
     */
    public void setOnUpgradeListener(OnUpgradeListener upgradeListener) {
        // A null listener is allowed and makes the native callbacks silent.
        this.upgradeListener = upgradeListener;
    }

    /**
     * 升级状态监听
     */
    public interface OnUpgradeListener {

        /**
         * 升级准备
         * @param fileSize 文件大小
         */
        void onPrepared(int fileSize);

        /**
         * 升级错误
         * @param errCode 错误码
         * @param errMsg 错误消息
         */
        void onError(int errCode, String errMsg);

        /**
         * 升级进度
         * @param size 升级大小
         */
        void onProgress(int size);

        /**
         * 升级完成
         */
        void onFinish();
    }

    private native long nativeInit();
    private native void nativeSetTimeout(long nativeHandle, int timeout);
    private native boolean nativeCreate(long nativeHandle, String ip, int port, String firmware);
    private native boolean nativeStart(long nativeHandle);
    private native boolean nativeClose(long nativeHandle);
    private native boolean nativeStop(long nativeHandle);
}
