/*
 * Lets the user pick a device type and saves its mode number through MMKVManager. With
 * EXTRA_RETURN_ONLY it returns RESULT_OK to the caller; otherwise it opens MainActivity, and it
 * finishes either way. The numbers match DeviceHomeHostFragment: 1 Wi-Fi, 2 AI, 3 BLE, 4 AI clock,
 * 5 IPC.
 */
package tortenia.com.geek.ui.main;

import android.content.Intent;

import tortenia.com.GPCamDemo.databinding.ActivityDeviceTypeSelectionBinding;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.ui.MainActivity;
import tortenia.com.geek.utils.MMKVManager;

public class DeviceTypeSelectionActivity extends AppActivity {
    public static final String EXTRA_RETURN_ONLY = "return_only";
    private ActivityDeviceTypeSelectionBinding mBinding;

    @Override
    public Object setLayout() {
        mBinding = ActivityDeviceTypeSelectionBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    public void initView() {
        // A missing intent or extra counts as false, so the default path opens MainActivity.
        boolean returnOnly = getIntent() != null && getIntent().getBooleanExtra(EXTRA_RETURN_ONLY, false);
        mBinding.clItemWifi.setOnClickListener(v -> onSelect(1, returnOnly));
        mBinding.clItemBle.setOnClickListener(v -> onSelect(3, returnOnly));
        mBinding.clItemAi.setOnClickListener(v -> onSelect(2, returnOnly));
        mBinding.clItemAiClock.setOnClickListener(v -> onSelect(4, returnOnly));
        mBinding.clItemIpc.setOnClickListener(v -> onSelect(5, returnOnly));
    }

    private void onSelect(int mode, boolean returnOnly) {
        MMKVManager.setSelectedDeviceMode(mode);
        if (returnOnly) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
