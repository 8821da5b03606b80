/*
 * Camera record with did, pw and name, int constants for connection states, and public fields that
 * callers read and write directly.
 */
package com.galnovan.ipc.bean;

public class CameraData {
    public static final int DEV_DISCONNECT = 0;//设备连接失败
    public static final int DEV_CONNECTING = 1 ;// 设备连接中
    public static final int DEV_CONNECTED = 2;// 设备连接上了
    public static final int DEV_PWD_WRONG = 3;// 设备密码错误
    public static final int DEV_VERIFY_PWD = 4;// 设备密码验证中
    public static final int DEV_OVER_NUMBER = 5;// 设备连接已达上限

    public String name;
    public String did;
    public String pw;
    /**
     * ch starts at 0 and online at 1; id stays 0 unless a subclass or caller sets it.
     */
    public int ch = 0;
    public int online = 1;
    public int id;


    public CameraData(String did, String pw, String name) {
        this.did = did;
        this.pw = pw;
        this.name = name;
    }
}
