/*
 * Carries P2PDevice's channel reads and writes over a TUTK IOTC session, and turns IOTC's packet
 * reads into exact-length reads per channel. openSession clears the leftover bytes of every
 * channel, then connects by the device id. readChannel starts from a channel's leftovers in
 * pending, appends whole packets until it has enough bytes, copies out the requested count and
 * stores the rest for that channel. The other public methods pass straight on to P2PDevice members
 * or read the IOTC version.
 */
package com.ixrelor.ipcam.lib.control;

import android.os.Handler;

import com.ixrelor.ipcam.lib.intface.DownloadRecodeInterface;
import com.ixrelor.ipcam.lib.intface.PlayRecodeInterface;
import com.ixrelor.ipcam.lib.intface.RealLiveInfoInterface;
import com.tutk.IOTC.IOTCAPIs;

import java.util.HashMap;
import java.util.Map;

/**
 * A TUTK (IOTC) session to one device: the same channels and framing as P2PDevice, carried in
 * IOTC packets, which are joined into a byte stream per channel here.
 */
public class P2pStreamClient extends P2PDevice {
    /**
     * Bytes read beyond what a caller asked for, kept per channel between readChannel calls and
     * dropped only by openSession. Every access locks this map.
     */
    private final Map<Byte, byte[]> pending = new HashMap<>();
    /**
     * One packet-sized scratch buffer per calling thread, reused for each IOTC read that thread
     * makes.
     */
    private final ThreadLocal<byte[]> packetBuffer = ThreadLocal.withInitial(() -> new byte[MAX_SIZE_BUF]);

    public P2pStreamClient(String base_did, Handler handler) {
        super(base_did, handler);
    }

    @Override
    protected int openSession() {
        synchronized (pending) {
            pending.clear();
        }
        return IOTCAPIs.IOTC_Connect_ByUID(base_did);
    }

    @Override
    protected int writeChannel(byte channel, byte[] data, int length) {
        return IOTCAPIs.IOTC_Session_Write(m_handleSession, data, length, channel);
    }

    @Override
    protected int readChannel(byte channel, byte[] buffer, int length, int timeoutMs) {
        byte[] have;
        synchronized (pending) {
            have = pending.getOrDefault(channel, new byte[0]);
        }
        byte[] packet = packetBuffer.get();
        // Example: length 8, with 3 bytes pending and a 10-byte packet read, gives 13 bytes. Eight
        // go to buffer and 5 stay pending. A zero-byte read adds nothing, and the loop reads
        // again.
        while (have.length < length) {
            int read = IOTCAPIs.IOTC_Session_Read(m_handleSession, packet, packet.length, timeoutMs, channel);
            // On a failed read, the bytes gathered so far go back to pending so the next call
            // starts from them. A timeout maps to READ_TIMEOUT and any other error to READ_CLOSED.
            if (read < 0) {
                synchronized (pending) {
                    pending.put(channel, have);
                }
                return read == IOTCAPIs.IOTC_ER_TIMEOUT ? READ_TIMEOUT : READ_CLOSED;
            }
            byte[] joined = new byte[have.length + read];
            System.arraycopy(have, 0, joined, 0, have.length);
            System.arraycopy(packet, 0, joined, have.length, read);
            have = joined;
        }
        System.arraycopy(have, 0, buffer, 0, length);
        byte[] rest = new byte[have.length - length];
        System.arraycopy(have, length, rest, 0, rest.length);
        synchronized (pending) {
            pending.put(channel, rest);
        }
        return READ_OK;
    }

    @Override
    protected int checkSession() {
        return IOTCAPIs.IOTC_Session_Check(m_handleSession);
    }

    @Override
    protected void closeSession() {
        IOTCAPIs.IOTC_Session_Close(m_handleSession);
    }

    public int getConnectionMode() {
        return getConnMode();
    }

    public String getRdtVersion() {
        return IOTCAPIs.IOTC_Get_Version();
    }

    public String getIotcVersion() {
        return IOTCAPIs.IOTC_Get_Version();
    }

    public void setAudioPlaying(boolean playing) {
        enableAudio(playing);
    }

    public void setTalkEnabled(boolean enabled) {
        enableSpeak(enabled);
    }

    public void startRecording(boolean start, String path, int backgroundFlag, int format) {
        configureRecode(start, path, backgroundFlag, format);
    }

    public void startDownload(boolean start, String path) {
        setDownload(start, path);
    }

    public void setDownloadListener(DownloadRecodeInterface listener) {
        setDownloadRecodeListener(listener);
    }

    public void setLiveInfoListener(RealLiveInfoInterface listener) {
        setRealLiveInfoListener(listener);
    }

    public void setPlayRecordListener(PlayRecodeInterface listener) {
        setPlayRecodeListener(listener);
    }
}
