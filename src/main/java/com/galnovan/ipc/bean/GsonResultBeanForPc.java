/*
 * Generic response wrapper holding a status code, error or msg text, a state string, counts and a
 * payload of type T; the constructors fill different subsets of these fields, and the getters
 * return whatever was set.
 */
package com.galnovan.ipc.bean;

public class GsonResultBeanForPc<T> {

    /**
     * Boxed Integer fields stay null when a constructor does not set them, so unboxing getCnt or
     * getTotalCnt into an int can throw NullPointerException.
     */
    private Integer code;
    private String error;
    private Integer cnt;
    private T data;
    private Integer totalCnt;
    private  String msg;
    private String state;


    public GsonResultBeanForPc() {

    }

    /**
     * Only this constructor sets msg and state; it leaves error, cnt and totalCnt null.
     */
    public GsonResultBeanForPc(String msg, Integer code, String state, T data) {
        super();
        this.msg = msg;
        this.code = code;
        this.state = state;
        this.data = data;
    }

    /**
     * The int-code constructors set error but never msg or state.
     */
    public GsonResultBeanForPc(int code, String error, T data) {
        super();
        this.code = code;
        this.error = error;
        this.data = data;
    }

    /**
     * Both counts are set here; the neighbouring overloads set only totalCnt or only cnt, and they
     * are told apart by argument order: (code, error, data, totalCnt) versus (code, error, cnt,
     * data).
     */
    public GsonResultBeanForPc(int code, String error, int cnt, T data, int totalCnt) {
        super();
        this.code = code;
        this.error = error;
        this.data = data;
        this.cnt = cnt;
        this.totalCnt = totalCnt;
    }

    public GsonResultBeanForPc(int code, String error, T data, int totalCnt) {
        super();
        this.code = code;
        this.error = error;
        this.data = data;
        this.totalCnt = totalCnt;
    }

    public GsonResultBeanForPc(int code, String error, int cnt, T data) {
        super();
        this.code = code;
        this.error = error;
        this.cnt = cnt;
        this.data = data;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public Integer getCnt() {
        return cnt;
    }

    public void setCnt(Integer cnt) {
        this.cnt = cnt;
    }

    public Integer getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(Integer totalCnt) {
        this.totalCnt = totalCnt;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
