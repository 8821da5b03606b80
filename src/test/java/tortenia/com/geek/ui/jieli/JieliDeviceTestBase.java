package tortenia.com.geek.ui.jieli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.jieli.stream.dv.running2.tool.ClientManager;
import com.jieli.stream.dv.running2.tool.LiveStreamManager;
import com.jieli.stream.dv.running2.ui.service.CommunicationService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.jieli.JieliCameraStandIn;
import tortenia.com.GPCamDemo.R;

/** Starts the Jieli screens the way the app does, against the camera stand-in on 127.0.0.1. */
public abstract class JieliDeviceTestBase {
    protected JieliCameraStandIn camera;
    protected ServiceController<CommunicationService> service;
    private final List<ActivityController<?>> activities = new ArrayList<>();

    @Before
    public void startCamera() throws Exception {
        // DEVICE_IP is static and is set before any screen connects, so every client reaches the
        // camera on HOST.
        JieliClientManager.DEVICE_IP = JieliCameraStandIn.HOST;
        camera = new JieliCameraStandIn();
    }

    @After
    public void stopCamera() throws Exception {
        // Screens go first, then the service, then the shared managers, and the camera last, so
        // nothing still talks to it when it closes.
        for (ActivityController<?> controller : activities) {
            controller.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
        // These managers are static, so without releasing them the next test would start on this
        // test's connection.
        ClientManager.release();
        LiveStreamManager.release();
        camera.close();
    }

    /** Home as JieliDetectionStrategy.connect opens it, with the service it starts; waits for the live stream. */
    protected JieliHomeActivity openHome() {
        JieliHomeActivity home = start(Robolectric.buildActivity(JieliHomeActivity.class));
        // Robolectric records started services without running them, so the one home asked for is
        // built here.
        startCommunicationService();
        // The screen has the stream open and shows the recording the device reports.
        waitUntil(() -> camera.isStreaming() && "1".equals(camera.setting("VIDEO_CTRL", "status"))
                && home.findViewById(R.id.ll_recording_status).getVisibility() == View.VISIBLE);
        return home;
    }

    protected void startCommunicationService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // Drains the queue of started services, skipping any other kind; the test fails if
        // CommunicationService never shows up.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (CommunicationService.class.getName().equals(intent.getComponent().getClassName())) {
                // Flags 0 and start id 1, as for a first start.
                service = Robolectric.buildService(CommunicationService.class, intent).create().startCommand(0, 1);
                return;
            }
        }
        fail("CommunicationService was not started");
    }

    /** The activity the given one started last, created and resumed. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Throws if nothing was started, and fails if the last started activity is of another
        // type.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(Robolectric.buildActivity(type, intent));
    }

    /** Creates and resumes the activity; it is destroyed after the test. */
    protected <T extends Activity> T start(ActivityController<T> controller) {
        activities.add(controller);
        // setup runs create, start and resume; the controller is kept so stopCamera can tear it
        // down.
        return controller.setup().get();
    }

    /** Presses the confirm button of the dialog shown last (MessageDialog). */
    protected static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
    }

    /** Runs the main looper (and its clock) until the condition holds, the device answering on its own threads. */
    public static void waitUntil(BooleanSupplier condition) {
        // A 15-second wall-clock limit, independent of the looper's own clock.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Moves the paused main looper on by 100 ms so delayed posts run; the sleep gives the
            // camera's threads real time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns without failing, leaving the caller's
                // asserts to decide.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
