/*
 * Screen offering three ways to add a device: search the local network, search over Bluetooth, or
 * scan a code with the camera. The device scene from the launching intent, P2P by default, is
 * forwarded to the network search and the scanner. The Bluetooth and camera paths ask for their
 * permissions through AppPermissionManager before opening the next screen.
 */
package tortenia.com.geek.p2p;

import android.content.Intent;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.permission.base.IPermission;

import tortenia.com.GPCamDemo.databinding.ActivityP2pDeviceAddSelectionBinding;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.app.AppScannerActivity;
import tortenia.com.geek.p2p.search.LanSearchActivity;
import tortenia.com.geek.permission.AppPermissionManager;
import tortenia.com.geek.ui.ble.BleSearchActivity;

import java.util.List;

public class P2PAddDeviceSelectionActivity extends AppActivity {

    /**
     * Intent key carrying the scene, read here and forwarded to the next screen.
     */
    public static final String EXTRA_DEVICE_SCENE = "device_scene";
    public static final int DEVICE_SCENE_P2P = 0;
    public static final int DEVICE_SCENE_IPC = 1;

    private ActivityP2pDeviceAddSelectionBinding mBinding;

    @Override
    public Object setLayout() {
        mBinding = ActivityP2pDeviceAddSelectionBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    public void initView() {
        // Falls back to the P2P scene when there is no intent or no extra.
        final int deviceScene = getIntent() != null
                ? getIntent().getIntExtra(EXTRA_DEVICE_SCENE, DEVICE_SCENE_P2P)
                : DEVICE_SCENE_P2P;
        mBinding.clItemWifi.setOnClickListener(view -> {
            Intent intent = new Intent(this, LanSearchActivity.class);
            intent.putExtra(EXTRA_DEVICE_SCENE, deviceScene);
            startActivity(intent);
        });

        // The Bluetooth path does not forward the scene.
        mBinding.clItemBle.setOnClickListener(view -> goBleSearch());

        mBinding.clItemScan.setOnClickListener(view -> goScan(deviceScene));
    }

    private void goBleSearch() {
        AppPermissionManager.requestBle(this, new OnPermissionCallback() {
            @Override
            public void onGranted(List<IPermission> granted, boolean allGranted) {
                // Partial grants open nothing.
                if (allGranted) {
                    // With Bluetooth off, the user is asked to enable it and the search is not
                    // opened; they have to tap the item again afterwards.
                    if (!AppPermissionManager.isBluetoothEnabled()) {
                        AppPermissionManager.setBleEnable(getActivity());
                        return;
                    }
                    startActivity(BleSearchActivity.class);
                }
            }
        });
    }

    private void goScan(int deviceScene) {
        AppPermissionManager.requestCamera(this, new OnPermissionCallback() {
            @Override
            public void onGranted(List<IPermission> permissions, boolean allGranted) {
                Intent intent = new Intent(P2PAddDeviceSelectionActivity.this, AppScannerActivity.class);
                intent.putExtra(EXTRA_DEVICE_SCENE, deviceScene);
                startActivity(intent);
            }
        });
    }
}
