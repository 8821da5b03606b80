/*
 * Hosts the home screen for the chosen device type by replacing the child fragment in
 * fl_device_home_container with one of five screens picked by mode number. The mode is read from
 * MMKVManager in initView and again on every resume, so a choice saved elsewhere takes effect when
 * this fragment returns. A stored 0 means nothing saved and keeps the current mode.
 */
package tortenia.com.geek.ui.main;

import androidx.fragment.app.Fragment;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.app.AppFragment;
import tortenia.com.geek.p2p.AlarmClockHomeFragment;
import tortenia.com.geek.p2p.ipc.IPCHomeFragment;
import tortenia.com.geek.ui.MainActivity;
import tortenia.com.geek.ui.ble.BleCameraHomeFragment;
import tortenia.com.geek.ui.cocheer.AICamHomeFragment;
import tortenia.com.geek.utils.MMKVManager;

public class DeviceHomeHostFragment extends AppFragment<MainActivity> {
    /**
     * Defaults to 1, which maps to EyeHomeTabFragment.
     */
    private int mCurrentMode = 1;

    public static DeviceHomeHostFragment newInstance() {
        return new DeviceHomeHostFragment();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_device_home_host;
    }

    @Override
    protected void initView() {
        int selectedMode = MMKVManager.getSelectedDeviceMode();
        if (selectedMode != 0) {
            mCurrentMode = selectedMode;
        }
        switchToMode(mCurrentMode, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        applySelectedModeIfNeeded();
    }

    public void applySelectedModeIfNeeded() {
        int selectedMode = MMKVManager.getSelectedDeviceMode();
        // Skipping the current mode avoids rebuilding the child on every resume.
        if (selectedMode == 0 || selectedMode == mCurrentMode) {
            return;
        }
        switchToMode(selectedMode, false);
    }

    public void switchToMode(int targetMode, boolean fromUserAction) {
        mCurrentMode = targetMode;
        // Only user-driven switches are saved; switches driven by the stored value are not written
        // back.
        if (fromUserAction) {
            MMKVManager.setSelectedDeviceMode(targetMode);
        }
        Fragment targetFragment = createFragmentForMode(targetMode);
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_device_home_container, targetFragment, "device_home_" + targetMode)
                .commit();
    }

    private Fragment createFragmentForMode(int mode) {
        if (mode == 2) {
            return AICamHomeFragment.newInstance();
        }
        if (mode == 3) {
            return BleCameraHomeFragment.newInstance();
        }
        if (mode == 4) {
            return AlarmClockHomeFragment.newInstance();
        }
        if (mode == 5) {
            return IPCHomeFragment.newInstance();
        }
        // Mode 1 and any unknown number fall back to EyeHomeTabFragment.
        return EyeHomeTabFragment.newInstance();
    }
}
