/*
 * Receives each chunk of bytes read from the socket, or the error message if reading fails.
 */
package com.classic.bluetooth;

public interface IReadListener {
    public void onReadSuccess(byte[] values);
    public void onReadFailure(String errMsg);
}
