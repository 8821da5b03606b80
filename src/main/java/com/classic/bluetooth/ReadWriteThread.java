/*
 * Wraps one connected BluetoothSocket. The thread polls the socket's input stream and passes each
 * received chunk to the client's current read listener. write sends bytes through the output
 * stream on the caller's thread. Both look their listeners up on the BluetoothClassicClient
 * singleton at call time. close sets the stop flag and closes the streams and socket. It is called
 * by the client's disconnect, and by the thread itself when the input stream is missing or a read
 * fails; afterwards the object cannot be reused.
 */
package com.classic.bluetooth;

import android.bluetooth.BluetoothSocket;

import com.inuker.bluetooth.library.utils.BluetoothLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class ReadWriteThread extends Thread{
    private InputStream mInStream;
    private OutputStream mOutStream;
    private BluetoothSocket mBluetoothSocket;
    /**
     * Checked at the top of each loop pass; close sets it so the loop ends after its current pass.
     */
    private boolean isStop = false;

    public ReadWriteThread(BluetoothSocket socket) {
        mBluetoothSocket = socket;
        InputStream tmpIn = null;
        OutputStream tmpOut = null;

        // An IOException leaves any stream not yet fetched as null; run and write react to a null
        // stream by closing.
        try {
            tmpIn = socket.getInputStream();
            tmpOut = socket.getOutputStream();
        } catch (IOException e) {
            BluetoothLog.e( "ReadWriteThread-->获取InputStream 和 OutputStream异常!");
        }

        mInStream = tmpIn;
        mOutStream = tmpOut;

        if (mInStream != null) {
            BluetoothLog.d( "ReadWriteThread-->已获取InputStream");
        }
        if (mOutStream != null) {
            BluetoothLog.d( "ReadWriteThread-->已获取OutputStream");
        }
    }

    //监控BluetoothSocket通道中的消息,获取消息内容,向应用层传递消息
    @Override
    public void run() {
        // Reads at most 64 bytes per pass, so a longer message can arrive in several onReadSuccess
        // calls, e.g. 100 waiting bytes as a 64-byte then a 36-byte chunk.
        byte[] buffer = new byte[64];
        byte[] tempValue = null;

        while (!isStop) {
            try {
                InputStream inStream = mInStream;
                if (inStream != null) {
                    // available() is checked first, so read() is entered only when data is
                    // waiting, and the loop keeps re-checking isStop.
                    if (inStream.available() != 0) {
                        int len = inStream.read(buffer);
                        // Trimmed copy, because buffer is reused on the next pass while the
                        // listener may keep the array.
                        tempValue = Arrays.copyOf(buffer, len);
                        BluetoothLog.e( "ReadWriteThread:run-->收到消息,长度" + tempValue.length + "->"
                                + bytes2HexString(tempValue, tempValue.length));

                        if (BluetoothClassicClient.getClient().getReadListener() != null) {
                            BluetoothClassicClient.getClient().getReadListener().onReadSuccess(tempValue);
                        }
                    }
                } else {
                    BluetoothLog.e( "ReadWriteThread:run-->输入流mInStream = null");
                    close();
                    break;
                }
            } catch (IOException e) {
                // Any read error reports onReadFailure, closes the connection and ends the thread.
                BluetoothLog.e( "ReadWriteThread:run-->接收消息异常！" + e.getMessage());
                if (BluetoothClassicClient.getClient().getReadListener() != null) {
                    BluetoothClassicClient.getClient().getReadListener().onReadFailure(e.getMessage());
                }
                if (close()) {
                    BluetoothLog.e( "ReadWriteThread:run-->接收消息异常,成功断开连接！");
                }
                return;
            }
        }
    }

    /**
     * 向蓝牙设备写入指令
     */
    public boolean write(byte[] buffer) {
        // Runs on the calling thread, not on this one.
        try {
            if (mOutStream != null) {
                mOutStream.write(buffer);
                BluetoothLog.e("写入成功："+ bytes2HexString(buffer, buffer.length) + "; isStop= "+isStop+"; mInStream == null: "+(mInStream==null));
                if (BluetoothClassicClient.getClient().getWriteListener() != null) {
                    BluetoothClassicClient.getClient().getWriteListener().onWriteSuccess(buffer);
                }
            } else {
                BluetoothLog.e("mOutStream = null" );
                // A missing output stream closes the whole connection, input stream and socket
                // included.
                close();
                return false;
            }

        } catch (IOException e) {
            BluetoothLog.e("写入失败："+ bytes2HexString(buffer, buffer.length));
            if (BluetoothClassicClient.getClient().getWriteListener() != null) {
                BluetoothClassicClient.getClient().getWriteListener().onWriteFailure(e.getMessage());
            }
            // A failed write leaves the connection open and returns false.
            return false;
        }
        return true;
    }

    /**
     * Returns true only when every stream and socket present closed without error. The references
     * are nulled either way, so a second call only sets the flag and returns true.
     */
    public boolean close() {
        isStop = true;
        try {
            if(mInStream!=null){
                mInStream.close();
            }
            if(mOutStream!=null) {
               mOutStream.close();
            }
            if(mBluetoothSocket!=null) {
              mBluetoothSocket.close();
            }
            mInStream = null;
            mOutStream = null;
            mBluetoothSocket = null;
            BluetoothLog.e( "ReadWriteThread:cancel-->成功断开连接" );
            return true;
        } catch (IOException e) {
            mInStream = null;
            mOutStream = null;
            mBluetoothSocket = null;
            BluetoothLog.e( "ReadWriteThread:cancel-->断开连接异常！" + e.getMessage() );
        }
        return false;
    }

    /**
     * Formats the first len bytes as two-digit uppercase hex, each followed by a space, e.g.
     * {0x0A, (byte) 0xFF} gives "0A FF ". The & 0xFF keeps negative bytes from printing as
     * ffffffxx.
     */
    public static String bytes2HexString(byte[] b, int len) {
        String ret = "";
        for (int i = 0; i < len; i++) {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            ret += hex.toUpperCase() + " ";
        }
        return ret;
    }
}
