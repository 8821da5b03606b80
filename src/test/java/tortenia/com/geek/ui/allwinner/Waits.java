package tortenia.com.geek.ui.allwinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.camera.AllwinnerCameraStandIn;
import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.viidure.camera.CameraManager;

/**
 * Runs the main looper (and its clock) while the camera stand-in answers on its own threads, and
 * keeps the screens a test opens so that they are closed (and leave the camera's listeners) after it.
 */
public final class Waits {
    /**
     * Controllers in the order their screens were opened; closeLast and closeAll depend on that
     * order.
     */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private Waits() {
    }

    /** The camera stand-in, with CamWrapper's command address pointed at it. */
    public static AllwinnerCameraStandIn camera() throws IOException {
        AllwinnerCameraStandIn camera = new AllwinnerCameraStandIn();
        // Static fields: every later command of the app goes to this camera until camera() runs
        // again.
        CamWrapper.COMMAND_URL = "127.0.0.1";
        CamWrapper.COMMAND_PORT = String.valueOf(camera.getHttpPort());
        return camera;
    }

    /** Closes the screens, then the app's connection to the camera and the stand-in. */
    public static void closeAll(AllwinnerCameraStandIn camera) {
        // Screens close first, so they leave the camera's listeners before the connection and the
        // camera close.
        closeAll();
        CameraManager.closeTcp();
        CameraManager.resetActiveConnection("test");
        camera.close();
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, resume and visible, so the returned screen is already showing.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPEN.add(controller);
        return controller.get();
    }

    /** Leaves the page opened last, as Back would. */
    public static void closeLast() {
        // Throws when no screen is open.
        OPEN.remove(OPEN.size() - 1).pause().stop().destroy();
    }

    public static void closeAll() {
        // Newest first, the way Back would unwind the screens.
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            OPEN.get(i).pause().stop().destroy();
        }
        OPEN.clear();
    }

    public static void until(String what, BooleanSupplier condition) {
        // 15 s of wall time; each step also moves the looper clock 50 ms, so delayed work comes
        // due.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            step();
        }
    }

    /** Lets the looper run for a while of app time, e.g. past a postDelayed. */
    public static void idle(long millis) {
        // Rounds up to whole 50 ms steps: idle(100) takes two steps, idle(120) takes three.
        for (long t = 0; t < millis; t += 50) {
            step();
        }
    }

    private static void step() {
        // Moves the looper clock 50 ms and runs what is due, then sleeps so the camera's threads
        // can answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set instead of dropping it.
            Thread.currentThread().interrupt();
        }
    }

    public static Intent nextStarted(Activity from, Class<?> expected) {
        Intent[] next = new Intent[1];
        // Each started intent is handed out once, so the assignment keeps the one the check found.
        until(expected.getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** What the system does once a video view is on screen: hands its surface to the page. */
    public static void surfaceReady(TextureView view) {
        // The page must already have set its listener; 1080 by 608 is the size reported for the
        // surface.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 608);
    }

    /** Presses the confirm button of the dialog on top. */
    public static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
    }

    /** The row's view at a list position, after scrolling it into a laid-out list. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Without measure and layout the list binds no rows, and findViewHolderForAdapterPosition
        // returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The fragment of that type whose argument key holds value: a tab of a files screen. */
    public static <T extends Fragment> T tab(FragmentActivity screen, Class<T> type, String key, String value) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            // Every fragment of the given type must carry arguments, or getString is called on
            // null.
            if (type.isInstance(fragment) && value.equals(fragment.getArguments().getString(key))) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no tab " + value);
    }
}
