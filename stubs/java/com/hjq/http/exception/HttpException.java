// Stand-in for com.hjq.http.exception.HttpException (getActivity EasyHttp library): base of the request failures, with a replaceable message.
package com.hjq.http.exception;

public class HttpException extends Exception {

    private String mMessage;

    public HttpException(String message) {
        super(message);
        mMessage = message;
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
        mMessage = message;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }
}
