/*
 * Checks BLE Wi-Fi set-up for two camera families. Each test advertises a camera, opens the screen
 * its profile picks, submits HomeNet and secret-88, answers as the camera, then checks what the
 * app stored. The IPC reply is binary with the UID at a fixed offset, while the CoCheer exchange
 * is JSON both ways. Success sets mHasSuccess and changes the selected device mode; a refused
 * CoCheer reply shows a failure message and stores no device.
 */
package tortenia.com.geek.ui.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tortenia.com.geek.ui.ble.BleTestSupport.waitUntil;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.p2p.ipc.IPCDeviceStore;
import tortenia.com.geek.ui.cocheer.CoCheerDataStore;
import tortenia.com.geek.utils.MMKVManager;

@RunWith(RobolectricTestRunner.class)
public class BleWifiSetupTest {

    @After
    public void tearDown() {
        BleTestSupport.closeAll();
    }

    /**
     * Launches whichever class the intent names; asSubclass throws ClassCastException if that
     * screen is not a BaseBleConfigWifiActivity. The tap on send starts the write that the tests
     * wait for.
     */
    private static BaseBleConfigWifiActivity openSetup(BleCameraStandIn camera) {
        Intent screen = BleTestSupport.openFromBleHome(camera);
        BaseBleConfigWifiActivity activity;
        try {
            activity = BleTestSupport.launch(Class.forName(screen.getComponent().getClassName())
                    .asSubclass(BaseBleConfigWifiActivity.class), screen);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        activity.mBinding.etWifiName.setText("HomeNet");
        activity.mBinding.etWifiPwd.setText("secret-88");
        activity.mBinding.tvSend.performClick();
        return activity;
    }

    /**
     * ISO-8859-1 maps every byte to one char, so text can be searched inside a binary request
     * without decoding errors.
     */
    private static boolean contains(byte[] data, String text) {
        return new String(data, StandardCharsets.ISO_8859_1).contains(text);
    }

    @Test
    public void ipcCameraGetsTheHomeWifiOverBle() {
        BleCameraStandIn camera = new BleCameraStandIn("iotcare-88", "44:55:66:77:88:01", "00001910-0000-1000-8000-00805f9b34fb",
                "00002b11-0000-1000-8000-00805f9b34fb", "00002b10-0000-1000-8000-00805f9b34fb", true).advertise(-50);
        BaseBleConfigWifiActivity activity = openSetup(camera);
        waitUntil(() -> !camera.written.isEmpty());
        // Only the last write is checked, after waiting for at least one.
        byte[] request = camera.lastWritten();
        assertTrue(contains(request, "HomeNet") && contains(request, "secret-88"));

        // reply: command 8 (little endian), error 0, then the camera's UID
        byte[] reply = new byte[29];
        // Bytes 1 to 4 stay zero.
        reply[0] = 8;
        byte[] uid = "IPC-UID-000123".getBytes(StandardCharsets.US_ASCII);
        // The 14-byte UID fills offsets 5 to 18; the rest of the 29 bytes stays zero.
        System.arraycopy(uid, 0, reply, 5, uid.length);
        camera.notifyApp(reply);
        waitUntil(() -> activity.mHasSuccess);
        assertTrue(IPCDeviceStore.isAdded("IPC-UID-000123"));
        // Mode 5 after IPC set-up, against 2 after CoCheer set-up.
        assertEquals(5, MMKVManager.getSelectedDeviceMode());
        // The password is stored under its SSID in CoCheerDataStore even for an IPC camera.
        assertEquals("secret-88", CoCheerDataStore.getWifiPwd("HomeNet"));
    }

    @Test
    public void coCheerCameraGetsTheHomeWifiOverBle() {
        BleCameraStandIn camera = new BleCameraStandIn("YAC-AI-2", "44:55:66:77:88:02", "0000ae00-0000-1000-8000-00805f9b34fb",
                "0000ae01-0000-1000-8000-00805f9b34fb", "0000ae02-0000-1000-8000-00805f9b34fb", true).advertise(-50);
        BaseBleConfigWifiActivity activity = openSetup(camera);
        waitUntil(() -> !camera.written.isEmpty());
        // The CoCheer request is exactly this JSON, with no framing bytes.
        assertEquals("{\"ssid\":\"HomeNet\",\"pwd\":\"secret-88\"}", new String(camera.lastWritten(), StandardCharsets.UTF_8));

        // Status 0 with appKey and uuid is what becomes the stored device.
        camera.notifyApp("{\"status\":0,\"appKey\":\"key-7\",\"uuid\":\"SN000777\"}".getBytes(StandardCharsets.UTF_8));
        waitUntil(() -> activity.mHasSuccess);
        CoCheerDataStore.DeviceInfo device = CoCheerDataStore.getLastDevice();
        assertEquals("key-7", device.appKey);
        assertEquals("SN000777", device.uuid);
        // The name comes from the uuid: SN000777 is expected to become AI-0777.
        assertEquals("AI-0777", device.name);
        assertEquals(2, MMKVManager.getSelectedDeviceMode());
        // success closes the set-up and goes back to the main screen
        BleTestSupport.confirm(BleTestSupport.latestDialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void coCheerCameraRefusalFailsTheSetUp() {
        BleCameraStandIn camera = new BleCameraStandIn("CS-AI-3", "44:55:66:77:88:03", "0000ae00-0000-1000-8000-00805f9b34fb",
                "0000ae01-0000-1000-8000-00805f9b34fb", "0000ae02-0000-1000-8000-00805f9b34fb", true).advertise(-50);
        BaseBleConfigWifiActivity activity = openSetup(camera);
        waitUntil(() -> !camera.written.isEmpty());
        camera.notifyApp("{\"status\":3}".getBytes(StandardCharsets.UTF_8));
        // Once isShowDialog is false, the latest dialog is the one carrying the result.
        waitUntil(() -> !activity.isShowDialog());
        android.widget.TextView message = BleTestSupport.latestDialog().findViewById(R.id.tv_message_message);
        assertEquals(activity.getString(R.string.network_configuration_failed), message.getText().toString());
        // A non-zero status such as 3 leaves no stored device.
        assertEquals(null, CoCheerDataStore.getLastDevice());
    }
}
