package com.jieli.stream.dv.running2.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tortenia.com.geek.ui.jieli.JieliDeviceTestBase.waitUntil;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.jieli.lib.dv.control.command.cmd.KeepAliveIntervalCmd;
import com.jieli.lib.dv.control.json.bean.CmdInfo;
import com.jieli.stream.dv.running2.bean.FileInfo;
import com.jieli.stream.dv.running2.device.cmd.CommandBus;
import com.jieli.stream.dv.running2.device.cmd.IObserver;
import com.jieli.stream.dv.running2.device.record.DeviceRecording;
import com.jieli.stream.dv.running2.tool.ClientManager;
import com.jieli.stream.dv.running2.ui.MainApplication;
import com.jieli.stream.dv.running2.util.json.JSonManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.jieli.JieliCameraStandIn;

/** The service's command rules against the camera stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class CommunicationServiceTest {
    private JieliCameraStandIn camera;
    private ServiceController<CommunicationService> service;
    private final List<String> statuses = new CopyOnWriteArrayList<>();
    private final List<CmdInfo> commands = new CopyOnWriteArrayList<>();
    /**
     * Sees every command on the bus and keeps connection statuses in arrival order for the
     * sequence checks.
     */
    private final IObserver<CmdInfo> observer = cmd -> {
        commands.add(cmd);
        if (cmd instanceof ConnectStatusCmdInfo) {
            statuses.add(((ConnectStatusCmdInfo) cmd).getStatus());
        }
    };

    @Before
    public void setUp() throws Exception {
        camera = new JieliCameraStandIn();
        CommandBus.getInstance().register(observer);
        // The observer is registered before the service exists, so statuses from its start are
        // recorded too.
        service = Robolectric.buildService(CommunicationService.class).create();
    }

    @After
    public void tearDown() throws Exception {
        CommandBus.getInstance().unregister(observer);
        service.destroy();
        // ClientManager holds a shared client, so it is released between tests.
        ClientManager.release();
        camera.close();
    }

    @Test
    public void grantedAccessReadsTheDescriptionAndStartsTheHeartbeat() {
        ClientManager.getClient().create(JieliCameraStandIn.HOST, JieliCameraStandIn.CTP_PORT);
        // The firmware 1.0.0 is read from the description the camera serves.
        waitUntil(() -> "1.0.0".equals(MainApplication.getApplication().getDeviceDesc().getFirmware_version()));
        waitUntil(() -> broadcast("com.jieli.dv.running2_dev_access") != null);
        assertTrue(broadcast("com.jieli.dv.running2_dev_access").getBooleanExtra("allow_access", false));
        // Status 1 comes before 2, with nothing between them.
        assertEquals(List.of("1", "2"), statuses);

        ClientManager.getClient().send(new KeepAliveIntervalCmd(), null);
        // The keep-alive command must reach the camera as CTP_KEEP_ALIVE.
        waitUntil(() -> !camera.received("CTP_KEEP_ALIVE").isEmpty());
    }

    @Test
    public void unansweredHeartbeatsDisconnect() {
        ClientManager.getClient().create(JieliCameraStandIn.HOST, JieliCameraStandIn.CTP_PORT);
        waitUntil(() -> statuses.contains("2"));
        // 800 ms gives eight keep-alives of 100 ms; when none is answered the client closes.
        camera.setSetting("KEEP_ALIVE_INTERVAL", "timeout", "800");
        // A silent camera still receives but never answers, so the keep-alives go unanswered.
        camera.setSilent(true);
        ClientManager.getClient().send(new KeepAliveIntervalCmd(), null);
        waitUntil(() -> statuses.contains("-1"));
        // After the -1 status, the client reports itself closed, having sent at least the eight
        // keep-alives.
        assertFalse(ClientManager.getClient().isConnected());
        assertTrue(camera.received("CTP_KEEP_ALIVE").size() >= 8);
    }

    @Test
    public void cameraClosingTheConnectionDisconnects() throws Exception {
        ClientManager.getClient().create(JieliCameraStandIn.HOST, JieliCameraStandIn.CTP_PORT);
        waitUntil(() -> statuses.contains("2"));
        // Closing the camera drops the connection from the camera's side.
        camera.close();
        waitUntil(() -> statuses.contains("-1"));
        assertFalse(ClientManager.getClient().isConnected());
    }

    @Test
    public void repeatedConnectRequestsWaitOnOneNetworkCallback() {
        Intent connect = new Intent().putExtra("service_command", 1).putExtra("device_ip", JieliCameraStandIn.HOST);
        // Two start requests with service_command 1 for the same IP must leave only one network
        // callback registered with ConnectivityManager.
        service.withIntent(connect).startCommand(0, 1);
        service.withIntent(connect).startCommand(0, 2);
        ConnectivityManager cm = (ConnectivityManager) MainApplication.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        assertEquals(1, shadowOf(cm).getNetworkCallbacks().size());
    }

    @Test
    public void refusedAccessIsBroadcastAsDenied() {
        camera.setRefuseAccess(true);
        ClientManager.getClient().create(JieliCameraStandIn.HOST, JieliCameraStandIn.CTP_PORT);
        waitUntil(() -> statuses.contains("-3"));
        // A missing extra defaults to true here, so the check fails unless allow_access is set to
        // false.
        assertFalse(broadcast("com.jieli.dv.running2_dev_access").getBooleanExtra("allow_access", true));
        assertEquals(List.of("1", "-3"), statuses);
    }

    @Test
    public void noCameraReportsTimeoutThenDisconnect() throws Exception {
        // With the camera closed before create, the client reports -2 and then -1, exactly two
        // statuses.
        camera.close();
        ClientManager.getClient().create(JieliCameraStandIn.HOST, JieliCameraStandIn.CTP_PORT);
        waitUntil(() -> statuses.size() == 2);
        assertEquals(List.of("-2", "-1"), statuses);
        assertFalse(ClientManager.getClient().isConnected());
    }

    @Test
    public void pulledCardStopsRecordingAndFinishedVideosJoinOnlyTheShownCamera() throws Exception {
        ClientManager.getClient().create(JieliCameraStandIn.HOST, JieliCameraStandIn.CTP_PORT);
        waitUntil(() -> statuses.contains("2"));
        ClientManager.getClient().tryToRecordVideo(true, null);
        waitUntil(DeviceRecording.INSTANCE::isRecording);

        // SD_STATUS with online 0 must stop recording and mark the card absent, announced by the
        // tf_status broadcast.
        camera.notifyApp("SD_STATUS", "online", "0");
        waitUntil(() -> broadcast("com.jieli.dv.running2_tf_status") != null);
        assertFalse(DeviceRecording.INSTANCE.isRecording());
        assertFalse(MainApplication.getApplication().isSdcardExist());

        // Starts the file list empty before the finished-video notices arrive.
        JSonManager.getInstance().convertJson(new ArrayList<>());
        // With camera type 0 shown, only the notice with c 0 (front) is added; the rear notice
        // with c 1 is dropped.
        MainApplication.getApplication().getDeviceSettingInfo().setCameraType(0);
        camera.notifyApp("VIDEO_FINISH", "status", "1", "desc", "{\"f\":\"/DCIM/1/B/REAR.MOV\",\"c\":\"1\"}");
        camera.notifyApp("VIDEO_FINISH", "status", "1", "desc", "{\"f\":\"/DCIM/1/FRONT.MOV\",\"c\":\"0\"}");
        waitUntil(() -> broadcast("com.jieli.dv.running2_device_file_updated") != null);
        List<FileInfo> list = JSonManager.getInstance().getInfoList();
        assertEquals(1, list.size());
        assertEquals("/DCIM/1/FRONT.MOV", list.get(0).getPath());
        assertTrue(list.get(0).isVideo());
        // Recording is reported on again after the finished-video notices.
        assertTrue(DeviceRecording.INSTANCE.isRecording());
    }

    /** The last broadcast with this action. */
    private static Intent broadcast(String action) {
        List<Intent> intents = new ArrayList<>(shadowOf(MainApplication.getApplication()).getBroadcastIntents());
        java.util.Collections.reverse(intents);
        for (Intent intent : intents) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }
}
