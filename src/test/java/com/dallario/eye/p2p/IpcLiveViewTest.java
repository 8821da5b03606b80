/*
 * Drives the live-view screen end to end against a local test camera under Robolectric. It
 * registers the device as the application start does, opens IPCLiveActivity with the extras it
 * reads and hands its video view a surface. It then checks what the camera receives: login and
 * stream start, then listen, recording and the commands sent on destroy. The static isstart flag
 * is checked at both ends, and tearDown closes every session before closing the camera.
 */
package com.dallario.eye.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.widget.TextView;

import com.galnovan.ipc.commutil.DataTransUtil;
import com.galnovan.ipc.commutil.Util;
import com.ixrelor.ipcam.lib.control.IpCamManager;
import com.ixrelor.ipcam.lib.view.CameraOpenGLView.TextureCameraView;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.function.BooleanSupplier;

import standin.ipc.P2PCameraStandIn;
import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.p2p.P2PConnectionManager;
import tortenia.com.geek.p2p.ipc.IPCDeviceStore;

/** IPC live view: IPCLiveActivity as IPCDeviceRouter.openLive starts it, against a camera. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IpcLiveViewTest {
    private static final String DID = "LIVE-654321-ABCDE";
    private P2PCameraStandIn camera;

    @After
    public void tearDown() {
        IpCamManager.getInstance().closeAllSessions();
        camera.close();
    }

    /**
     * Polls up to 500 times, about 5 seconds, running pending main-looper tasks between 10 ms
     * sleeps so that posted UI work happens; after a last idle, the assert fails the test if the
     * condition still does not hold.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void liveConnectsStreamsListensAndRecords() throws Exception {
        camera = new P2PCameraStandIn(DID, "123456");
        camera.frameType = 78;
        camera.frameKind = 0;
        Application app = RuntimeEnvironment.getApplication();
        // what CamApplication.onCreate does for the P2P part
        MMKV.initialize(app);
        P2PConnectionManager.getInstance().init(app);
        // Stores the password 123456 that the login below is expected to send.
        IPCDeviceStore.addOrUpdateDevice(DID, "Garden", "admin", "123456", 1, "03");

        Intent intent = new Intent(app, IPCLiveActivity.class)
                .putExtra("_did", DID).putExtra("hostName", "Garden").putExtra("dev_type", "03");
        ActivityController<IPCLiveActivity> controller = Robolectric.buildActivity(IPCLiveActivity.class, intent).setup();
        IPCLiveActivity activity = controller.get();
        assertEquals(1, IPCLiveActivity.isstart);
        TextureCameraView video = activity.findViewById(R.id.ipc_live_video);
        // No real surface appears under Robolectric, so the listener is called by hand with a
        // 640x480 texture.
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 640, 480);

        // login with the stored password, then the second stream is asked for
        waitUntil(() -> camera.lastCommand(1) != null);
        // The login command (type 16) carries the password from byte 32, the same offset
        // IoCtrlTest checks.
        assertEquals("123456", new String(camera.lastCommand(16).data, 32, 6));
        assertEquals(1, DataTransUtil.byteArrayToInt_Little(camera.lastCommand(1).data, 0));
        TextView time = activity.findViewById(R.id.ipc_live_time);
        // The time label fills in asynchronously, so the wait comes before the format check.
        waitUntil(() -> time.getText().length() > 0);
        assertTrue(time.getText().toString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));

        activity.findViewById(R.id.ipc_live_listen).performClick();
        waitUntil(() -> camera.lastCommand(4) != null);

        activity.findViewById(R.id.ipc_live_record).performClick();
        // From the next start request on, the camera sends two frames; the byte count is taken
        // before that request so that the wait counts only those two.
        camera.framesPerStart = 2;
        int bytesBefore = IpCamManager.getInstance().getP2pApi(DID).byteCount;
        IpCamManager.getInstance().sendCmd(new com.ixrelor.ipcam.lib.control.CMD_Head(DID, 0, 1,
                com.galnovan.ipc.cmd.IoCtrl.SIoctrlStartLiveReq.createBuff(1, 1, 0)));
        File videoDir = new File(Util.getVideoPathByDid(app, DID));
        waitUntil(() -> IpCamManager.getInstance().getP2pApi(DID).byteCount >= bytesBefore + 2 * camera.frameData.length);
        // Gives the recorder time to write what the byte counter already saw before recording is
        // stopped; with frames of N bytes the single clip must then hold exactly 2N bytes.
        Thread.sleep(100);
        activity.findViewById(R.id.ipc_live_record).performClick();
        File[] clips = videoDir.listFiles((dir, name) -> name.endsWith(".h264"));
        assertNotNull(clips);
        assertEquals(1, clips.length);
        assertEquals(2 * camera.frameData.length, clips[0].length());

        controller.pause().stop().destroy();
        // Destroying the activity must send commands of types 3 and 5 and reset isstart to 0.
        waitUntil(() -> camera.lastCommand(3) != null && camera.lastCommand(5) != null);
        assertEquals(0, IPCLiveActivity.isstart);
    }
}
