package tortenia.com.geek.ui.ble;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.ui.MainActivity;
import tortenia.com.geek.utils.MMKVManager;

/** The app's start with a device family chosen, and the waits the BLE tests share. */
public final class BleTestSupport {

    /**
     * Static, so closeAll can reach every screen a test opened; it is cleared there so the next
     * test starts with none.
     */
    private static final List<ActivityController<?>> sOpened = new ArrayList<>();

    private BleTestSupport() {
    }

    /** Starts a screen the way Android would, with the intent the app sent. */
    public static <A extends Activity> A launch(Class<A> type, Intent intent) {
        // setup runs create, start and resume; the zero-length idle then runs the work they
        // posted.
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        sOpened.add(controller);
        idle(0);
        return controller.get();
    }

    /** Closes every screen a test opened, newest first, and drops the BLE link. */
    public static void closeAll() {
        // Newest first, as a stack is torn down; screens that are already destroyed, for example
        // by finishing themselves, are skipped.
        for (int i = sOpened.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = sOpened.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        sOpened.clear();
        // The BLE helper is a singleton, so its link would otherwise outlive the test.
        BleHelper.getInstance().stop();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grantBle() {
        shadowOf(app()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper, 10 ms of its clock at a time, until the condition holds; work on other
     * threads gets time too.
     */
    public static void waitUntil(BooleanSupplier condition) {
        // At most 500 rounds, each moving the looper clock 10 ms and sleeping 10 ms: about 5 s of
        // looper time and at least 5 s of real time before failing.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more after the last round, so a condition met during it still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }

    /** Gives work handed to other threads (the app's IO pool) time to finish, in the order sent. */
    public static void settle() {
        // A fixed 5 rounds of 10 ms looper time and 20 ms sleep, 50 ms and at least 100 ms in all;
        // there is no condition, so slower work is not waited for.
        for (int i = 0; i < 5; i++) {
            idle(10);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens the app on the Camera tab of the given family and returns that tab's home. */
    public static <F extends Fragment> F startHome(int mode, Class<F> home) {
        MMKVManager.setSelectedDeviceMode(mode);
        // the manifest carries no version name (a build would stamp it); the More tab shows it
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.0";
        MainActivity main = launch(MainActivity.class, new Intent(app(), MainActivity.class));
        F fragment = find(main.getSupportFragmentManager(), home);
        assertNotNull(home.getSimpleName(), fragment);
        return fragment;
    }

    /**
     * Depth first through child fragment managers, since the home can sit inside another fragment;
     * the first match wins, null when none matches.
     */
    private static <F extends Fragment> F find(FragmentManager manager, Class<F> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            F child = find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    public static void clickItem(RecyclerView list, int position) {
        // A RecyclerView creates view holders only once it is laid out; without a 1080 by 1920 px
        // layout the lookup below returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * BLE family home: scans, lists the advertised camera, and connects it when tapped. Returns the
     * screen that the camera's profile opens.
     */
    public static Intent openFromBleHome(BleCameraStandIn camera) {
        grantBle();
        BleCameraHomeFragment home = startHome(3, BleCameraHomeFragment.class);
        idle(1100);
        waitUntil(() -> !home.mBleDevices.isEmpty());
        clickItem(home.mBinding.recyclerView, 0);
        idle(500);
        waitUntil(() -> BleHelper.getInstance().isConnected());
        Intent next;
        // Drains the started intents, skipping the main screen's own, and returns the first other
        // one; camera is used only to name the device in the failure.
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && !next.getComponent().getClassName().endsWith("MainActivity")) {
                return next;
            }
        }
        throw new AssertionError("no screen opened for " + camera.device.getName());
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static void confirm(Dialog dialog) {
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        // Runs what the confirm click posted to the main looper.
        idle(0);
    }
}
