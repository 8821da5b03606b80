/*
 * Robolectric tests of the device list screen. The first test points BaseServerApi.sHost at a
 * local AppServerStandIn that offers newer firmware and saves one device record. It then opens the
 * list, checks the row's name, taps its update button and opens the firmware page from the intent
 * that tap started. The second test saves two records, deletes the top row through its confirm
 * dialog and checks which row is left. tearDown closes every screen the tests opened through
 * Waits, then the server if one was started.
 */
package tortenia.com.geek.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import standin.server.AppServerStandIn;
import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.devices.DeviceRecordManager;
import tortenia.com.geek.net.server.BaseServerApi;
import tortenia.com.geek.ui.allwinner.Waits;

/**
 * The device list and the firmware page, started directly while the OTA flag keeps them hidden:
 * the list shows a known camera, and its update button opens the firmware page, which shows the
 * server's newer firmware.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    /**
     * Only the firmware test creates a server, so this stays null in the delete test, which is why
     * tearDown checks for null.
     */
    private AppServerStandIn mServer;

    @After
    public void tearDown() {
        Waits.closeAll();
        if (mServer != null) {
            mServer.close();
        }
    }

    @Test
    public void knownCameraOffersTheServersFirmware() throws Exception {
        mServer = new AppServerStandIn();
        // Set before any screen opens, so the firmware lookup goes to the local server.
        BaseServerApi.sHost = mServer.getHost();
        mServer.setLatestFirmware("XT553", "1.2", mServer.getHost() + "fw/XT553_1.2.bin", 4096, "00");
        DeviceRecordManager.DeviceRecord record = new DeviceRecordManager.DeviceRecord();
        record.ssid = "DV_STANDIN";
        record.firmwareVersion = "XT553_1.0";
        // Saved before the list opens, since the test expects the row to be there as soon as the
        // list is set up.
        DeviceRecordManager.getInstance().saveDeviceRecords(Collections.singletonList(record));

        DeviceListActivity list = Waits.open(DeviceListActivity.class, null);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertEquals("DV_STANDIN", ((TextView) Waits.row(rows, 0).findViewById(R.id.tvDeviceName)).getText().toString());
        Waits.row(rows, 0).findViewById(R.id.llCheckUpdate).performClick();

        // Polls until the click's intent is recorded and asserts that it targets
        // OtaUpdateActivity.
        Intent page = Waits.nextStarted(list, OtaUpdateActivity.class);
        OtaUpdateActivity ota = Waits.open(OtaUpdateActivity.class, page);
        TextView latest = ota.findViewById(R.id.tvLatestVersionValue);
        // The version comes back from the server asynchronously, so the test polls for it instead
        // of asserting at once.
        Waits.until("latest firmware", () -> "1.2".equals(latest.getText().toString()));
        assertEquals(ota.getString(R.string.ota_new_version_title),
                ((TextView) ota.findViewById(R.id.tvPageTitle)).getText().toString());
    }

    @Test
    public void aDeletedRecordLeavesTheList() {
        DeviceRecordManager.DeviceRecord older = new DeviceRecordManager.DeviceRecord();
        older.ssid = "DV_OLDER";
        DeviceRecordManager.DeviceRecord newer = new DeviceRecordManager.DeviceRecord();
        newer.ssid = "DV_NEWER";
        // Only this record has a later connect time than the default. Deleting row 0 is expected
        // to leave DV_OLDER, so the list must put DV_NEWER first.
        newer.lastConnectTime = 1;
        DeviceRecordManager.getInstance().saveDeviceRecords(Arrays.asList(older, newer));

        DeviceListActivity list = Waits.open(DeviceListActivity.class, null);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        Waits.row(rows, 0).findViewById(R.id.llDeleteDevice).performClick();
        // Without pressing confirm on the dialog, nothing is deleted.
        Waits.confirm();
        assertEquals("DV_OLDER", ((TextView) Waits.row(rows, 0).findViewById(R.id.tvDeviceName)).getText().toString());
        // Counts the list's laid-out child views after row() re-measured and laid out the list.
        assertEquals(1, rows.getChildCount());
    }
}
