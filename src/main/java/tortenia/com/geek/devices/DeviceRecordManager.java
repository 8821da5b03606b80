/*
 * Keeps a list of known devices, matched by their ssid field, as one JSON array in a dedicated
 * MMKV store. Each update reads the whole list, changes one entry and writes the whole list back,
 * so callers never hold a live view of stored data. Reads return records newest connection first.
 * They fall back to an empty list when nothing is stored or the JSON cannot be parsed.
 */
package tortenia.com.geek.devices;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Local device record manager persisted by MMKV.
 */
public class DeviceRecordManager {
    private static final String KEY_DEVICE_RECORDS = "device_record_list";
    private final MMKV mmkv;
    private final Gson gson;
    /**
     * Created lazily inside the synchronized getInstance, so concurrent first calls share one
     * instance.
     */
    private static DeviceRecordManager instance;

    public static class DeviceRecord {
        public String ssid;
        public String model;
        public String vendor;
        public String firmwareVersion;
        public boolean hasOtaUpdate;
        public String otaFilePath;
        public long lastConnectTime;
    }

    private DeviceRecordManager() {
        mmkv = MMKV.mmkvWithID("device_records");
        gson = new Gson();
    }

    public static synchronized DeviceRecordManager getInstance() {
        if (instance == null) {
            instance = new DeviceRecordManager();
        }
        return instance;
    }

    public List<DeviceRecord> getDeviceRecords() {
        // Each call decodes a fresh list; edits to the returned records have no effect until
        // saveDeviceRecords is called with them.
        String json = mmkv.decodeString(KEY_DEVICE_RECORDS, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            Type type = new TypeToken<List<DeviceRecord>>() {
            }.getType();
            List<DeviceRecord> list = gson.fromJson(json, type);
            if (list == null) return new ArrayList<>();

            // 按 lastConnectTime 降序排列（最新的连接在前）
            Collections.sort(list, (o1, o2) -> Long.compare(o2.lastConnectTime, o1.lastConnectTime));
            return list;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Writes the list in the order given. A null list is ignored, while an empty list removes
     * every stored record.
     */
    public void saveDeviceRecords(List<DeviceRecord> records) {
        if (records == null) return;
        mmkv.encode(KEY_DEVICE_RECORDS, gson.toJson(records));
    }

    /**
     * A null or empty ssid returns null; otherwise the first record, newest first, whose ssid
     * matches exactly.
     */
    public DeviceRecord getDeviceRecord(String ssid) {
        if (TextUtils.isEmpty(ssid)) return null;
        List<DeviceRecord> records = getDeviceRecords();
        for (DeviceRecord r : records) {
            if (ssid.equals(r.ssid)) {
                return r;
            }
        }
        return null;
    }

    public void updateDeviceRecord(String ssid, String model, String vendor, String fw) {
        // With the OTA feature off, nothing is recorded at all, not even a newly seen device.
        if (!DeviceOtaManager.isFeatureEnabled()) {
            AppLog.i(LogScene.COMMON, "DeviceRecordManager",
                    "skip update device record because ota feature is disabled");
            return;
        }
        AppLog.d(LogScene.P2P, "ssid: " + ssid + ", model: " + model + ", vendor: " + vendor + ", firmwareVersion: " + fw);
        if (TextUtils.isEmpty(ssid)) return;
        List<DeviceRecord> records = getDeviceRecords();
        DeviceRecord targetRecord = null;
        
        for (DeviceRecord r : records) {
            if (ssid.equals(r.ssid)) {
                targetRecord = r;
                break;
            }
        }
        
        // An unknown ssid gets a new record appended at the end. The sort on the next read moves
        // it to the front, because its lastConnectTime is then the newest.
        if (targetRecord == null) {
            // 新增记录
            targetRecord = new DeviceRecord();
            targetRecord.ssid = ssid;
            records.add(targetRecord);
        }
        
        // 更新信息
        if (!TextUtils.isEmpty(model)) targetRecord.model = model;
        if (!TextUtils.isEmpty(vendor)) targetRecord.vendor = vendor;
        if (!TextUtils.isEmpty(fw)) targetRecord.firmwareVersion = fw;
        // Empty arguments keep earlier values: a record with model "A" updated with model "" keeps
        // "A". The timestamp is refreshed on every call that gets this far.
        targetRecord.lastConnectTime = System.currentTimeMillis();
        
        saveDeviceRecords(records);
    }
    
    /**
     * Only an existing record is changed, and an unknown ssid writes nothing. hasOtaUpdate is
     * always overwritten, but an empty filePath keeps the previous path.
     */
    public void updateOtaInfo(String ssid, boolean hasUpdate, String filePath) {
        if (TextUtils.isEmpty(ssid)) return;
        List<DeviceRecord> records = getDeviceRecords();
        for (DeviceRecord r : records) {
            if (ssid.equals(r.ssid)) {
                r.hasOtaUpdate = hasUpdate;
                if (!TextUtils.isEmpty(filePath)) {
                    r.otaFilePath = filePath;
                }
                saveDeviceRecords(records);
                return;
            }
        }
    }

    /**
     * Changes only the version and leaves lastConnectTime, and so the record's place in the sorted
     * list, untouched. An unknown ssid or empty version writes nothing.
     */
    public void updateFirmwareVersion(String ssid, String version) {
        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(version)) return;
        List<DeviceRecord> records = getDeviceRecords();
        for (DeviceRecord r : records) {
            if (ssid.equals(r.ssid)) {
                r.firmwareVersion = version;
                saveDeviceRecords(records);
                return;
            }
        }
    }
    
    /**
     * Sets the path to null on the matching record only; an unknown ssid writes nothing.
     */
    public void clearOtaFilePath(String ssid) {
        if (TextUtils.isEmpty(ssid)) return;
        List<DeviceRecord> records = getDeviceRecords();
        for (DeviceRecord r : records) {
            if (ssid.equals(r.ssid)) {
                r.otaFilePath = null;
                saveDeviceRecords(records);
                return;
            }
        }
    }
}
