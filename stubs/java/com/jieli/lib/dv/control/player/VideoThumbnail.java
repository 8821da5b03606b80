// Stand-in for the Jieli DV SDK's VideoThumbnail: reads the thumbnail frames the device sends on its thumbnail port.
package com.jieli.lib.dv.control.player;

import com.jieli.lib.dv.control.model.PictureInfo;
import com.jieli.lib.dv.control.player.thumb.IThumb;
import com.jieli.lib.dv.control.utils.ClientContext;
import com.jieli.lib.dv.control.utils.Dlog;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/** Each frame: 2-byte path length + path + 4-byte width + 4-byte height + 4-byte data length + data. */
public class VideoThumbnail implements IThumb {
    private static final String TAG = "VideoThumbnail";
    private volatile Socket socket;
    private volatile boolean receiving;
    private OnFrameListener frameListener;
    private OnStateListener stateListener;
    private OnCompletedListener completedListener;

    @Override
    public boolean create(int port, String ip) {
        if (receiving) {
            return false;
        }
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(ip, port), 5000);
            socket = s;
        } catch (IOException e) {
            Dlog.e(TAG, "connect " + ip + ":" + port + " failed: " + e);
            return false;
        }
        receiving = true;
        new Thread(this::receiveLoop, TAG).start();
        return true;
    }

    private void receiveLoop() {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (receiving) {
                byte[] pathBytes = new byte[in.readUnsignedShort()];
                in.readFully(pathBytes);
                PictureInfo info = new PictureInfo();
                info.setPath(new String(pathBytes, StandardCharsets.UTF_8));
                info.setWidth(in.readInt());
                info.setHeight(in.readInt());
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                // called on this thread, so that what the listener posts for the frame runs before the end of stream
                OnFrameListener listener = frameListener;
                if (listener != null) {
                    listener.onFrame(data, info);
                }
            }
        } catch (EOFException e) {
            if (receiving) {
                receiving = false;
                ClientContext.post(() -> {
                    if (stateListener != null) {
                        stateListener.onCompleted();
                    }
                    if (completedListener != null) {
                        completedListener.onCompleted();
                    }
                });
            }
        } catch (IOException e) {
            if (receiving) {
                receiving = false;
                String message = String.valueOf(e.getMessage());
                ClientContext.post(() -> {
                    if (stateListener != null) {
                        stateListener.onError(-1, message);
                    }
                });
            }
        }
    }

    @Override
    public boolean close() {
        receiving = false;
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        return true;
    }

    @Override
    public boolean isReceiving() {
        return receiving;
    }

    @Override
    public boolean release() {
        close();
        frameListener = null;
        stateListener = null;
        completedListener = null;
        return true;
    }

    @Override
    @Deprecated
    public void setOnCompletedListener(OnCompletedListener listener) {
        completedListener = listener;
    }

    @Override
    public void setOnFrameListener(OnFrameListener listener) {
        frameListener = listener;
    }

    @Override
    public void setOnStateListener(OnStateListener listener) {
        stateListener = listener;
    }
}
