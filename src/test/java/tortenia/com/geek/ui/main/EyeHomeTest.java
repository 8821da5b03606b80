/*
 * Runs the connect button of MainActivity against the camera object mCamera on loopback. The test
 * points CamWrapper.COMMAND_PORT at the camera's HTTP port, grants location permissions and gives
 * the shadow WifiManager a connection with SSID DV_STANDIN and address 127.0.0.2. The first tap
 * must start WifiHintActivity; after a second of idle time the second tap must start
 * AllwinnerStreamPlayActivity, with CamWrapper.COMMAND_URL then set to 127.0.0.1.
 */
package tortenia.com.geek.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

import standin.camera.AllwinnerCameraStandIn;
import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.geek.ui.MainActivity;
import tortenia.com.geek.ui.WifiHintActivity;
import tortenia.com.geek.ui.allwinner.AllwinnerStreamPlayActivity;
import tortenia.com.geek.ui.allwinner.Waits;
import tortenia.com.viidure.camera.CameraManager;

/**
 * The Eye home: a first tap on an unknown camera Wi-Fi shows the Wi-Fi hint; the next tap
 * runs the detection at the network's .1 (127.0.0.1 here, from the phone's 127.0.0.2), where only
 * an Allwinner camera answers, and its live screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class EyeHomeTest {

    private AllwinnerCameraStandIn mCamera;

    /**
     * Closes the Waits helpers, the CameraManager TCP link and its active connection first, and
     * the camera last.
     */
    @After
    public void tearDown() {
        Waits.closeAll();
        CameraManager.closeTcp();
        CameraManager.resetActiveConnection("test");
        mCamera.close();
    }

    @Test
    public void detectedFamilyOpensItsLiveScreen() throws Exception {
        mCamera = new AllwinnerCameraStandIn();
        CamWrapper.COMMAND_PORT = String.valueOf(mCamera.getHttpPort());
        Application app = RuntimeEnvironment.getApplication();
        // Android hands the Wi-Fi SSID only to apps holding location permission, so both are
        // granted before the connection info is set.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // The platform reports SSIDs wrapped in double quotes, so the value carries them.
        shadowOf(wifi).setSSID("\"DV_STANDIN\"");
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.2"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

        MainActivity main = Waits.open(MainActivity.class, null);
        main.findViewById(R.id.btConnectDev).performClick();
        Waits.nextStarted(main, WifiHintActivity.class);

        Waits.idle(1000);
        main.findViewById(R.id.btConnectDev).performClick();
        Waits.nextStarted(main, AllwinnerStreamPlayActivity.class);
        assertEquals("127.0.0.1", CamWrapper.COMMAND_URL);
    }
}
