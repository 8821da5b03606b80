/*
 * Thread that reads datagrams from the loss-test socket and acts only on those containing
 * MSSDP_NOTIFY_FLAG. A DEBUG_START_FLAG message gives a payload length and an interval; if both
 * are valid, one StatisticsResponder starts sending test packets back to the sender's address. A
 * DEBUG_RESULT_FLAG message gives a dropped count and a total for onResponse. Any other marked
 * message goes to onError as text.
 */
package com.jieli.stream.dv.running2.device.debug;

import android.text.TextUtils;

import com.jieli.stream.dv.running2.util.Dbug;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * UDP丢包率统计
 */
public final class StatisticsReceiver extends Thread {
    private String tag = getClass().getSimpleName();
    private WeakReference<DatagramSocket> socketWeakReference;
    private WeakReference<OnLossListener> listenerWeakReference;
    static final String MSSDP_NOTIFY_FLAG = "MSSDP_NOTIFY ";
    static final String DEBUG_START_FLAG = "UX_SEND_LEN";
    static final String DEBUG_SEND_FLAG = "UX_DATA";
    static final String DEBUG_RESULT_FLAG = "UX_REPORT";
    /** UDP数据报最大负载长度 */
    private static final int MAX_UDP_PAYLOAD = 65507;
    private StatisticsResponder statisticsResponder;
    private Pattern pattern;

    private volatile boolean isRunning = false;

    StatisticsReceiver(DatagramSocket datagramSocket, OnLossListener onLossListener) {
        this.socketWeakReference = new WeakReference<>(datagramSocket);
        this.listenerWeakReference = new WeakReference<>(onLossListener);
        // Matches an optional leading -, | or + and a run of digits; each find call moves to the
        // next number in the message.
        pattern = Pattern.compile("[-|+]?[0-9]+");
    }

    /**
     * Also stops the responder, so both threads wind down together.
     */
    void stopRunning() {
        isRunning = false;
        stopResponder();
    }

    @SuppressWarnings("BusyWait")
    @Override
    public void run() {
        Dbug.i(tag, "StatisticsReceiver running...");
        isRunning = true;
        while (isRunning) {
            parseDataReceived();
        }
        Dbug.w(tag, "StatisticsReceiver exit...");
    }

    /**
     * One responder at a time: further start messages are ignored while one exists.
     */
    private void startResponder(String inetAddress, int sendDataLen, int sendDataInterval) {
        if (statisticsResponder == null) {
            statisticsResponder = new StatisticsResponder(socketWeakReference.get(), inetAddress, sendDataLen, sendDataInterval);
            statisticsResponder.start();
        }
    }

    private void stopResponder() {
        if (statisticsResponder != null) {
            statisticsResponder.stopRunning();
            statisticsResponder = null;
        }
    }

    private void parseDataReceived() {
        // A fresh 5120-byte buffer each pass; longer datagrams are cut to this size by receive.
        byte[] inBuf = new byte[5 * 1024];
        if (socketWeakReference.get() == null) return;

        DatagramPacket datagramPacket = new DatagramPacket(inBuf, inBuf.length);
        try {
            socketWeakReference.get().receive(datagramPacket);
        } catch (SocketTimeoutException e) {
            return;
        } catch (IOException e) {
            e.printStackTrace();
            stopRunning();
            return;
        }
        byte[] data = datagramPacket.getData();
        if (data == null || data.length == 0) return;
        // Decodes the whole buffer rather than getLength bytes; trim strips the trailing zero
        // bytes along with whitespace.
        String data_str = new String(datagramPacket.getData()).trim();
        if (!data_str.contains(MSSDP_NOTIFY_FLAG)) return;
        Matcher matcher = pattern.matcher(data_str);
        if (data_str.contains(DEBUG_START_FLAG)) {
            int sendDataLen;
            int sendDataInterval;
            // isDigitsOnly rejects a signed match such as -5, which yields 0. Example: numbers
            // 1024 then 20 in the message give length 1024 and interval 20.
            if (matcher.find() && TextUtils.isDigitsOnly(matcher.group())) {
                sendDataLen = parsePositiveInt(matcher.group());
            } else {
                sendDataLen = 0;
            }
            if (matcher.find() && TextUtils.isDigitsOnly(matcher.group())) {
                sendDataInterval = parsePositiveInt(matcher.group());
            } else {
                sendDataInterval = 0;
            }
            InetAddress inetAddress = datagramPacket.getAddress();
            if (inetAddress == null) {
                notifyErrorEvent("InetAddress is null");
                return;
            }
            // Non-positive values stop the receiver and its responder, while an oversized length
            // only reports an error and keeps listening; e.g. 70000 is refused against 65507.
            if (sendDataInterval <= 0 || sendDataLen <= 0) {
                stopRunning();
                notifyErrorEvent("sendDataLen:" + sendDataLen + "<=0,sendDataInterval:" + sendDataInterval + "<=0");
                return;
            }
            if (sendDataLen > MAX_UDP_PAYLOAD) {
                notifyErrorEvent("sendDataLen:" + sendDataLen + ">" + MAX_UDP_PAYLOAD);
                return;
            }
            startResponder(inetAddress.getHostAddress(), sendDataLen, sendDataInterval);
        } else if (data_str.contains(DEBUG_RESULT_FLAG)) {
            // A missing number leaves dropping or sum at 0.
            int dropping = 0;
            int sum = 0;
            if (matcher.find()) {
                dropping = Integer.parseInt(matcher.group());
            }
            if (matcher.find()) {
                sum = Integer.parseInt(matcher.group());
            }
            if (listenerWeakReference.get() != null) {
                listenerWeakReference.get().onResponse(dropping, sum);
            }
        } else { //error
            notifyErrorEvent(data_str);
        }
    }

    /**
     * Returns 0 for digit strings past int range, such as 3000000000, which the caller then treats
     * as invalid.
     */
    private static int parsePositiveInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void notifyErrorEvent(String err) {
        if (listenerWeakReference.get() != null) {
            listenerWeakReference.get().onError(err);
        }
    }
}
