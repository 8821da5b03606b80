// Stand-in for com.hjq.http.exception.DataException (getActivity EasyHttp library).
package com.hjq.http.exception;

/**
 * HttpException subtype adding nothing further.
 */
public class DataException extends HttpException {

    public DataException(String message) {
        super(message);
    }

    public DataException(String message, Throwable cause) {
        super(message, cause);
    }
}
