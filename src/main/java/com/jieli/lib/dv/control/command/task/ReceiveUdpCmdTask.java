/*
 * Receives CTP frames as UDP datagrams on its own thread, using the same layout as the TCP
 * receiver: "CTP:", a two-byte topic length, the topic, a four-byte payload length, then the
 * payload. Each datagram is copied out of a reused 2048-byte buffer and each length is checked
 * against the datagram's size before a slice is taken, so one datagram yields at most one command.
 * Valid frames become commands through the factory and go to onReceivedCommand; length problems go
 * to onCommandError with the PROTOCOL code, and a receive failure reports EXCEPTION and stops the
 * thread.
 */
package com.jieli.lib.dv.control.command.task;

import android.text.TextUtils;

import com.jieli.lib.dv.control.command.CommandTransmissionImpl;
import com.jieli.lib.dv.control.command.base.BaseCmd;
import com.jieli.lib.dv.control.command.base.BaseThread;
import com.jieli.lib.dv.control.command.base.CommandFactory;
import com.jieli.lib.dv.control.model.ErrorInfo;
import com.jieli.lib.dv.control.utils.BufChangeHex;
import com.jieli.lib.dv.control.utils.Dlog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 * UDP接收指令任务
 *
 */
public class ReceiveUdpCmdTask extends BaseThread {
    private final WeakReference socketRef;
    private final CommandTransmissionImpl transmission;

    public ReceiveUdpCmdTask(DatagramSocket socket, CommandTransmissionImpl transmission) {
        this.socketRef = new WeakReference(socket);
        this.transmission = transmission;
    }

    /**
     * Wraps a message as a PROTOCOL error, for frames whose shape is wrong while the socket itself
     * still works.
     */
    private void reportProtocolError(String error){
        transmission.onCommandError(ErrorInfo.builder().setCode(ErrorInfo.PROTOCOL).setMsg(error));
    }

    @Override
    public void run() {
        // Reused for every packet; parsed fields are copied out of it, so later receives cannot
        // overwrite them.
        byte[] data = new byte[2048];
        while (!isInterrupted()) {
            DatagramSocket socket = (DatagramSocket) socketRef.get();
            if (null == socket) {
                Dlog.e(tag, "Socket is null");
                transmission.onCommandError(ErrorInfo.builder().setCode(ErrorInfo.EXCEPTION).setMsg("Socket is null"));
                break;
            }
            // A new packet each pass restores the full 2048 length, which a previous receive would
            // have shrunk to that datagram's size.
            DatagramPacket dp = new DatagramPacket(data, data.length);
            try {
                socket.receive(dp);
            } catch (IOException e) {
                e.printStackTrace();
                transmission.onCommandError(ErrorInfo.builder().setCode(ErrorInfo.EXCEPTION).setMsg("Socket closed"));
                // The interrupt ends the loop after this pass; the packet still has length 2048,
                // so the length check below skips parsing.
                Thread.currentThread().interrupt();
            }
            int dataLen = dp.getLength();
            if (dataLen <= 0) {
                continue;
            }
            byte[] respData = dp.getData();
            // Only datagrams shorter than the 2048-byte buffer are parsed; others are ignored
            // without a report.
            if (null != respData && respData.length > 0 && dataLen < respData.length) {
                byte[] recvData = new byte[dataLen];
                System.arraycopy(respData, 0, recvData, 0, dataLen);
                // Ten bytes is the header with an empty topic (4 + 2 + 4), so at least one topic
                // byte is needed.
                if (recvData.length > 10) {
                    byte[] T = new byte[4];
                    System.arraycopy(recvData, 0, T, 0, T.length);
                    String rT = new String(T);
                    if ("CTP:".equals(rT)) {
                        byte[] topicLengthByte = new byte[2];
                        System.arraycopy(recvData, T.length, topicLengthByte, 0, topicLengthByte.length);
                        int topicLenValue = BufChangeHex.byteArrayToInt(topicLengthByte);
                        // Example: a 37-byte datagram with a 7-byte topic passes, since 7 + 4 + 2
                        // + 4 = 17 ≤ 37. A bad marker or topic length is dropped silently, unlike
                        // the errors reported below.
                        if (topicLenValue > 0 && topicLenValue + T.length + topicLengthByte.length + 4 <= dataLen) {
                            byte[] topicValueByte = new byte[topicLenValue];
                            System.arraycopy(recvData, T.length + topicLengthByte.length, topicValueByte, 0, topicValueByte.length);
                            String topic = new String(topicValueByte);
                            if (TextUtils.isEmpty(topic)) {
                                reportProtocolError("Topic is empty");
                                continue;
                            }
                            BaseCmd cmd = CommandFactory.create(topic);
                            cmd.setTopic(topic);
                            byte[] payloadLengthByte = new byte[4];
                            System.arraycopy(recvData, T.length + topicLengthByte.length + topicValueByte.length, payloadLengthByte, 0, payloadLengthByte.length);
                            int payloadLengthValue = BufChangeHex.byteArrayToInt(payloadLengthByte);
                            // The payload must fit in what remains after the header and topic; in
                            // the 37-byte example at most 37 - 17 = 20 bytes. Bytes after the
                            // payload are ignored.
                            if (payloadLengthValue > dataLen - (T.length + topicLengthByte.length + topicValueByte.length + payloadLengthByte.length)) {
                                reportProtocolError("Payload length invalid");
                                continue;
                            }
                            // A zero or negative length skips parsing, and the command is still
                            // delivered with only its topic.
                            if (payloadLengthValue > 0) { //存在payload
                                byte[] payloadValueByte = new byte[payloadLengthValue];
                                System.arraycopy(recvData, T.length + topicLengthByte.length + topicValueByte.length + payloadLengthByte.length, payloadValueByte, 0, payloadValueByte.length);
                                String payload = new String(payloadValueByte);
                                if (TextUtils.isEmpty(payload)) {
                                    Dlog.w(tag, "payload is empty");
                                }
                                Dlog.i(tag, "receive: Topic=" + topic + ", Payload: " + payload);
                                int ret = BaseCmd.parsePayload(cmd, payload);
                                if (ret != 0) {
                                    Dlog.w(tag, "handle response failure: " + ret);
                                }
                            }
                            transmission.onReceivedCommand(cmd);
                        }
                    }
                } else {
                    reportProtocolError("The data received not enough");
                }
            }
        }
    }

    @Override
    public void stopRunning() {
        interrupt();
    }

}
