// Stand-in for com.hjq.http.exception.ServerException (getActivity EasyHttp library).
package com.hjq.http.exception;

/**
 * HttpException subtype adding nothing further.
 */
public class ServerException extends HttpException {

    public ServerException(String message) {
        super(message);
    }

    public ServerException(String message, Throwable cause) {
        super(message, cause);
    }
}
