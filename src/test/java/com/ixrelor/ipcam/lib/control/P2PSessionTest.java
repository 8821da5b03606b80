/*
 * Exercises IpCamManager's session layer against local test cameras: connect, command round trips,
 * queue limits, live frames with recording, and file download. Each test creates its cameras
 * through camera(), which registers them for tearDown. It connects through connect(), which
 * installs the shared listener; its connect and incoming-command callbacks fill lists that
 * waitUntil polls. The DID format decides the session class: a three-part DID gets P2PDevice and
 * one without dashes gets P2pStreamClient, and both answer the same command buffers.
 */
package com.ixrelor.ipcam.lib.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galnovan.ipc.cmd.IoCtrl;
import com.galnovan.ipc.commutil.DataTransUtil;
import com.ixrelor.ipcam.lib.intface.DownloadRecodeInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.ipc.P2PCameraStandIn;

/** IpCamManager's sessions (P2PDevice over PPCS, P2pStreamClient over TUTK) against a camera. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class P2PSessionTest {

    private final List<P2PCameraStandIn> cameras = new ArrayList<>();
    /**
     * Callbacks append while the test thread streams over these lists, so copy-on-write lists let
     * both run at once.
     */
    private final List<P2p_Action_Response> connects = new CopyOnWriteArrayList<>();
    private final List<P2p_Action_Response> commands = new CopyOnWriteArrayList<>();

    /**
     * Only connect and incoming-command events are kept; search results, outgoing commands and
     * video callbacks are ignored.
     */
    private final IpCamInterFace listener = new IpCamInterFace() {
        @Override
        public void onLanSearch(ArrayList<LanSearchData> lanSearchDatas) {
        }

        @Override
        public void onConnect(P2p_Action_Response response) {
            connects.add(response);
        }

        @Override
        public void onCmdIn(P2p_Action_Response response) {
            commands.add(response);
        }

        @Override
        public void onCmdOut(P2p_Action_Response response) {
        }

        @Override
        public void onVideo(P2p_Action_Response response) {
        }
    };

    @After
    public void tearDown() {
        IpCamManager.getInstance().closeAllSessions();
        for (P2PCameraStandIn camera : cameras) {
            camera.close();
        }
    }

    /**
     * Every camera starts with the password 888888, the one connect() uses; tearDown closes all of
     * them.
     */
    private P2PCameraStandIn camera(String did) throws Exception {
        P2PCameraStandIn camera = new P2PCameraStandIn(did, "888888");
        cameras.add(camera);
        return camera;
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about 5 seconds, idling the main looper each time
     * so that posted callbacks run; the final assert fails the test on timeout.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    private IpCamManager connect(String did) throws InterruptedException {
        IpCamManager manager = IpCamManager.getInstance();
        // Installs the listener before init and connect, and returns only once the status is
        // DEV_CONNECTED.
        manager.setIpCamInterFace(listener);
        manager.initP2PApi(did);
        manager.connect(did, "888888");
        waitUntil(() -> manager.getConnectStatus(did) == IpCamManager.DEV_CONNECTED);
        return manager;
    }

    private P2p_Action_Response reply(int type) throws InterruptedException {
        // Returns the first reply of the given ioCtrlType, so an earlier reply of the same type
        // would hide a later one.
        waitUntil(() -> commands.stream().anyMatch(r -> r.ret_CmdIn.ioCtrlType[0] == type));
        return commands.stream().filter(r -> r.ret_CmdIn.ioCtrlType[0] == type).findFirst().get();
    }

    @Test
    public void commandsGoOutAndTheDeviceAnswersReachTheListener() throws Exception {
        camera("ABCD-123456-EFGHI");
        IpCamManager manager = connect("ABCD-123456-EFGHI");
        waitUntil(() -> connects.stream().anyMatch(r -> r.ret_Connect == IpCamManager.DEV_CONNECTED));
        assertTrue(manager.getP2pApi("ABCD-123456-EFGHI") instanceof P2PDevice);

        manager.sendCmd(new CMD_Head("ABCD-123456-EFGHI", 0, 16, IoCtrl.SLOGINReq.createBuff("888888".getBytes())));
        // For the right password, the reply's first little-endian int is 0.
        assertEquals(0, DataTransUtil.byteArrayToInt_Little(reply(16).ret_CmdIn.data, 0));
        DeviceInfo info = manager.getsessioninfo("ABCD-123456-EFGHI");
        // The camera runs on loopback, so the session's remote address is 127.0.0.1.
        assertEquals("127.0.0.1", info.remoteip);
        assertEquals(2, info.mode);
    }

    @Test
    public void aDidWithoutThreePartsUsesTheTutkSessionWithTheSameCommands() throws Exception {
        P2PCameraStandIn camera = camera("TUTKUID0123456789AB");
        // The camera expects "secret" while connect() and the login below use 888888; the session
        // still connects, and the login reply carries 1.
        camera.password = "secret";
        IpCamManager manager = connect("TUTKUID0123456789AB");
        assertTrue(manager.getP2pApi("TUTKUID0123456789AB") instanceof P2pStreamClient);

        // the wrong password is answered, not dropped
        manager.sendCmd(new CMD_Head("TUTKUID0123456789AB", 0, 16, IoCtrl.SLOGINReq.createBuff("888888".getBytes())));
        assertEquals(1, DataTransUtil.byteArrayToInt_Little(reply(16).ret_CmdIn.data, 0));
    }

    @Test
    public void aDeviceNobodyListensForStaysDisconnected() throws Exception {
        IpCamManager manager = IpCamManager.getInstance();
        manager.setIpCamInterFace(listener);
        // No camera exists for this DID, so the static connect returns DEV_DISCONNECT, leaves a
        // negative code in Base_P2P_Api.error and keeps the connection mode at -1.
        Base_P2P_Api api = manager.initP2PApi("NONE-000000-NONEX");
        assertEquals(IpCamManager.DEV_DISCONNECT, IpCamManager.connect(api));
        assertTrue(Base_P2P_Api.error < 0);
        assertEquals(-1, manager.getConnMode("NONE-000000-NONEX"));
    }

    @Test
    public void aFullCommandQueueRefusesTheNextCommand() {
        // no session is open, so nothing takes the commands off the queue of 20
        IpCamManager manager = IpCamManager.getInstance();
        manager.initP2PApi("FULL-000000-QUEUE");
        // The first 20 commands are queued and sendCmd returns true; the 21st finds the queue full
        // and gets false.
        for (int i = 0; i < 20; i++) {
            assertTrue(manager.sendCmd(new CMD_Head("FULL-000000-QUEUE", 0, 16, new byte[0])));
        }
        assertFalse(manager.sendCmd(new CMD_Head("FULL-000000-QUEUE", 0, 16, new byte[0])));
    }

    @Test
    public void liveFramesReachTheRendererAndTheRecording() throws Exception {
        P2PCameraStandIn camera = camera("LIVE-000001-ABCDE");
        camera.framesPerStart = 3;
        IpCamManager manager = connect("LIVE-000001-ABCDE");
        List<FrameBuffer> frames = new CopyOnWriteArrayList<>();
        int[] size = new int[2];
        // Records the size reported to onFrameChange and keeps every raw frame passed to
        // sendRawBuf.
        manager.getP2pApi("LIVE-000001-ABCDE").setFrameChangeInterface(new FrameChangeListener() {
            @Override
            public boolean onFrameChange(Base_P2P_Api api, int width, int height, boolean isH265, boolean isMjpeg) {
                size[0] = width;
                size[1] = height;
                return true;
            }

            @Override
            public void sendRawBuf(Base_P2P_Api api, FrameBuffer frame) {
                frames.add(frame);
            }

            @Override
            public void refreshDid(String did) {
            }
        });
        manager.getP2pApi("LIVE-000001-ABCDE").setVideoWidthAndHeight(640, 480);
        manager.readVideo("LIVE-000001-ABCDE", true, (byte) 0, (byte) 0);
        File record = File.createTempFile("live", ".h264");
        // Recording starts before the start-live request, so all three frames of that start go
        // into the file.
        manager.startRecode("LIVE-000001-ABCDE", true, record.getPath(), 0, 0);
        manager.sendCmd(new CMD_Head("LIVE-000001-ABCDE", 0, 1, IoCtrl.SIoctrlStartLiveReq.createBuff(1, 1, 0)));

        // framesPerStart 3 makes the camera send three frames; the last frame's bytes must arrive
        // unchanged.
        waitUntil(() -> frames.size() == 3);
        assertEquals(640, size[0]);
        assertEquals(4, frames.get(0).header.type);
        assertArrayEquals(camera.frameData, frames.get(2).data);
        manager.startRecode("LIVE-000001-ABCDE", false, record.getPath(), 0, 0);
        // With frames of N bytes the file holds exactly 3N bytes, the frames stored with nothing
        // added.
        assertEquals(3 * camera.frameData.length, record.length());
    }

    @Test
    public void aDownloadIsSavedWholeAndReportedEnded() throws Exception {
        P2PCameraStandIn camera = camera("DOWN-000001-ABCDE");
        camera.downloadFile = new byte[2500];
        // A non-zero last byte shows that the tail of the 2500-byte file arrived and was written.
        camera.downloadFile[2499] = 7;
        IpCamManager manager = connect("DOWN-000001-ABCDE");
        File target = File.createTempFile("clip", ".mp4");
        List<String> ended = new CopyOnWriteArrayList<>();
        int[] received = new int[1];
        manager.setDownloadRecodeInterface("DOWN-000001-ABCDE", new DownloadRecodeInterface() {
            @Override
            public void onDownloading(int size) {
                // Progress sizes are summed, so all chunks together must make 2500.
                received[0] += size;
            }

            @Override
            public void onDownloadEnd(int channelId, String result) {
                ended.add(result);
            }

            @Override
            public void onDownloadSaving() {
            }
        });
        // The download target is set before the request of type 33068 is sent.
        manager.startDownLoad("DOWN-000001-ABCDE", true, target.getPath());
        manager.sendCmd(new CMD_Head("DOWN-000001-ABCDE", 0, 33068, IoCtrl.SIoctrlDownloadFileReq.createBuff(0, new byte[8])));

        waitUntil(() -> ended.size() == 1);
        assertEquals(2500, received[0]);
        assertEquals(target.getPath(), ended.get(0));
        byte[] saved = Files.readAllBytes(target.toPath());
        assertEquals(2500, saved.length);
        assertEquals(7, saved[2499]);
        // The device also answers the download request with a reply of type 33069.
        assertNotNull(reply(33069));
    }
}
