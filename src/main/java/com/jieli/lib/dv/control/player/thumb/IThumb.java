package com.jieli.lib.dv.control.player.thumb;

import com.jieli.lib.dv.control.player.OnCompletedListener;
import com.jieli.lib.dv.control.player.OnFrameListener;
import com.jieli.lib.dv.control.player.OnStateListener;

/**
 * Thumbnail receiver: create starts receiving for a command and file path, close stops it, release
 * destroys it. OnStateListener covers completion and adds onError, in place of the deprecated
 * completion setter.
 */
public interface IThumb {
    /**
     * 关闭缩略图接收
     *
     * @return true: 成功, false: 失败
     */
    boolean close();

    /**
     * 创建缩略图接收
     *
     * @param cmd 缩略图命令
     * @param path 文件的路径
     * @return true: 成功, false: 失败
     */
    boolean create(int cmd, String path);

    /**
     * 是否正在接收缩略图
     *
     * @return true: 正在接收, false: 没在接收
     */
    boolean isReceiving();

    /**
     * 销毁缩略图接收
     *
     * @return true: 成功, false: 失败
     */
    boolean release();

    /**
     * 设置接收完成监听函数
     *
     * @param listener 监听函数
     */
    @Deprecated
    void setOnCompletedListener(OnCompletedListener listener);

    /**
     * 设置帧数据监听函数
     *
     * @param listener 监听函数
     */
    void setOnFrameListener(OnFrameListener listener);

    /**
     * 设置状态监听函数
     *
     * @param listener 监听函数
     */
    void setOnStateListener(OnStateListener listener);
}
