/*
 * Scans for BLE devices, keeps those whose advertised name matches a keyword, connects to the
 * chosen one, and routes writes and notifications through the shared BluetoothClient. Device
 * profiles pair name keywords with service, write and notify UUIDs and an activity to open. The
 * profile list feeds mBleNames, which filters scan hits, and connect picks a profile by device
 * name to set the active UUIDs. Connecting stops the search, waits mDelayTime, connects, and on
 * success subscribes to notifications and opens the profile's activity. Scan hits, status changes
 * and notified bytes fan out to registered BPBleListener objects, and stop clears the device, the
 * active profile and any pending handler posts.
 */
package tortenia.com.geek.ui.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleMtuResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.permission.AppPermissionManager;
import tortenia.com.geek.ui.cocheer.CoCheerBleConfigWifiActivity;
import tortenia.com.geek.ui.ipc.IpcBleConfigWifiActivity;
import tortenia.com.geek.ui.printCamera.PrintCameraSendAlbumImageActivity;
import tortenia.com.geek.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class BleHelper {

    public final String TAG = getClass().getSimpleName();

    /**
     * Describes one device family. It holds the keywords matched case-insensitively as substrings
     * of an advertised name, the GATT service, write and notify characteristic UUID strings, and
     * the activity to start after a successful connection.
     */
    public static final class BleDeviceProfile {

        public final String id;
        public final List<String> nameKeywords;
        public final String serverUuid;
        public final String writeUuid;
        public final String notifyUuid;
        public final Class<? extends AppActivity> entryActivity;

        /**
         * The keyword list is kept by reference, so resolveProfile sees later changes to it, but
         * the scan filter in mBleNames only does after the profiles are synced again.
         */
        public BleDeviceProfile(String id, List<String> nameKeywords,
                                String serverUuid, String writeUuid, String notifyUuid,
                                Class<? extends AppActivity> entryActivity) {
            this.id = id;
            this.nameKeywords = nameKeywords;
            this.serverUuid = serverUuid;
            this.writeUuid = writeUuid;
            this.notifyUuid = notifyUuid;
            this.entryActivity = entryActivity;
        }
    }

    /**
     * Each group is one family's service UUID plus its write and notify characteristic UUIDs,
     * written as strings in the Bluetooth base UUID form and parsed with UUID.fromString on every
     * use.
     */
    private static final String COCHEER_SERVER_UUID = "0000ae00-0000-1000-8000-00805f9b34fb";
    private static final String COCHEER_WRITE_UUID = "0000ae01-0000-1000-8000-00805f9b34fb";
    private static final String COCHEER_NOTIFY_UUID = "0000ae02-0000-1000-8000-00805f9b34fb";

    private static final String ALK_SERVER_UUID = "0000ae30-0000-1000-8000-00805f9b34fb";
    private static final String ALK_WRITE_UUID = "0000ae31-0000-1000-8000-00805f9b34fb";
    private static final String ALK_NOTIFY_UUID = "0000ae32-0000-1000-8000-00805f9b34fb";

    private static final String DEVICE_172491_SERVER_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";
    private static final String DEVICE_172491_WRITE_UUID = "0000fff2-0000-1000-8000-00805f9b34fb";
    private static final String DEVICE_172491_NOTIFY_UUID = "0000fff1-0000-1000-8000-00805f9b34fb";

    private static final String IPC_SERVER_UUID = "00001910-0000-1000-8000-00805f9b34fb";
    private static final String IPC_WRITE_UUID = "00002b11-0000-1000-8000-00805f9b34fb";
    private static final String IPC_NOTIFY_UUID = "00002b10-0000-1000-8000-00805f9b34fb";

    /**
     * Profile ids; registerProfile matches on these to replace an entry instead of adding a second
     * one.
     */
    private static final String PROFILE_COCHEER = "cocheer";
    private static final String PROFILE_172491 = "172491";
    private static final String PROFILE_ALK = "alk";
    private static final String PROFILE_IPC = "iotcare";

    /**
     * Main-looper handler shared by the delayed scan and connect posts; stop removes everything
     * queued on it.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Target device, null until connect and again after stop; the write, MTU, notify and status
     * methods return early while it is null.
     */
    private SearchResult mBleDevice;
    /**
     * When true, connect clears the active profile and keeps the current UUID fields instead of
     * resolving a profile by name.
     */
    private boolean mUseCustomConfig;
    private final List<BleDeviceProfile> mProfiles = new ArrayList<>();
    private @Nullable BleDeviceProfile mActiveProfile;
    /**
     * Flattened, non-empty keywords of all profiles in list order, with duplicates kept; an empty
     * list makes the scan report every named device.
     */
    private List<String> mBleNames = new ArrayList<>();
    /**
     * Start on the cocheer UUIDs and change only through applyProfile, so a device that matches no
     * profile is used with whatever UUIDs were last applied.
     */
    private String mServerUuid = COCHEER_SERVER_UUID;
    private String mWriteUuid = COCHEER_WRITE_UUID;
    private String mNotifyUuid = COCHEER_NOTIFY_UUID;
    private StringBuilder mStringBuilder = new StringBuilder();
    /**
     * Milliseconds between stopping the search and calling the library's connect.
     */
    private int mDelayTime = 400;
    private boolean mIsStop = false;
    private boolean mIsIndicateSuccess = false;
    /**
     * MAC addresses already reported in the current scan, cleared when each scan starts so each
     * device is reported at most once per scan.
     */
    private Set<String> mSearchDevSet = new HashSet<>();

    /**
     * Copy-on-write lets listeners be added or removed while a notify loop is iterating; notified
     * data is delivered from an IO pool thread, not the main thread.
     */
    private CopyOnWriteArrayList<BPBleListener> mListeners = new CopyOnWriteArrayList<>();

    public BleHelper() {
        resetToDefaultProfiles();
    }

    /**
     * List order sets priority, because resolveProfile returns the first profile with a matching
     * keyword. For example, a device named "CS-ALK01" lowercases to "cs-alk01", which contains
     * "cs", so it resolves to cocheer rather than alk.
     */
    public void resetToDefaultProfiles() {
        mUseCustomConfig = false;
        mActiveProfile = null;
        mProfiles.clear();
        mProfiles.add(new BleDeviceProfile(
                PROFILE_COCHEER,
                createList("QOS", "CS", "YAC"),
                COCHEER_SERVER_UUID,
                COCHEER_WRITE_UUID,
                COCHEER_NOTIFY_UUID,
                CoCheerBleConfigWifiActivity.class
        ));
        mProfiles.add(new BleDeviceProfile(
                PROFILE_172491,
                createList("172491"),
                DEVICE_172491_SERVER_UUID,
                DEVICE_172491_WRITE_UUID,
                DEVICE_172491_NOTIFY_UUID,
                BleReceiverFileActivity.class
        ));
        mProfiles.add(new BleDeviceProfile(
                PROFILE_ALK,
                createList("ALK", "ZOY"),
                ALK_SERVER_UUID,
                ALK_WRITE_UUID,
                ALK_NOTIFY_UUID,
                PrintCameraSendAlbumImageActivity.class
        ));
        mProfiles.add(new BleDeviceProfile(
                PROFILE_IPC,
                createList("iotcare"),
                IPC_SERVER_UUID,
                IPC_WRITE_UUID,
                IPC_NOTIFY_UUID,
                IpcBleConfigWifiActivity.class
        ));
        // Must follow any change to mProfiles, or the scan filter keeps the old keywords.
        syncBleNamesFromProfiles();
    }

    /**
     * A null or empty argument leaves no profiles, so every named device passes the scan filter
     * while resolveProfile matches nothing.
     */
    public void setProfiles(@Nullable List<BleDeviceProfile> profiles) {
        mUseCustomConfig = false;
        mActiveProfile = null;
        mProfiles.clear();
        if (profiles == null || profiles.isEmpty()) {
            syncBleNamesFromProfiles();
            return;
        }
        mProfiles.addAll(profiles);
        syncBleNamesFromProfiles();
    }

    /**
     * Null profiles and those with an empty id are ignored. A profile with an existing id replaces
     * that entry in place and keeps its priority; a new id is appended and is tried last.
     */
    public void registerProfile(@Nullable BleDeviceProfile profile) {
        if (profile == null || TextUtils.isEmpty(profile.id)) {
            return;
        }
        mUseCustomConfig = false;
        for (int i = 0; i < mProfiles.size(); i++) {
            if (profile.id.equals(mProfiles.get(i).id)) {
                mProfiles.set(i, profile);
                syncBleNamesFromProfiles();
                return;
            }
        }
        mProfiles.add(profile);
        syncBleNamesFromProfiles();
    }

    @Nullable
    public String getActiveProfileId() {
        return mActiveProfile != null ? mActiveProfile.id : null;
    }

    @NonNull
    public Class<? extends AppActivity> getActiveEntryActivity() {
        if (mActiveProfile != null && mActiveProfile.entryActivity != null) {
            return mActiveProfile.entryActivity;
        }
        return CoCheerBleConfigWifiActivity.class;
    }

    /**
     * Null and empty names are dropped, and a null varargs array yields an empty list.
     */
    private static List<String> createList(String... names) {
        List<String> list = new ArrayList<>();
        if (names == null) {
            return list;
        }
        for (String name : names) {
            if (!TextUtils.isEmpty(name)) {
                list.add(name);
            }
        }
        return list;
    }

    private void syncBleNamesFromProfiles() {
        mBleNames.clear();
        for (BleDeviceProfile profile : mProfiles) {
            if (profile == null || profile.nameKeywords == null) {
                continue;
            }
            for (String keyword : profile.nameKeywords) {
                if (!TextUtils.isEmpty(keyword)) {
                    mBleNames.add(keyword);
                }
            }
        }
    }

    @Nullable
    private BleDeviceProfile resolveProfile(SearchResult device) {
        String deviceName = getDeviceName(device);
        if (TextUtils.isEmpty(deviceName)) {
            return null;
        }
        String lowerName = deviceName.toLowerCase();
        for (BleDeviceProfile profile : mProfiles) {
            if (profile == null || profile.nameKeywords == null || profile.nameKeywords.isEmpty()) {
                continue;
            }

            for (String keyword : profile.nameKeywords) {
                if (keyword != null && lowerName.contains(keyword.toLowerCase())) {
                    return profile;
                }
            }
        }
        return null;
    }

    /**
     * Null is ignored, which leaves the previous UUIDs and active profile in place.
     */
    private void applyProfile(@Nullable BleDeviceProfile profile) {
        if (profile == null) {
            return;
        }
        mServerUuid = profile.serverUuid;
        mWriteUuid = profile.writeUuid;
        mNotifyUuid = profile.notifyUuid;
        mActiveProfile = profile;
    }

    /**
     * The holder class defers building the shared instance until the first getInstance call.
     */
    private static class Holder {
        private static final BleHelper sBPBleHelper = new BleHelper();
    }

    public static BleHelper getInstance() {
        return Holder.sBPBleHelper;
    }

    /**
     * Uses equals to skip a listener that is already registered, so each one gets each event once.
     */
    public void addListener(BPBleListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(BPBleListener listener) {
        mListeners.remove(listener);
    }

    private void notifyScanResult(String deviceName, SearchResult device) {

        // Later sightings of the same address in this scan are dropped, so listeners see one
        // result per device.
        if (mSearchDevSet.contains(device.getAddress())) {
            return;
        }
        mSearchDevSet.add(device.getAddress());
        BleSearchResult result = new BleSearchResult(deviceName, device);
        logToFile("notifyScanResult: " + deviceName + " " + result.getAddress());
        for (BPBleListener listener : mListeners) {
            listener.onScanResult(result);
        }
    }

    private void notifyConnectStatusChanged(String mac, int status) {
        for (BPBleListener listener : mListeners) {
            listener.onConnectStatusChanged(mac, status);
        }
    }

    private void notifyData(byte[] data) {
        for (BPBleListener listener : mListeners) {
            listener.onNotifyData(data);
        }
    }

    // 开始扫描
    public void start() {
        mIsStop = false;
        BluetoothClient client = BleClientManager.getClient();
        if (client.isBluetoothOpened()) {
            client.stopSearch();
            mHandler.postDelayed(() -> scan(), 1000);
        }
    }

    /**
     * When Bluetooth is off and the activity is alive, asks the system to enable it; the user's
     * answer returns to that activity's onActivityResult under requestCode.
     */
    private void setBleEnable(AppActivity activity, int requestCode) {
        BluetoothClient client = BleClientManager.getClient();
        if (!client.isBluetoothOpened()) {
            logToFile("蓝牙正在打开------");
            if (activity == null || activity.isDestroying()) {
                return;
            }
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    private boolean isSupportBle() {
        return BleClientManager.getClient().isBleSupported();
    }

    /**
     * connect calls this before every attempt, so status changes for the current address reach
     * mBleConnectStatusListener.
     */
    private void addConnectStateListener() {
        if (mBleDevice == null || TextUtils.isEmpty(mBleDevice.getAddress())) {
            return;
        }
        BleClientManager.getClient().registerConnectStatusListener(mBleDevice.getAddress(), mBleConnectStatusListener);
    }

    private void removeConnectStateListener() {
        if (mBleDevice == null || TextUtils.isEmpty(mBleDevice.getAddress())) {
            return;
        }
        BleClientManager.getClient().unregisterConnectStatusListener(mBleDevice.getAddress(), mBleConnectStatusListener);

    }

    private SearchRequest initSearchRequest() {
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, so a scan runs up to one day unless stopSearch or a
        // connect ends it.
        return new SearchRequest.Builder()
                .searchBluetoothLeDevice(24 * 60 * 60 * 1000).build();
    }

    /**
     * 开始搜索
     */
    public void startSearch() {
        scan();
    }

    /**
     * 关闭扫描
     */
    public void stopSearch() {
        BleClientManager.getClient().stopSearch();
    }

    private void scan() {
        mSearchDevSet.clear();
        SearchResponse bleSearchResponse = new SearchResponse() {

            @Override
            public void onSearchStarted() {
                logToFile("开始扫描----");
            }

            @Override
            public void onDeviceFounded(SearchResult result) {
                String name = getDeviceName(result);
                // Devices with no name, or whose name is the text "NULL" in any case, are never
                // reported.
                if (TextUtils.isEmpty(name) || name.equalsIgnoreCase("NULL")) {
                    return;
                }

                if (mBleNames.isEmpty()) {
                    notifyScanResult(name, result);
                } else {
                    // Stops at the first matching keyword. For example, "YAC-1234" lowercases to
                    // "yac-1234", which contains "yac", so it is reported once.
                    for (String bleName : mBleNames) {
                        if (bleName == null) {
                            continue;
                        }
                        if (name.toLowerCase().contains(bleName.toLowerCase())) {
                            notifyScanResult(name, result);
                            break;
                        }
                    }
                }

            }

            @Override
            public void onSearchStopped() {
                logToFile("onSearchStopped 扫描停止---");
            }

            @Override
            public void onSearchCanceled() {
                logToFile("onSearchCanceled 扫描取消---");
            }
        };

        BleClientManager.getClient().search(initSearchRequest(), bleSearchResponse);
    }

    public String getConnectedDeviceName() {
        if (mBleDevice == null) {
            return null;
        }
        return getDeviceName(mBleDevice);
    }

    /**
     * A name from the advertising data wins over result.getName(), and a null result gives an
     * empty string.
     */
    public static String getDeviceName(SearchResult result) {
        if (result == null) {
            return "";
        }
        String name = parseNameFromScanRecord(result.scanRecord);
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        return result.getName();
    }

    @Nullable
    public static String parseNameFromScanRecord(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        try {
            int offset = 0;
            while (offset < scanRecord.length) {
                int length = scanRecord[offset++] & 0xFF;
                if (length == 0) {
                    return null;
                }
                int type = scanRecord[offset++] & 0xFF;
                if ((type == 0x08 || type == 0x09)) {
                    return new String(scanRecord, offset, length - 1).trim();
                }
                // Skips the data of a structure that holds no name; the type byte was already
                // consumed.
                offset += length - 1;
            }
        } catch (Exception e) {
            AppLog.e(LogScene.BLE, "BleHelper", "parse scan record name failed", e);
        }
        return null;
    }

    /**
     * Logging errors are caught so that a logging failure never breaks a BLE callback.
     */
    private void logToFile(String msg) {
        try {
            AppLog.i(LogScene.BLE, TAG, msg);
        } catch (Exception e) {
            AppLog.e(LogScene.BLE, TAG, "logToFile failed", e);
        }
    }

    /**
     * Only status 1 counts, and only while Bluetooth is on and a device with an address is set.
     */
    public boolean isConnecting() {
        BluetoothClient client = BleClientManager.getClient();
        if (mBleDevice != null && !TextUtils.isEmpty(mBleDevice.getAddress()) && client.isBluetoothOpened()) {
            int status = client.getConnectStatus(mBleDevice.getAddress());
            // 1: 正在连接
            if (status == 1) {
                logToFile("Connect ----- 正在连接中");
                return true;
            }
        }
        return false;
    }

    private void setBleDevice(SearchResult device) {
        mBleDevice = device;
    }

    /**
     * The profile is resolved before the device is stored, so the UUIDs and entry activity already
     * match this device when the delayed connect and notify setup run.
     */
    public void connect(SearchResult device) {
        if (!mUseCustomConfig) {
            applyProfile(resolveProfile(device));
        } else {
            mActiveProfile = null;
        }
        setBleDevice(device);
        startConnect();
    }


    /**
     * The search is stopped first, and the connect is posted mDelayTime (400 ms) later on the main
     * thread.
     */
    private void startConnect() {
        if (mBleDevice == null) {
            return;
        }

        // 先结束搜索
        stopSearch();
        logToFile("startConnect 开始准备连接----   " + mBleDevice.getName() + " ; " + mBleDevice.getAddress());
        mHandler.postDelayed(() -> connect(), mDelayTime);

    }

    /**
     * Returns if already connected. Otherwise each attempt retries up to 2 times with a 20 s
     * timeout, does not retry service discovery, and waits up to 10 s for it.
     */
    private void connect() {
        if (mBleDevice == null) {
            return;
        }

        if (isConnected()) {
            return;
        }

        addConnectStateListener();

        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(2)
                .setConnectTimeout(20 * 1000)
                .setServiceDiscoverRetry(0)
                .setServiceDiscoverTimeout(10 * 1000)
                .build();
        logToFile("连接connect----   " + mBleDevice.getName() + " ; " + mBleDevice.getAddress());
        // 1: 正在连接
        notifyConnectStatusChanged(mBleDevice.getAddress(), 1);
        BleClientManager.getClient().connect(mBleDevice.getAddress(), options, (code, data) -> {
            if (code == 0) {
                logToFile("连接成功-----\n" + data);
                // Notification setup has to wait for a successful connect, since it uses the
                // address and the UUIDs of the active profile.
                setBleIndicateListener();
                //连接成功后这里跳转到相关页面
                if (mActiveProfile != null && mActiveProfile.entryActivity != null) {
                    ActivityUtils.startActivity(mActiveProfile.entryActivity);
                }
            } else {
                logToFile("连接失败-----"  + " code:" + code);
            }
        });
    }

    /**
     * 设置 mtu 协商
     */
    public void requestMtu(int mtu, BleMtuResponse response) {
        if (mBleDevice == null) {
            return;
        }

        logToFile("requestMtu : " + mtu);
        BleClientManager.getClient().requestMtu(mBleDevice.getAddress(), mtu, response);
    }

    /**
     * Takes explicit UUID strings; UUID.fromString throws IllegalArgumentException when one is
     * malformed.
     */
    public void writeData(String serviceUuid, String writeUuid, byte[] bytes, BleWriteResponse response) {
        if (mBleDevice == null) {
            return;
        }
        logToFile("writeData  准备: " + StringUtils.printByteArrayHexSummary(bytes));
        BleClientManager.getClient().write(mBleDevice.getAddress(), UUID.fromString(serviceUuid),
                UUID.fromString(writeUuid), bytes, response);
    }

    public void writeNoRspData(String serviceUuid, String writeUuid, byte[] bytes, BleWriteResponse response) {
        if (mBleDevice == null) {
            return;
        }
        logToFile("writeData: len: " + bytes.length + "  准备: " + StringUtils.printByteArrayHexSummary(bytes));
        BleClientManager.getClient().writeNoRsp(mBleDevice.getAddress(), UUID.fromString(serviceUuid),
                UUID.fromString(writeUuid), bytes, response);
    }

    /**
     * Writes to the active profile's service and write characteristic, which were set when connect
     * resolved the device.
     */
    public void writeData(byte[] bytes, BleWriteResponse response) {
        if (mBleDevice == null) {
            return;
        }
        logToFile("writeData  准备: " + StringUtils.printByteArrayHexSummary(bytes));
        BleClientManager.getClient().write(mBleDevice.getAddress(), UUID.fromString(mServerUuid),
                UUID.fromString(mWriteUuid), bytes, response);
    }

    public void writeNoRspData(byte[] bytes, BleWriteResponse response) {
        if (mBleDevice == null) {
            return;
        }
        logToFile("writeData  准备: " + StringUtils.printByteArrayHexSummary(bytes));
        BleClientManager.getClient().writeNoRsp(mBleDevice.getAddress(), UUID.fromString(mServerUuid),
                UUID.fromString(mWriteUuid), bytes, response);
    }

    /**
     * 设置监听
     */
    private void setBleIndicateListener() {
        if (mBleDevice == null) {
            return;
        }

        BleClientManager.getClient().notify(mBleDevice.getAddress(), UUID.fromString(mServerUuid),
                UUID.fromString(mNotifyUuid), new BleNotifyResponse() {

                    @Override
                    public void onNotify(UUID service, UUID character, byte[] value) {

                        String recData = "接收到的数据：" + StringUtils.printByteArrayHexSummary(value);
                        logToFile(recData);

                        ThreadUtils.getIoPool().execute(() -> handleNotifyData(value));

                    }

                    @Override
                    public void onResponse(int code) {
                        if (code == 0) {
                            logToFile("setBleNotifyListener 开启成功");
                        }
                    }
                }
        );
    }

    private void handleNotifyData(byte[] value) {
        notifyData(value);
    }

    /**
     * 获取连接状态
     */
    public boolean isConnected() {
        BluetoothClient client = BleClientManager.getClient();
        if (mBleDevice != null && !TextUtils.isEmpty(mBleDevice.getAddress())) {
            int status = client.getConnectStatus(mBleDevice.getAddress());
            // 2: 已连接
            return status == 2;
        }
        return false;
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        if (mBleDevice == null || TextUtils.isEmpty(mBleDevice.getAddress())) {
            return;
        }
        BleClientManager.getClient().disconnect(mBleDevice.getAddress());
    }

    /**
     * 关闭设备
     */
    public void stop() {
        if (AppPermissionManager.isBluetoothEnabled()) {
            BleClientManager.getClient().stopSearch();
            if (mBleDevice != null && !TextUtils.isEmpty(mBleDevice.getAddress())) {
                BleClientManager.getClient().disconnect(mBleDevice.getAddress());
                removeConnectStateListener();
            }
        }
        mBleDevice = null;
        mActiveProfile = null;
        mHandler.removeCallbacksAndMessages(null);
        mIsStop = true;
    }

    /**
     * Every raw status is forwarded to listeners; the 16 and 32 checks below only decide what is
     * logged.
     */
    private final BleConnectStatusListener mBleConnectStatusListener = new BleConnectStatusListener() {
        @Override
        public void onConnectStatusChanged(String mac, int status) {
            notifyConnectStatusChanged(mac, status);
            // 16: 已连接, 32: 已断开
            if (status == 16) {
                logToFile("onConnectStatusChanged 连接成功");
            } else if (status == 32) {
                logToFile("onConnectStatusChanged 断开连接");
            }
        }
    };


}
