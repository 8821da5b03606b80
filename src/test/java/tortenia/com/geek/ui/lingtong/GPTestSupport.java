package tortenia.com.geek.ui.lingtong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.time.Duration;
import java.util.function.Supplier;

import standin.gp.GPCameraStandIn;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.devices.DeviceType;
import tortenia.com.geek.ui.MainActivity;
import tortenia.com.geek.utils.MMKVManager;

/** The way a GP test reaches the camera: the app's main screen, on the camera's Wi-Fi. */
final class GPTestSupport {

    /**
     * The same SSID goes into the Wi-Fi info and the stored device type, so detection finds the
     * camera as one met before.
     */
    static final String SSID = "GP_DASHCAM";

    private GPTestSupport() {
    }

    /** The camera stand-in with one file for each tab: video, photo, locked and parking. */
    static GPCameraStandIn cameraWithOneFilePerTab() throws Exception {
        GPCameraStandIn camera = new GPCameraStandIn(8081);
        camera.files.add(new GPCameraStandIn.CamFile("MOV001.mp4", "240102101010", 200 * 1024));
        camera.files.add(new GPCameraStandIn.CamFile("PICT001.jpg", "240102101111", 500));
        camera.files.add(new GPCameraStandIn.CamFile("LOCK001.mp4", "240103080000", 300 * 1024));
        camera.files.add(new GPCameraStandIn.CamFile("PARK001.mp4", "240104090000", 300 * 1024));
        return camera;
    }

    /**
     * The phone is on the camera's Wi-Fi with address 127.0.0.5, so the app takes the camera to be
     * 127.0.0.1; the camera was met before, so detection tries the GP family first. Connect on the
     * Camera tab then opens the live view.
     */
    static GPStreamPlayActivity openLiveView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted first, since reading the Wi-Fi SSID on Android needs
        // location permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(SSID);
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.5"));
        shadowOf(wifi).setConnectionInfo(info);
        // This stored family is what makes detection try GP first.
        MMKVManager.setDevType(SSID, DeviceType.LING_TONG_JIAN_RONG);
        // the installed app's version, which the More tab shows
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // This drains every screen the main activity opened by itself, so started(main) returns
        // the one Connect opened.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the main screen opened on its own
        }
        main.findViewById(R.id.btConnectDev).performClick();
        Intent intent = started(main);
        assertEquals(GPStreamPlayActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(GPStreamPlayActivity.class, intent).setup().get();
    }

    /** The next screen the activity opens. */
    static Intent started(Activity activity) {
        return waitFor(() -> shadowOf(activity).getNextStartedActivity());
    }

    static <T> T waitFor(Supplier<T> value) {
        // The deadline is 15 seconds from the first call.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            T result = value.get();
            // Both null and Boolean.FALSE mean not ready yet; any other value, Boolean.TRUE
            // included, is returned.
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Advancing the main looper 100 ms fires posted delays. The short sleep lets socket
            // threads make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
