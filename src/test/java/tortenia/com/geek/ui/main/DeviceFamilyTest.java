/*
 * Checks that the mode stored in MMKVManager by DeviceTypeSelectionActivity decides which fragment
 * DeviceHomeHostFragment puts in fl_device_home_container. The first test taps the Bluetooth item,
 * expects mode 3 and a BleCameraHomeFragment, then stores mode 4 and pauses and resumes the same
 * MainActivity, after which an AlarmClockHomeFragment must show. The second test makes no choice
 * and expects mode 0 with an EyeHomeTabFragment.
 */
package tortenia.com.geek.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.p2p.AlarmClockHomeFragment;
import tortenia.com.geek.ui.MainActivity;
import tortenia.com.geek.ui.ble.BleCameraHomeFragment;
import tortenia.com.geek.utils.MMKVManager;

/**
 * The device family: the selection screen stores the choice and the Camera tab shows that
 * family's home, also when the choice changes while the main screen is open.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceFamilyTest {

    /**
     * Takes the last DeviceHomeHostFragment among the activity's fragments and returns whatever
     * child currently sits in its container.
     */
    private static Fragment cameraHome(MainActivity activity) {
        DeviceHomeHostFragment host = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DeviceHomeHostFragment) {
                host = (DeviceHomeHostFragment) fragment;
            }
        }
        return host.getChildFragmentManager().findFragmentById(R.id.fl_device_home_container);
    }

    @Test
    public void selectedFamilyIsStoredAndShownOnTheCameraTab() {
        // With EXTRA_RETURN_ONLY set, a choice is expected to end the selection screen with
        // RESULT_OK, as asserted below.
        Intent intent = new Intent().putExtra(DeviceTypeSelectionActivity.EXTRA_RETURN_ONLY, true);
        ActivityController<DeviceTypeSelectionActivity> selection =
                Robolectric.buildActivity(DeviceTypeSelectionActivity.class, intent).setup();
        View item = selection.get().findViewById(R.id.clItemBle);
        TextView label = selection.get().findViewById(R.id.tvBleCamera);
        // A positive height shows layout ran; the label being the item's direct child ties the
        // text check to the view that is tapped.
        assertTrue(item.getHeight() > 0);
        assertEquals(item, label.getParent());
        assertEquals(selection.get().getString(R.string.bluetooth_camera), label.getText().toString());
        item.performClick();

        assertEquals(3, MMKVManager.getSelectedDeviceMode());
        assertEquals(Activity.RESULT_OK, shadowOf(selection.get()).getResultCode());
        assertTrue(selection.get().isFinishing());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cameraHome(main.get()) instanceof BleCameraHomeFragment);

        // Chosen again from the home's menu button while the main screen stays open.
        MMKVManager.setSelectedDeviceMode(4);
        // Pausing and resuming without recreating the activity must make MainActivity read the
        // stored mode again and swap the home in place.
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cameraHome(main.get()) instanceof AlarmClockHomeFragment);
    }

    @Test
    public void noChoiceShowsTheWifiCameraHome() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, MMKVManager.getSelectedDeviceMode());
        assertTrue(cameraHome(main.get()) instanceof EyeHomeTabFragment);
    }
}
