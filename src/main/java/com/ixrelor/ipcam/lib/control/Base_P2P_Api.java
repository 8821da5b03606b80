/*
 * Keeps one camera's peer-to-peer link alive and feeds its video frames to a display listener.
 * baseConnect starts a background thread that alternates between connecting through IpCamManager
 * and periodic session checks, and posts each change of connectStatus to the Handler. Frames
 * placed in playQueue are drained by a single play thread while reading is on. handleFrame holds
 * each stream back until its picture size is known, reading that size from the H.264 or H.265 SPS
 * when it can, then reports the size to FrameChangeListener and passes frames on. The bit reader,
 * NAL scanner and unescaper serve only that size parsing.
 */
package com.ixrelor.ipcam.lib.control;

import android.content.Context;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import app.io.FileRecorder;

import com.ixrelor.ipcam.lib.intface.DownloadRecodeInterface;
import com.ixrelor.ipcam.lib.intface.P2PNotifyInterface;
import com.ixrelor.ipcam.lib.intface.PlayRecodeInterface;
import com.ixrelor.ipcam.lib.intface.RealLiveInfoInterface;
import com.p2p.pppp_api.PPCS_APIs;
import com.p2p.pppp_api.st_PPCS_Session;

import java.util.concurrent.ArrayBlockingQueue;

public class Base_P2P_Api {
    private static final String TAG = "aaaa";

    public static final int MAX_SIZE_BUF = 1024 * 1024;

    /**
     * Sets the capacity of playQueue, so at most 40 frames can wait for the play thread.
     */
    protected final int readQueueSize = 40;//帧队列最大播放
    protected final int queueCapacity = 100;
    public int audiocodec = 0;
    public boolean is265 = false;

    protected Handler handler = null;
    public String base_did = "";

    public static final int HI_P2P_HEADER_FLAG = 0x76768888;

    public static final byte HI_P2P_SE_CMD_CHN = 0;
    public static final byte HI_P2P_SE_TALK_CHN = 1;
    public static final byte HI_P2P_SE_live_CHN = 2;
    public static final byte HI_P2P_SE_REC_CHN = 3;
    public static final byte HI_P2P_DOWNLOAD_RECODE_CHN = 4;
    public static final byte HI_P2P_SE_REC_AUDIO_CHN = 5;

    public static final int MAX_IO_BUF = 1024 * 4;
    public static final int HI_P2P_S_HEADER_SIZE = 24;

    public static final int P2PKIT_CODEC_AUDIO_AAC = 0x50;
    public static final int P2PKIT_CODEC_AUDIO_G711A = 0x52;
    public int model = 1;
    public boolean isnormalnet = true;
    public String pw = "";
    public boolean isNs = true;
    public boolean isagc = false;
    public int gaindb = 9;

    public int m_handleSession = -1;

    public Context mContext;

    public st_PPCS_Session m_SInfo = new st_PPCS_Session();

    public byte[] m_sendBuf = new byte[MAX_IO_BUF];

    //视频与raw播放相关
    public boolean m_isVideoStart = false;
    public boolean m_isPlayBackVideoStart = false;
    public Thread m_Thread_ReadVideo = null;
    public Thread m_Thread_Recode = null;
    public Thread m_Thread_ReadVideo_Playback = null;
    public Thread m_Thread_Download_Recode = null;

    //音频相关
    public boolean m_isAudioStart = false;
    public Thread m_Thread_ReadAudio = null;
    public ArrayBlockingQueue<byte[]> m_AudioQueue = new ArrayBlockingQueue<>(100);

    //对讲相关
    public boolean m_isSpeakStart = false;
    public Thread m_Thread_Speak = null;

    //online相关
    public RealLiveInfoInterface realLiveInfoInterface;

    //连接状态与返回信息
    public P2PNotifyInterface notifyInterface;

    /**
     * Static, so one value is shared by every instance.
     */
    public static int error = 0;

    public int CONN_MODE = -1;

    public boolean m_isSkipPlay = false;

    //帧界面控制
    protected ArrayBlockingQueue pendingQueue = new ArrayBlockingQueue<>(100);

    public boolean waitStartFlag = true;

    public boolean is_started_readvideo_thread = false;
    public int lastcount = 0;

    //aec控制
    public boolean isEnableAecm_Speak = false;
    public boolean isEnableAecm_Listen = false;

    public int echoframe = 0;

    //-------------------------------------------------------------
    //音频录音控制
    public AudioRecord m_AudioRecord = null;
    public int SAMPLE_RATE_IN_HZ = 8000;
    public int AudioBufSize = 640;

    //录像控制
    public FileRecorder fileWrit_recode_h264;
    public FileRecorder fileWrite_audio = null;

    //录音控制
    public boolean is_started_recode_thread = false;
    public boolean isRecoding = false;//判断是否正在录像
    public boolean isRecode = false;//判断是否开启录像功能
    public boolean isRecodinit = false;
    public String recode_path = "";
    /**
     * Read by the play thread on each pass. While it is false, that thread discards queued frames
     * instead of handling them.
     */
    private boolean isReadingVideo = false;

    /**
     * Size last reported to FrameChangeListener. A 0 in either field means the size is unknown,
     * and handleFrame must establish it before forwarding frames. It is reset by reGetIFrame, by
     * turning reading off, and when onFrameChange refuses the size.
     */
    private int outWidth = 0;
    private int outHeight = 0;
    /**
     * Type of the frame handleFrame is processing. When the listener is called, 5 is passed as
     * H.265 and 4 as MJPEG.
     */
    private int frameType = 0;
    private FrameChangeListener frameChangeListener;

    public int onlineNumber = 0;

    public volatile int freamCount = 0;
    public volatile int byteCount = 0;

    protected int sessionCheckCount = 0;

    public boolean m_startDownlaod = false;
    public DownloadRecodeInterface downloadRecodeInterface;
    public PlayRecodeInterface playRecodeInterface;
    public String inFile = null;
    public FileRecorder fileWrite = null;

    public boolean is_started_readvideo_playback_thread = false;

    public MediaCodec audioAACdec = null;

    /**
     * Starts at -1 so that the first status of 1 from the connect loop differs from it and is
     * sent.
     */
    protected int lastConnectStatus = -1;
    protected int connectStatus = 1;//0未连接 1连接中 2已连接
    protected final int cmdQueueCapacity = 20;
    protected ArrayBlockingQueue cmdQueue = new ArrayBlockingQueue<>(cmdQueueCapacity);

    protected Thread videoThread = null;
    protected Thread audioThread = null;
    protected Thread recordThread = null;
    protected Thread downloadThread = null;

    public boolean base_InitAudio = false;
    public AudioTrack base_AudioTrack = null;

    /**
     * Holds FrameBuffer objects. The play thread casts each polled element, so anything else
     * placed here fails with ClassCastException.
     */
    protected ArrayBlockingQueue playQueue = new ArrayBlockingQueue(readQueueSize);

    /**
     * Volatile because the play loop compares it with its own thread on every pass. Clearing or
     * replacing it from another thread is what ends that loop.
     */
    private volatile Thread playThread = null;
    private Thread connectThread = null;

    public boolean isIFrame_RealLive = false;

    /**
     * Fallback size, used when SPS parsing fails or a frame carries no SPS. It is overwritten by
     * setVideoWidthAndHeight and by each successful parse.
     */
    public int videoWidth = 1920;
    public int videoHeight = 1080;

    public boolean isreturnaudio = false;
    public int retunetype = 0;

    /**
     * When true, handleFrame skips SPS parsing and reports a fixed size of 960 by 960.
     */
    private boolean isApiDecode = false;

    public boolean isfirstsendlive = true;

    public byte[] sendbuf = new byte[1024 * 100];

    /**
     * handler must be non-null, because reportConnectStatus posts to it on the first status change
     * after baseConnect.
     */
    public Base_P2P_Api(String base_did, Handler handler) {
        this.base_did = base_did;
        this.handler = handler;
    }

    public int connect(String sensor, int waitTime) {
        return 0;
    }

    public int sessionCheck() {
        return 0;
    }

    /**
     * Sends only when the status changes, so repeated identical results from connect or
     * sessionCheck post a single message. The message takes its what from the response's action
     * type and carries the response, holding this device id and the new status, as obj.
     */
    private void reportConnectStatus() {
        if (lastConnectStatus == connectStatus) {
            return;
        }
        lastConnectStatus = connectStatus;
        P2p_Action_Response p2p_action_response = new P2p_Action_Response(1, base_did, connectStatus,
                0, false, null, null);
        Message msg = new Message();
        msg.what = p2p_action_response.action_Type;
        msg.obj = p2p_action_response;
        handler.sendMessage(msg);
    }

    /**
     * Static call into the P2P library that takes no session or device argument; it only logs the
     * library's return code.
     */
    public static void conncetBreak() {
    int ret =  PPCS_APIs.PPCS_Connect_Break();
        Log.i(TAG, "conncetBreak:" + ret);
    }

    /**
     * Static, so it touches no instance state: running connect threads are not stopped here.
     */
    public static void deinitP2P() {
        Log.i(TAG, "deinitP2P start");
        PPCS_APIs.PPCS_DeInitialize();
        Log.i(TAG, "deinitTutkP2P start");
    }

    /**
     * Reads an RBSP most-significant bit first, as the SPS syntax requires. readBits and skipBits
     * leave bitPos unchanged when too few bits remain and report failure with -1 or false. Callers
     * treat any negative value as a parse failure.
     */
    private static class BitReader {
        private final byte[] data;
        private int bitPos = 0;

        BitReader(byte[] data) {
            this.data = data;
        }

        /**
         * The count is capped at 31 so the result stays a non-negative int, leaving -1 free to
         * mark failure. For example, for data {0xA5} (10100101), readBits(3) returns 101 = 5.
         */
        int readBits(int count) {
            if (count < 0 || count > 31) {
                return -1;
            }
            if (!hasBits(count)) {
                return -1;
            }
            int result = 0;
            for (int i = 0; i < count; i++) {
                // bitPos>>3 selects the byte and 7 - (bitPos&7) selects the bit within it,
                // counting from the top bit. bitPos 10 is therefore bit 5 of byte 1.
                int byteIndex = bitPos >> 3;
                int bitIndex = 7 - (bitPos & 7);
                int bit = (data[byteIndex] >> bitIndex) & 1;
                result = (result << 1) | bit;
                bitPos++;
            }
            return result;
        }

        /**
         * Decodes an unsigned Exp-Golomb value: it counts zero bits up to the first 1, then reads
         * that many bits as a tail. Bits 00101 give 2 zeros and a tail of 01, so (1<<2)-1+1 = 4; a
         * lone 1 gives 0.
         */
        int readUe() {
            int leadingZeros = 0;
            while (true) {
                int bit = readBits(1);
                if (bit < 0) {
                    return -1;
                }
                if (bit == 1) {
                    break;
                }
                leadingZeros++;
                // Capping at 30 zeros keeps (1<<leadingZeros)-1+tail within a positive int.
                if (leadingZeros > 30) {
                    return -1;
                }
            }
            if (leadingZeros == 0) {
                return 0;
            }
            int tail = readBits(leadingZeros);
            if (tail < 0) {
                return -1;
            }
            return (1 << leadingZeros) - 1 + tail;
        }

        boolean skipBits(int count) {
            if (!hasBits(count)) {
                return false;
            }
            bitPos += count;
            return true;
        }

        private boolean hasBits(int count) {
            return count >= 0 && (bitPos + count) <= data.length * 8;
        }
    }

    /**
     * Starts the connect loop only if no such thread is alive, so repeated calls do not add
     * threads. While the status is not 2, each pass reports 1, calls IpCamManager.connect and
     * stores its result as the status. Once the status is 2, each pass runs
     * IpCamManager.sessionCheck instead, and any result other than 2 sends the next pass back to
     * connecting. A non-negative result waits 2500 ms before the next pass; a negative one waits
     * only 100 ms.
     */
    public void baseConnect() {
        if (this.connectThread == null || !this.connectThread.isAlive()) {
            Log.i(TAG, "创建P2P连接线程");
            this.connectThread = new Thread() {
                @Override
                public void run() {
                    // The loop ends on interrupt: either the flag is seen here, or a sleep in
                    // progress throws and breaks out.
                    while (connectThread != null && !connectThread.isInterrupted()) {
                        try {
                            int ret = -1;
                            if (connectStatus != 2) {
                                connectStatus = 1;
                                reportConnectStatus();
                                ret = IpCamManager.connect(Base_P2P_Api.this);
                                connectStatus = ret;
                                reportConnectStatus();
                            } else {
                                sessionCheckCount++;
                                ret = IpCamManager.sessionCheck(Base_P2P_Api.this);
                                connectStatus = ret;
                                reportConnectStatus();
                                Log.i(TAG, "sessionCheck end = " + base_did);
                            }
                            if (ret >= 0) {
                                sleep(2500);
                            } else {
                                sleep(100);
                            }

                            Log.i(TAG, "wait next connect = " + base_did);
                        } catch (InterruptedException e) {
                            Log.e(TAG, "connectThread exit:" + base_did);
                            break;
                        }
                    }
                    // Clearing the field on exit lets the next baseConnect start a fresh thread.
                    connectThread = null;
                }
            };
            this.connectThread.start();
        }
    }

    /**
     * Interrupts the connect loop and sets the status to 0. It does not call reportConnectStatus,
     * so no message is posted for this change.
     */
    public void disConnect() {
        if (this.connectThread != null) {
            this.connectThread.interrupt();
        }
        this.connectStatus = 0;
    }

    public int getConnectStatus() {
        return this.connectStatus;
    }

    /**
     * Clearing the size makes handleFrame treat the next accepted frame as the first one. It waits
     * again for a frame with flag 1 and calls onFrameChange anew.
     */
    public void reGetIFrame() {
        this.isIFrame_RealLive = false;
        this.outHeight = 0;
        this.outWidth = 0;
    }

    /**
     * The command queue holds at most 20 entries. When it is full, the command is not queued
     * and false is returned.
     */
    public boolean sendCmd(CMD_Head cmd_head) {
        if (this.cmdQueue != null) {
            return this.cmdQueue.offer(cmd_head);
        }
        return false;
    }

    /**
     * Changes the playback speed of base_AudioTrack while holding pitch at 1.0, so faster replay
     * does not raise the voice. Nothing happens before the track exists.
     */
    public void setAudioTrackRate(float rate) {
        if (this.base_AudioTrack != null) {
            PlaybackParams params = this.base_AudioTrack.getPlaybackParams();
            //设置播放倍速
            params.setSpeed(rate);
            //设置音调
            params.setPitch(1.0f);
            //设置适配模式
            params.setAudioFallbackMode(PlaybackParams.AUDIO_FALLBACK_MODE_DEFAULT);
            this.base_AudioTrack.setPlaybackParams(params);
        }

    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setFrameChangeInterface(FrameChangeListener frameChangeListener) {
        this.frameChangeListener = frameChangeListener;
    }

    /**
     * Sets only the fallback size, which takes effect the next time handleFrame has no parsed
     * size.
     */
    public void setVideoWidthAndHeight(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public void set_api_decode_type(boolean isdecode) {
        isApiDecode = isdecode;
    }

    public void setdecodeaudiodata(boolean isreturn, int type) {
        isreturnaudio = isreturn;
        retunetype = type;
    }

    /**
     * Turning reading off clears the known size and stops the play thread, which empties
     * playQueue. Turning it on tells the listener which device is about to draw, then starts the
     * play thread if none is running.
     */
    public void startReadPlaybackVideo(boolean isread, int type) {
        this.isReadingVideo = isread;
        if (!this.isReadingVideo) {
            this.outWidth = 0;
            this.outHeight = 0;
            stopPlayThread();
        } else {
            if (frameChangeListener != null) {
                frameChangeListener.refreshDid(base_did);
            }
            startPlayThread();
        }
    }

    /**
     * Switches reading on and off in the same way as startReadPlaybackVideo.
     */
    public void startReadVideo(boolean isread, Handler m_handler, byte channelDst, byte channelSrc) {
        this.isReadingVideo = isread;
        if (!this.isReadingVideo) {
            this.outWidth = 0;
            this.outHeight = 0;
            stopPlayThread();
        } else {
            if (frameChangeListener != null) {
                frameChangeListener.refreshDid(base_did);
            }
            startPlayThread();
        }
    }

    /**
     * Same as disConnect, except that the status becomes 3, a value outside the 0 to 2 range
     * listed for connectStatus.
     */
    public void stopCheckSession() {
        if (this.connectThread != null) {
            this.connectThread.interrupt();
        }
        this.connectStatus = 3;
    }

    protected void startPlayThread() {
        // Only one play thread runs at a time, and it exits once reading is turned off.
        if (this.playThread == null || !this.playThread.isAlive()) {
            this.playThread = new Thread(() -> {
                // Display priority lets frame handling run ahead of ordinary background work.
                Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
                // Ends when stopPlayThread clears playThread or a newer thread replaces it. An
                // interrupt alone only cuts a sleep short and is printed.
                while (playThread == Thread.currentThread()) {
                    if (!isReadingVideo) {
                        // While reading is off, queued frames are dropped rather than kept, so
                        // resuming starts from fresh frames.
                        if (playQueue.size() > 0) {
                            playQueue.clear();
                            Log.i(TAG, "停止播放:清除队列:" + playQueue.remainingCapacity());
                        }
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    // poll does not block; an empty queue leads to a 50 ms sleep before the next
                    // try.
                    FrameBuffer frameBuffer = (FrameBuffer) playQueue.poll();
                    if (frameBuffer != null) {
                        handleFrame(frameBuffer);
                    } else {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            this.playThread.start();
        }
    }

    /**
     * Clears the field before interrupting, so the loop's identity check fails even if the
     * interrupt lands outside a sleep. The queue is emptied here at once instead of waiting for
     * the thread.
     */
    private void stopPlayThread() {
        Thread thread = this.playThread;
        this.playThread = null;
        if (thread != null) {
            thread.interrupt();
        }
        playQueue.clear();
    }

    // Reads width and height from the SPS of an H.265 (isHevc) or H.264 stream.
    private int[] parseVideoSize(byte[] data, boolean isHevc) {
        // Inputs shorter than 8 bytes are rejected outright.
        if (data == null || data.length < 8) {
            return null;
        }
        // The H.265 path reads the SPS fields in order: 4 bits of parameter set id, 3 bits of
        // max_sub_layers_minus1, 1 nesting bit, the profile/tier/level block, the SPS id, the
        // chroma format, and the picture size in luma samples.
        if (isHevc) {
            int[] spsRange = findSpsBounds(data);
            if (spsRange == null) {
                return null;
            }
            // findSpsBounds has already skipped the 2-byte NAL header, so rbsp begins at the SPS
            // payload.
            byte[] rbsp = unescapeNal(data, spsRange[0], spsRange[1]);
            if (rbsp == null || rbsp.length == 0) {
                return null;
            }
            BitReader br = new BitReader(rbsp);
            if (!br.skipBits(4)) {
                return null;
            }
            int maxSubLayersMinus1 = br.readBits(3);
            if (maxSubLayersMinus1 < 0) {
                return null;
            }
            if (!br.skipBits(1)) {
                return null;
            }
            if (!skipProfileTierLevel(br, maxSubLayersMinus1)) {
                return null;
            }
            if (br.readUe() < 0) {
                return null;
            }
            int chromaFormatIdc = br.readUe();
            if (chromaFormatIdc < 0) {
                return null;
            }
            int separateColourPlaneFlag = 0;
            // A chroma_format_idc of 3 carries an extra separate_colour_plane flag before the size
            // fields.
            if (chromaFormatIdc == 3) {
                separateColourPlaneFlag = br.readBits(1);
                if (separateColourPlaneFlag < 0) {
                    return null;
                }
            }
            int picWidthInLumaSamples = br.readUe();
            int picHeightInLumaSamples = br.readUe();
            if (picWidthInLumaSamples <= 0 || picHeightInLumaSamples <= 0) {
                return null;
            }
            int conformanceWindowFlag = br.readBits(1);
            if (conformanceWindowFlag < 0) {
                return null;
            }
            int confWinLeftOffset = 0;
            int confWinRightOffset = 0;
            int confWinTopOffset = 0;
            int confWinBottomOffset = 0;
            if (conformanceWindowFlag == 1) {
                confWinLeftOffset = br.readUe();
                confWinRightOffset = br.readUe();
                confWinTopOffset = br.readUe();
                confWinBottomOffset = br.readUe();
                if (confWinLeftOffset < 0 || confWinRightOffset < 0 || confWinTopOffset < 0 || confWinBottomOffset < 0) {
                    return null;
                }
            }
            // Conformance window offsets are in chroma units: 4:2:0 (idc 1) scales both axes by 2,
            // 4:2:2 (idc 2) only the horizontal, and other formats by 1. For example, 1920x1088
            // with a bottom offset of 4 at 4:2:0 gives a height of 1088 - 2*4 = 1080.
            int subWidthC = 1;
            int subHeightC = 1;
            if (separateColourPlaneFlag == 0) {
                if (chromaFormatIdc == 1) {
                    subWidthC = 2;
                    subHeightC = 2;
                } else if (chromaFormatIdc == 2) {
                    subWidthC = 2;
                }
            }
            int cropUnitX = subWidthC;
            int cropUnitY = subHeightC;
            int width = picWidthInLumaSamples - cropUnitX * (confWinLeftOffset + confWinRightOffset);
            int height = picHeightInLumaSamples - cropUnitY * (confWinTopOffset + confWinBottomOffset);
            if (width <= 0 || height <= 0) {
                return null;
            }
            return new int[]{width, height};
        }
        // Scans for Annex B start codes (00 00 01 or 00 00 00 01). Each NAL runs up to the next
        // start code or the end of the array, and the first NAL whose type (the low 5 bits of its
        // header) is 7, the SPS, is parsed.
        int index = 0;
        while (index + 4 < data.length) {
            int startLen = 0;
            if (index + 3 < data.length && data[index] == 0 && data[index + 1] == 0) {
                if (data[index + 2] == 1) {
                    startLen = 3;
                } else if (index + 4 < data.length && data[index + 2] == 0 && data[index + 3] == 1) {
                    startLen = 4;
                }
            }
            if (startLen == 0) {
                index++;
                continue;
            }
            int nalStart = index + startLen;
            int nalEnd = data.length;
            int search = nalStart;
            while (search + 3 < data.length) {
                if (data[search] == 0 && data[search + 1] == 0) {
                    if (data[search + 2] == 1) {
                        nalEnd = search;
                        break;
                    }
                    if (search + 3 < data.length && data[search + 2] == 0 && data[search + 3] == 1) {
                        nalEnd = search;
                        break;
                    }
                }
                search++;
            }
            // nalStart + 1 skips the 1-byte H.264 NAL header.
            if (nalStart < nalEnd && (data[nalStart] & 0x1F) == 7) {
                byte[] rbsp = unescapeNal(data, nalStart + 1, nalEnd);
                if (rbsp == null || rbsp.length == 0) {
                    return null;
                }
                BitReader br = new BitReader(rbsp);
                // Reads profile_idc, skips 8 constraint bits, then reads level_idc and the SPS id.
                int profileIdc = br.readBits(8);
                if (profileIdc < 0) {
                    return null;
                }
                if (!br.skipBits(8)) {
                    return null;
                }
                if (br.readBits(8) < 0) {
                    return null;
                }
                if (br.readUe() < 0) {
                    return null;
                }
                int chromaFormatIdc = 1;
                int separateColourPlaneFlag = 0;
                // These profile values carry chroma format, bit depths and scaling data in the
                // SPS. For other profiles, chroma format stays at its default of 1 (4:2:0).
                if (profileIdc == 100 || profileIdc == 110 || profileIdc == 122 || profileIdc == 244 || profileIdc == 44 || profileIdc == 83 || profileIdc == 86
                        || profileIdc == 118 || profileIdc == 128 || profileIdc == 138 || profileIdc == 144) {
                    chromaFormatIdc = br.readUe();
                    if (chromaFormatIdc < 0) {
                        return null;
                    }
                    if (chromaFormatIdc == 3) {
                        separateColourPlaneFlag = br.readBits(1);
                        if (separateColourPlaneFlag < 0) {
                            return null;
                        }
                    }
                    if (br.readUe() < 0) {
                        return null;
                    }
                    if (br.readUe() < 0) {
                        return null;
                    }
                    if (!br.skipBits(1)) {
                        return null;
                    }
                    int seqScalingMatrixPresentFlag = br.readBits(1);
                    if (seqScalingMatrixPresentFlag < 0) {
                        return null;
                    }
                    // Scaling lists are not walked, so an SPS that has them yields null and
                    // handleFrame falls back to videoWidth and videoHeight.
                    if (seqScalingMatrixPresentFlag == 1) {
                        return null;
                    }
                }
                if (br.readUe() < 0) {
                    return null;
                }
                int picOrderCntType = br.readUe();
                if (picOrderCntType < 0) {
                    return null;
                }
                // The picture order count fields depend on their type and must be consumed before
                // the size fields can be reached.
                if (picOrderCntType == 0) {
                    if (br.readUe() < 0) {
                        return null;
                    }
                } else if (picOrderCntType == 1) {
                    if (!br.skipBits(1)) {
                        return null;
                    }
                    int offsetForRefFrame = br.readUe();
                    if (offsetForRefFrame < 0) {
                        return null;
                    }
                    for (int i = 0; i < offsetForRefFrame; i++) {
                        if (br.readUe() < 0) {
                            return null;
                        }
                    }
                }
                if (br.readUe() < 0) {
                    return null;
                }
                if (!br.skipBits(1)) {
                    return null;
                }
                // Width comes in 16-pixel macroblocks. Height comes in map units, which are
                // doubled when frame_mbs_only is 0.
                int picWidthInMbsMinus1 = br.readUe();
                int picHeightInMapUnitsMinus1 = br.readUe();
                if (picWidthInMbsMinus1 < 0 || picHeightInMapUnitsMinus1 < 0) {
                    return null;
                }
                int frameMbsOnlyFlag = br.readBits(1);
                if (frameMbsOnlyFlag < 0) {
                    return null;
                }
                if (frameMbsOnlyFlag == 0) {
                    if (!br.skipBits(1)) {
                        return null;
                    }
                }
                if (!br.skipBits(1)) {
                    return null;
                }
                int frameCroppingFlag = br.readBits(1);
                if (frameCroppingFlag < 0) {
                    return null;
                }
                int frameCropLeftOffset = 0;
                int frameCropRightOffset = 0;
                int frameCropTopOffset = 0;
                int frameCropBottomOffset = 0;
                if (frameCroppingFlag == 1) {
                    frameCropLeftOffset = br.readUe();
                    frameCropRightOffset = br.readUe();
                    frameCropTopOffset = br.readUe();
                    frameCropBottomOffset = br.readUe();
                    if (frameCropLeftOffset < 0 || frameCropRightOffset < 0 || frameCropTopOffset < 0 || frameCropBottomOffset < 0) {
                        return null;
                    }
                }
                // Crop offsets are scaled by chroma format, and vertically doubled again when
                // frame_mbs_only is 0. For example, 120 macroblocks wide and 68 map units high,
                // with frame_mbs_only 1, 4:2:0 and a bottom crop of 4, gives 1920 x (1088 - 2*4) =
                // 1920x1080.
                int subWidthC = 1;
                int subHeightC = 1;
                if (chromaFormatIdc == 0) {
                    subWidthC = 1;
                    subHeightC = 2 - frameMbsOnlyFlag;
                } else if (chromaFormatIdc == 1) {
                    subWidthC = 2;
                    subHeightC = 2 * (2 - frameMbsOnlyFlag);
                } else if (chromaFormatIdc == 2) {
                    subWidthC = 2;
                    subHeightC = 2 - frameMbsOnlyFlag;
                } else {
                    subWidthC = 1;
                    subHeightC = 2 - frameMbsOnlyFlag;
                }
                int cropUnitX = subWidthC;
                int cropUnitY = subHeightC;
                int width = (picWidthInMbsMinus1 + 1) * 16 - cropUnitX * (frameCropLeftOffset + frameCropRightOffset);
                int height = (picHeightInMapUnitsMinus1 + 1) * 16 * (2 - frameMbsOnlyFlag) - cropUnitY * (frameCropTopOffset + frameCropBottomOffset);
                if (width <= 0 || height <= 0) {
                    return null;
                }
                return new int[]{width, height};
            }
            // Continues from the next start code; if no SPS is found, null is returned.
            index = nalEnd;
        }
        return null;
    }

    /**
     * Uses the same start-code scan as the H.264 path, but reads the H.265 NAL type from bits 1 to
     * 6 of the first header byte, where type 33 is the sequence parameter set. Returns the payload
     * start just past the 2-byte header together with the end offset, or null if no SPS is found.
     */
    private int[] findSpsBounds(byte[] data) {
        int index = 0;
        while (index + 4 < data.length) {
            int startLen = 0;
            if (index + 3 < data.length && data[index] == 0 && data[index + 1] == 0) {
                if (data[index + 2] == 1) {
                    startLen = 3;
                } else if (index + 4 < data.length && data[index + 2] == 0 && data[index + 3] == 1) {
                    startLen = 4;
                }
            }
            if (startLen == 0) {
                index++;
                continue;
            }
            int nalStart = index + startLen;
            int nalEnd = data.length;
            int search = nalStart;
            while (search + 3 < data.length) {
                if (data[search] == 0 && data[search + 1] == 0) {
                    if (data[search + 2] == 1) {
                        nalEnd = search;
                        break;
                    }
                    if (search + 3 < data.length && data[search + 2] == 0 && data[search + 3] == 1) {
                        nalEnd = search;
                        break;
                    }
                }
                search++;
            }
            // A NAL needs both of its header bytes present before its type can be read.
            if (nalStart + 2 <= nalEnd) {
                int nalType = (data[nalStart] & 0x7E) >> 1;
                if (nalType == 33) {
                    return new int[]{nalStart + 2, nalEnd};
                }
            }
            index = nalEnd;
        }
        return null;
    }

    /**
     * Removes emulation prevention bytes: each 00 00 03 in [start, end) becomes 00 00, so 00 00 03
     * 01 yields 00 00 01. The output is never longer than the input, so a buffer of end - start
     * bytes suffices and is then trimmed to the bytes written. Returns null for an empty or
     * out-of-range span.
     */
    private byte[] unescapeNal(byte[] data, int start, int end) {
        if (start < 0 || end > data.length || start >= end) {
            return null;
        }
        byte[] temp = new byte[end - start];
        int out = 0;
        for (int i = start; i < end; i++) {
            if (i + 2 < end && data[i] == 0 && data[i + 1] == 0 && data[i + 2] == 3) {
                temp[out++] = 0;
                temp[out++] = 0;
                i += 2;
                continue;
            }
            temp[out++] = data[i];
        }
        byte[] rbsp = new byte[out];
        System.arraycopy(temp, 0, rbsp, 0, out);
        return rbsp;
    }

    /**
     * Skips the general profile and level fields as a fixed 96 bits, then two present flags per
     * sub-layer. When there are sub-layers, it also skips padding up to 8 entries at 2 bits each,
     * then 88 profile bits and 8 level bits for each flagged sub-layer. With maxSubLayersMinus1 of
     * 1 and both flags 0, it consumes 96 + 2 + 14 = 112 bits.
     */
    private boolean skipProfileTierLevel(BitReader br, int maxSubLayersMinus1) {
        if (!br.skipBits(96)) {
            return false;
        }
        int[] subLayerProfilePresent = new int[maxSubLayersMinus1];
        int[] subLayerLevelPresent = new int[maxSubLayersMinus1];
        for (int i = 0; i < maxSubLayersMinus1; i++) {
            subLayerProfilePresent[i] = br.readBits(1);
            subLayerLevelPresent[i] = br.readBits(1);
            if (subLayerProfilePresent[i] < 0 || subLayerLevelPresent[i] < 0) {
                return false;
            }
        }
        if (maxSubLayersMinus1 > 0) {
            if (!br.skipBits((8 - maxSubLayersMinus1) * 2)) {
                return false;
            }
        }
        for (int i = 0; i < maxSubLayersMinus1; i++) {
            if (subLayerProfilePresent[i] == 1) {
                if (!br.skipBits(88)) {
                    return false;
                }
            }
            if (subLayerLevelPresent[i] == 1) {
                if (!br.skipBits(8)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Only frame types 78, 3, 5 and 4 are handled; all others are discarded. When no size is known
     * yet, it is established first: a fixed 960x960 in API decode mode, otherwise a size parsed
     * from a flag-1 frame or taken from videoWidth and videoHeight. The listener then gets
     * onFrameChange. If it accepts, this frame is sent and later frames go straight to sendRawBuf;
     * if it refuses, the size is cleared so the next frame tries again.
     */
    private void handleFrame(FrameBuffer frameBuffer) {
        if (frameBuffer != null) {
            FrameHeader frameHeader = frameBuffer.header;
            this.frameType = frameHeader.frameType;
            if (this.frameType == 78
                    || this.frameType == 3
                    || this.frameType == 5
                    || this.frameType == 4) {
                if (this.outWidth == 0 || this.outHeight == 0) {
                    if (this.isApiDecode) {
                        this.outWidth = 960;
                        this.outHeight = 960;
                    } else {
                        // Until the size is known, H.264 and H.265 frames whose flag is not 1
                        // carry no SPS and are dropped. MJPEG (4) has no SPS to wait for.
                        if (frameHeader.frameFlag != 1 && this.frameType != 4) {
                            return;
                        }
                        if (frameBuffer.data != null && frameBuffer.size > 0 && frameHeader.frameFlag == 1) {
                            // Copies only the bytes that hold data, bounded by both size and array
                            // length, so the parser never scans stale bytes past size.
                            int nalSize = Math.min(frameBuffer.size, frameBuffer.data.length);
                            byte[] nalData = new byte[nalSize];
                            System.arraycopy(frameBuffer.data, 0, nalData, 0, nalSize);
                            // frameType 5 selects the H.265 parser; every other accepted type uses
                            // the H.264 scan.
                            int[] size = parseVideoSize(nalData, this.frameType == 5);
                            if (size != null) {
                                this.outWidth = size[0];
                                this.outHeight = size[1];
                                this.videoWidth = this.outWidth;
                                this.videoHeight = this.outHeight;
                                Log.i(TAG, "Parsed video size from SPS: " + this.outWidth + "x" + this.outHeight);
                            } else {
                                Log.i(TAG, "Failed to parse SPS for video size, using default");
                            }
                        }
                        // A failed parse, or an MJPEG frame without flag 1, falls back to the
                        // configured size.
                        if (this.outWidth <= 0 || this.outHeight <= 0) {
                            this.outWidth = this.videoWidth;
                            this.outHeight = this.videoHeight;
                        }
                    }
                    if (frameChangeListener != null) {
                        Log.i(TAG, "out_width:" + this.outWidth + "--out_height:" + this.outHeight);
                        boolean success = frameChangeListener.onFrameChange(this, this.outWidth,
                                this.outHeight, this.frameType == 5,
                                this.frameType == 4);
                        if (!success) {
                            this.outWidth = 0;
                            this.outHeight = 0;
                        } else {
                            // Returning here keeps the frame that carried the new size from being
                            // sent a second time by the block below.
                            frameChangeListener.sendRawBuf(this, frameBuffer);
                            return;
                        }
                    }
                }
                // Reached directly once the size is known. With no listener, the size stays set
                // but frames go nowhere.
                if (this.outWidth > 0 && this.outHeight > 0) {
                    if (frameChangeListener != null) {
                        frameChangeListener.sendRawBuf(this, frameBuffer);
                    }
                }
            }
        }
    }

}
