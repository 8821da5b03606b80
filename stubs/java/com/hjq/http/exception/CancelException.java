// Stand-in for com.hjq.http.exception.CancelException (getActivity EasyHttp library).
package com.hjq.http.exception;

/**
 * HttpException subtype adding nothing further.
 */
public class CancelException extends HttpException {

    public CancelException(String message) {
        super(message);
    }

    public CancelException(String message, Throwable cause) {
        super(message, cause);
    }
}
