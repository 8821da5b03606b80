// Stand-in for the GP (Generalplus) dashcam SDK's CamWrapper: a plain TCP client of the camera at COMMAND_URL.
package tortenia.com.GPCamLib;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Sends each command to the camera over one TCP connection, one at a time, and hands every reply
 * to the handler given to {@link #SetViewHandler} as a what=0 message whose Bundle holds CmdIndex,
 * CmdType (2 ACK, 3 NAK), CmdMode, CmdID, DataSize and Data. It keeps the file list, thumbnails,
 * downloaded files and parameter files that the camera answers.
 * <p>
 * Frame on the wire, both ways: 'G' 'P', type (1 command, 2 ACK, 3 NAK), mode, id, payload length
 * (4 bytes little-endian), payload. Modes: 0 general (0 set mode, 1 status, 2 parameter file),
 * 1 record (0 record start/stop), 2 capture (0 capture), 3 playback (0 start, 1 pause, 2 file count,
 * 3 name list, 4 thumbnail, 5 raw data, 6 stop, 8 delete), 4 menu (0 get, 1 set parameter),
 * 5 firmware (0 download, 1 raw data, 2 upgrade). A NAK payload is a 2-byte error code.
 */
public class CamWrapper {

    public static String COMMAND_URL = "192.168.100.1";
    public static String COMMAND_PORT = "80";
    public static int SOCKET_PORT = 0;
    public static String RTSP_STREAMING_URL = "";
    public static String DEVICE_NAME = "";
    public static String CamDefaultFolderName = appDir("GPCam");
    public static String CamDefaultFolderNameThumbnail = CamDefaultFolderName + "/Thumbnail";
    public static String saveFileToDevicePath = appDir("record");
    public static String downloadTempPath = appDir("download_temp");
    public static volatile boolean isDisconnecting = false;

    public static final int GP_SOCK_TYPE_CMD = 1;
    public static final int GP_SOCK_TYPE_ACK = 2;
    public static final int GP_SOCK_TYPE_NAK = 3;

    public static final int GPSOCK_MODE_General = 0;
    public static final int GPSOCK_MODE_Record = 1;
    public static final int GPSOCK_MODE_CapturePicture = 2;
    public static final int GPSOCK_MODE_Playback = 3;
    public static final int GPSOCK_MODE_Menu = 4;
    public static final int GPSOCK_MODE_Firmware = 5;

    public static final int GPTYPE_ConnectionStatus_Idle = 0;
    public static final int GPTYPE_ConnectionStatus_Connecting = 1;
    public static final int GPTYPE_ConnectionStatus_Connected = 2;
    public static final int GPTYPE_ConnectionStatus_DisConnected = 3;
    public static final int GPTYPE_ConnectionStatus_SocketClosed = 10;

    public static final int Error_ServerIsBusy = 0xFFFF;
    public static final int Error_RequestTimeOut = 0xFFFD;
    public static final int Error_SocketClosed = 0xFFC1;
    public static final int Error_LostConnection = 0xFFC0;

    private static final int REPLY_TIMEOUT_MS = 5000;
    private static final int CONNECT_TIMEOUT_MS = 3000;
    private static final int NAME_LIST_BATCH = 20;

    private static CamWrapper sInstance;

    private final Object mLock = new Object();
    private final LinkedList<Command> mQueue = new LinkedList<>();
    private final List<FileEntry> mFiles = new ArrayList<>();
    private volatile int mStatus = GPTYPE_ConnectionStatus_Idle;
    private volatile Handler mViewHandler;
    private int mViewType;
    private Socket mSocket;
    private Thread mWorker;
    private int mNextCmdIndex = 0;
    private volatile Command mCurrent;
    private int mFileCount = 0;
    private String mDownloadPath = CamDefaultFolderName;

    public static synchronized CamWrapper getComWrapperInstance() {
        if (sInstance == null) {
            sInstance = new CamWrapper();
        }
        return sInstance;
    }

    private static String appDir(String sub) {
        try {
            return android.app.ActivityThread.currentApplication().getExternalFilesDir(null) + "/" + sub;
        } catch (Throwable t) {
            return sub;
        }
    }

    // ---- connection ----

    /** Opens the connection before returning (callers poll GPCamGetStatus afterwards). */
    public void GPCamConnectToDevice(String ip, int port) {
        GPCamDisconnect();
        mStatus = GPTYPE_ConnectionStatus_Connecting;
        RTSP_STREAMING_URL = "rtsp://" + ip + ":8080/?action=stream";
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT_MS);
            socket.setSoTimeout(REPLY_TIMEOUT_MS);
        } catch (IOException e) {
            closeQuietly(socket);
            mStatus = GPTYPE_ConnectionStatus_DisConnected;
            return;
        }
        Thread worker = new Thread(() -> run(socket), "GPCam-" + ip);
        synchronized (mLock) {
            mSocket = socket;
            mWorker = worker;
        }
        mStatus = GPTYPE_ConnectionStatus_Connected;
        worker.start();
    }

    public int GPCamGetStatus() {
        return mStatus;
    }

    public void GPCamDisconnect() {
        Thread worker;
        Socket socket;
        synchronized (mLock) {
            worker = mWorker;
            socket = mSocket;
            mWorker = null;
            mSocket = null;
            mQueue.clear();
            mLock.notifyAll();
        }
        if (worker == null) {
            return;
        }
        isDisconnecting = true;
        try {
            if (socket != null) {
                socket.close();
            }
            worker.interrupt();
            worker.join(2000);
        } catch (IOException | InterruptedException ignored) {
        } finally {
            mStatus = GPTYPE_ConnectionStatus_DisConnected;
            isDisconnecting = false;
        }
    }

    public void SetViewHandler(Handler handler, int viewType) {
        mViewHandler = handler;
        mViewType = viewType;
    }

    public void SetGPCamSetDownloadPath(String path) {
        mDownloadPath = path;
    }

    // ---- command queue ----

    public void GPCamClearCommandQueue() {
        synchronized (mLock) {
            mQueue.clear();
        }
    }

    /** Drops the queued or running command with this index; the running one reports nothing more. */
    public void GPCamAbort(int cmdIndex) {
        synchronized (mLock) {
            Iterator<Command> iterator = mQueue.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().index == cmdIndex) {
                    iterator.remove();
                }
            }
            Command current = mCurrent;
            if (current != null && current.index == cmdIndex) {
                current.aborted = true;
            }
        }
    }

    public void GPCamSendSetMode(int mode) {
        send(GPSOCK_MODE_General, 0, new byte[]{(byte) mode});
    }

    public void GPCamSendGetStatus() {
        send(GPSOCK_MODE_General, 1, new byte[0]);
    }

    public void SetGPCamSendGetParameterFile(String fileName) {
        Command command = new Command(GPSOCK_MODE_General, 2, fileName.getBytes(StandardCharsets.UTF_8));
        command.fileName = fileName;
        send(command);
    }

    public void GPCamSendRecordCmd() {
        send(GPSOCK_MODE_Record, 0, new byte[0]);
    }

    public void GPCamSendCapturePicture() {
        send(GPSOCK_MODE_CapturePicture, 0, new byte[0]);
    }

    public void GPCamSendStartPlayback(int fileIndex) {
        send(GPSOCK_MODE_Playback, 0, le(fileIndex, 2));
    }

    public void GPCamSendPausePlayback() {
        send(GPSOCK_MODE_Playback, 1, new byte[0]);
    }

    public void GPCamSendStopPlayback() {
        send(GPSOCK_MODE_Playback, 6, new byte[0]);
    }

    /** Asks for the file count; the names are then read in batches as the count arrives. */
    public void GPCamSendGetFullFileList() {
        synchronized (mLock) {
            mFiles.clear();
            mFileCount = 0;
        }
        send(GPSOCK_MODE_Playback, 2, new byte[0]);
    }

    public void GPCamSetNextPlaybackFileListIndex(int index) {
        sendNameList(index);
    }

    public void GPCamSendGetFileThumbnail(int fileIndex) {
        send(new Command(GPSOCK_MODE_Playback, 4, le(fileIndex, 2), fileIndex));
    }

    public void GPCamSendGetFileRawdata(int fileIndex) {
        send(new Command(GPSOCK_MODE_Playback, 5, le(fileIndex, 2), fileIndex));
    }

    public void GPCamSendDeleteFile(int fileIndex) {
        send(new Command(GPSOCK_MODE_Playback, 8, le(fileIndex, 2), fileIndex));
    }

    public void GPCamSendGetParameter(int settingId) {
        send(GPSOCK_MODE_Menu, 0, le(settingId, 4));
    }

    public void GPCamSendSetParameter(int settingId, int size, byte[] data) {
        byte[] payload = new byte[5 + size];
        System.arraycopy(le(settingId, 4), 0, payload, 0, 4);
        payload[4] = (byte) size;
        System.arraycopy(data, 0, payload, 5, size);
        send(GPSOCK_MODE_Menu, 1, payload);
    }

    public void GPCamSendFirmwareDownload(long total, long checksum) {
        byte[] payload = new byte[8];
        System.arraycopy(le((int) total, 4), 0, payload, 0, 4);
        System.arraycopy(le((int) checksum, 4), 0, payload, 4, 4);
        send(GPSOCK_MODE_Firmware, 0, payload);
    }

    public void GPCamSendFirmwareRawData(long size, byte[] data) {
        byte[] payload = new byte[(int) size];
        System.arraycopy(data, 0, payload, 0, (int) size);
        send(GPSOCK_MODE_Firmware, 1, payload);
    }

    public void GPCamSendFirmwareUpgrade() {
        send(GPSOCK_MODE_Firmware, 2, new byte[0]);
    }

    // ---- file list kept from the camera's answers ----

    public String GPCamGetFileName(int index) {
        FileEntry entry = entry(index);
        return entry == null ? null : entry.name;
    }

    public int GPCamGetFileSize(int index) {
        FileEntry entry = entry(index);
        return entry == null ? 0 : entry.size;
    }

    public void GPCamGetFileTime(int index, byte[] time) {
        FileEntry entry = entry(index);
        if (entry != null) {
            System.arraycopy(entry.time, 0, time, 0, Math.min(6, time.length));
        }
    }

    /** The index when the file's entry has been read, else -1. */
    public int GPCamGetFileIndex(int index) {
        return entry(index) == null ? -1 : index;
    }

    /** True while the camera reported more files than have been read. */
    public boolean getIsNewFile() {
        synchronized (mLock) {
            return mFiles.size() < mFileCount;
        }
    }

    private FileEntry entry(int index) {
        synchronized (mLock) {
            return index >= 0 && index < mFiles.size() ? mFiles.get(index) : null;
        }
    }

    private void sendNameList(int start) {
        int count;
        synchronized (mLock) {
            count = Math.min(NAME_LIST_BATCH, mFileCount - start);
        }
        if (count <= 0) {
            return;
        }
        byte[] payload = new byte[]{(byte) start, (byte) (start >> 8), (byte) count};
        send(GPSOCK_MODE_Playback, 3, payload);
    }

    // ---- worker ----

    private void send(int mode, int id, byte[] payload) {
        send(new Command(mode, id, payload));
    }

    /** Queues a command whose fields are all set, since the worker may take it at once. */
    private void send(Command command) {
        synchronized (mLock) {
            command.index = mNextCmdIndex++;
            mQueue.add(command);
            mLock.notifyAll();
        }
    }

    private void run(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            while (!Thread.currentThread().isInterrupted()) {
                Command command;
                synchronized (mLock) {
                    while (mQueue.isEmpty() && mWorker == Thread.currentThread()) {
                        mLock.wait();
                    }
                    if (mWorker != Thread.currentThread()) {
                        return;
                    }
                    command = mQueue.removeFirst();
                    mCurrent = command;
                }
                out.write(frame(GP_SOCK_TYPE_CMD, command.mode, command.id, command.payload));
                out.flush();
                try {
                    while (!handleReply(command, in)) {
                        // raw data arrives in several frames
                    }
                } catch (SocketTimeoutException e) {
                    report(command, GP_SOCK_TYPE_NAK, le(Error_RequestTimeOut, 2));
                }
                mCurrent = null;
            }
        } catch (InterruptedException ignored) {
        } catch (IOException e) {
            if (mWorker == Thread.currentThread()) {
                Command current = mCurrent;
                mStatus = GPTYPE_ConnectionStatus_SocketClosed;
                report(current == null ? new Command(0, 0, new byte[0]) : current, GP_SOCK_TYPE_NAK, le(Error_SocketClosed, 2));
            }
        } finally {
            mCurrent = null;
            closeQuietly(socket);
        }
    }

    /** Reads one frame for the running command; true when the command is done. */
    private boolean handleReply(Command command, DataInputStream in) throws IOException {
        if (in.readUnsignedByte() != 'G' || in.readUnsignedByte() != 'P') {
            throw new IOException("bad frame");
        }
        int type = in.readUnsignedByte();
        in.readUnsignedByte();
        in.readUnsignedByte();
        int length = Integer.reverseBytes(in.readInt());
        byte[] data = new byte[length];
        in.readFully(data);
        if (type != GP_SOCK_TYPE_ACK) {
            deleteQuietly(command.output);
            report(command, type, data);
            return true;
        }
        int key = command.mode * 16 + command.id;
        switch (key) {
            case GPSOCK_MODE_General * 16 + 2: {
                File file = new File(mDownloadPath, command.fileName);
                write(file, data, false);
                report(command, type, file.getAbsolutePath().getBytes(StandardCharsets.UTF_8));
                return true;
            }
            case GPSOCK_MODE_Playback * 16 + 2: {
                int count = (data[0] & 0xFF) | ((data[1] & 0xFF) << 8);
                synchronized (mLock) {
                    mFileCount = count;
                    mFiles.clear();
                }
                report(command, type, data);
                sendNameList(0);
                return true;
            }
            case GPSOCK_MODE_Playback * 16 + 3: {
                readNameList(data);
                report(command, type, data);
                synchronized (mLock) {
                    if (mFiles.size() < mFileCount) {
                        sendNameList(mFiles.size());
                    }
                }
                return true;
            }
            case GPSOCK_MODE_Playback * 16 + 4: {
                File file = new File(thumbnailPath(command.fileIndex));
                write(file, data, false);
                report(command, type, pathData(le(command.fileIndex, 2), file));
                return true;
            }
            case GPSOCK_MODE_Playback * 16 + 5:
                return readRawData(command, data);
            case GPSOCK_MODE_Playback * 16 + 8:
                synchronized (mLock) {
                    if (command.fileIndex < mFiles.size()) {
                        mFiles.remove(command.fileIndex);
                        mFileCount--;
                    }
                }
                report(command, type, data);
                return true;
            default:
                report(command, type, data);
                return true;
        }
    }

    /** Payload: start (2), count (1), then per file size (4), time (6), name length (1), name. */
    private void readNameList(byte[] data) {
        int start = (data[0] & 0xFF) | ((data[1] & 0xFF) << 8);
        int count = data[2] & 0xFF;
        int offset = 3;
        synchronized (mLock) {
            for (int i = 0; i < count; i++) {
                FileEntry entry = new FileEntry();
                entry.size = (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8)
                        | ((data[offset + 2] & 0xFF) << 16) | ((data[offset + 3] & 0xFF) << 24);
                System.arraycopy(data, offset + 4, entry.time, 0, 6);
                int nameLength = data[offset + 10] & 0xFF;
                entry.name = new String(data, offset + 11, nameLength, StandardCharsets.UTF_8);
                offset += 11 + nameLength;
                if (start + i == mFiles.size()) {
                    mFiles.add(entry);
                } else if (start + i < mFiles.size()) {
                    mFiles.set(start + i, entry);
                }
            }
        }
    }

    /**
     * Raw data frames: 0, progress, file bytes (a part), or 1 when the file is complete. The file is
     * written into the download path; the last report carries 1, file index (2), path length (2), path.
     */
    private boolean readRawData(Command command, byte[] data) throws IOException {
        if (command.output == null) {
            String name = GPCamGetFileName(command.fileIndex);
            command.output = new File(mDownloadPath, name == null ? "file_" + command.fileIndex : name);
            write(command.output, new byte[0], false);
        }
        if (data.length > 0 && data[0] == 0) {
            write(command.output, java.util.Arrays.copyOfRange(data, 2, data.length), true);
            report(command, GP_SOCK_TYPE_ACK, new byte[]{0, data.length > 1 ? data[1] : 0});
            return false;
        }
        if (command.aborted) {
            deleteQuietly(command.output);
            return true;
        }
        report(command, GP_SOCK_TYPE_ACK, pathData(new byte[]{1, (byte) command.fileIndex, (byte) (command.fileIndex >> 8)}, command.output));
        return true;
    }

    private String thumbnailPath(int fileIndex) {
        String name = GPCamGetFileName(fileIndex);
        byte[] time = new byte[6];
        GPCamGetFileTime(fileIndex, time);
        StringBuilder timeText = new StringBuilder();
        for (byte value : time) {
            timeText.append(String.format(java.util.Locale.US, "%02d", value));
        }
        String baseName = name == null ? String.valueOf(fileIndex) : new File(name).getName();
        int dot = baseName.lastIndexOf('.');
        if (dot > 0) {
            baseName = baseName.substring(0, dot);
        }
        return CamDefaultFolderNameThumbnail + "/Thumbnail_" + timeText + "_" + baseName + ".jpg";
    }

    private void report(Command command, int type, byte[] data) {
        Handler handler = mViewHandler;
        if (handler == null || command.aborted) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("CmdIndex", command.index);
        bundle.putInt("CmdType", type);
        bundle.putInt("CmdMode", command.mode);
        bundle.putInt("CmdID", command.id);
        bundle.putInt("DataSize", data.length);
        bundle.putByteArray("Data", data);
        Message message = handler.obtainMessage(0);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    private static byte[] pathData(byte[] head, File file) {
        byte[] path = file.getAbsolutePath().getBytes(StandardCharsets.UTF_8);
        byte[] data = new byte[head.length + 2 + path.length];
        System.arraycopy(head, 0, data, 0, head.length);
        data[head.length] = (byte) path.length;
        data[head.length + 1] = (byte) (path.length >> 8);
        System.arraycopy(path, 0, data, head.length + 2, path.length);
        return data;
    }

    private static byte[] frame(int type, int mode, int id, byte[] payload) {
        byte[] frame = new byte[9 + payload.length];
        frame[0] = 'G';
        frame[1] = 'P';
        frame[2] = (byte) type;
        frame[3] = (byte) mode;
        frame[4] = (byte) id;
        System.arraycopy(le(payload.length, 4), 0, frame, 5, 4);
        System.arraycopy(payload, 0, frame, 9, payload.length);
        return frame;
    }

    private static byte[] le(int value, int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }

    private static void write(File file, byte[] data, boolean append) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(data);
        }
    }

    private static void deleteQuietly(File file) {
        if (file != null) {
            file.delete();
        }
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private static final class Command {
        final int mode;
        final int id;
        final byte[] payload;
        int index;
        int fileIndex;
        String fileName;
        File output;
        volatile boolean aborted;

        Command(int mode, int id, byte[] payload) {
            this.mode = mode;
            this.id = id;
            this.payload = payload;
        }

        Command(int mode, int id, byte[] payload, int fileIndex) {
            this(mode, id, payload);
            this.fileIndex = fileIndex;
        }
    }

    private static final class FileEntry {
        String name;
        int size;
        final byte[] time = new byte[6];
    }
}
