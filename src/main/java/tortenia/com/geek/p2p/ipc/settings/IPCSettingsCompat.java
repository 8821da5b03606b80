/*
 * Keeps two views of one camera in step: a record in IPCDeviceStore and a HostDevBean looked up
 * through HostFragment. prepareLegacyHost reads the device id, name and type from an activity's
 * intent. It creates the store record if absent and fills only blank name and type fields. When
 * P2PConnectionManager reports a live link, it marks the bean online (2) and pushes it back
 * through IPCLegacyHostBridge.syncFromLegacy. ensureDeviceExists does the same record upkeep from
 * explicit arguments, and reloadDevice runs prepareLegacyHost first, then returns both views for
 * an id as a DeviceSnapshot.
 */
package tortenia.com.geek.p2p.ipc.settings;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.galnovan.ipc.bean.HostDevBean;
import com.galnovan.ipc.device.settings.HostFragment;

import tortenia.com.geek.p2p.P2PConnectionManager;
import tortenia.com.geek.p2p.ipc.IPCDeviceInfo;
import tortenia.com.geek.p2p.ipc.IPCDeviceStore;
import tortenia.com.geek.p2p.ipc.IPCLegacyHostBridge;

final class IPCSettingsCompat {

    private IPCSettingsCompat() {
    }

    static void prepareLegacyHost(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        // The "_did" extra wins when it is non-empty; otherwise "did" is used, and when both are
        // empty nothing is prepared.
        String did = firstNonEmpty(intent.getStringExtra("_did"), intent.getStringExtra("did"));
        if (TextUtils.isEmpty(did)) {
            return;
        }

        String hostName = intent.getStringExtra("hostName");
        String devType = intent.getStringExtra("dev_type");

        IPCDeviceInfo deviceInfo = IPCDeviceStore.getDevice(did);
        if (deviceInfo == null) {
            // The record is created and then read back, since nothing is returned from
            // addOrUpdateDevice here; the re-read can still yield null, which the check further
            // down handles.
            IPCDeviceStore.addOrUpdateDevice(did, hostName, "admin", null, null, devType);
            deviceInfo = IPCDeviceStore.getDevice(did);
        } else {
            // Intent values only fill blanks: a stored name "Cam" stays "Cam" even when the intent
            // carries "Porch".
            if (!TextUtils.isEmpty(hostName) && TextUtils.isEmpty(deviceInfo.getName())) {
                deviceInfo.setName(hostName);
            }
            if (!TextUtils.isEmpty(devType) && TextUtils.isEmpty(deviceInfo.getDeviceType())) {
                deviceInfo.setDeviceType(devType);
            }
        }

        HostDevBean hostDevBean = HostFragment.getHost(did);
        boolean connected = P2PConnectionManager.getInstance().isConnected(did);
        // When a bean already exists it is patched in place and synced, and the store record is
        // not marked online on this path.
        if (hostDevBean != null) {
            if (!TextUtils.isEmpty(hostName) && TextUtils.isEmpty(hostDevBean.name)) {
                hostDevBean.name = hostName;
            }
            if (!TextUtils.isEmpty(devType) && TextUtils.isEmpty(hostDevBean.dev_type)) {
                hostDevBean.dev_type = devType;
            }
            if (connected) {
                hostDevBean.online = 2;
            }
            IPCLegacyHostBridge.syncFromLegacy(hostDevBean);
            return;
        }

        if (deviceInfo == null) {
            return;
        }

        if (connected) {
            deviceInfo.setStatus(2);
            IPCDeviceStore.saveDevice(deviceInfo);
        }
        // With no bean yet, one is built from the store record; when connected, the record is
        // saved with status 2 before the bean is built.
        hostDevBean = IPCLegacyHostBridge.ensureHostBean(deviceInfo);
        if (hostDevBean != null && connected) {
            hostDevBean.online = 2;
            IPCLegacyHostBridge.syncFromLegacy(hostDevBean);
        }
    }

    static boolean ensureDeviceExists(String did, String hostName, String devType) {
        return ensureDeviceExists(did, hostName, devType, false);
    }

    /**
     * Returns false only for an empty id; otherwise a record exists afterwards. With
     * overwriteExisting, a non-empty hostName replaces a stored name, so "Cam" becomes "Porch";
     * without it only blank fields are filled. An existing record is saved even when nothing
     * changed.
     */
    static boolean ensureDeviceExists(String did, String hostName, String devType, boolean overwriteExisting) {
        if (TextUtils.isEmpty(did)) {
            return false;
        }
        IPCDeviceInfo deviceInfo = IPCDeviceStore.getDevice(did);
        if (deviceInfo == null) {
            IPCDeviceStore.addOrUpdateDevice(did, hostName, "admin", null, null, devType);
            return true;
        }
        if (!TextUtils.isEmpty(hostName) && (overwriteExisting || TextUtils.isEmpty(deviceInfo.getName()))) {
            deviceInfo.setName(hostName);
        }
        if (!TextUtils.isEmpty(devType) && (overwriteExisting || TextUtils.isEmpty(deviceInfo.getDeviceType()))) {
            deviceInfo.setDeviceType(devType);
        }
        IPCDeviceStore.saveDevice(deviceInfo);
        return true;
    }

    static DeviceSnapshot reloadDevice(Activity activity, String did) {
        // prepareLegacyHost works from the activity's intent id, not from the did argument, so the
        // two can refer to different devices.
        prepareLegacyHost(activity);
        if (TextUtils.isEmpty(did)) {
            return new DeviceSnapshot(null, null);
        }
        HostDevBean hostDevBean = HostFragment.getHost(did);
        IPCDeviceInfo deviceInfo = IPCDeviceStore.getDevice(did);
        // The record is read again after ensureHostBean so the snapshot holds the store's current
        // object; either snapshot field may still be null.
        if (hostDevBean == null && deviceInfo != null) {
            hostDevBean = IPCLegacyHostBridge.ensureHostBean(deviceInfo);
            deviceInfo = IPCDeviceStore.getDevice(did);
        }
        return new DeviceSnapshot(deviceInfo, hostDevBean);
    }

    private static String firstNonEmpty(String first, String second) {
        return !TextUtils.isEmpty(first) ? first : second;
    }

    /**
     * Pair of final references handed out by reloadDevice; it keeps the same objects the store and
     * bridge returned.
     */
    static final class DeviceSnapshot {
        final IPCDeviceInfo deviceInfo;
        final HostDevBean hostDevBean;

        DeviceSnapshot(IPCDeviceInfo deviceInfo, HostDevBean hostDevBean) {
            this.deviceInfo = deviceInfo;
            this.hostDevBean = hostDevBean;
        }
    }
}
