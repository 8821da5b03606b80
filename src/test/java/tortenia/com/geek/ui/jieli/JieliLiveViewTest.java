/*
 * Runs the Jieli home screen against JieliCameraStandIn through the base class. That class starts
 * the camera and releases the screens, service and client after each test. One test follows live
 * view from handshake to stream, then takes a photo and stops recording with the mode buttons. The
 * other checks the clock command under a Persian default locale.
 */
package tortenia.com.geek.ui.jieli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jieli.stream.dv.running2.tool.ClientManager;
import com.jieli.stream.dv.running2.tool.LiveStreamManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import tortenia.com.GPCamDemo.R;

@RunWith(RobolectricTestRunner.class)
public class JieliLiveViewTest extends JieliDeviceTestBase {

    @Test
    public void liveView() {
        JieliHomeActivity home = openHome();
        // APP_ACCESS handshake, then heartbeat and the live stream relayed from the device.
        assertEquals("1.0", camera.received("APP_ACCESS").get(0).params.optString("ver"));
        waitUntil(() -> !camera.received("CTP_KEEP_ALIVE").isEmpty());
        assertTrue(ClientManager.getClient().isConnected());
        // Stream 0 must be receiving before the mode buttons are used.
        waitUntil(() -> LiveStreamManager.getInstance(0).isReceiving());

        home.findViewById(R.id.ivModePic).performClick();
        // The photo button should leave exactly one file on the camera, a .JPG.
        waitUntil(() -> camera.files().size() == 1);
        assertTrue(camera.files().get(0).path.endsWith(".JPG"));

        home.findViewById(R.id.ivModeVideo).performClick();
        waitUntil(() -> home.findViewById(R.id.ll_recording_status).getVisibility() == View.GONE);
        assertEquals("0", camera.setting("VIDEO_CTRL", "status"));
        // The video button also sent a PHOTO_CTRL command.
        assertFalse(camera.received("PHOTO_CTRL").isEmpty());
    }

    @Test
    public void clockIsSetInAsciiDigitsOnAPersianPhone() {
        Locale before = Locale.getDefault();
        // With Persian as the default locale, a date written in the locale's own digits would fail
        // the 14 ASCII digit pattern below.
        Locale.setDefault(new Locale("fa", "IR"));
        try {
            // Started without openHome, because only the init commands matter here, not the
            // stream.
            start(Robolectric.buildActivity(JieliHomeActivity.class));
            startCommunicationService();
            waitUntil(() -> !camera.received("DATE_TIME").isEmpty());
            assertTrue(camera.received("DATE_TIME").get(0).params.optString("date").matches("[0-9]{14}"));
            // The init sequence runs to its last command, so none of it is left for the next test.
            waitUntil(() -> !camera.received("CTP_CMD_OPENAPP").isEmpty());
        } finally {
            // Restored in finally, so a failed assertion cannot leave the locale changed for later
            // tests.
            Locale.setDefault(before);
        }
    }
}
