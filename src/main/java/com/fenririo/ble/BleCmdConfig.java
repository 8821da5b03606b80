/*
 * Protocol constants for the device frames: the header and footer bytes, command type bytes for
 * the app, the device and the heartbeat, and command function bytes for the main control, wifi and
 * infrared sensor modules.
 */
package com.fenririo.ble;

public class BleCmdConfig {
    /**
     * 帧头
     */
    public static final byte CMD_HEADER = 0x0B;
    /**
     * 帧尾
     */
    public static final byte CMD_FOOTER = 0x55;
    /**
     * 命令类型：APP用
     */
    public static final byte CMD_TYPE_APP = 0x01;
    /**
     * 命令类型：设备端用
     */
    public static final byte CMD_TYPE_DEVICES = 0x02;
    /**
     * 命令类型：心跳
     */
    public static final byte CMD_TYPE_HEARTBEAT = 0x03;
    /**
     * 命令功能：设备主控制模块
     */
    public static final byte CMD_FUNCTION_MASTER_CONTROL = 0x00;
    /**
     * 命令功能：设备wifi模块
     */
    public static final byte CMD_FUNCTION_WIFI = 0x01;
    /**
     * 命令功能：设备人体红外传感器模块
     */
    public static final byte CMD_FUNCTION_PIR_CONTROL = 0x02;

    /**
     * These are string identifiers, not frame bytes, and BleCmdBuilder never writes them into a
     * frame.
     */
    public static final String GET_DEVICE_MASTER_CONTROL_INFO = "GET_DEVICE_MASTER_CONTROL_INFO";
    public static final String GET_DEVICE_WIFI_INFO = "GET_DEVICE_WIFI_INFO";
}
