// Stand-in for com.hjq.http.exception.FileMd5Exception (getActivity EasyHttp library): a download whose MD5 does not match.
package com.hjq.http.exception;

public class FileMd5Exception extends HttpException {

    private final String mMd5;

    public FileMd5Exception(String message, String md5) {
        super(message);
        mMd5 = md5;
    }
}
