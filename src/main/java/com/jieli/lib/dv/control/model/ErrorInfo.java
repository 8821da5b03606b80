/*
 * Mutable error record with a numeric category code and a message, filled by chaining setters on
 * the instance that builder() returns; each setter returns that same object.
 */
package com.jieli.lib.dv.control.model;

/**
 * 错误信息
 *
 */
public class ErrorInfo {
    /**
     * The receivers use EXCEPTION for socket or stream failures and PROTOCOL for malformed UDP
     * frames.
     */
    public static final int UNKNOWN = 1;
    public static final int EXCEPTION = 2;
    public static final int COMMAND = 3;
    public static final int PROTOCOL = 4;

    public int code;
    public String msg;

    private ErrorInfo(){}

    public static ErrorInfo builder() {
        return new ErrorInfo();
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ErrorInfo setCode(int code) {
        this.code = code;
        return this;
    }

    public ErrorInfo setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    @Override
    public String toString() {
        return "ErrorInfo{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }

    public ErrorInfo(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

}
