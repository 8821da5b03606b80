/*
 * Finds, downloads and installs device firmware (OTA) packages for the devices kept by
 * DeviceRecordManager. It asks the server for updates and stores downloads in one folder per model
 * under the app's external "ota" directory. Local lookups parse names of the form modelKey_version
 * (optionally .bin or .img) and compare dotted numeric versions to pick the newest package above
 * the device's current one. startUpgrade reads the record's vendor and either hands the file to an
 * HTTP upload executor or starts a LingTongUpgradeTask. That task drives CamWrapper through
 * connect, download command, 512-byte raw chunks, an empty finish packet and an upgrade command,
 * one step per device ACK. At most one LingTong task runs at a time; it is held in
 * activeLingTongUpgradeTask until it releases.
 */
package tortenia.com.geek.devices;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.listener.OnHttpListener;

import tortenia.com.CamApplication;
import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.net.server.OtaCheckApi;
import tortenia.com.geek.net.server.OtaRequestManager;
import tortenia.com.geek.ui.allwinner.AllwinnerOtaUploadExecutor;
import tortenia.com.geek.utils.MMKVManager;
import tortenia.com.geek.utils.WifiUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DeviceOtaManager {

    /**
     * Read only through isFeatureEnabled, which only silentCheckLatestDevice consults;
     * checkUpdate, downloadOtaPackage and startUpgrade run whatever its value.
     */
    private static final boolean ENABLE_DEVICE_OTA = false;

    private static final String LING_TONG_FW_HEADER = "SPII";

    private static final String LING_TONG_FW_HEADER_2 = "PGps";

    /**
     * Each raw data packet carries at most this many bytes, so a 1300-byte file goes out as 512,
     * 512 and 276 bytes, followed by one empty finish packet.
     */
    private static final int LING_TONG_CHUNK_SIZE = 512;
    /**
     * Upper bound in bytes checked before a LingTong firmware file is read whole into memory; it
     * also keeps the int cast of the file length in range.
     */
    private static final int LING_TONG_MAX_FW_SIZE = 10000000;
    /**
     * Together with the delay below, the device gets 12 status checks spaced 600 ms apart, about
     * 7.2 seconds, to report the connected status after the connect call.
     */
    private static final int LING_TONG_CONNECT_MAX_RETRIES = 12;
    private static final int LING_TONG_CONNECT_RETRY_DELAY_MS = 600;
    /**
     * Last-resort command host, used only when there is neither a usable Wi-Fi IP nor an earlier
     * CamWrapper.COMMAND_URL.
     */
    private static final String LING_TONG_DEFAULT_IP = "192.168.100.1";

    /**
     * Name passed to getExternalFilesDir; each model's folder sits directly beneath it.
     */
    private static final String OTA_DIR_NAME = "ota";
    /**
     * Folder name used when a model key is empty, both in getModelOtaDirectory and in
     * sanitizePathSegment.
     */
    private static final String OTA_FALLBACK_DIR_NAME = "_legacy";
    /**
     * Downloads are written to the final name plus this suffix and renamed only after the MD5
     * matches, so scans can skip and delete half-written files by suffix.
     */
    private static final String OTA_TEMP_SUFFIX = ".download";

    /**
     * Created lazily in getInstance with double-checked locking; volatile so a thread that sees a
     * non-null value also sees the finished object.
     */
    private static volatile DeviceOtaManager instance;
    /**
     * Handed to the LingTong task when the caller gives no callback, so the task can call
     * onProgress, onSuccess and onError without null checks.
     */
    private static final UpgradeCallback EMPTY_UPGRADE_CALLBACK = new UpgradeCallback() {
        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(String message) {
        }
    };

    /**
     * Shared store of per-SSID records (vendor, model, firmware version, OTA flag and file path),
     * read here and updated after scans, downloads and uploads.
     */
    private final DeviceRecordManager deviceRecordManager = DeviceRecordManager.getInstance();
    /**
     * The LingTong upload in progress, or null. It is set in uploadLingTongFile and cleared in
     * clearLingTongUpgradeTask, both synchronized, so a second upload is refused while one runs.
     */
    private LingTongUpgradeTask activeLingTongUpgradeTask;

    public static DeviceOtaManager getInstance() {
        if (instance == null) {
            synchronized (DeviceOtaManager.class) {
                if (instance == null) {
                    instance = new DeviceOtaManager();
                }
            }
        }
        return instance;
    }

    public static boolean isFeatureEnabled() {
        return ENABLE_DEVICE_OTA;
    }

    public DeviceRecordManager.DeviceRecord getDeviceRecord(String ssid) {
        return deviceRecordManager.getDeviceRecord(ssid);
    }

    /**
     * Passes no version, so the record's stored firmware version drives any scan.
     */
    public File getLocalOtaFile(Context context, String ssid) {
        return getLocalOtaFile(context, ssid, null);
    }

    /**
     * Returns the record's stored OTA path if that file still exists, without checking its
     * version; otherwise it scans for the newest local package above the current version. Example:
     * stored file deleted, currentVersion null and record.firmwareVersion "CAM_v1.2" means folder
     * ota/CAM is searched for versions above 1.2. A hit is written back to the record by
     * findLocalNewerOtaPackage, so the next call takes the fast path.
     */
    public File getLocalOtaFile(Context context, String ssid, String currentVersion) {
        DeviceRecordManager.DeviceRecord record = getDeviceRecord(ssid);

        if (record != null && !TextUtils.isEmpty(record.otaFilePath)) {
            File recordedFile = new File(record.otaFilePath);
            if (recordedFile.exists()) {
                AppLog.i(LogScene.COMMON, "DeviceOtaManager", "use recorded ota file path=" + recordedFile.getAbsolutePath());
                return recordedFile;
            }
            AppLog.i(LogScene.COMMON, "DeviceOtaManager", "recorded ota file missing path=" + record.otaFilePath);
        }

        // An explicit version wins. An empty one falls back to the record's version, and with no
        // record at all the scan below returns null because the version is empty.
        String resolvedCurrentVersion = currentVersion;
        if (TextUtils.isEmpty(resolvedCurrentVersion)) {
            resolvedCurrentVersion = record == null ? null : record.firmwareVersion;
        }
        LocalOtaPackage ota = findLocalNewerOtaPackage(
                context,
                ssid,
                resolvedCurrentVersion,
                record == null ? null : record.model
        );
        if (ota != null) {
            AppLog.i(LogScene.COMMON, "DeviceOtaManager", "use scanned local ota file=" + ota.getFile().getAbsolutePath());
            return ota.getFile();
        }
        AppLog.i(LogScene.COMMON, "DeviceOtaManager", "no local ota file resolved for ssid=" + ssid);
        return null;
    }

    /**
     * True only when the file exists, its parsed model key equals modelKey, and its version token
     * equals the token of latestVersion as plain strings. Example: "CAM_v2.0.bin" with modelKey
     * "CAM" and latestVersion "CAM_v2.0" or "v2.0" matches, but "V2.0" does not, because case is
     * kept.
     */
    public boolean isLocalOtaFileCompatible(File file, String modelKey, String latestVersion) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (TextUtils.isEmpty(modelKey) || TextUtils.isEmpty(latestVersion)) {
            return false;
        }

        String normalizedFileName = normalizeFirmwareName(file.getName());
        String fileModelKey = extractModelKey(normalizedFileName);
        String fileVersion = extractVersionToken(normalizedFileName);
        String expectedVersion = extractVersionToken(latestVersion);

        return TextUtils.equals(modelKey, fileModelKey)
                && !TextUtils.isEmpty(expectedVersion)
                && TextUtils.equals(expectedVersion, fileVersion);
    }

    /**
     * Parses the name the same way isLocalOtaFileCompatible does, so the logged key and version
     * show exactly what matching would see; a null file gives the text "null".
     */
    public String describeOtaFile(File file) {
        if (file == null) {
            return "null";
        }
        String normalizedFileName = normalizeFirmwareName(file.getName());
        String fileModelKey = extractModelKey(normalizedFileName);
        String fileVersion = extractVersionToken(normalizedFileName);
        return "path=" + file.getAbsolutePath()
                + ", exists=" + file.exists()
                + ", modelKey=" + fileModelKey
                + ", version=" + fileVersion;
    }

    /**
     * Without a device model, only the folder named after the key parsed from currentVersion can
     * be searched.
     */
    public LocalOtaPackage findLocalNewerOtaPackage(Context context, String ssid, String currentVersion) {
        return findLocalNewerOtaPackage(context, ssid, currentVersion, null);
    }

    /**
     * Returns the highest version strictly above the current one in the matching model folder, or
     * null. Example: current "CAM_v1.2" gives key "CAM" and token "v1.2"; with CAM_v1.1.bin,
     * CAM_v1.3.bin and CAM_v1.10.bin present, 1.1 is skipped and 1.10 beats 1.3 because parts
     * compare as numbers (10 > 3). On a hit with a non-empty ssid, the record is marked as having
     * an update and gets the file's path.
     */
    public LocalOtaPackage findLocalNewerOtaPackage(Context context, String ssid, String currentVersion, String deviceModel) {
        if (context == null || TextUtils.isEmpty(currentVersion)) {
            return null;
        }
        String currentModelKey = extractModelKey(currentVersion);
        String currentVersionToken = extractVersionToken(currentVersion);
        // A version with no underscore and no leading "v" yields no token, so nothing can be
        // compared and the scan stops.
        if (TextUtils.isEmpty(currentVersionToken)) {
            return null;
        }

        LocalOtaPackage bestPackage = null;
        File rootDir = getOtaDirectory(context);
        if (rootDir == null || !rootDir.exists() || !rootDir.isDirectory()) {
            AppLog.i(LogScene.COMMON, "DeviceOtaManager", "local ota root dir missing");
            return null;
        }

        // When currentVersion carries a model key, only that key's folder is searched; deviceModel
        // is used only when the key is missing.
        File[] candidateModelDirs = resolveCandidateModelDirs(rootDir, currentModelKey, deviceModel);
        if (candidateModelDirs == null || candidateModelDirs.length == 0) {
            AppLog.i(LogScene.COMMON, "DeviceOtaManager", "no candidate ota dirs modelKey=" + currentModelKey + ", deviceModel=" + deviceModel);
            return null;
        }

        for (File modelDir : candidateModelDirs) {
            if (modelDir == null || !modelDir.exists() || !modelDir.isDirectory()) {
                continue;
            }
            // Deletes leftover ".download" files from interrupted downloads before listing, so
            // they are neither chosen nor kept.
            cleanupTempDownloadFiles(modelDir);
            File[] files = modelDir.listFiles();
            if (files == null || files.length == 0) {
                continue;
            }
            for (File file : files) {
                if (file == null || !file.isFile() || file.length() <= 0 || isTempDownloadFile(file)) {
                    continue;
                }
                // Removes the text after the last dot of any extension: "CAM_v1.3.bin" becomes
                // "CAM_v1.3". A file therefore needs an extension for a dotted version to survive
                // whole.
                String fileName = stripExtension(file.getName());
                String fileModelKey = extractModelKey(fileName);
                String fileVersion = extractVersionToken(fileName);
                if (!isModelKeyMatched(currentModelKey, deviceModel, fileModelKey) || TextUtils.isEmpty(fileVersion)) {
                    continue;
                }
                // Equal or older versions are skipped, so a package for the version already
                // installed is never offered.
                if (compareVersionTokens(fileVersion, currentVersionToken) <= 0) {
                    AppLog.i(LogScene.COMMON, "DeviceOtaManager",
                            "ignore local ota file=" + file.getName()
                                    + ", localVersion=" + fileVersion
                                    + ", currentVersion=" + currentVersionToken);
                    continue;
                }
                // The strict comparison keeps the first file seen when two names carry equal
                // versions.
                if (bestPackage == null || compareVersionTokens(fileVersion, bestPackage.version) > 0) {
                    bestPackage = new LocalOtaPackage(file, fileModelKey, fileVersion);
                }
            }
        }

        // Only a found package with a known SSID touches the record; a miss leaves the stored path
        // and flag unchanged.
        if (bestPackage != null && !TextUtils.isEmpty(ssid)) {
            deviceRecordManager.updateOtaInfo(ssid, true, bestPackage.file.getAbsolutePath());
            AppLog.i(LogScene.COMMON, "DeviceOtaManager",
                    "matched local ota file=" + bestPackage.file.getName()
                            + ", modelKey=" + bestPackage.modelKey
                            + ", version=" + bestPackage.version);
        } else {
            AppLog.i(LogScene.COMMON, "DeviceOtaManager",
                    "no newer local ota package modelKey=" + currentModelKey
                            + ", deviceModel=" + deviceModel
                            + ", currentVersion=" + currentVersionToken);
        }
        return bestPackage;
    }

    /**
     * Compares SSIDs after dropping double quotes and trimming, since Android usually reports the
     * current SSID wrapped in quotes. An empty target never matches, and without a Wi-Fi
     * connection the result is false.
     */
    public boolean isTargetDeviceConnected(String targetSsid) {
        boolean isWifiConnected = NetworkUtils.isWifiConnected();
        String rawWifiSsid = NetworkUtils.getSSID();
        String normalizedWifiSsid = normalizeSsid(rawWifiSsid);
        String normalizedTargetSsid = normalizeSsid(targetSsid);
        boolean matched = isWifiConnected
                && !TextUtils.isEmpty(normalizedTargetSsid)
                && TextUtils.equals(normalizedTargetSsid, normalizedWifiSsid);

        AppLog.i(LogScene.COMMON, "DeviceOtaManager",
                "check target device connected"
                        + " targetSsid=" + targetSsid
                        + ", normalizedTargetSsid=" + normalizedTargetSsid
                        + ", wifiConnected=" + isWifiConnected
                        + ", rawWifiSsid=" + rawWifiSsid
                        + ", normalizedWifiSsid=" + normalizedWifiSsid
                        + ", matched=" + matched);

        return matched;
    }

    public void silentCheckLatestDevice(AppActivity activity) {
        silentCheckLatestDevice(activity, null);
    }

    /**
     * Checks the first stored record that has a firmware version. A successful response updates
     * hasOtaUpdate on the in-memory record and through updateOtaInfo. The callback fires only when
     * an update is found; failures are only logged.
     */
    public void silentCheckLatestDevice(AppActivity activity, SilentCheckCallback callback) {
        if (!isFeatureEnabled()) {
            AppLog.i(LogScene.COMMON, "DeviceOtaManager", "skip silent ota check because ota feature is disabled");
            return;
        }
        if (activity == null) {
            return;
        }
        List<DeviceRecordManager.DeviceRecord> records = deviceRecordManager.getDeviceRecords();
        if (records == null || records.isEmpty()) {
            return;
        }
        // Only the first record in the list is checked; if it lacks a firmware version, the check
        // ends without trying the others.
        DeviceRecordManager.DeviceRecord record = records.get(0);
        if (TextUtils.isEmpty(record.firmwareVersion)) {
            return;
        }
        checkUpdate(activity, record.firmwareVersion, new CheckCallback() {
            @Override
            public void onSuccess(OtaCheckApi.Response data) {
                if (!OtaRequestManager.getInstance().isRequestSuccess(data) || data.getData() == null) {
                    return;
                }
                boolean hasUpdate = OtaRequestManager.getInstance().hasUpdate(data);
                record.hasOtaUpdate = hasUpdate;
                // The file path is passed as null here, since a server check finds no local file.
                deviceRecordManager.updateOtaInfo(record.ssid, hasUpdate, null);
                if (hasUpdate) {
                    AppLog.i(LogScene.COMMON, "DeviceOtaManager", "found ota update for " + record.ssid);
                    if (callback != null) {
                        callback.onUpdateFound(record, data.getData());
                    }
                }
            }

            @Override
            public void onError(String message) {
                AppLog.i(LogScene.COMMON, "DeviceOtaManager", "silent ota check failed: " + message);
            }
        });
    }

    /**
     * Validates the inputs and forwards them to OtaRequestManager. Any HTTP failure becomes one
     * fixed message. A response is passed through as is, so callers must test isRequestSuccess and
     * hasUpdate themselves, as silentCheckLatestDevice does.
     */
    public void checkUpdate(AppActivity activity, String firmwareVersion, CheckCallback callback) {
        if (activity == null) {
            if (callback != null) {
                callback.onError("页面已销毁");
            }
            return;
        }
        if (TextUtils.isEmpty(firmwareVersion)) {
            if (callback != null) {
                callback.onError("缺少当前固件版本信息");
            }
            return;
        }
        OtaRequestManager.getInstance().checkUpdate(activity, firmwareVersion, new OnHttpListener<OtaCheckApi.Response>() {
            @Override
            public void onHttpSuccess(OtaCheckApi.Response data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onHttpFail(Throwable throwable) {
                if (callback != null) {
                    callback.onError("网络请求失败，请检查网络");
                }
            }
        });
    }

    /**
     * Streams the package into a temp file, verifies its MD5 against data.getMd5_hash, renames it
     * into place and then deletes every other file in that model folder, so each folder keeps one
     * package. The callbacks run on OkHttp's background thread, not the main thread, and each
     * download uses a fresh client.
     */
    public void downloadOtaPackage(Context context, String ssid, OtaCheckApi.Data data, DownloadCallback callback) {
        if (context == null || TextUtils.isEmpty(ssid) || data == null || TextUtils.isEmpty(data.getDownload_url())) {
            if (callback != null) {
                callback.onError("升级包信息无效");
            }
            return;
        }

        // The file name is the last URL path segment, and its model key picks the folder. Example:
        // a URL ending in /CAM_v2.0.bin gives "CAM_v2.0.bin" and folder "CAM"; a name without an
        // underscore has no key and goes to "_legacy".
        String fileName = resolveOtaFileName(ssid, data.getDownload_url());
        File targetDir = getModelOtaDirectory(context, extractModelKey(fileName), true);
        if (targetDir == null) {
            if (callback != null) {
                callback.onError("创建升级包目录失败");
            }
            return;
        }
        File otaFile = new File(targetDir, fileName);
        File tempOtaFile = new File(targetDir, fileName + OTA_TEMP_SUFFIX);
        // Clears stale temp files, including this exact temp name, so writing starts on an empty
        // file.
        cleanupTempDownloadFiles(targetDir);
        if (tempOtaFile.exists()) {
            tempOtaFile.delete();
        }

        AppLog.i(LogScene.HTTP, "DeviceOtaManager",
                "start ota download url=" + data.getDownload_url()
                        + ", targetDir=" + targetDir.getAbsolutePath()
                        + ", fileName=" + fileName);

        Request request = new Request.Builder().url(data.getDownload_url()).get().build();
        OkHttpClient client = new OkHttpClient.Builder().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppLog.e(LogScene.HTTP, "DeviceOtaManager", "ota download failed url=" + data.getDownload_url(), e);
                if (callback != null) {
                    callback.onError("下载失败，请重试");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful() || response.body() == null) {
                    if (callback != null) {
                        callback.onError("下载请求失败: " + response.code());
                    }
                    return;
                }

                // contentLength is -1 when the server sends no length, so the size the server
                // reported is used instead. If both are not positive, no progress is reported
                // until the final 100.
                long total = response.body().contentLength();
                if (total <= 0) {
                    total = data.getFile_size();
                }

                try (InputStream in = response.body().byteStream();
                     FileOutputStream out = new FileOutputStream(tempOtaFile)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    long current = 0;
                    long lastCallbackTime = 0;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        current += read;

                        long currentTime = System.currentTimeMillis();
                        if (callback != null && total > 0) {
                            // Throttles progress to roughly one call per 100 ms, but always
                            // reports once the byte count reaches the total. Example: 500,000 of
                            // 2,000,000 bytes gives 25.
                            if (currentTime - lastCallbackTime > 100 || current >= total) {
                                // The cap keeps progress at 100 if the body turns out longer than
                                // the declared total.
                                int progress = (int) Math.min(100, (current * 100 / total));
                                callback.onProgress(progress);
                                lastCallbackTime = currentTime;
                            }
                        }
                    }
                    out.flush();

                    // The hashes are compared ignoring case; a null local hash or a null remote
                    // hash both fail the check and delete the temp file.
                    String localMd5 = EncryptUtils.encryptMD5File2String(tempOtaFile);
                    if (localMd5 != null && localMd5.equalsIgnoreCase(data.getMd5_hash())) {
                        // The rename happens only after verification, so the final name never
                        // holds an unchecked file. If the rename fails, the temp file is removed
                        // and the caller gets an error.
                        if (!promoteTempDownloadFile(tempOtaFile, otaFile)) {
                            AppLog.i(LogScene.HTTP, "DeviceOtaManager",
                                    "ota temp promote failed temp=" + tempOtaFile.getAbsolutePath()
                                            + ", target=" + otaFile.getAbsolutePath());
                            tempOtaFile.delete();
                            if (callback != null) {
                                callback.onError("升级包写入失败，请重试");
                            }
                            return;
                        }
                        // Runs after the rename succeeds, so older versions in the folder are
                        // removed only once the new file is in place.
                        cleanupOtherOtaFiles(targetDir, otaFile);
                        deviceRecordManager.updateOtaInfo(ssid, true, otaFile.getAbsolutePath());
                        AppLog.i(LogScene.HTTP, "DeviceOtaManager",
                                "ota download success file=" + otaFile.getAbsolutePath()
                                        + ", md5=" + localMd5);
                        if (callback != null) {
                            // Sends a final 100 even if throttling skipped it or the total was
                            // unknown, just before onSuccess.
                            callback.onProgress(100);
                            callback.onSuccess(otaFile);
                        }
                    } else {
                        AppLog.i(LogScene.HTTP, "DeviceOtaManager",
                                "ota md5 mismatch file=" + tempOtaFile.getAbsolutePath()
                                        + ", localMd5=" + localMd5
                                        + ", remoteMd5=" + data.getMd5_hash());
                        tempOtaFile.delete();
                        if (callback != null) {
                            callback.onError("文件校验失败，请重新下载");
                        }
                    }
                } catch (Exception e) {
                    // Any exception while streaming, writing or hashing deletes the partial temp
                    // file, so a retry starts clean.
                    AppLog.e(LogScene.HTTP, "DeviceOtaManager", "ota download exception file=" + tempOtaFile.getAbsolutePath(), e);
                    tempOtaFile.delete();
                    if (callback != null) {
                        callback.onError("下载异常断开");
                    }
                }
            }
        });
    }

    /**
     * getExternalFilesDir can return null when external storage is unavailable; null is also
     * returned if the folder cannot be created.
     */
    private File getOtaDirectory(Context context) {
        File baseDir = context != null ? context.getExternalFilesDir(OTA_DIR_NAME) : null;
        if (baseDir == null) {
            return null;
        }
        if (!baseDir.exists() && !baseDir.mkdirs()) {
            return null;
        }
        return baseDir;
    }

    /**
     * Deletes an existing final file before renaming, and reports false if either the delete or
     * the rename fails. The temp file is left for the caller to delete.
     */
    private boolean promoteTempDownloadFile(File tempFile, File finalFile) {
        if (tempFile == null || finalFile == null || !tempFile.exists()) {
            return false;
        }
        if (finalFile.exists() && !finalFile.delete()) {
            return false;
        }
        return tempFile.renameTo(finalFile);
    }

    /**
     * With createIfMissing false, the path is returned even though the folder does not exist; with
     * true, null means mkdirs failed. An empty key maps to "_legacy".
     */
    private File getModelOtaDirectory(Context context, String modelKey, boolean createIfMissing) {
        File rootDir = getOtaDirectory(context);
        if (rootDir == null) {
            return null;
        }
        String safeModelKey = TextUtils.isEmpty(modelKey) ? OTA_FALLBACK_DIR_NAME : sanitizePathSegment(modelKey);
        File modelDir = new File(rootDir, safeModelKey);
        if (modelDir.exists()) {
            return modelDir;
        }
        if (!createIfMissing) {
            return modelDir;
        }
        return modelDir.mkdirs() ? modelDir : null;
    }

    /**
     * Returns at most one folder: the sanitized model key's folder when a key is known, otherwise
     * the sanitized deviceModel's folder. Anything else gives an empty array, which the caller
     * treats as no candidates.
     */
    private File[] resolveCandidateModelDirs(File rootDir, String currentModelKey, String deviceModel) {
        if (rootDir == null || !rootDir.exists() || !rootDir.isDirectory()) {
            return null;
        }
        if (!TextUtils.isEmpty(currentModelKey)) {
            File exactDir = new File(rootDir, sanitizePathSegment(currentModelKey));
            return exactDir.exists() && exactDir.isDirectory() ? new File[]{exactDir} : new File[0];
        }
        if (TextUtils.isEmpty(deviceModel)) {
            return new File[0];
        }
        String safeDeviceModel = sanitizePathSegment(deviceModel);
        File sameNameDir = new File(rootDir, safeDeviceModel);
        if (sameNameDir.exists() && sameNameDir.isDirectory()) {
            return new File[]{sameNameDir};
        }
        return new File[0];
    }

    /**
     * Mirrors the folder choice. With a key, equality is exact; otherwise the file's key must
     * equal the sanitized device model, so deviceModel "GP Cam 2" matches key "GP_Cam_2".
     */
    private boolean isModelKeyMatched(String currentModelKey, String deviceModel, String localModelKey) {
        if (TextUtils.isEmpty(localModelKey)) {
            return false;
        }
        if (!TextUtils.isEmpty(currentModelKey)) {
            return TextUtils.equals(currentModelKey, localModelKey);
        }
        if (TextUtils.isEmpty(deviceModel)) {
            return false;
        }
        String safeDeviceModel = sanitizePathSegment(deviceModel);
        return TextUtils.equals(localModelKey, safeDeviceModel);
    }

    /**
     * Uri.getLastPathSegment leaves out any query string; a URL with no path segment falls back to
     * a name built from the SSID.
     */
    private String resolveOtaFileName(String ssid, String downloadUrl) {
        if (!TextUtils.isEmpty(downloadUrl)) {
            String candidate = Uri.parse(downloadUrl).getLastPathSegment();
            if (!TextUtils.isEmpty(candidate)) {
                return candidate;
            }
        }
        return buildFallbackOtaFileName(ssid);
    }

    /**
     * Deletes every regular file in the folder except latestFile, including stray temp files.
     * Subfolders are left alone.
     */
    private void cleanupOtherOtaFiles(File dir, File latestFile) {
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file == null || file.equals(latestFile) || !file.isFile()) {
                continue;
            }
            file.delete();
        }
    }

    /**
     * Deletes only regular files whose name ends in the temp suffix; finished packages stay.
     */
    private void cleanupTempDownloadFiles(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (isTempDownloadFile(file)) {
                file.delete();
            }
        }
    }

    /**
     * The model key is everything before the last underscore after dropping .bin or .img.
     * "CAM_X_v1.2.bin" gives "CAM_X". With no underscore, or one only at the first character, the
     * result is null.
     */
    private String extractModelKey(String fileName) {
        String normalizedFileName = normalizeFirmwareName(fileName);
        if (TextUtils.isEmpty(normalizedFileName)) {
            return null;
        }
        int lastUnderlineIndex = normalizedFileName.lastIndexOf('_');
        if (lastUnderlineIndex <= 0) {
            return null;
        }
        return normalizedFileName.substring(0, lastUnderlineIndex);
    }

    /**
     * The version token is the text after the last underscore: "CAM_v1.2" gives "v1.2". A name
     * without an underscore counts only if it starts with v or V ("v1.2" stays "v1.2", "1.2" gives
     * null). A trailing underscore gives nothing after it, so the v check applies to the whole
     * name.
     */
    private String extractVersionToken(String fileNameOrVersion) {
        String normalizedFileName = normalizeFirmwareName(fileNameOrVersion);
        if (TextUtils.isEmpty(normalizedFileName)) {
            return null;
        }
        int lastUnderlineIndex = normalizedFileName.lastIndexOf('_');
        if (lastUnderlineIndex >= 0 && lastUnderlineIndex < normalizedFileName.length() - 1) {
            return normalizedFileName.substring(lastUnderlineIndex + 1);
        }
        if (normalizedFileName.startsWith("v") || normalizedFileName.startsWith("V")) {
            return normalizedFileName;
        }
        return null;
    }

    /**
     * Drops one leading v, splits on dots and compares the parts as numbers, treating missing
     * parts as 0. So "v1.2" equals "1.2.0" and "1.10" is above "1.9". A part that is not a plain
     * number counts as 0, making "1.2a" equal to "1.0". The result is 1, -1 or 0.
     */
    private int compareVersionTokens(String left, String right) {
        String normalizedLeft = normalizeVersionToken(left);
        String normalizedRight = normalizeVersionToken(right);
        String[] leftParts = normalizedLeft.split("\\.");
        String[] rightParts = normalizedRight.split("\\.");
        int maxLength = Math.max(leftParts.length, rightParts.length);
        for (int i = 0; i < maxLength; i++) {
            long leftValue = parseVersionPart(i < leftParts.length ? leftParts[i] : "0");
            long rightValue = parseVersionPart(i < rightParts.length ? rightParts[i] : "0");
            if (leftValue == rightValue) {
                continue;
            }
            return leftValue > rightValue ? 1 : -1;
        }
        return 0;
    }

    /**
     * Removes only one leading v or V; an empty or null version becomes "", which splits into a
     * single part that parses as 0.
     */
    private String normalizeVersionToken(String version) {
        if (TextUtils.isEmpty(version)) {
            return "";
        }
        if (version.startsWith("v") || version.startsWith("V")) {
            return version.substring(1);
        }
        return version;
    }

    /**
     * Empty or non-numeric parts count as 0 instead of throwing, so a malformed version never
     * aborts a scan.
     */
    private long parseVersionPart(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException ignored) {
            return 0L;
        }
    }

    /**
     * A dot at index 0 or no dot leaves the name whole, so ".bin" is not reduced to an empty
     * string.
     */
    private String stripExtension(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return fileName;
        }
        int dotIndex = fileName.lastIndexOf('.');
        if (dotIndex <= 0) {
            return fileName;
        }
        return fileName.substring(0, dotIndex);
    }

    /**
     * The extension check ignores case ("A_V1.BIN" is stripped), but the returned name keeps its
     * original case.
     */
    private String normalizeFirmwareName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return fileName;
        }
        String lowerFileName = fileName.toLowerCase();
        if (lowerFileName.endsWith(".bin") || lowerFileName.endsWith(".img")) {
            return stripExtension(fileName);
        }
        return fileName;
    }

    /**
     * Requires a regular file, so a folder that happens to end in ".download" is never deleted.
     */
    private boolean isTempDownloadFile(File file) {
        return file != null && file.isFile() && file.getName().endsWith(OTA_TEMP_SUFFIX);
    }

    private String normalizeSsid(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return ssid;
        }
        return ssid.replace("\"", "").trim();
    }

    /**
     * Replaces each run of path separators, the characters : * ? " < > | and whitespace with one
     * underscore: "A B/C" becomes "A_B_C". Empty input becomes "_legacy".
     */
    private String sanitizePathSegment(String value) {
        if (TextUtils.isEmpty(value)) {
            return OTA_FALLBACK_DIR_NAME;
        }
        return value.replaceAll("[\\\\/:*?\"<>|\\s]+", "_");
    }

    /**
     * Used only when the URL has no last path segment. "My Cam" becomes "My_Cam_update.bin", whose
     * parsed model key is "My_Cam", so it lands in folder "My_Cam".
     */
    private String buildFallbackOtaFileName(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return "ota_update.bin";
        }
        return ssid.replaceAll("[\\\\/:*?\"<>|\\s]+", "_") + "_update.bin";
    }

    /**
     * Default handlers show toasts for success and error and ignore progress.
     */
    public void startUpgrade(Context context, String ssid) {
        startUpgrade(context, ssid, new UpgradeCallback() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onSuccess() {
                ToastUtils.showShort("升级包上传成功，设备将自动重启并开始升级");
            }

            @Override
            public void onError(String message) {
                ToastUtils.showShort(message);
            }
        });
    }

    /**
     * Resolves the package through getLocalOtaFile, which uses the record's version, then chooses
     * the upload path by comparing record.vendor with DeviceType enum names. Any other vendor gets
     * an error. Missing records and empty or absent files fail before anything is sent.
     */
    public void startUpgrade(Context context, String ssid, UpgradeCallback callback) {
        DeviceRecordManager.DeviceRecord record = getDeviceRecord(ssid);
        if (record == null) {
            if (callback != null) {
                callback.onError("未找到设备记录");
            }
            return;
        }

        File otaFile = getLocalOtaFile(context, ssid);
        if (otaFile == null || !otaFile.exists() || otaFile.length() <= 0) {
            if (callback != null) {
                callback.onError("未找到本地升级包");
            }
            return;
        }
        AppLog.i(LogScene.COMMON, "DeviceOtaManager",
                "start upgrade ssid=" + ssid
                        + ", recordVendor=" + record.vendor
                        + ", recordModel=" + record.model
                        + ", recordVersion=" + record.firmwareVersion
                        + ", recordOtaFilePath=" + record.otaFilePath
                        + ", otaFile=" + describeOtaFile(otaFile));

        if (TextUtils.equals(DeviceType.ALLWINNER.name(), record.vendor)) {
            uploadAllwinnerFile(ssid, otaFile, callback);
        } else if (TextUtils.equals(DeviceType.LING_TONG_JIAN_RONG.name(), record.vendor)) {
            uploadLingTongFile(context, ssid, otaFile, callback);
        } else if (callback != null) {
            callback.onError("当前设备方案暂未接入 OTA 安装");
        }
    }

    /**
     * Synchronized with clearLingTongUpgradeTask, so checking and setting the active task happen
     * as one step. The checks run in order: the page must be an AppActivity, no task may be
     * active, the record must exist and be LingTong, and the phone must be on the device's Wi-Fi.
     */
    private synchronized void uploadLingTongFile(Context context, String ssid, File otaFile, UpgradeCallback callback) {
        if (!(context instanceof AppActivity)) {
            if (callback != null) {
                callback.onError("页面已销毁");
            }
            return;
        }
        if (activeLingTongUpgradeTask != null) {
            if (callback != null) {
                callback.onError("已有升级任务执行中");
            }
            return;
        }
        DeviceRecordManager.DeviceRecord record = getDeviceRecord(ssid);
        if (record == null) {
            if (callback != null) {
                callback.onError("未找到设备记录");
            }
            return;
        }
        if (!TextUtils.equals(DeviceType.LING_TONG_JIAN_RONG.name(), record.vendor)) {
            if (callback != null) {
                callback.onError("当前设备不是凌通方案");
            }
            return;
        }
        if (!isTargetDeviceConnected(ssid)) {
            if (callback != null) {
                callback.onError("请先连接设备热点");
            }
            return;
        }

        // A null callback is replaced by the no-op one; the activity is kept for the Wi-Fi IP
        // lookup during connect.
        LingTongUpgradeTask task = new LingTongUpgradeTask(
                (AppActivity) context,
                ssid,
                record,
                otaFile,
                callback == null ? EMPTY_UPGRADE_CALLBACK : callback
        );
        // Stored before start so a second request during loading or connecting is refused; the
        // task clears this slot itself in release.
        activeLingTongUpgradeTask = task;
        task.start();
    }

    /**
     * Reports integer percent progress when the total is positive. Success requires an HTTP
     * success code and a body containing "\"result\":0". Only then is the record's update flag
     * cleared, with a null path.
     */
    private void uploadAllwinnerFile(String ssid, File otaFile, UpgradeCallback callback) {
        AllwinnerOtaUploadExecutor.upload(otaFile, (uploadSize, totalSize) -> {
            if (callback != null && totalSize > 0) {
                callback.onProgress((int) (uploadSize * 100 / totalSize));
            }
        }, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppLog.e(LogScene.HTTP, "DeviceOtaManager", "ota upload failed", e);
                if (callback != null) {
                    callback.onError("固件上传失败");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body() == null ? "" : response.body().string();
                AppLog.i(LogScene.HTTP, "DeviceOtaManager", "ota upload response code=" + response.code() + ", body=" + result);
                if (response.isSuccessful() && result.contains("\"result\":0")) {
                    deviceRecordManager.updateOtaInfo(ssid, false, null);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else if (callback != null) {
                    callback.onError("固件上传失败");
                }
            }
        });
    }

    /**
     * An empty SSID falls back to CamWrapper.DEVICE_NAME. The method marks that SSID's device type
     * as LingTong, points CamWrapper's default and thumbnail folders at the SD path plus the SSID,
     * and creates them. A folder error is only logged, and the download path is set either way.
     */
    private void prepareLingTongEnvironment(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            ssid = CamWrapper.DEVICE_NAME;
        }
        if (TextUtils.isEmpty(ssid)) {
            ssid = CamWrapper.DEVICE_NAME;
        }
        MMKVManager.setDevType(ssid, DeviceType.LING_TONG_JIAN_RONG);
        try {
            CamWrapper.CamDefaultFolderName = CamApplication.getSDFilePath().getAbsolutePath() + "/" + ssid;
            CamWrapper.CamDefaultFolderNameThumbnail = CamWrapper.CamDefaultFolderName + "/Thumbnail";
            FileUtils.createOrExistsDir(CamWrapper.CamDefaultFolderName);
            FileUtils.createOrExistsDir(CamWrapper.CamDefaultFolderNameThumbnail);
        } catch (Exception e) {
            AppLog.e(LogScene.COMMON, "DeviceOtaManager", "prepare LingTong directory failed", e);
        }
        CamWrapper.getComWrapperInstance().SetGPCamSetDownloadPath(CamWrapper.CamDefaultFolderName);
    }

    private String resolveLingTongCommandIp(Context context, String targetSsid) {
        String currentWifiSsid = normalizeSsid(NetworkUtils.getSSID());
        String wifiIp = context == null ? null : WifiUtils.getWifiIp(context);
        String previousCommandUrl = CamWrapper.COMMAND_URL;
        String resolvedIp;
        String source;
        if (!TextUtils.isEmpty(wifiIp) && !"0.0.0.0".equals(wifiIp)) {
            resolvedIp = WifiUtils.replaceLastIpSegment(wifiIp);
            source = "wifiIp";
        } else if (!TextUtils.isEmpty(previousCommandUrl)) {
            resolvedIp = previousCommandUrl;
            source = "commandUrl";
        } else {
            resolvedIp = LING_TONG_DEFAULT_IP;
            source = "default";
        }
        // Written back to CamWrapper.COMMAND_URL, so later commands use the same host and the next
        // resolve can fall back to it.
        CamWrapper.COMMAND_URL = resolvedIp;
        AppLog.i(LogScene.DEVICE_CONNECT, "DeviceOtaManager",
                "resolve LingTong ota ip"
                        + " targetSsid=" + targetSsid
                        + ", currentWifiSsid=" + currentWifiSsid
                        + ", wifiIp=" + wifiIp
                        + ", previousCommandUrl=" + previousCommandUrl
                        + ", resolvedIp=" + resolvedIp
                        + ", source=" + source);
        return resolvedIp;
    }

    /**
     * Clears the slot only if it still holds this task, so a late release from an older task
     * cannot free a newer one.
     */
    private synchronized void clearLingTongUpgradeTask(LingTongUpgradeTask task) {
        if (activeLingTongUpgradeTask == task) {
            activeLingTongUpgradeTask = null;
        }
    }

    /**
     * IllegalArgumentException carries a user-facing message, which start shows as is; IOException
     * becomes a generic load error. An empty file or one over the size limit is rejected before
     * any read.
     */
    private byte[] loadAndValidateLingTongFile(File firmwareFile) throws IOException {
        if (firmwareFile == null || !firmwareFile.exists() || !firmwareFile.isFile()) {
            throw new IllegalArgumentException("未找到本地升级包");
        }

        long fileSize = firmwareFile.length();
        if (fileSize <= 0 || fileSize > LING_TONG_MAX_FW_SIZE) {
            throw new IllegalArgumentException("当前文件不是正确的凌通升级包");
        }

        // The loop is needed because one read may return fewer bytes than asked. Stopping early at
        // end of stream is reported as an incomplete read.
        byte[] buffer = new byte[(int) fileSize];
        try (FileInputStream fis = new FileInputStream(firmwareFile)) {
            int offset = 0;
            while (offset < buffer.length) {
                int read = fis.read(buffer, offset, buffer.length - offset);
                if (read < 0) {
                    break;
                }
                offset += read;
            }
            if (offset != buffer.length) {
                throw new IOException("read firmware file incomplete");
            }
        }
        return buffer;
    }

    /**
     * Log names for the codes GPCamGetStatus returns; 2, Connected, is the value the connect logic
     * waits for.
     */
    private String describeLingTongConnectionStatus(int status) {
        switch (status) {
            case 3:
                return "Disconnected";
            case 1:
                return "Connecting";
            case 2:
                return "Connected";
            case 10:
                return "SocketClosed";
            case 0:
                return "Idle";
            default:
                return "Unknown(" + status + ")";
        }
    }

    /**
     * onSuccess receives the raw server response whether or not the request succeeded or found an
     * update.
     */
    public interface CheckCallback {
        void onSuccess(OtaCheckApi.Response data);

        void onError(String message);
    }

    /**
     * With downloadOtaPackage, all three methods are called on OkHttp's callback thread.
     */
    public interface DownloadCallback {
        void onProgress(int progress);

        void onSuccess(File file);

        void onError(String message);
    }

    /**
     * For LingTong uploads, onSuccess and onError are posted to the main looper, and the completed
     * flag lets at most one of them fire per task.
     */
    public interface UpgradeCallback {
        void onProgress(int progress);

        void onSuccess();

        void onError(String message);
    }

    /**
     * Called only when a silent check finds an update for the first record.
     */
    public interface SilentCheckCallback {
        void onUpdateFound(DeviceRecordManager.DeviceRecord record, OtaCheckApi.Data data);
    }

    /**
     * Result of a local scan: the file, its parsed model key and its version token, which keeps
     * any leading v.
     */
    public static final class LocalOtaPackage {
        private final File file;
        private final String modelKey;
        private final String version;

        public LocalOtaPackage(File file, String modelKey, String version) {
            this.file = file;
            this.modelKey = modelKey;
            this.version = version;
        }

        public File getFile() {
            return file;
        }

        public String getModelKey() {
            return modelKey;
        }

        public String getVersion() {
            return version;
        }
    }

    /**
     * Runs one LingTong upload as a step machine. start loads the file, registers wrapperHandler
     * with CamWrapper and connects if needed. The download command then goes out with the length
     * and checksum. Each ACK from the device arrives as a message on the main looper and triggers
     * the next step, until succeed or fail sets completed and release detaches everything.
     */
    private final class LingTongUpgradeTask {
        private final AppActivity activity;
        private final String ssid;
        private final DeviceRecordManager.DeviceRecord record;
        private final File otaFile;
        private final UpgradeCallback callback;
        /**
         * Posts results to the main thread. wrapperHandler receives CamWrapper status messages on
         * the main looper and passes them to handleWrapperMessage.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final Handler wrapperHandler = new Handler(Looper.getMainLooper(), this::handleWrapperMessage);

        /**
         * Entire firmware image, loaded once in start; chunks are copied from it.
         */
        private byte[] binData;
        /**
         * Offset of the next byte to send, which also drives the progress percentage.
         */
        private int index;
        /**
         * Length of binData, sent with the download command and used as the progress denominator.
         */
        private int total;
        /**
         * Bytes not yet sent; zero switches sendRawData from chunks to the finish packet.
         */
        private int left;
        /**
         * Set once the empty finish packet is sent, so the next ACK triggers the upgrade command
         * instead of another finish packet.
         */
        private boolean finishFlag;
        /**
         * Set once by succeed or fail. After that, later device messages and further send calls
         * are ignored.
         */
        private boolean completed;
        /**
         * True until status 2 is seen. NAKs arriving in this phase are ignored, since the
         * connection is still being set up.
         */
        private boolean connectingPhase;
        private int lastConnectionStatus = 0;

        LingTongUpgradeTask(AppActivity activity, String ssid, DeviceRecordManager.DeviceRecord record, File otaFile, UpgradeCallback callback) {
            this.activity = activity;
            this.ssid = ssid;
            this.record = record;
            this.otaFile = otaFile;
            this.callback = callback;
        }

        /**
         * Loads and validates the file first, so a bad file fails before any environment setup,
         * handler registration or connect. Progress 0 is reported on the caller's thread before
         * connecting.
         */
        void start() {
            AppLog.i(LogScene.COMMON, "DeviceOtaManager", "start LingTong ota upload ssid=" + ssid + ", file=" + otaFile.getAbsolutePath());
            try {
                binData = loadAndValidateLingTongFile(otaFile);
            } catch (IOException e) {
                AppLog.e(LogScene.COMMON, "DeviceOtaManager", "load LingTong ota file failed", e);
                fail("加载升级包失败");
                return;
            } catch (IllegalArgumentException e) {
                fail(e.getMessage());
                return;
            }

            total = binData.length;
            left = total;
            index = 0;
            finishFlag = false;
            connectingPhase = true;
            // The initial status is recorded for logging only; connectAndStart reads it again.
            lastConnectionStatus = CamWrapper.getComWrapperInstance().GPCamGetStatus();
            AppLog.i(LogScene.DEVICE_CONNECT, "DeviceOtaManager",
                    "LingTong ota task prepared"
                            + " ssid=" + ssid
                            + ", total=" + total
                            + ", initialStatus=" + describeLingTongConnectionStatus(lastConnectionStatus)
                            + ", otaFile=" + otaFile.getAbsolutePath());
            callback.onProgress(0);

            // The environment and handler are set before connecting, so status messages from the
            // connection reach this task.
            prepareLingTongEnvironment(ssid);
            CamWrapper.getComWrapperInstance().SetViewHandler(wrapperHandler, 0);
            connectAndStart();
        }

        /**
         * Already connected means the download command is sent at once on the calling thread.
         * Otherwise a background thread connects and polls.
         */
        private void connectAndStart() {
            int status = CamWrapper.getComWrapperInstance().GPCamGetStatus();
            lastConnectionStatus = status;
            AppLog.i(LogScene.DEVICE_CONNECT, "DeviceOtaManager",
                    "LingTong ota connect start"
                            + " ssid=" + ssid
                            + ", currentStatus=" + describeLingTongConnectionStatus(status)
                            + ", currentWifiSsid=" + normalizeSsid(NetworkUtils.getSSID()));
            // status 2 = connected
            if (status == 2) {
                connectingPhase = false;
                AppLog.i(LogScene.DEVICE_CONNECT, "DeviceOtaManager", "LingTong ota already connected, send download command directly");
                sendDownloadCommand();
                return;
            }

            new Thread(() -> {
                try {
                    // Waits in 200 ms steps while CamWrapper reports it is still disconnecting, so
                    // the new connect starts after that finishes.
                    while (CamWrapper.isDisconnecting) {
                        SystemClock.sleep(200);
                    }
                    String host = resolveLingTongCommandIp(activity, ssid);
                    AppLog.i(LogScene.DEVICE_CONNECT, "DeviceOtaManager",
                            "connect LingTong for ota ip=" + host
                                    + ", ssid=" + ssid
                                    + ", port=8081");
                    // Port 8081 is the command port this code connects to; the retry loop below
                    // only reads status and does not connect again.
                    CamWrapper.getComWrapperInstance().GPCamConnectToDevice(host, 8081);
                    for (int i = 0; i < LING_TONG_CONNECT_MAX_RETRIES; i++) {
                        SystemClock.sleep(LING_TONG_CONNECT_RETRY_DELAY_MS);
                        int currentStatus = CamWrapper.getComWrapperInstance().GPCamGetStatus();
                        lastConnectionStatus = currentStatus;
                        AppLog.i(LogScene.DEVICE_CONNECT, "DeviceOtaManager",
                                "LingTong ota connect retry=" + (i + 1) + "/" + LING_TONG_CONNECT_MAX_RETRIES
                                        + ", status=" + currentStatus
                                        + ", statusName=" + describeLingTongConnectionStatus(currentStatus)
                                        + ", ip=" + host
                                        + ", targetSsid=" + ssid
                                        + ", currentWifiSsid=" + normalizeSsid(NetworkUtils.getSSID())
                                        + ", commandUrl=" + CamWrapper.COMMAND_URL);
                        if (currentStatus == 2) {
                            connectingPhase = false;
                            AppLog.i(LogScene.DEVICE_CONNECT, "DeviceOtaManager", "LingTong ota connect established, start firmware download");
                            // Posted to the main thread, where ACK handling and later sends also
                            // run.
                            mainHandler.post(this::sendDownloadCommand);
                            return;
                        }
                    }
                    AppLog.w(LogScene.DEVICE_CONNECT, "DeviceOtaManager",
                            "LingTong ota connect retries exhausted"
                                    + " ssid=" + ssid
                                    + ", lastStatus=" + lastConnectionStatus
                                    + ", lastStatusName=" + describeLingTongConnectionStatus(lastConnectionStatus)
                                    + ", currentWifiSsid=" + normalizeSsid(NetworkUtils.getSSID())
                                    + ", commandUrl=" + CamWrapper.COMMAND_URL);
                    // fail is called from this background thread; it posts the callback and
                    // release to the main thread itself.
                    fail("连接设备失败，请重试");
                } catch (Exception e) {
                    AppLog.e(LogScene.DEVICE_CONNECT, "DeviceOtaManager", "LingTong ota connect failed", e);
                    fail("连接设备失败，请重试");
                }
            }, "lingtong-ota-upload").start();
        }

        /**
         * The checksum is the sum of all bytes taken as unsigned values 0 to 255: bytes 0x01 and
         * 0xFF give 1 + 255 = 256. The device's ACK with cmdID 0 then starts the raw transfer.
         */
        private void sendDownloadCommand() {
            if (completed) {
                return;
            }
            long sum = 0;
            for (byte value : binData) {
                sum += value & 0xFF;
            }
            AppLog.i(LogScene.COMMON, "DeviceOtaManager",
                    "send LingTong firmware download len=" + total + ", checksum=" + sum);
            CamWrapper.getComWrapperInstance().GPCamSendFirmwareDownload(total, sum);
        }

        /**
         * Returning true marks the message as handled. Messages with what other than 0, messages
         * without data, and any message after completion are dropped.
         */
        private boolean handleWrapperMessage(Message msg) {
            if (completed || msg.what != 0) {
                return true;
            }
            Bundle status = msg.getData();
            if (status == null) {
                return true;
            }
            parseStatus(status);
            return true;
        }

        /**
         * errorCode is read little-endian from the first two data bytes: {0x05, 0x01} gives 5 +
         * 256 = 261. Missing or shorter data leaves it 0. ACK cmdID 0 follows the download
         * command, 1 follows each raw packet, and 2 follows the upgrade command.
         */
        private void parseStatus(Bundle status) {
            int cmdType = status.getInt("CmdType");
            int cmdMode = status.getInt("CmdMode");
            int cmdID = status.getInt("CmdID");
            byte[] data = status.getByteArray("Data");
            int errorCode = 0;
            if (data != null && data.length >= 2) {
                errorCode = (data[0] & 0xFF) + ((data[1] & 0xFF) << 8);
            }
            AppLog.i(LogScene.DEVICE_CONNECT, "DeviceOtaManager",
                    "LingTong ota callback"
                            + " cmdType=" + cmdType
                            + ", mode=" + cmdMode
                            + ", cmdId=" + cmdID
                            + ", errorCode=" + errorCode
                            + ", connectingPhase=" + connectingPhase
                            + ", completed=" + completed
                            + ", lastConnectionStatus=" + describeLingTongConnectionStatus(lastConnectionStatus)
                            + ", progressIndex=" + index + "/" + total);

            // cmdType 2 with mode 5 is an ACK; cmdID tells which step was acknowledged
            if (cmdType == 2 && cmdMode == 5) {
                if (cmdID == 0) {
                    AppLog.i(LogScene.DEVICE_CONNECT, "DeviceOtaManager", "LingTong ota received download ACK, start raw data transfer");
                    sendRawData();
                } else if (cmdID == 1) {
                    AppLog.i(LogScene.DEVICE_CONNECT, "DeviceOtaManager", "LingTong ota received raw data ACK, continue transfer");
                    sendRawData();
                } else if (cmdID == 2) {
                    AppLog.i(LogScene.DEVICE_CONNECT, "DeviceOtaManager", "LingTong ota received upgrade ACK");
                    succeed();
                }
                return;
            }

            // cmdType 3 is a NAK
            if (cmdType == 3) {
                // During connect the device may answer with NAKs; treating them as failures would
                // abort an upload that has not started.
                if (connectingPhase) {
                    AppLog.w(LogScene.DEVICE_CONNECT, "DeviceOtaManager",
                            "LingTong ota ignore NAK during connect phase"
                                    + " ssid=" + ssid
                                    + ", errorCode=" + errorCode
                                    + ", lastConnectionStatus=" + describeLingTongConnectionStatus(lastConnectionStatus)
                                    + ", currentWifiSsid=" + normalizeSsid(NetworkUtils.getSSID()));
                    return;
                }
                // Socket-closed and lost-connection codes get a reconnect message; every other
                // code is shown numerically.
                if (errorCode == CamWrapper.Error_SocketClosed || errorCode == CamWrapper.Error_LostConnection) {
                    fail("设备连接已断开，请重新连接后再试");
                } else {
                    fail("固件上传失败，错误码 " + errorCode);
                }
            }
        }

        /**
         * Each call performs one step: the next chunk while bytes remain, then one empty finish
         * packet, then on the ACK after that the upgrade command plus succeed. Example with 1300
         * bytes: ACK 0 sends 512 (39%), ACK 1 sends up to 1024 (78%), ACK 1 sends up to 1300
         * (100%), ACK 1 sends the finish packet, and ACK 1 sends the upgrade command.
         */
        private void sendRawData() {
            if (completed) {
                return;
            }
            if (left > 0) {
                int currentSize = Math.min(left, LING_TONG_CHUNK_SIZE);
                // Because currentSize never exceeds left, the end index stays within binData.
                byte[] chunk = Arrays.copyOfRange(binData, index, index + currentSize);
                index += currentSize;
                left -= currentSize;
                // The percentage is computed in long arithmetic, and the cap keeps it at 100 or
                // below.
                int progress = total > 0 ? (int) Math.min(100, (long) index * 100 / total) : 0;
                AppLog.i(LogScene.DEVICE_CONNECT, "DeviceOtaManager",
                        "LingTong ota send raw chunk size=" + currentSize
                                + ", progress=" + progress
                                + ", sent=" + index + "/" + total
                                + ", left=" + left);
                callback.onProgress(progress);
                CamWrapper.getComWrapperInstance().GPCamSendFirmwareRawData(currentSize, chunk);
                return;
            }

            // The finish packet is an empty raw data packet, and progress is set to 100 before it
            // goes out.
            if (!finishFlag) {
                finishFlag = true;
                AppLog.i(LogScene.DEVICE_CONNECT, "DeviceOtaManager", "LingTong ota send finish flag packet");
                callback.onProgress(100);
                CamWrapper.getComWrapperInstance().GPCamSendFirmwareRawData(0L, new byte[0]);
            } else {
                AppLog.i(LogScene.COMMON, "DeviceOtaManager", "LingTong ota raw data finished, send upgrade command and mark success directly");
                // Success is reported right after the upgrade command is queued; if an ACK with
                // cmdID 2 arrives later, succeed sees completed and returns.
                CamWrapper.getComWrapperInstance().GPCamSendFirmwareUpgrade();
                succeed();
            }
        }

        /**
         * Reachable from both the upgrade step and the cmdID 2 ACK, and completed makes the second
         * call do nothing. The record's update flag is cleared with the installed file's path,
         * then onSuccess and release run together on the main thread.
         */
        private void succeed() {
            if (completed) {
                return;
            }
            completed = true;
            AppLog.i(LogScene.COMMON, "DeviceOtaManager",
                    "LingTong ota succeed ssid=" + ssid
                            + ", otaFile=" + otaFile.getAbsolutePath());
            deviceRecordManager.updateOtaInfo(ssid, false, otaFile.getAbsolutePath());
            mainHandler.post(() -> {
                callback.onSuccess();
                release();
            });
        }

        /**
         * May run on the connect thread or the main thread. completed is set at once, and the
         * callback and release are posted, so the caller always hears back on the main thread.
         */
        private void fail(String message) {
            if (completed) {
                return;
            }
            completed = true;
            AppLog.w(LogScene.COMMON, "DeviceOtaManager",
                    "LingTong ota fail ssid=" + ssid
                            + ", message=" + message
                            + ", connectingPhase=" + connectingPhase
                            + ", lastConnectionStatus=" + describeLingTongConnectionStatus(lastConnectionStatus)
                            + ", progressIndex=" + index + "/" + total);
            mainHandler.post(() -> {
                callback.onError(message);
                release();
            });
        }

        /**
         * Clears pending CamWrapper commands and detaches the handler so later device messages no
         * longer reach this task. It then frees the active slot so a new upload can start.
         */
        private void release() {
            CamWrapper.getComWrapperInstance().GPCamClearCommandQueue();
            CamWrapper.getComWrapperInstance().SetViewHandler(null, 0);
            clearLingTongUpgradeTask(this);
        }
    }
}
