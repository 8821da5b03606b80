package tortenia.com.GPCamDemo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tortenia.com.geek.ui.ble.BleTestSupport.waitUntil;

import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.ble.TypeConversion;
import tortenia.com.geek.ui.ble.BleCameraStandIn;
import tortenia.com.geek.ui.ble.BleTestSupport;
import tortenia.com.utils.ContentCommon;

@RunWith(RobolectricTestRunner.class)
public class WifiConfigActivityTest {

    @After
    public void tearDown() {
        BleTestSupport.closeAll();
    }

    @Test
    public void oldBleScreenConnectsTheCameraHomeTabNamesAndSetsItsClock() {
        BleCameraStandIn camera = new BleCameraStandIn("SHIX-CAM", "55:66:77:88:99:01", "0000fff0-0000-1000-8000-00805f9b34fb",
                "0000fff2-0000-1000-8000-00805f9b34fb", "0000fff1-0000-1000-8000-00805f9b34fb", false);
        BleTestSupport.grantBle();
        // the extras HomeTabFragment passes for a connected camera
        Intent intent = new Intent(BleTestSupport.app(), WifiConfigActivity.class)
                .putExtra("searchType", 0)
                .putExtra("bleName", "SHIX-CAM")
                .putExtra("bleAddr", "55:66:77:88:99:01")
                .putExtra("strDID", "SHIX-CAM");
        WifiConfigActivity activity = BleTestSupport.launch(WifiConfigActivity.class, intent);
        // The first write is the clock frame, so the test waits for it before checking anything.
        waitUntil(() -> !camera.written.isEmpty());

        assertTrue(ContentCommon.isConnect);
        assertEquals("SHIX-CAM", ContentCommon.DEV_NAME);
        // AA55 060C 0007 00, the year little endian, month, day, hour, minute, second, then 7F
        String frame = TypeConversion.bytes2HexString(camera.lastWritten(), camera.lastWritten().length).replace(" ", "");
        android.text.format.Time now = new android.text.format.Time();
        now.setToNow();
        int year = now.year;
        // The year is sent low byte first: 2024 is 0x07E8, so the frame starts AA55060C000700E807.
        assertTrue(frame, frame.startsWith(String.format("AA55060C000700%02X%02X", year & 0xFF, year >> 8)));
        assertTrue(frame.endsWith("7F"));
        // Seven header bytes, two year bytes, five bytes for month through second, and the closing
        // 7F make 15.
        assertEquals(15, camera.lastWritten().length);

        // a typed frame that is not hex is not sent
        int sent = camera.written.size();
        ((EditText) activity.findViewById(R.id.ed_text)).setText("AA55ZZ");
        activity.findViewById(R.id.tv_send).performClick();
        BleTestSupport.settle();
        // The write count is unchanged, so the invalid frame never reached the camera.
        assertEquals(sent, camera.written.size());
    }
}
