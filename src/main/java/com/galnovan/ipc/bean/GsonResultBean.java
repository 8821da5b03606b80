package com.galnovan.ipc.bean;

/** A cloud reply: status ("0" = success), error text and data. */
public class GsonResultBean<T> {
    private String status;
    private String error;
    private T data;

    /**
     * Compare as text: success is the string "0".
     */
    public String getStatus() {
        return status;
    }
}
