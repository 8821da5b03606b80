/*
 * Keeps the list of bound P2P devices as one JSON string under a single key in an MMKV store.
 * Every public method reads the list fresh through loadDevices, works on a mutable copy and writes
 * the whole list back through saveDevices, so nothing is cached between calls. Adding a device
 * that was not stored yet binds the push token for it, and removing a stored one unbinds it, both
 * through PushManager with the current top activity. Devices are matched by did with equals; a did
 * must be non-null, and an empty did is ignored.
 */
package tortenia.com.geek.p2p;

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

/**
 * 已绑定 P2P 设备列表。
 */
public class P2PDeviceStore {

    /**
     * Name of the MMKV instance; the whole list lives under KEY_DEVICE_LIST inside it.
     */
    private static final String ID = "p2p_store";
    private static final String KEY_DEVICE_LIST = "device_list";
    private static final Gson GSON = new Gson();
    /**
     * Generic list type captured through a TypeToken so Gson builds P2PDeviceInfo elements instead
     * of plain maps when reading.
     */
    private static final Type LIST_TYPE =
            new TypeToken<List<P2PDeviceInfo>>() {
            }.getType();

    /**
     * Looks up the named MMKV instance on each call rather than holding a reference.
     */
    private static MMKV kv() {
        return MMKV.mmkvWithID(ID);
    }

    public static boolean hasDevice() {
        return !loadDevices().isEmpty();
    }

    public static boolean isAdded(String did) {
        return getDevice(did) != null;
    }

    public static List<P2PDeviceInfo> getDevices() {
        // Read-only view over a freshly loaded copy, so edits to the returned elements are never
        // written back unless passed through a save path.
        return Collections.unmodifiableList(loadDevices());
    }

    public static P2PDeviceInfo getDevice(String did) {
        // An empty did returns null without touching storage.
        if (did.isEmpty()) return null;
        return findByDid(loadDevices(), did);
    }

    public static P2PDeviceInfo getLastDevice() {
        List<P2PDeviceInfo> list = loadDevices();
        if (list.isEmpty()) return null;
        // New devices are appended and updates keep their position, so the last element is the
        // most recently added device.
        return list.get(list.size() - 1);
    }

    /**
     * Merge rules: a null argument leaves that field as it is. For a new device a null name
     * becomes "". Example: calling with only name "Door" for a stored did renames it and keeps
     * user, pwd and type.
     */
    public static void addOrUpdateDevice(String did, String name, String user, String pwd,
                                         Integer devType) {
        if (did.isEmpty()) return;

        List<P2PDeviceInfo> list = new ArrayList<>(loadDevices());
        boolean isNew;
        P2PDeviceInfo info = findByDid(list, did);
        if (info != null) {
            isNew = false;
            if (name != null) info.setName(name);
            if (user != null) info.setUser(user);
            if (pwd != null) info.setPwd(pwd);
            if (devType != null) info.setDevType(devType);
        } else {
            isNew = true;
            info = new P2PDeviceInfo(did, name != null ? name : "");
            if (user != null) info.setUser(user);
            if (pwd != null) info.setPwd(pwd);
            if (devType != null) info.setDevType(devType);
            list.add(info);
        }
        // Both branches save; only a did that was not found triggers push binding, so repeated
        // calls for the same did bind once.
        saveDevices(list);
        if (isNew) {
            // The top activity is cast to AppActivity, so an activity of that type is expected to
            // be in front.
            PushManager.getInstance().bindPushToken2Server((AppActivity) ActivityUtils.getTopActivity(), did);
        }
    }

    public static void updateDeviceName(String did, String newName) {
        if (did.isEmpty()) return;
        List<P2PDeviceInfo> list = new ArrayList<>(loadDevices());
        for (P2PDeviceInfo info : list) {
            if (did.equals(info.getDid())) {
                // An unknown did saves nothing.
                info.setName(newName);
                saveDevices(list);
                break;
            }
        }
    }

    public static void removeDevice(String did) {
        if (did.isEmpty()) return;
        List<P2PDeviceInfo> list = new ArrayList<>(loadDevices());
        Iterator<P2PDeviceInfo> it = list.iterator();
        while (it.hasNext()) {
            P2PDeviceInfo info = it.next();
            if (did.equals(info.getDid())) {
                it.remove();
                // Only the first match is removed, then the list is saved and push is unbound; an
                // unknown did changes nothing and unbinds nothing.
                saveDevices(list);
                PushManager.getInstance().unbindPushToken2Server((AppActivity) ActivityUtils.getTopActivity(),did);
                break;
            }
        }
    }

    public static void clearDevices() {
        // Writes an empty list; unlike removeDevice it makes no push unbind calls.
        saveDevices(Collections.emptyList());
    }

    private static List<P2PDeviceInfo> loadDevices() {
        // A missing key gives the "" default, which counts as no devices.
        String json = kv().decodeString(KEY_DEVICE_LIST, "");
        if (json == null || json.isEmpty()) return new ArrayList<>();
        try {
            List<P2PDeviceInfo> list = GSON.fromJson(json, LIST_TYPE);
            return list != null ? list : new ArrayList<>();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    private static void saveDevices(List<P2PDeviceInfo> list) {
        // Serialises the whole list each time; an empty list is stored as "[]".
        String json = GSON.toJson(list, LIST_TYPE);
        kv().encode(KEY_DEVICE_LIST, json);
    }

    /**
     * Linear scan returning the first element whose did equals the argument, or null.
     */
    private static P2PDeviceInfo findByDid(List<P2PDeviceInfo> list, String did) {
        for (P2PDeviceInfo info : list) {
            if (did.equals(info.getDid())) return info;
        }
        return null;
    }
}
