/*
 * Loopback server that hands a session description to each local client that connects. run() binds
 * a ServerSocket on the given port, then accepts one connection at a time, writes the SDP text
 * that createSdp builds from the current format, ports, frame rate and sample rate, and closes the
 * connection. The setters may be called while serving; each new connection gets the values present
 * at that moment. stopRunning closes the socket so a blocked accept fails and the loop exits; the
 * audio switch is static and so shared by every instance.
 */
package com.jieli.stream.dv.running2.task;

import com.jieli.stream.dv.running2.util.Dbug;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * SDP服务：本地播放器连接后，回复实时流的SDP描述（RTP视频/音频端口、格式、帧率、采样率）
 */
public class SDPServer extends Thread {
    private static final String tag = "SDPServer";
    /** 视频格式：0 JPEG，其余 H264 */
    public static final int FORMAT_JPEG = 0;
    /**
     * Static: toggling it changes the SDP of every instance, including ones already serving.
     */
    private static volatile boolean sLiveAudioEnabled = true;

    private final int mPort;
    private final int mFormat;
    private volatile int mFrameRate = 30;
    private volatile int mSampleRate = 8000;
    /**
     * Zero until set, in which case the SDP advertises port 0.
     */
    private volatile int mRtpVideoPort;
    private volatile int mRtpAudioPort;
    private volatile boolean isRunning = true;
    private ServerSocket mServerSocket;

    public SDPServer(int port, int format) {
        super(tag);
        mPort = port;
        mFormat = format;
    }

    public static void setLiveAudioEnabled(boolean enabled) {
        sLiveAudioEnabled = enabled;
    }

    public void setFrameRate(int frameRate) {
        mFrameRate = frameRate;
    }

    public void setSampleRate(int sampleRate) {
        mSampleRate = sampleRate;
    }

    public void setRtpVideoPort(int port) {
        mRtpVideoPort = port;
    }

    public void setRtpAudioPort(int port) {
        mRtpAudioPort = port;
    }

    public void stopRunning() {
        // The flag is cleared first so the accept failure caused by closing the socket is not
        // logged as a warning.
        isRunning = false;
        if (mServerSocket != null) {
            try {
                mServerSocket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 当前参数对应的SDP文本
     */
    public String createSdp() {
        // Every line ends in CRLF, as SDP requires.
        StringBuilder sdp = new StringBuilder();
        // Origin and connection addresses are fixed to loopback.
        sdp.append("v=0\r\n")
                .append("o=- 0 0 IN IP4 127.0.0.1\r\n")
                .append("s=Live\r\n")
                .append("c=IN IP4 127.0.0.1\r\n")
                .append("t=0 0\r\n");
        // Any format other than FORMAT_JPEG is described as H264.
        if (mFormat == FORMAT_JPEG) {
            // 26 is the static RTP payload type for JPEG; the dynamic types 96 and 97 are bound by
            // their rtpmap lines.
            sdp.append("m=video ").append(mRtpVideoPort).append(" RTP/AVP 26\r\n")
                    .append("a=rtpmap:26 JPEG/90000\r\n");
        } else {
            sdp.append("m=video ").append(mRtpVideoPort).append(" RTP/AVP 96\r\n")
                    .append("a=rtpmap:96 H264/90000\r\n");
        }
        // Placed after the video m= line, so it belongs to the video section.
        sdp.append("a=framerate:").append(mFrameRate).append("\r\n");
        if (sLiveAudioEnabled) {
            // Mono L16 at the sample rate; the default 8000 gives "a=rtpmap:97 L16/8000/1".
            sdp.append("m=audio ").append(mRtpAudioPort).append(" RTP/AVP 97\r\n")
                    .append("a=rtpmap:97 L16/").append(mSampleRate).append("/1\r\n");
        }
        return sdp.toString();
    }

    @Override
    public void run() {
        try {
            // Backlog of 5, bound to the loopback address, so only clients on the same device can
            // connect.
            mServerSocket = new ServerSocket(mPort, 5, InetAddress.getLoopbackAddress());
            mServerSocket.setReuseAddress(true);
        } catch (IOException e) {
            Dbug.e(tag, "Open port " + mPort + " failed: " + e.getMessage());
            // If the bind fails the thread ends and nothing is served.
            return;
        }
        while (isRunning) {
            // One-shot exchange: nothing is read from the client, and try-with-resources closes it
            // after the single write.
            try (Socket client = mServerSocket.accept()) {
                OutputStream out = client.getOutputStream();
                // US_ASCII is enough because the SDP text holds only ASCII characters.
                out.write(createSdp().getBytes(StandardCharsets.US_ASCII));
                out.flush();
            } catch (IOException e) {
                if (isRunning) {
                    Dbug.w(tag, "accept failed: " + e.getMessage());
                }
            }
        }
    }
}
