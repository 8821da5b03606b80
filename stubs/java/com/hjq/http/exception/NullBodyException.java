// Stand-in for com.hjq.http.exception.NullBodyException (getActivity EasyHttp library): a response without a body.
package com.hjq.http.exception;

public class NullBodyException extends HttpException {

    public NullBodyException(String message) {
        super(message);
    }
}
