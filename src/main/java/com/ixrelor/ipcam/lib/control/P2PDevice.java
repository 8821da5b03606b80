/*
 * Runs one PPCS session to a device: connect opens the handle, sets sessionOpen and starts a
 * command-sender thread plus one daemon reader per inbound channel, each looping until sessionOpen
 * goes false or a read fails. Commands taken from cmdQueue are framed and written on channel 0,
 * and each send and each received command is posted to the handler as Action_CmdOut or
 * Action_CmdIn. Video frames go to playQueue and, while recording, to the record files; device
 * audio goes to the AudioTrack while listening; download chunks go to the open download file.
 * closeAll ends everything by clearing sessionOpen and closing the handle.
 */
package com.ixrelor.ipcam.lib.control;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.io.FileRecorder;

import com.icare.echo.EchoCancel;
import com.ixrelor.ipcam.lib.intface.DownloadRecodeInterface;
import com.ixrelor.ipcam.lib.intface.P2PNotifyInterface;
import com.ixrelor.ipcam.lib.intface.PlayRecodeInterface;
import com.ixrelor.ipcam.lib.intface.RealLiveInfoInterface;
import com.p2p.pppp_api.PPCS_APIs;
import com.p2p.pppp_api.st_PPCS_Session;
import com.tutk.IOTC.Packet;

/**
 * A PPCS session to one device. Channel 0 carries commands both ways as [type:4][length:4][data];
 * channels 2 (live) and 3 (playback) carry video as [frameType:4][frameFlag:4][type:4]
 * [timeScale:4][length:4][data] (an empty playback frame ends the clip); channel 5 carries the
 * device's PCM audio and channel 1 the phone's talk audio as [length:4][pcm]; channel 4 carries
 * a download as [length:4][data] chunks ended by an empty one; channel 6 the phone's video.
 * All numbers are little-endian.
 */
public class P2PDevice extends Base_P2P_Api {
    private static final String TAG = "P2PDevice";
    /**
     * Outbound-only channel used by sendData; no reader thread is started on it.
     */
    public static final byte HI_P2P_SE_PHONE_VIDEO_CHN = 6;
    /**
     * Inbound commands of this type also go to the notify listener, besides the handler.
     */
    public static final int NOTIFY_CMD_TYPE = 0xFFFD;

    /**
     * readChannel folds PPCS codes into these three results: done, timed out with the session
     * still usable, or any other error.
     */
    protected static final int READ_OK = 0;
    protected static final int READ_TIMEOUT = 1;
    protected static final int READ_CLOSED = -1;

    /**
     * volatile because the reader, sender and talk threads poll it while connect and closeAll
     * change it from other threads.
     */
    private volatile boolean sessionOpen = false;
    private Thread cmdSendThread;
    private PlayRecodeInterface playRecodeListener;
    private String downloadPath;
    private FileRecorder downloadFile;

    public P2PDevice(String base_did, Handler handler) {
        super(base_did, handler);
    }

    // ---------- transport (PPCS) ----------

    protected int openSession() {
        // A negative result is a PPCS error code; connect stores anything else as the session
        // handle.
        return PPCS_APIs.PPCS_Connect(base_did, (byte) 1, 0);
    }

    protected int writeChannel(byte channel, byte[] data, int length) {
        return PPCS_APIs.PPCS_Write(m_handleSession, channel, data, length);
    }

    protected int readChannel(byte channel, byte[] buffer, int length, int timeoutMs) {
        // Zero-length payloads, such as the empty frame ending a playback clip, succeed without
        // calling PPCS_Read.
        if (length == 0) {
            return READ_OK;
        }
        int[] size = new int[]{length};
        int ret = PPCS_APIs.PPCS_Read(m_handleSession, channel, buffer, size, timeoutMs);
        // PPCS_Read reports through size[0] how many bytes it delivered, which can be fewer than
        // asked when it times out.
        int done = size[0];
        // A time-out after a partial read keeps reading the remainder: asking for 20 bytes and
        // getting 12 next asks for 8 and copies them to offset 12; a time-out with nothing read
        // returns at once so the caller can recheck the session.
        while (ret == PPCS_APIs.ERROR_PPCS_TIME_OUT && done > 0 && done < length && sessionOpen) {
            byte[] rest = new byte[length - done];
            size[0] = rest.length;
            ret = PPCS_APIs.PPCS_Read(m_handleSession, channel, rest, size, timeoutMs);
            if (ret == PPCS_APIs.ERROR_PPCS_SUCCESSFUL || ret == PPCS_APIs.ERROR_PPCS_TIME_OUT) {
                System.arraycopy(rest, 0, buffer, done, size[0]);
                done += size[0];
            }
        }
        if (ret == PPCS_APIs.ERROR_PPCS_SUCCESSFUL) {
            return READ_OK;
        }
        // Any code other than success or time-out is treated as a closed session.
        return ret == PPCS_APIs.ERROR_PPCS_TIME_OUT ? READ_TIMEOUT : READ_CLOSED;
    }

    protected int checkSession() {
        return PPCS_APIs.PPCS_Check(m_handleSession, m_SInfo);
    }

    protected void closeSession() {
        PPCS_APIs.PPCS_Close(m_handleSession);
    }

    // ---------- connection ----------

    @Override
    public int connect(String sensor, int waitTime) {
        // A second connect on an open session returns connected without opening another one.
        if (sessionOpen) {
            return IpCamManager.DEV_CONNECTED;
        }
        int handle = openSession();
        if (handle < 0) {
            // The negative PPCS code is kept in error for callers to inspect.
            error = handle;
            Log.i(TAG, "connect " + base_did + " failed:" + handle);
            return IpCamManager.DEV_DISCONNECT;
        }
        m_handleSession = handle;
        error = 0;
        // checkSession fills m_SInfo, whose mode is then kept as CONN_MODE.
        checkSession();
        CONN_MODE = m_SInfo.getMode();
        sessionOpen = true;
        // Commands left queued from an earlier session are dropped rather than sent on the new
        // one.
        cmdQueue.clear();
        // Started only after sessionOpen is true, since every reader and the sender exit as soon
        // as they see it false.
        startSessionThreads();
        return IpCamManager.DEV_CONNECTED;
    }

    @Override
    public int sessionCheck() {
        if (!sessionOpen) {
            return IpCamManager.DEV_DISCONNECT;
        }
        int ret = checkSession();
        // A failed check closes the session and stops its threads; the next connect opens a fresh
        // one.
        if (ret < 0) {
            error = ret;
            closeAll();
            return IpCamManager.DEV_DISCONNECT;
        }
        if (realLiveInfoInterface != null) {
            // freamCount counts frames since the previous sessionCheck, so the listener gets the
            // frames of one check interval before the counter restarts.
            realLiveInfoInterface.onUpdateFpsAndOnlines(freamCount, onlineNumber, CONN_MODE);
        }
        freamCount = 0;
        return IpCamManager.DEV_CONNECTED;
    }

    @Override
    public void disConnect() {
        // The session and its threads stop here before the base class's own teardown runs.
        closeAll();
        super.disConnect();
    }

    private void closeAll() {
        // The guard closes the PPCS handle once, even when sessionCheck's failure path and
        // disConnect both run closeAll.
        if (sessionOpen) {
            sessionOpen = false;
            closeSession();
        }
        // Clearing these stops playback of device audio and ends the talk thread's loop.
        m_isAudioStart = false;
        m_isSpeakStart = false;
        if (cmdSendThread != null) {
            // Interrupting wakes the sender from cmdQueue.take so it returns instead of waiting on
            // an empty queue.
            cmdSendThread.interrupt();
            cmdSendThread = null;
        }
    }

    public st_PPCS_Session getSessionInfo() {
        if (!sessionOpen) {
            return null;
        }
        // Refreshes m_SInfo; the returned object is this device's own instance and later checks
        // overwrite it.
        checkSession();
        return m_SInfo;
    }

    public int getConnMode() {
        // -1 marks a closed session, since CONN_MODE keeps its last value after closing.
        return sessionOpen ? CONN_MODE : -1;
    }

    private void startSessionThreads() {
        // The sender is the only non-daemon thread started here; closeAll interrupts it.
        cmdSendThread = new Thread(this::sendCommands, "p2p-cmd-out-" + base_did);
        cmdSendThread.start();
        // One reader per inbound channel; talk (channel 1) and phone video (channel 6) are
        // write-only and get none.
        startReader(HI_P2P_SE_CMD_CHN, this::readCommand);
        startReader(HI_P2P_SE_live_CHN, () -> readVideo(HI_P2P_SE_live_CHN));
        startReader(HI_P2P_SE_REC_CHN, () -> readVideo(HI_P2P_SE_REC_CHN));
        startReader(HI_P2P_SE_REC_AUDIO_CHN, this::readAudio);
        startReader(HI_P2P_DOWNLOAD_RECODE_CHN, this::readDownload);
    }

    private interface ChannelStep {
        /** Reads one unit of a channel; false when the session is closed. */
        boolean run();
    }

    private void startReader(byte channel, ChannelStep step) {
        Thread thread = new Thread(() -> {
            // A reader ends when the session closes or its step reports a failed read, and is not
            // restarted until the next connect.
            while (sessionOpen && step.run()) {
                // next unit
            }
        }, "p2p-read-" + channel + "-" + base_did);
        // Daemon readers do not keep the process alive.
        thread.setDaemon(true);
        thread.start();
    }

    /** Reads exactly length bytes, waiting through time-outs while the session is open. */
    private boolean readFully(byte channel, byte[] buffer, int length) {
        while (sessionOpen) {
            // The 200 ms time-out bounds how long a reader waits before rechecking sessionOpen.
            int ret = readChannel(channel, buffer, length, 200);
            if (ret == READ_OK) {
                return true;
            }
            // Time-outs retry the read; only a closed result or the session ending gives up.
            if (ret == READ_CLOSED) {
                return false;
            }
        }
        return false;
    }

    private byte[] readBlock(byte channel, int headerSize) {
        byte[] header = new byte[headerSize];
        if (!readFully(channel, header, headerSize)) {
            return null;
        }
        return header;
    }

    private byte[] readPayload(byte channel, int length) {
        byte[] data = new byte[length];
        return readFully(channel, data, length) ? data : null;
    }

    // ---------- commands ----------

    private void sendCommands() {
        while (sessionOpen) {
            CMD_Head cmd;
            try {
                // Blocks until a command is queued; the queue's elements are cast to CMD_Head.
                cmd = (CMD_Head) cmdQueue.take();
            } catch (InterruptedException e) {
                return;
            }
            // A null payload is sent as an empty one with length 0.
            byte[] data = cmd.data == null ? new byte[0] : cmd.data;
            // Frames the command as [type][length][payload]: a 4-byte payload makes a 12-byte
            // packet with the type at 0-3, the length 4 at 4-7 and the data at 8-11.
            byte[] packet = new byte[8 + data.length];
            System.arraycopy(Packet.intToByteArray_Little(cmd.ioCtrlType), 0, packet, 0, 4);
            System.arraycopy(Packet.intToByteArray_Little(data.length), 0, packet, 4, 4);
            System.arraycopy(data, 0, packet, 8, data.length);
            // A negative write result marks the command unsent; it is reported, not retried.
            boolean sent = writeChannel(HI_P2P_SE_CMD_CHN, packet, packet.length) >= 0;
            post(IpCamManager.Action_CmdOut, new P2p_Action_Response(IpCamManager.Action_CmdOut, base_did,
                    connectStatus, cmd.ioCtrlType, sent, null, new Ret_Cmd(cmd.ioCtrlType, data)));
        }
    }

    private boolean readCommand() {
        byte[] header = readBlock(HI_P2P_SE_CMD_CHN, 8);
        if (header == null) {
            return false;
        }
        int type = Packet.byteArrayToInt_Little(header, 0);
        // The second header int is the payload length; a zero length yields an empty array without
        // reading.
        byte[] data = readPayload(HI_P2P_SE_CMD_CHN, Packet.byteArrayToInt_Little(header, 4));
        if (data == null) {
            return false;
        }
        // Notify-type commands reach the notify listener here on the reader thread and still go to
        // the handler below.
        if (type == NOTIFY_CMD_TYPE && notifyInterface != null) {
            notifyInterface.onP2PNotifyData(base_did, type, 0, data);
        }
        post(IpCamManager.Action_CmdIn, new P2p_Action_Response(IpCamManager.Action_CmdIn, base_did,
                connectStatus, type, false, new Ret_Cmd(type, data), null));
        return true;
    }

    private void post(int what, P2p_Action_Response response) {
        // Without a handler, responses are dropped.
        if (handler != null) {
            Message msg = handler.obtainMessage(what, response);
            handler.sendMessage(msg);
        }
    }

    // ---------- video ----------

    private boolean readVideo(byte channel) {
        // Twenty header bytes: frameType, frameFlag, type, time stamp and payload length, four
        // bytes each.
        byte[] header = readBlock(channel, 20);
        if (header == null) {
            return false;
        }
        FrameHeader frameHeader = new FrameHeader();
        frameHeader.frameType = Packet.byteArrayToInt_Little(header, 0);
        frameHeader.frameFlag = Packet.byteArrayToInt_Little(header, 4);
        frameHeader.type = Packet.byteArrayToInt_Little(header, 8);
        // Masked to unsigned so stamps at or above 2^31 stay positive: bytes FF FF FF FF give
        // 4294967295, not -1.
        frameHeader.timeScale = Packet.byteArrayToInt_Little(header, 12) & 0xFFFFFFFFL;
        byte[] data = readPayload(channel, Packet.byteArrayToInt_Little(header, 16));
        if (data == null) {
            return false;
        }
        // An empty frame on the playback channel signals the clip's end; on the live channel it is
        // ignored; neither counts as a frame.
        if (data.length == 0) {
            if (channel == HI_P2P_SE_REC_CHN && playRecodeListener != null) {
                playRecodeListener.onPlayRecodeEnd();
            }
            return true;
        }
        freamCount++;
        byteCount += data.length;
        // Recording writes every frame, including those dropped by skip mode below.
        if (isRecoding && fileWrit_recode_h264 != null) {
            fileWrit_recode_h264.write(data);
        }
        // In skip mode only frames whose frameFlag is 1, the key frames, are queued for display.
        if (m_isSkipPlay && frameHeader.frameFlag != 1) {
            return true;
        }
        playQueue.offer(new FrameBuffer(frameHeader, data));
        return true;
    }

    /** Sends one frame of the phone's camera to the device; returns the bytes sent or an error. */
    public int sendData(byte[] videoData, int frameType, int frameSerial, boolean isKeyFrame) {
        if (!sessionOpen) {
            return -1;
        }
        // The header mirrors readVideo's 20 bytes, with the frame serial in the third field and
        // bytes 12-15 left zero: a 1000-byte frame becomes a 1020-byte packet.
        byte[] packet = new byte[20 + videoData.length];
        System.arraycopy(Packet.intToByteArray_Little(frameType), 0, packet, 0, 4);
        System.arraycopy(Packet.intToByteArray_Little(isKeyFrame ? 1 : 0), 0, packet, 4, 4);
        System.arraycopy(Packet.intToByteArray_Little(frameSerial), 0, packet, 8, 4);
        System.arraycopy(Packet.intToByteArray_Little(videoData.length), 0, packet, 16, 4);
        System.arraycopy(videoData, 0, packet, 20, videoData.length);
        return writeChannel(HI_P2P_SE_PHONE_VIDEO_CHN, packet, packet.length);
    }

    public void setSkipPlay(boolean skip) {
        m_isSkipPlay = skip;
    }

    // ---------- audio ----------

    private boolean readAudio() {
        // Each audio unit is a 4-byte length followed by that many PCM bytes.
        byte[] header = readBlock(HI_P2P_SE_REC_AUDIO_CHN, 4);
        if (header == null) {
            return false;
        }
        byte[] pcm = readPayload(HI_P2P_SE_REC_AUDIO_CHN, Packet.byteArrayToInt_Little(header, 0));
        if (pcm == null) {
            return false;
        }
        // Audio goes to the record file even while listening is off.
        if (isRecoding && fileWrite_audio != null) {
            fileWrite_audio.write(pcm);
        }
        // When not listening, the chunk has already been taken from the channel and is discarded.
        if (!m_isAudioStart) {
            return true;
        }
        if (realLiveInfoInterface != null) {
            realLiveInfoInterface.onRecvAudioData(pcm);
        }
        // Read once into a local so enableAudio setting the field to null on another thread cannot
        // cause a null dereference between the check and the write.
        AudioTrack track = base_AudioTrack;
        if (track != null) {
            track.write(pcm, 0, pcm.length);
        }
        return true;
    }

    /** Plays the device's audio on the phone (listen). */
    public void enableAudio(boolean enable) {
        // The flag is set before the track exists; until it does, readAudio's null check skips
        // playback.
        m_isAudioStart = enable;
        if (enable && base_AudioTrack == null) {
            // The buffer is the larger of AudioBufSize and the platform minimum for 16-bit mono at
            // SAMPLE_RATE_IN_HZ.
            int size = Math.max(AudioBufSize, AudioTrack.getMinBufferSize(SAMPLE_RATE_IN_HZ,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT));
            base_AudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE_IN_HZ,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
            base_AudioTrack.play();
            base_InitAudio = true;
        } else if (!enable && base_AudioTrack != null) {
            // Disabling stops, releases and drops the track, so a later enable builds a fresh one.
            base_AudioTrack.stop();
            base_AudioTrack.release();
            base_AudioTrack = null;
            base_InitAudio = false;
        }
    }

    /** Sends the phone's microphone to the device (talk). */
    public void enableSpeak(boolean enable) {
        // A repeated call with the current value does nothing, so enabling twice does not start a
        // second thread.
        if (enable == m_isSpeakStart) {
            return;
        }
        m_isSpeakStart = enable;
        // Disabling only clears the flag; the running thread sees it, leaves its loop and releases
        // the recorder.
        if (!enable) {
            return;
        }
        m_Thread_Speak = new Thread(() -> {
            int size = Math.max(AudioBufSize, AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
            AudioRecord record;
            try {
                record = new AudioRecord(EchoCancel.getMicSource(), SAMPLE_RATE_IN_HZ,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
                record.startRecording();
            } catch (RuntimeException e) {
                // If the recorder cannot be created or started, the flag is reset so a later
                // enable can try again.
                Log.e(TAG, "talk: no microphone " + e);
                m_isSpeakStart = false;
                return;
            }
            m_AudioRecord = record;
            // Reads AudioBufSize bytes at a time, even if the recorder's own buffer is larger.
            byte[] pcm = new byte[AudioBufSize];
            while (m_isSpeakStart && sessionOpen) {
                int read = record.read(pcm, 0, pcm.length);
                // Zero or a negative error code means no data; sleeping 20 ms avoids a busy loop.
                if (read <= 0) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        break;
                    }
                    continue;
                }
                // Same [length:4][pcm] framing as the device's audio; write results are not
                // checked.
                byte[] packet = new byte[4 + read];
                System.arraycopy(Packet.intToByteArray_Little(read), 0, packet, 0, 4);
                System.arraycopy(pcm, 0, packet, 4, read);
                writeChannel(HI_P2P_SE_TALK_CHN, packet, packet.length);
            }
            // The thread itself, not enableSpeak, releases the recorder once its loop ends.
            record.stop();
            record.release();
            m_AudioRecord = null;
        }, "p2p-talk-" + base_did);
        m_Thread_Speak.start();
    }

    public void setAgcConfig(boolean enable, int gain) {
        isagc = enable;
        gaindb = gain;
    }

    // ---------- record and download ----------

    /** Starts or ends writing the live video (and audio beside it, ".pcm") to path. */
    public void configureRecode(boolean start, String path, int backgroundFlag, int format) {
        // Video goes to path and the matching audio to path plus ".pcm"; both flags are set only
        // after the files are open.
        if (start) {
            recode_path = path;
            fileWrit_recode_h264 = new FileRecorder();
            fileWrit_recode_h264.open(path);
            fileWrite_audio = new FileRecorder();
            fileWrite_audio.open(path + ".pcm");
            isRecode = true;
            isRecoding = true;
            if (realLiveInfoInterface != null) {
                realLiveInfoInterface.onInitMp4Res(1);
            }
        } else if (isRecoding) {
            // The flags are cleared before the files are closed and nulled.
            isRecoding = false;
            isRecode = false;
            fileWrit_recode_h264.close();
            fileWrite_audio.close();
            fileWrit_recode_h264 = null;
            fileWrite_audio = null;
        }
    }

    /** Starts or ends saving the download channel to path. */
    public void setDownload(boolean start, String path) {
        // Shares the lock with readDownload's write block, so a stop cannot close the file in the
        // middle of a write.
        synchronized (this) {
            if (start) {
                downloadPath = path;
                downloadFile = new FileRecorder();
                downloadFile.open(path);
                // Set only after the file is open, since readDownload starts reading the channel
                // once it sees this flag.
                m_startDownlaod = true;
            } else {
                m_startDownlaod = false;
                if (downloadFile != null) {
                    downloadFile.close();
                    downloadFile = null;
                }
            }
        }
    }

    private boolean readDownload() {
        if (!m_startDownlaod) {
            // the file waits on its channel until the app has opened where it goes (after the size reply)
            android.os.SystemClock.sleep(20);
            // Returning true keeps the reader thread alive while it polls every 20 ms.
            return true;
        }
        byte[] header = readBlock(HI_P2P_DOWNLOAD_RECODE_CHN, 4);
        if (header == null) {
            return false;
        }
        byte[] chunk = readPayload(HI_P2P_DOWNLOAD_RECODE_CHN, Packet.byteArrayToInt_Little(header, 0));
        if (chunk == null) {
            return false;
        }
        // Captured once so every callback for this chunk goes to the same listener even if it is
        // replaced meanwhile.
        DownloadRecodeInterface listener = downloadRecodeInterface;
        synchronized (this) {
            // A stop that arrived while the chunk was being read drops the chunk.
            if (!m_startDownlaod || downloadFile == null) {
                return true;
            }
            // A non-empty chunk is appended and reported by its byte count.
            if (chunk.length > 0) {
                downloadFile.write(chunk);
                if (listener != null) {
                    listener.onDownloading(chunk.length);
                }
                return true;
            }
            if (listener != null) {
                listener.onDownloadSaving();
            }
            // An empty chunk ends the download: the saving callback runs, then the file is closed
            // through the same reentrant lock.
            setDownload(false, null);
        }
        if (listener != null) {
            // Called outside the lock; downloadPath survives setDownload(false, null), which
            // clears only the file.
            listener.onDownloadEnd(0, downloadPath);
        }
        return true;
    }

    // ---------- listeners ----------

    public void setNotifyListener(P2PNotifyInterface listener) {
        notifyInterface = listener;
    }

    public void setPlayRecodeListener(PlayRecodeInterface listener) {
        // Kept in this class's field for the end-of-clip callback and in the base class's field as
        // well.
        playRecodeListener = listener;
        playRecodeInterface = listener;
    }

    public void setRealLiveInfoListener(RealLiveInfoInterface listener) {
        realLiveInfoInterface = listener;
    }

    public void setDownloadRecodeListener(DownloadRecodeInterface listener) {
        downloadRecodeInterface = listener;
    }
}
