package tortenia.com.geek.ui;

import android.content.Intent;
import android.provider.Settings;

import tortenia.com.GPCamDemo.databinding.WifiHintActivityBinding;
import tortenia.com.geek.app.AppActivity;

/**
 * How to join the camera's Wi-Fi: opens the system Wi-Fi settings, or closes once the user says
 * the phone is connected.
 */
public final class WifiHintActivity extends AppActivity {

    private WifiHintActivityBinding mBinding;

    @Override
    protected Object setLayout() {
        mBinding = WifiHintActivityBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {
        // The system Wi-Fi settings open over this page, so going back returns here.
        mBinding.tvGoConnectWifi.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS)));
        // Closing does not check whether the phone is actually connected.
        mBinding.tvConnected.setOnClickListener(v -> finish());
    }
}
