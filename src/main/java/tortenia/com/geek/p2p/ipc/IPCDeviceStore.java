/*
 * Persists camera device records as one Gson JSON array under a single key of an MMKV instance.
 * Every public method reloads and parses the whole list, and every write serializes the whole list
 * back, so nothing is cached in memory and each call sees what was last stored. Records are
 * matched on DID by exact string equality. Adding a device through addOrUpdateDevice binds a push
 * token, and removeDevice unbinds it, but only when the top activity is an AppActivity.
 */
package tortenia.com.geek.p2p.ipc;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.push.PushManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class IPCDeviceStore {
    public static final String DEFAULT_IPC_NAME = "IPCAM";

    /**
     * ID selects the MMKV instance, and KEY_DEVICE_LIST is the only key in it that this class
     * reads or writes.
     */
    private static final String ID = "ipc_p2p_store";
    private static final String KEY_DEVICE_LIST = "ipc_device_list";
    /** 出厂默认设备密码，添加设备时用于判断是否需要改密。 */
    public static final String DEFAULT_IPC_PASSWORD = "888888";

    private static final Gson GSON = new Gson();
    /**
     * The TypeToken keeps the generic element type, so Gson builds IPCDeviceInfo objects rather
     * than generic maps.
     */
    private static final Type LIST_TYPE = new TypeToken<List<IPCDeviceInfo>>() {
    }.getType();

    private static MMKV kv() {
        return MMKV.mmkvWithID(ID);
    }

    private IPCDeviceStore() {
    }

    /** 是否已有本地设备 */
    public static boolean hasDevice() {
        return !loadDevices().isEmpty();
    }

    /** 是否添加过指定设备（DID 存在） */
    public static boolean isAdded(String did) {
        return getDevice(did) != null;
    }

    /** 获取全部设备 */
    public static List<IPCDeviceInfo> getDevices() {
        // The wrapper blocks adding or removing entries, but its elements are freshly parsed
        // objects, so changing one alters nothing stored until it is passed to saveDevice.
        return Collections.unmodifiableList(loadDevices());
    }

    /** 按 DID 获取设备 */
    public static IPCDeviceInfo getDevice(String did) {
        // An empty DID returns null without touching storage.
        if (did.isEmpty()) {
            return null;
        }
        return findByDid(loadDevices(), did);
    }

    /** 获取最后添加的一台设备 */
    public static IPCDeviceInfo getLastDevice() {
        List<IPCDeviceInfo> devices = loadDevices();
        if (devices.isEmpty()) {
            return null;
        }
        // New devices are appended and updating an existing DID keeps its position, so the last
        // element is the most recently added device.
        return devices.get(devices.size() - 1);
    }

    /** 添加或覆盖设备 */
    public static void addOrUpdateDevice(String did, String name, String user, String pwd, Integer devType, String deviceType) {
        if (did.isEmpty()) {
            return;
        }
        // Edits go to a mutable copy, which is then written back whole by saveDevices.
        List<IPCDeviceInfo> devices = new ArrayList<>(loadDevices());
        IPCDeviceInfo existing = findByDid(devices, did);
        boolean isAdd = false;
        if (existing != null) {
            // mergeDevice only overwrites fields whose argument is non-null, so passing null keeps
            // the stored name, user, password or type.
            mergeDevice(existing, did, name, user, pwd, devType, deviceType);
            // The prompt flag is recomputed only when a password is supplied; e.g. a stored
            // "888888" updated with "abc" clears it, while an update with null leaves the flag as
            // it was.
            if (pwd != null) {
                existing.setNeedDefaultPasswordPrompt(DEFAULT_IPC_PASSWORD.equals(existing.getPwd()));
            }
        } else {
            IPCDeviceInfo info = new IPCDeviceInfo(did, name != null ? name : "");
            mergeDevice(info, did, name, user, pwd, devType, deviceType);
            // A new device always gets the flag, e.g. pwd "888888" (also the default when pwd is
            // null) sets it and another password clears it.
            info.setNeedDefaultPasswordPrompt(DEFAULT_IPC_PASSWORD.equals(info.getPwd()));
            devices.add(info);
            isAdd = true;
        }
        // The list is written before push binding, which runs only for a newly added DID.
        saveDevices(devices);
        if (isAdd) {
            if (ActivityUtils.getTopActivity() instanceof AppActivity) {
                PushManager.getInstance().bindPushToken2Server((AppActivity) ActivityUtils.getTopActivity(), did);
            }

        }
    }

    /** 保存完整设备对象 */
    public static void saveDevice(IPCDeviceInfo device) {
        // A device without a DID is silently ignored.
        if (device.getDid() == null || device.getDid().isEmpty()) {
            return;
        }
        List<IPCDeviceInfo> devices = new ArrayList<>(loadDevices());
        IPCDeviceInfo existing = findByDid(devices, device.getDid());
        if (existing != null) {
            // Unlike mergeDevice, copyInto overwrites every listed field, null values included.
            copyInto(existing, device);
        } else {
            IPCDeviceInfo copy = new IPCDeviceInfo(device.getDid(), device.getName());
            copyInto(copy, device);
            // New entries go to the end, so they become the result of getLastDevice.
            devices.add(copy);
        }
        saveDevices(devices);
    }

    /** 修改设备昵称 */
    public static void updateDeviceName(String did, String newName) {
        // getDevice returns a detached parsed object, so the rename only persists through
        // saveDevice; an unknown DID does nothing.
        IPCDeviceInfo device = getDevice(did);
        if (device != null) {
            device.setName(newName);
            saveDevice(device);
        }
    }

    /** 删除设备 */
    public static void removeDevice(String did) {
        if (did.isEmpty()) {
            return;
        }
        List<IPCDeviceInfo> devices = new ArrayList<>(loadDevices());
        Iterator<IPCDeviceInfo> iterator = devices.iterator();
        while (iterator.hasNext()) {
            // Only the first matching record is removed; with no match nothing is written and no
            // unbind happens.
            if (did.equals(iterator.next().getDid())) {
                iterator.remove();
                saveDevices(devices);
                if (ActivityUtils.getTopActivity() instanceof AppActivity) {
                    PushManager.getInstance().unbindPushToken2Server((AppActivity) ActivityUtils.getTopActivity(), did);

                }
                return;
            }
        }
    }

    /** 清空所有设备 */
    public static void clearDevices() {
        // Writes an empty JSON array; push tokens are not unbound here, unlike removeDevice.
        saveDevices(Collections.emptyList());
    }

    private static List<IPCDeviceInfo> loadDevices() {
        // A missing key yields the empty default, which means no devices.
        String raw = kv().decodeString(KEY_DEVICE_LIST, "");
        if (raw == null || raw.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            List<IPCDeviceInfo> list = GSON.fromJson(raw, LIST_TYPE);
            return list != null ? list : new ArrayList<>();
        } catch (Exception ignored) {
            return new ArrayList<>();
        }
    }

    private static void saveDevices(List<IPCDeviceInfo> devices) {
        kv().encode(KEY_DEVICE_LIST, GSON.toJson(devices, LIST_TYPE));
    }

    private static IPCDeviceInfo findByDid(List<IPCDeviceInfo> devices, String did) {
        for (IPCDeviceInfo device : devices) {
            // Calling equals on the argument means records whose DID is null never match.
            if (did.equals(device.getDid())) {
                return device;
            }
        }
        return null;
    }

    private static void mergeDevice(IPCDeviceInfo target, String did, String name, String user, String pwd, Integer devType, String deviceType) {
        target.setDid(did);
        if (name != null) {
            target.setName(name);
        }
        if (user != null) {
            target.setUser(user);
        }
        if (pwd != null) {
            target.setPwd(pwd);
        }
        if (devType != null) {
            target.setDevType(devType);
        }
        if (deviceType != null) {
            target.setDeviceType(deviceType);
        }
    }

    /**
     * Every persisted field must be listed here, or saveDevice would keep the stored value for any
     * field left out.
     */
    private static void copyInto(IPCDeviceInfo target, IPCDeviceInfo source) {
        target.setDid(source.getDid());
        target.setName(source.getName());
        target.setPwd(source.getPwd());
        target.setUser(source.getUser());
        target.setDevType(source.getDevType());
        target.setStatus(source.getStatus());
        target.setDeviceType(source.getDeviceType());
        target.setChannel(source.getChannel());
        target.setApMode(source.isApMode());
        target.setShareDevice(source.isShareDevice());
        target.setShareAccess(source.getShareAccess());
        target.setNeedDefaultPasswordPrompt(source.isNeedDefaultPasswordPrompt());
        target.setLastSnapshotPath(source.getLastSnapshotPath());
        target.setLastSnapshotTime(source.getLastSnapshotTime());
        target.setLastOnlineTime(source.getLastOnlineTime());
        target.setSupportMonthFlag(source.isSupportMonthFlag());
        target.setSupportPlanFlag(source.isSupportPlanFlag());
        target.setSupportResetFlag(source.isSupportResetFlag());
        target.setSupportTimelinePlayback(source.isSupportTimelinePlayback());
        target.setSupportCloudRecord(source.isSupportCloudRecord());
        target.setSupportPrivacyMode(source.isSupportPrivacyMode());
        target.setSupportPtz(source.isSupportPtz());
        target.setSupportLedStatus(source.isSupportLedStatus());
        target.setSupportPeopleTrack(source.isSupportPeopleTrack());
        target.setSupportVideoEffect(source.isSupportVideoEffect());
        target.setSupportManualAlarm(source.isSupportManualAlarm());
        target.setSupportPreset(source.isSupportPreset());
        target.setSupport4G(source.isSupport4G());
        target.setSupportSoundDetect(source.isSupportSoundDetect());
        target.setSupportFlipMirror(source.isSupportFlipMirror());
        target.setFlipEnabled(source.isFlipEnabled());
        target.setSupportH265CloudVideo(source.isSupportH265CloudVideo());
        target.setSupportRecordTimeSet(source.isSupportRecordTimeSet());
        target.setSupportPowerStatus(source.isSupportPowerStatus());
        target.setSupportHumanDetect(source.isSupportHumanDetect());
        target.setSupportMic(source.isSupportMic());
        target.setSupportDoubleLight(source.isSupportDoubleLight());
        target.setSupportSpeedPlayback(source.isSupportSpeedPlayback());
    }
}
