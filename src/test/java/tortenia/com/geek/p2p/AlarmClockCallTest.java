/*
 * Drives an alarm clock through the whole call flow under Robolectric, with a P2PCameraStandIn
 * answering as the device. The main screen connects the stored clock. A call notice from the clock
 * starts the call screen, and answering it starts the stream-play screen for the two-way call.
 * Every step polls through waitUntil, so background session work and main-looper posts both get to
 * run. Assertions check both sides: views on the phone, and commands the clock recorded through
 * lastCommand.
 */
package tortenia.com.geek.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.util.Size;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dallario.eye.p2p.P2PStreamPlayActivity;
import com.ixrelor.ipcam.lib.control.IpCamManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.ipc.P2PCameraStandIn;
import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.p2p.search.P2PCallActivity;
import tortenia.com.geek.ui.MainActivity;
import tortenia.com.geek.utils.MMKVManager;

/**
 * Alarm clocks: the Camera tab lists the alarm clock and connects it; its call notice over
 * the P2P session opens the call screen, and answering opens the two-way call against it.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmClockCallTest {
    /**
     * One id serves the camera object, the stored device and the call intent, so the connection,
     * the list row and the call screen all refer to the same device.
     */
    private static final String DID = "ALRM-000123-KXWPT";
    /**
     * tearDown closes this field, so the test assigns it in its first line.
     */
    private P2PCameraStandIn clock;

    @After
    public void tearDown() {
        // App-side sessions are closed before the clock, so the next test starts with no live
        // connection.
        IpCamManager.getInstance().closeAllSessions();
        clock.close();
    }

    /**
     * Polls up to 500 rounds. Each round advances the main looper by 10 ms of virtual time and
     * sleeps 10 ms of real time, so the limit is about 5 s. A condition that is already true
     * returns at once; one still false after the last round fails the final assertTrue.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void callNoticeRingsAndAnsweringOpensTheTwoWayCall() throws Exception {
        // Password 888888 matches the one stored for the device below, so the login succeeds.
        clock = new P2PCameraStandIn(DID, "888888");
        Application app = ApplicationProvider.getApplicationContext();
        // Both permissions are granted before any screen opens, so the call screens find
        // RECORD_AUDIO and CAMERA already held.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // The phone's front camera, for the call's own picture (0x22, 0x23: the HAL's private and
        // YUV formats; sizes above the host's 320x470 display are filtered out).
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadowOf(front).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
        shadowOf(front).set(CameraCharacteristics.SENSOR_ORIENTATION, 270);
        // 320x240 fits the host display (320 <= 320, 240 <= 470), so both sizes pass the filtering
        // described above.
        Size qvga = new Size(320, 240);
        shadowOf(front).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(0x22, qvga).addOutputSize(0x23, qvga).build());
        // Id 1 is the only camera registered; the missing back camera is what makes the switch
        // step below fail.
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("1", front);
        // Stored before MainActivity is built, so the Camera tab opens in this mode.
        MMKVManager.setSelectedDeviceMode(4);
        // The clock is in the store before the home screen exists, so the first list load already
        // holds it and connects it.
        P2PDeviceStore.addOrUpdateDevice(DID, "Bedroom clock", "admin", "888888", 3);

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The wait is on the runtime status first and then on the row, because the list may draw
        // before the connection finishes.
        waitUntil(() -> P2PDeviceRuntime.getStatus(DID) == P2PDeviceStatus.DEV_CONNECTED);
        RecyclerView list = main.get().findViewById(R.id.recyclerView);
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals(app.getString(R.string.online),
                ((TextView) list.getChildAt(0).findViewById(R.id.tvDevState)).getText().toString());

        // The home asked for the notification permission; the system's dialog is not in the way.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        // The clock rings: notice 65533 with subtype 0x8005.
        clock.notifyApp(65533, new byte[]{0x05, (byte) 0x80, 0, 0});
        // peek leaves the intent queued, so the next line can still take it.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent ring = shadowOf(app).getNextStartedActivity();
        assertEquals(P2PCallActivity.class.getName(), ring.getComponent().getClassName());
        // The call screen is built from the exact intent started by the notice, so it gets that
        // intent's extras, including the name shown below.
        ActivityController<P2PCallActivity> call = Robolectric.buildActivity(P2PCallActivity.class, ring).setup();
        assertEquals("Bedroom clock", ((TextView) call.get().findViewById(R.id.tvDevName)).getText().toString());

        // The test waits for command 98 to reach the clock before reading which activity the call
        // screen started.
        call.get().findViewById(R.id.ivAnswer).performClick();
        waitUntil(() -> clock.lastCommand(98) != null);
        Intent answer = shadowOf(call.get()).getNextStartedActivity();
        assertEquals(P2PStreamPlayActivity.class.getName(), answer.getComponent().getClassName());
        // The call screen is paused, stopped and destroyed before the talk screen is built, so
        // only one of the two screens is alive during the call.
        call.pause().stop().destroy();

        // Three frames per start, e.g. with 1000-byte frames the session's byteCount must reach at
        // least 3000 before the wait passes.
        clock.framesPerStart = 3;
        ActivityController<P2PStreamPlayActivity> talk = Robolectric.buildActivity(P2PStreamPlayActivity.class, answer).setup();
        waitUntil(() -> clock.lastCommand(1) != null);
        waitUntil(() -> IpCamManager.getInstance().getP2pApi(DID).byteCount >= 3 * clock.frameData.length);
        // The local preview turns visible only after the front camera is in use.
        waitUntil(() -> talk.get().findViewById(R.id.cvLocalPreview).getVisibility() == View.VISIBLE);
        // The host has no back camera: switching fails, is retried twice, then capture is off.
        talk.get().findViewById(R.id.ivCameraSwitch).performClick();
        TextView cameraStatus = talk.get().findViewById(R.id.tvCameraStatus);
        waitUntil(() -> app.getString(R.string.camera_off).equals(cameraStatus.getText().toString()));
        talk.get().findViewById(R.id.ivMic).performClick();
        // The mic tap must produce command 6 and a non-zero count of talk bytes on the clock.
        waitUntil(() -> clock.lastCommand(6) != null && clock.talkBytes.get() > 0);

        talk.get().findViewById(R.id.ivHangUp).performClick();
        // Hanging up must send both command 97 and command 3 to the clock.
        waitUntil(() -> clock.lastCommand(97) != null && clock.lastCommand(3) != null);
    }
}
