package tortenia.com.geek.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.AppServerStandIn;
import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.devices.DeviceOtaManager;
import tortenia.com.geek.devices.DeviceRecordManager;
import tortenia.com.geek.net.server.BaseServerApi;

/**
 * Job 6, the device list and firmware update screens: OTA stays switched off by its flag (no list
 * button on the Wi-Fi home), and both screens work when started directly.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListAndOtaTest {

    @Test
    public void screensOpenWhenStartedDirectly() throws Exception {
        assertTrue(!DeviceOtaManager.isFeatureEnabled());
        DeviceRecordManager.getInstance().updateDeviceRecord("CAM_A", "M", "vendor", "M_1.0");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.ivDeviceList).getVisibility());

        DeviceListActivity.start(main);
        Intent list = shadowOf(main).getNextStartedActivity();
        DeviceListActivity listActivity = Robolectric.buildActivity(DeviceListActivity.class, list).setup().get();
        RecyclerView records = listActivity.findViewById(R.id.recyclerView);
        assertEquals(1, records.getAdapter().getItemCount());

        try (AppServerStandIn server = new AppServerStandIn()) {
            server.setLatestFirmware("M", "1.2", server.getHost() + "fw/M_1.2.bin", 2048, "00");
            BaseServerApi.sHost = server.getHost();
            OtaUpdateActivity.start(listActivity, "CAM_A", "M_1.0");
            Intent ota = shadowOf(listActivity).getNextStartedActivity();
            OtaUpdateActivity otaActivity = Robolectric.buildActivity(OtaUpdateActivity.class, ota).setup().get();
            TextView latest = otaActivity.findViewById(R.id.tvLatestVersionValue);
            long end = System.currentTimeMillis() + 10_000;
            while (!latest.getText().toString().contains("1.2") && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(latest.getText().toString().contains("1.2"));
            assertEquals("CAM_A", ((TextView) otaActivity.findViewById(R.id.tvDeviceName)).getText().toString());
        }
    }
}
