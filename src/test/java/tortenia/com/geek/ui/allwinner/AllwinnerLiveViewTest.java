package tortenia.com.geek.ui.allwinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortenia.ffmpegLib.ffmpegWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.FutureTask;

import standin.camera.AllwinnerCameraStandIn;
import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.devices.AllWinnerDetectionStrategy;
import tortenia.com.geek.devices.DeviceDetectionManager;
import tortenia.com.geek.devices.DeviceType;
import tortenia.com.geek.devices.ParallelDetectionManager;
import tortenia.com.geek.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AllwinnerLiveViewTest {

    private AllwinnerCameraStandIn camera;

    @Before
    public void setUp() throws Exception {
        camera = Waits.camera();
    }

    @After
    public void tearDown() {
        Waits.closeAll(camera);
    }

    /**
     * The Eye home's connect, as its detection runs it for an Allwinner camera: the probe finds
     * the camera at COMMAND_URL:COMMAND_PORT, the connect opens its live screen, returned running.
     */
    static AllwinnerStreamPlayActivity connect(AllwinnerCameraStandIn camera) throws Exception {
        // The build that would write the app's version into its manifest is not this one.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        AppActivity home = Waits.open(MainActivity.class, null);
        AllWinnerDetectionStrategy allwinner = new AllWinnerDetectionStrategy();
        int port = Integer.parseInt(CamWrapper.COMMAND_PORT);
        // The probe waits for its answer, so it runs off the main thread as in the app.
        FutureTask<Boolean> probe = new FutureTask<>(() -> allwinner.detect(CamWrapper.COMMAND_URL, port).isSuccess());
        new Thread(probe).start();
        Waits.until("probe", probe::isDone);
        assertTrue(probe.get());
        allwinner.connect(home, CamWrapper.COMMAND_URL, port);
        Intent[] next = new Intent[1];
        Waits.until("live screen", () -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(AllwinnerStreamPlayActivity.class.getName(), next[0].getComponent().getClassName());
        return Waits.open(AllwinnerStreamPlayActivity.class, next[0]);
    }

    @Test
    public void allwinnerLiveView() throws Exception {
        AllwinnerStreamPlayActivity live = connect(camera);
        Waits.until("push socket", () -> camera.getPushClientCount() == 1);
        Waits.until("stream", () -> ("rtsp://127.0.0.1:" + camera.getHttpPort() + "/live").equals(ffmpegWrapper.naGetUrl()));
        Waits.until("camera mode", () -> new ArrayList<>(camera.requests).stream().anyMatch(r -> r.contains("/app/getcameramode")));

        // The camera records from power-on: the record button stops it.
        live.findViewById(R.id.ivModeVideo).performClick();
        Waits.until("recording stopped", () -> !camera.isRecording());

        int files = camera.files.size();
        assertNotNull(((ImageView) live.findViewById(R.id.ivModePic)).getDrawable());
        live.findViewById(R.id.ivModePic).performClick();
        Waits.until("photo taken", () -> camera.files.size() == files + 1);
        assertEquals(0, camera.cameraMode);

        // Card pulled out: the camera pushes its SD state and the screen shows the hint.
        camera.push("{\"msgid\":\"sd\",\"info\":{\"status\":2}}");
        TextView sdStatus = live.findViewById(R.id.tvSDStatus);
        String insertCard = live.getString(R.string.please_insert_the_memory_card);
        Waits.until("sd hint", () -> insertCard.equals(sdStatus.getText().toString()));
        assertEquals(View.VISIBLE, sdStatus.getVisibility());

        // A video locked on the camera: the push shows the lock mark.
        camera.push("{\"msgid\":\"rec_lock\",\"info\":{\"value\":1}}");
        Waits.until("lock mark", () -> live.findViewById(R.id.viewRecordLock).getVisibility() == View.VISIBLE);
    }

    /** A push that reaches the phone in two reads is still read as one message. */
    @Test
    public void pushSplitAcrossReads() throws Exception {
        AllwinnerStreamPlayActivity live = connect(camera);
        Waits.until("push socket", () -> camera.getPushClientCount() == 1);
        camera.push("{\"msgid\":\"sd\",\"info\":{\"sta");
        Thread.sleep(300);
        camera.push("tus\":2}}");
        TextView sdStatus = live.findViewById(R.id.tvSDStatus);
        String insertCard = live.getString(R.string.please_insert_the_memory_card);
        Waits.until("sd hint", () -> insertCard.equals(sdStatus.getText().toString()));
    }

    /** The parallel detection finds the Allwinner camera among the families, reports it and opens its live screen. */
    @Test
    public void parallelDetectionConnects() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        AppActivity home = Waits.open(MainActivity.class, null);
        DeviceType[] found = new DeviceType[1];
        DeviceDetectionManager.DetectionCallback callback = new DeviceDetectionManager.DetectionCallback() {
            @Override
            public void onSuccess(DeviceType deviceType) {
                found[0] = deviceType;
            }

            @Override
            public void onError(DeviceType deviceType, String message) {
            }

            @Override
            public void onAllFailed() {
            }
        };
        int port = Integer.parseInt(CamWrapper.COMMAND_PORT);
        long start = System.currentTimeMillis();
        new Thread(() -> new ParallelDetectionManager().detectAndConnect(home, CamWrapper.COMMAND_URL, port, callback)).start();
        Waits.nextStarted(home, AllwinnerStreamPlayActivity.class);
        assertEquals(DeviceType.ALLWINNER, found[0]);
        // The other families' probes run to their own 5 s timeout; they end here, not in the next test.
        Waits.until("other probes", () -> System.currentTimeMillis() - start > 6000);
    }

    /** A camera that answers the SD query with no info still gets through the connect to its live screen. */
    @Test
    public void sdInfoWithoutBody() throws Exception {
        camera.info.put("/app/getsdinfo", "null");
        connect(camera);
    }

    /** A phone set to Arabic still sets the camera's clock in the digits the camera reads. */
    @Test
    public void clockSetInArabic() throws Exception {
        Locale phone = Locale.getDefault();
        Locale.setDefault(new Locale("ar"));
        try {
            connect(camera);
            assertTrue(camera.settings.get("date").matches("[0-9]{14}"));
        } finally {
            Locale.setDefault(phone);
        }
    }
}
