// Stand-in for com.hjq.http.exception.NetworkException (getActivity EasyHttp library).
package com.hjq.http.exception;

/**
 * HttpException subtype adding nothing further.
 */
public class NetworkException extends HttpException {

    public NetworkException(String message) {
        super(message);
    }

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
