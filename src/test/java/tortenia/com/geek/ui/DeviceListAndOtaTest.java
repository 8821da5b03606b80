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

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.devices.DeviceOtaManager;
import tortenia.com.geek.devices.DeviceRecordManager;

/**
 * Job 6, the device list and firmware update screens: OTA stays switched off by its flag (no list
 * button on the Wi-Fi home), and both screens work when started directly.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListAndOtaTest {

    @Test
    public void screensOpenWhenStartedDirectly() {
        assertTrue(!DeviceOtaManager.isFeatureEnabled());
        DeviceRecordManager.getInstance().updateDeviceRecord("CAM_A", "M", "vendor", "M_1.0");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.ivDeviceList).getVisibility());

        DeviceListActivity.start(main);
        Intent list = shadowOf(main).getNextStartedActivity();
        DeviceListActivity listActivity = Robolectric.buildActivity(DeviceListActivity.class, list).setup().get();
        assertTrue(listActivity.findViewById(R.id.recyclerView) instanceof RecyclerView);

        OtaUpdateActivity.start(listActivity, "CAM_A", "M_1.0");
        Intent ota = shadowOf(listActivity).getNextStartedActivity();
        OtaUpdateActivity otaActivity = Robolectric.buildActivity(OtaUpdateActivity.class, ota).setup().get();
        assertEquals("CAM_A", ((TextView) otaActivity.findViewById(R.id.tvDeviceName)).getText().toString());
    }
}
