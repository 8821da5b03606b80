/*
 * Thread that sends numbered test datagrams to one host on DEBUG_PORT through the shared socket,
 * pausing interval milliseconds between sends until stopRunning clears the flag. Each packet is a
 * text header with the MSSDP_NOTIFY_FLAG and DEBUG_SEND_FLAG markers and a sequence number,
 * followed by dataLen payload bytes.
 */
package com.jieli.stream.dv.running2.device.debug;

import android.os.SystemClock;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Random;

/**
 * UDP丢包率统计
 */
public final  class StatisticsResponder extends Thread {
    private String tag = getClass().getSimpleName();
    private WeakReference<DatagramSocket> socketWeakReference;
    private int mSeq = 0;
    private int dataLen, interval;
    private InetAddress mInetAddress;

    private volatile boolean isRunning = false;

    StatisticsResponder(DatagramSocket socket, String inetAddress, int sendDataLen, int sendDataInterval) {
        this.socketWeakReference = new WeakReference<>(socket);
        this.dataLen = sendDataLen;
        this.interval = sendDataInterval;
        try {
            // If the lookup fails the address stays null, createPacket returns null, and run only
            // sleeps each pass.
            mInetAddress = InetAddress.getByName(inetAddress);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("BusyWait")
    @Override
    public void run() {
        isRunning = true;
        while (isRunning) {
            DatagramPacket packet = createPacket();
            if (packet != null && socketWeakReference.get() != null) {
                try {
                    socketWeakReference.get().send(packet);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Sleeps even when nothing was sent; the flag is checked after the sleep, so stopping
            // can take up to one interval.
            SystemClock.sleep(interval);
        }
    }

    void stopRunning() {
        isRunning = false;
    }

    private DatagramPacket createPacket() {
        DatagramPacket datagramPacket = null;
        if (dataLen <= 0 || mInetAddress == null) return null;
        // Sequence numbers start at 1 and rise with each packet.
        mSeq++;
        String head = StatisticsReceiver.MSSDP_NOTIFY_FLAG + StatisticsReceiver.DEBUG_SEND_FLAG + ":" + mSeq + " ";
        byte[] data_head = head.getBytes();
        byte[] data_body = new byte[dataLen];
        for (int i = 0; i < dataLen; i++) {
            data_body[i] = (byte) new Random(100).nextInt();
        }
        // Example: sequence 7 gives the 23-byte header "MSSDP_NOTIFY UX_DATA:7 ", so with dataLen
        // 1024 the packet is 1047 bytes.
        int send_data_len = dataLen + data_head.length;
        byte[] send_data = new byte[send_data_len];
        System.arraycopy(data_head, 0, send_data, 0, data_head.length);
        System.arraycopy(data_body, 0, send_data, data_head.length, dataLen);
        datagramPacket = new DatagramPacket(send_data, send_data_len, mInetAddress, LossStatistics.DEBUG_PORT);
        return datagramPacket;
    }
}
