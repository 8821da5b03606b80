/*
 * Reports each write with the bytes sent, or the error message if the stream write fails.
 */
package com.classic.bluetooth;

public interface IWriteListener {
    public void onWriteSuccess(byte[] values);
    public void onWriteFailure(String errMsg);
}
