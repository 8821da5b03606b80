/*
 * Checks the BLE home flow under Robolectric. BleCameraStandIn objects either advertise to the
 * home screen or are wrapped in SearchResult values and passed to BleHelper, which connects one of
 * them. The tests then read back the connected name, the profile picked from the device name, and
 * the screen that profile opens. BleHelper is a shared singleton, so its connection and profile
 * outlive each call; tearDown closes the opened screens and stops it, and the loop test stops it
 * before every connect.
 */
package tortenia.com.geek.ui.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.inuker.bluetooth.library.search.SearchResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tortenia.com.geek.ui.cocheer.CoCheerBleConfigWifiActivity;
import tortenia.com.geek.ui.ipc.IpcBleConfigWifiActivity;
import tortenia.com.geek.ui.printCamera.PrintCameraSendAlbumImageActivity;

@RunWith(RobolectricTestRunner.class)
public class BleHomeTest {

    static final String COCHEER_SERVICE = "0000ae00-0000-1000-8000-00805f9b34fb";

    @After
    public void tearDown() {
        BleTestSupport.closeAll();
    }

    @Test
    public void bleHomeScansListsAndConnectsTheCameraOfItsProfile() {
        // Two devices advertise and openFromBleHome taps list position 0, so this passes only if
        // QOS-A1 (at -40) is listed ahead of Phone-Speaker (at -70).
        new BleCameraStandIn("Phone-Speaker", "11:22:33:44:55:00", COCHEER_SERVICE,
                "0000ae01-0000-1000-8000-00805f9b34fb", "0000ae02-0000-1000-8000-00805f9b34fb", true).advertise(-70);
        BleCameraStandIn camera = new BleCameraStandIn("QOS-A1", "11:22:33:44:55:01", COCHEER_SERVICE,
                "0000ae01-0000-1000-8000-00805f9b34fb", "0000ae02-0000-1000-8000-00805f9b34fb", true).advertise(-40);

        // Returns the first started activity other than MainActivity, once BleHelper reports a
        // connection.
        Intent screen = BleTestSupport.openFromBleHome(camera);

        assertEquals(CoCheerBleConfigWifiActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("QOS-A1", BleHelper.getInstance().getConnectedDeviceName());
        assertEquals("cocheer", BleHelper.getInstance().getActiveProfileId());
    }

    @Test
    public void eachProfileOpensItsScreenByNameKeyword() {
        BleHelper helper = BleHelper.getInstance();
        // Each row pairs a device name with the profile id it should select; for example, the name
        // CAM172491 is expected to pick profile 172491.
        String[][] cases = {
                {"yac-cam", "cocheer"}, {"CAM172491", "172491"}, {"zoy printer", "alk"}, {"IOTCARE_7", "iotcare"}};
        // Entry screens index-aligned with the rows; the 172491 profile opens the file receiver,
        // not a Wi-Fi set-up screen.
        Class<?>[] screens = {CoCheerBleConfigWifiActivity.class, BleReceiverFileActivity.class,
                PrintCameraSendAlbumImageActivity.class, IpcBleConfigWifiActivity.class};
        for (int i = 0; i < cases.length; i++) {
            // The index suffix gives each device its own address, from 11:22:33:44:55:10 to :13.
            BleCameraStandIn camera = new BleCameraStandIn(cases[i][0], "11:22:33:44:55:1" + i,
                    "0000fff0-0000-1000-8000-00805f9b34fb", "0000fff2-0000-1000-8000-00805f9b34fb",
                    "0000fff1-0000-1000-8000-00805f9b34fb", false);
            // Stop clears the previous connection, so the profile read below comes from this
            // connect alone.
            helper.stop();
            // Connects straight from a SearchResult with no scan record, skipping the scan, so
            // only the device's own name can choose the profile.
            helper.connect(new SearchResult(camera.device, -50, null));
            assertEquals(cases[i][1], helper.getActiveProfileId());
            assertEquals(screens[i], helper.getActiveEntryActivity());
        }
        // a name no profile knows leaves no profile, and CoCheer set-up is the fallback screen
        helper.stop();
        helper.connect(new SearchResult(new BleCameraStandIn("Unknown", "11:22:33:44:55:20",
                COCHEER_SERVICE, "0000ae01-0000-1000-8000-00805f9b34fb", "0000ae02-0000-1000-8000-00805f9b34fb", false).device, -50, null));
        assertNull(helper.getActiveProfileId());
        assertEquals(CoCheerBleConfigWifiActivity.class, helper.getActiveEntryActivity());
    }

    @Test
    public void advertisedNameWinsOverTheSystemName() {
        // Length-prefixed advertising entries; the entry that parseNameFromScanRecord reads as the
        // name spells QOS1, followed by zero padding.
        byte[] record = {0x02, 0x01, 0x06, 0x05, 0x09, 'Q', 'O', 'S', '1', 0x00, 0x00};
        assertEquals("QOS1", BleHelper.parseNameFromScanRecord(record));
        // a zero length ends the record before any name
        assertNull(BleHelper.parseNameFromScanRecord(new byte[]{0x00, 0x05, 0x09, 'A'}));
        BleCameraStandIn camera = new BleCameraStandIn("system-name", "11:22:33:44:55:30", COCHEER_SERVICE,
                "0000ae01-0000-1000-8000-00805f9b34fb", "0000ae02-0000-1000-8000-00805f9b34fb", false);
        // With a scan record the advertised name wins over the device's system-name; with none,
        // the device name is used.
        assertEquals("QOS1", BleHelper.getDeviceName(new SearchResult(camera.device, -60, record)));
        assertEquals("system-name", BleHelper.getDeviceName(new SearchResult(camera.device, -60, null)));
    }
}
