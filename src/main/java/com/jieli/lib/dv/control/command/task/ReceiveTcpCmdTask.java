/*
 * Reads CTP frames from a TCP socket on its own thread, turns each into a command object and hands
 * it to the transmission callback. Each frame is read in order: the four ASCII bytes "CTP:", a
 * two-byte topic length, the topic, a four-byte payload length, then the payload text. The topic
 * picks the command type through the factory, and a non-empty payload is parsed into that command
 * before delivery. A lost socket, end of stream or a read failure is reported through
 * onCommandError and ends the loop; malformed frames are only logged and skipped.
 */
package com.jieli.lib.dv.control.command.task;

import android.os.SystemClock;
import android.text.TextUtils;

import com.jieli.lib.dv.control.command.CommandTransmissionImpl;
import com.jieli.lib.dv.control.command.base.BaseCmd;
import com.jieli.lib.dv.control.command.base.BaseThread;
import com.jieli.lib.dv.control.command.base.CommandFactory;
import com.jieli.lib.dv.control.model.ErrorInfo;
import com.jieli.lib.dv.control.utils.BufChangeHex;
import com.jieli.lib.dv.control.utils.Dlog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.Socket;

/**
 * TCP接收指令任务
 *
 */
public class ReceiveTcpCmdTask extends BaseThread {

    /**
     * Held weakly, so this task does not keep the socket alive; once it is collected or closed,
     * the loop reports "Socket is null" and stops.
     */
    private final WeakReference socketRef;
    private final CommandTransmissionImpl transmission;

    public ReceiveTcpCmdTask(Socket socket, CommandTransmissionImpl transmission) {
        this.socketRef = new WeakReference(socket);
        this.transmission = transmission;
    }

    @Override
    public void run() {
        Dlog.i(tag, "Running...");
        InputStream inputStream = null;
        byte[] T = new byte[4];
        int readCount = 0;

        // stopRunning only sets the interrupt flag tested here; a read that is already blocked
        // keeps waiting until data, end of stream or an error arrives.
        while (!isInterrupted()) {
            Socket socket = (Socket) socketRef.get();
            if (null == socket || socket.isClosed()) {
                transmission.onCommandError(ErrorInfo.builder().setCode(ErrorInfo.EXCEPTION).setMsg("Socket is null"));
                break;
            }
            try {
                inputStream = socket.getInputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (null == inputStream) {
                SystemClock.sleep(1000);
                continue;
            }
            try {
                readCount = inputStream.read(T);
            } catch (IOException e) {
                e.printStackTrace();
                // If stop was already requested, the read failure is not reported to the
                // transmission.
                if (!isInterrupted()) {
                    transmission.onCommandError(ErrorInfo.builder().setCode(ErrorInfo.EXCEPTION).setMsg(e.getMessage()));
                }
                Thread.currentThread().interrupt();
                break;
            }
            if (readCount < 0) {
                transmission.onCommandError(ErrorInfo.builder().setCode(ErrorInfo.EXCEPTION).setMsg("Socket closed by remote"));
                break;
            }
            // Only zero reaches here, since negative counts broke out above; the short sleep keeps
            // an empty read from spinning.
            if (readCount <= 0) {
                SystemClock.sleep(10);
                continue;
            }
            String rT = new String(T);
            // Any header other than exactly "CTP:" drops these four bytes, and the next pass tries
            // the following four.
            if (readCount != 4 || !"CTP:".equals(rT)) {
                continue;
            }
            byte[] topicLengthByte = new byte[2];
            try {
                readCount = inputStream.read(topicLengthByte);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If this read threw, readCount still holds 4 from the header read, so the mismatch
            // branch logs and the frame is abandoned.
            if (readCount != 2) {
                Dlog.e(tag, "Topic length is null");
            } else {
                int topicLength = BufChangeHex.byteArrayToInt(topicLengthByte);
                if (topicLength < 0) {
                    Dlog.e(tag, "Topic length is invalid");
                    continue;
                }
                // A zero length gives an empty array, whose read returns 0; the topic is then
                // empty and the frame is dropped below.
                byte[] topicValueByte = new byte[topicLength];
                try {
                    readCount = inputStream.read(topicValueByte);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (readCount != topicLength) {
                    Dlog.e(tag, "topicLength is null");
                } else {
                    String topic = new String(topicValueByte);
                    if (TextUtils.isEmpty(topic)) {
                        Dlog.e(tag, "Topic is null");
                        continue;
                    }
                    int payloadLength = 0;
                    String payload = null;
                    byte[] payloadLengthByte = new byte[4];

                    try {
                        readCount = inputStream.read(payloadLengthByte);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (readCount != 4) {
                        Dlog.e(tag, "read payloadSize is null");
                    } else {
                        // Example: with a 7-byte topic and a payload length of 20, the whole frame
                        // spans 4 + 2 + 7 + 4 + 20 = 37 bytes.
                        payloadLength = BufChangeHex.byteArrayToInt(payloadLengthByte);
                        BaseCmd cmd = CommandFactory.create(topic);
                        cmd.setTopic(topic);
                        if (payloadLength > 0) { //存在payload
                            byte[] payloadValueByte = new byte[0];
                            try {
                                payloadValueByte = readPayload(inputStream, payloadLength);
                                readCount = payloadValueByte.length;
                            } catch (IOException e) {
                                e.printStackTrace();
                                // -1 can never equal a positive payloadLength, so a failed payload
                                // read always takes the error branch.
                                readCount = -1;
                            }
                            if (readCount == payloadLength) {
                                payload = new String(payloadValueByte);
                                if (TextUtils.isEmpty(payload)) {
                                    Dlog.w(tag, "payload is empty");
                                }
                                int ret = BaseCmd.parsePayload(cmd, payload);
                                if (ret != 0) {
                                    Dlog.w(tag, "handle response failure: " + ret);
                                }
                            } else {
                                Dlog.e(tag, "payloadLength is null");
                            }
                        }
                        // Delivered even when the payload was short, failed to read or did not
                        // parse, and with only its topic when the length is zero or negative;
                        // those cases are only logged.
                        transmission.onReceivedCommand(cmd);
                    }
                }
            }
        }
        // Closing a socket's input stream also closes the socket itself.
        if (null != inputStream) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads until length bytes arrive or the stream ends, in chunks of at most 4096 bytes; for
     * example 10000 bytes could arrive as 4096 + 4096 + 1808. On early end of stream the returned
     * array is shorter than length, which the caller treats as a failure.
     */
    private static byte[] readPayload(InputStream in, int length) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[Math.min(length, 4096)];
        int remaining = length;
        while (remaining > 0) {
            int n = in.read(buf, 0, Math.min(remaining, buf.length));
            if (n < 0) {
                break;
            }
            out.write(buf, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    @Override
    public void stopRunning() {
        interrupt();
    }
}
