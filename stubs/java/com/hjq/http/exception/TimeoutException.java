// Stand-in for com.hjq.http.exception.TimeoutException (getActivity EasyHttp library).
package com.hjq.http.exception;

/**
 * HttpException subtype adding nothing further.
 */
public class TimeoutException extends HttpException {

    public TimeoutException(String message) {
        super(message);
    }

    public TimeoutException(String message, Throwable cause) {
        super(message, cause);
    }
}
