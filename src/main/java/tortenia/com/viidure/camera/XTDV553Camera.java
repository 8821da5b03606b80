/*
 * Controls a camera through an HTTP command interface for the AbstractCamera layer. Each operation
 * builds a request against the CamWrapper command host and port and has Gson parse the reply into
 * a given type. Results are cached in inherited fields or in CameraManager's static fields, and
 * each outcome is reported through the CameraCallback methods successed, succeedButZero or failed.
 * Page-level methods such as enterMainRecordPage and enterSettingPage start several of these
 * requests on separate threads, count their answers down on a CountDownLatch, and report from a
 * waiter thread once all have answered. File lists are either fetched per folder in pages, or
 * fetched once for all folders and cached, with concurrent callers queued behind the single
 * request. Pushed TCP messages are parsed in dealTCPInfo to update SD and record-lock state, and a
 * fixed table of setting codes feeds every configuration map.
 */
package tortenia.com.viidure.camera;

import android.util.Pair;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.viidure.model.CameraBatteryInfoModel;
import tortenia.com.viidure.model.CameraDeviceModel;
import tortenia.com.viidure.model.CameraFileModel;
import tortenia.com.viidure.model.CameraFolderModel;
import tortenia.com.viidure.model.CameraLockVideoStatus;
import tortenia.com.viidure.model.CameraMediaInfoModel;
import tortenia.com.viidure.model.CameraParamValueModel;
import tortenia.com.viidure.model.CameraSDInfoModel;
import tortenia.com.viidure.model.CameraSettingModel;
import tortenia.com.viidure.model.CameraStorageInfoModel;
import tortenia.com.viidure.model.DeviceCapabilityModel;
import tortenia.com.viidure.model.TCPInfoMsg;
import tortenia.com.viidure.model.TCPSdInfoModel;
import tortenia.com.viidure.network.HttpRequestUtil;
import tortenia.com.viidure.network.ResponseBasicTypeModel;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Each request method rebuilds its base address from CamWrapper.COMMAND_URL and COMMAND_PORT at
 * call time, so a change to those static fields takes effect on the next request without
 * rebuilding this object. Replies arrive through HttpRequestUtil.RequestCallBack. Its success,
 * non-zero status and failure outcomes are mapped onto successed, succeedButZero and failed. Where
 * a method changes the code, the reason or the outcome along the way, that method's comments say
 * so.
 */
public class XTDV553Camera extends AbstractCamera{
    /**
     * True only while the single all-folders file list request from getFileList is in flight. It
     * is set before the request is sent and cleared in each of that request's three outcome
     * handlers.
     */
    private boolean isFetchingAllFileList = false;
    /**
     * Set only after a successful all-folders fetch. While it is true, getFileList answers from
     * folderModels without a request. exitFolderPage clears it, so the next folder page fetches
     * again.
     */
    private boolean hasFetchedAllFileList = false;
    /**
     * Callers waiting on the in-flight all-folders fetch. Each one receives the same outcome as
     * the others, and the list is cleared after they have all been notified, so no callback is
     * completed twice.
     */
    private List<CameraManager.CameraCallback> pendingFileListCallbacks = new ArrayList<>();

    /**
     * Read timeout passed to both file list requests and to sdFormat. These calls get 60 seconds.
     * Calls that omit the argument use whatever default requestHttp applies.
     */
    private static final long FILE_LIST_READ_TIMEOUT_SECONDS = 60L;

    @Override
    void setTimeZone(int zone, final CameraManager.CameraCallback callback) {
        // zone is sent as an integer. enterMainRecordPage computes it as whole hours of offset
        // from UTC. Whatever the reply body holds, a successful reply is reported as status 0.
        HttpRequestUtil.requestHttp(HttpRequestUtil.setTimeZone("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT, zone),
                new HttpRequestUtil.RequestCallBack<String>() {
                    @Override
                    public void success(String model) {
                        callback.successed(0);
                    }

                    @Override
                    public void succeedButStatusNotZero(int status) {
                        callback.succeedButZero(status);
                    }

                    @Override
                    public void failed(String reason) {
                        callback.failed(reason);
                    }
                }, TypeToken.getParameterized(String.class).getType());
    }

    @Override
    void setSysTime(String time, final CameraManager.CameraCallback callback) {
        // time is passed through unchanged. enterMainRecordPage supplies it as a 14-digit
        // yyyyMMddHHmmss string in the phone's local time, ordered from year down to seconds.
        HttpRequestUtil.requestHttp(HttpRequestUtil.setSystime("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT, time),
                new HttpRequestUtil.RequestCallBack<String>() {
                    @Override
                    public void success(String model) {
                        callback.successed(0);
                    }

                    @Override
                    public void succeedButStatusNotZero(int status) {
                        callback.succeedButZero(status);
                    }

                    @Override
                    public void failed(String reason) {
                        callback.failed(reason);
                    }
                }, TypeToken.getParameterized(String.class).getType());
    }

    @Override
    void capability(final CameraManager.CameraCallback callback) {
        // The device returns its capability description as a string in value.
        // DeviceCapabilityModel.parse turns that string into the shared
        // CameraManager.mDeviceCapability, which other code can read without going through this
        // object.
        HttpRequestUtil.requestHttp(HttpRequestUtil.capability("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT),
                new HttpRequestUtil.RequestCallBack<ResponseBasicTypeModel<String>>() {
                    @Override
                    public void success(ResponseBasicTypeModel<String> response) {
                        // If the response or its value is missing, the previous capability model
                        // is kept but success is still reported. The callback therefore does not
                        // tell the caller whether the capability was actually refreshed.
                        if (response != null && response.value != null) {
                            CameraManager.mDeviceCapability = DeviceCapabilityModel.parse(response.value);
                        }
                        callback.successed(0);
                    }

                    @Override
                    public void failed(String reason) {
                        callback.failed(reason);
                    }

                    @Override
                    public void succeedButStatusNotZero(int status) {
                        callback.succeedButZero(status);
                    }
                }, TypeToken.getParameterized(ResponseBasicTypeModel.class, String.class).getType());
    }

    @Override
    void getDeviceAttr(final CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.getDeviceAttr("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT),
                new HttpRequestUtil.RequestCallBack<CameraDeviceModel>() {
                    @Override
                    public void success(CameraDeviceModel model) {
                        // Caches the attributes in the inherited deviceModel. switchCamera reads
                        // camnum and curcamid from it, so a successful getDeviceAttr has to come
                        // before any camera switch.
                        deviceModel = model;
                        callback.successed(0);
                    }

                    @Override
                    public void succeedButStatusNotZero(int status) {
                        callback.succeedButZero(status);
                    }

                    @Override
                    public void failed(String reason) {
                        callback.failed(reason);
                    }
                }, TypeToken.getParameterized(CameraDeviceModel.class).getType());
    }

    @Override
    void setParamValue(String action, int param, final CameraManager.CameraCallback callback) {
        // action names the setting and param is its new integer value. switchCamera, startRecorder
        // and stopRecorder build their requests with the same HttpRequestUtil.setParamValue, using
        // the fixed actions "switchcam" and "rec".
        HttpRequestUtil.requestHttp(HttpRequestUtil.setParamValue("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT, action, param),
                new HttpRequestUtil.RequestCallBack<String>() {
                    @Override
                    public void success(String response) {
                        callback.successed(0);
                    }

                    @Override
                    public void succeedButStatusNotZero(int status) {
                        callback.succeedButZero(status);
                    }

                    @Override
                    public void failed(String reason) {
                        // The transport reason is discarded and the localized generic fail string
                        // is sent instead. Every failure of this call therefore shows the same
                        // message to the caller.
                        callback.failed(Utils.getApp().getString(R.string.fail));
                    }
                }, TypeToken.getParameterized(String.class).getType());
    }

    @Override
    void setWifi(String ssid, String password, final CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.setWifi("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT, ssid, password),
                new HttpRequestUtil.RequestCallBack<String>() {
                    @Override
                    public void success(String response) {
                        callback.successed(0);
                    }

                    @Override
                    public void succeedButStatusNotZero(int status) {
                        callback.succeedButZero(status);
                    }

                    @Override
                    public void failed(String reason) {
                        // As in setParamValue, the detailed failure reason is replaced with the
                        // localized fail string. A successful reply is reported as 0 whatever its
                        // body says.
                        callback.failed(Utils.getApp().getString(R.string.fail));
                    }
                }, TypeToken.getParameterized(String.class).getType());
    }

    @Override
    void getMediaInfo(final CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.getMediaInfo("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT),
                new HttpRequestUtil.RequestCallBack<CameraMediaInfoModel>() {
                    @Override
                    public void success(CameraMediaInfoModel model) {
                        // Publishes the stream address and socket port into CamWrapper's static
                        // fields and keeps the whole model on CameraManager. Anything that reads
                        // those fields sees the new values once this reply has been handled.
                        CamWrapper.RTSP_STREAMING_URL = model.rtsp;
                        CamWrapper.SOCKET_PORT = model.port;
                        CameraManager.cameraMediaInfoModel = model;
                        callback.successed(0);
                    }

                    @Override
                    public void succeedButStatusNotZero(int status) {
                        callback.succeedButZero(status);
                    }

                    @Override
                    public void failed(String reason) {
                        callback.failed(reason);
                    }
                }, TypeToken.getParameterized(CameraMediaInfoModel.class).getType());
    }

    @Override
    void deleteFile(String path, final CameraManager.CameraCallback callback) {
        // path is the camera-side path of the file, passed as given. Unlike most methods here, the
        // reply type is given as String.class rather than a TypeToken, but it is parsed the same
        // way as a plain string.
        HttpRequestUtil.requestHttp(HttpRequestUtil.deleteFile("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT, path),
                new HttpRequestUtil.RequestCallBack<String>() {
                    @Override
                    public void success(String response) {
                        callback.successed(0);
                    }

                    @Override
                    public void succeedButStatusNotZero(int status) {
                        callback.succeedButZero(status);
                    }

                    @Override
                    public void failed(String reason) {
                        callback.failed(reason);
                    }
                }, String.class);
    }

    @Override
    void getAllParamValue(final CameraManager.CameraCallback callback) {
        // The key "all" asks for the current value of every setting in one list. That list
        // replaces CameraManager.settingItemValues as a whole instead of being merged into it.
        HttpRequestUtil.requestHttp(HttpRequestUtil.getParamValue("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT, "all"),
                new HttpRequestUtil.RequestCallBack<List<CameraParamValueModel>>() {
                    @Override
                    public void success(List<CameraParamValueModel> model) {
                        CameraManager.settingItemValues = model;
                        callback.successed(0);
                    }

                    @Override
                    public void succeedButStatusNotZero(int status) {
                        callback.succeedButZero(status);
                    }

                    @Override
                    public void failed(String reason) {
                        callback.failed(reason);
                    }
                }, TypeToken.getParameterized(List.class, CameraParamValueModel.class).getType());
    }

    @Override
    void getAllParamItems(final CameraManager.CameraCallback callback) {
        // Pairs with getAllParamValue: the items describe each setting, and the values give the
        // current choice for each one. enterSettingPage fetches both before it sends enterSetting.
        // The reply replaces CameraManager.settingItems as a whole.
        HttpRequestUtil.requestHttp(HttpRequestUtil.getParamItems("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT, "all"),
                new HttpRequestUtil.RequestCallBack<List<CameraSettingModel>>() {
                    @Override
                    public void success(List<CameraSettingModel> model) {
                        CameraManager.settingItems = model;
                        callback.successed(0);
                    }

                    @Override
                    public void succeedButStatusNotZero(int status) {
                        callback.succeedButZero(status);
                    }

                    @Override
                    public void failed(String reason) {
                        callback.failed(reason);
                    }
                }, TypeToken.getParameterized(List.class, CameraSettingModel.class).getType());
    }

    @Override
    void getStorageInfo(final CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.getStorageInfo("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT),
                new HttpRequestUtil.RequestCallBack<List<CameraStorageInfoModel>>() {
                    @Override
                    public void success(List<CameraStorageInfoModel> model) {
                        // The storage list replaces CameraManager.cameraStorageInfoModels as a
                        // whole. A reply without a body stores null there.
                        CameraManager.cameraStorageInfoModels = model;
                        callback.successed(0);
                    }

                    @Override
                    public void succeedButStatusNotZero(int status) {
                        callback.succeedButZero(status);
                    }

                    @Override
                    public void failed(String reason) {
                        callback.failed(reason);
                    }
                }, TypeToken.getParameterized(List.class, CameraStorageInfoModel.class).getType());
    }

    @Override
    void sdFormat(final CameraManager.CameraCallback callback) {
        // Formatting is sent with the same 60-second read timeout as the file list requests, not
        // with requestHttp's default. formatStorage reaches the device through this method.
        HttpRequestUtil.requestHttp(HttpRequestUtil.sdFormat("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT),
                new HttpRequestUtil.RequestCallBack<String>() {
                    @Override
                    public void success(String model) {
                        callback.successed(0);
                    }

                    @Override
                    public void succeedButStatusNotZero(int status) {
                        callback.succeedButZero(status);
                    }

                    @Override
                    public void failed(String reason) {
                        callback.failed(reason);
                    }
                }, TypeToken.getParameterized(String.class).getType(), FILE_LIST_READ_TIMEOUT_SECONDS);
    }

    @Override
    void reset(final CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.reset("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT),
                new HttpRequestUtil.RequestCallBack<String>() {
                    @Override
                    public void success(String model) {
                        callback.successed(0);
                    }

                    @Override
                    public void succeedButStatusNotZero(int status) {
                        callback.succeedButZero(status);
                    }

                    @Override
                    public void failed(String reason) {
                        callback.failed(reason);
                    }
                }, TypeToken.getParameterized(String.class).getType());
    }

    @Override
    void getSdInfo(final CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.getSdInfo("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT),
                new HttpRequestUtil.RequestCallBack<CameraSDInfoModel>() {
                    @Override
                    public void success(CameraSDInfoModel model) {
                        // A null body keeps the cached model and is reported as a failure, and
                        // otherwise the SD status is passed on as the result code.
                        if (model != null){
                            cameraSdInfoModel = model;
                            callback.successed(cameraSdInfoModel.status);
                        } else {
                            callback.failed("");
                        }
                    }

                    @Override
                    public void succeedButStatusNotZero(int status) {
                        callback.succeedButZero(status);
                    }

                    @Override
                    public void failed(String reason) {
                        callback.failed(reason);
                    }
                }, TypeToken.getParameterized(CameraSDInfoModel.class).getType());
    }

    @Override
    void getFileList(String remotePath, int begin, int end, final CameraManager.CameraCallback callback) {
        // When the device supports paging, only the folder named by remotePath is refreshed, with
        // the range begin to end. The local copy of that folder is cleared before the request is
        // sent, so it stays empty if the request fails or returns nothing.
        if (CameraManager.isFilePaginationSupported()) {
            for (int i = 0; i < folderModels.size(); i++) {
                if (folderModels.get(i).folder.equalsIgnoreCase(remotePath)) {
                    folderModels.get(i).files.clear();
                    break;
                }
            }

            HttpRequestUtil.requestHttp(HttpRequestUtil.getFileList("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT, remotePath, begin, end),
                    new HttpRequestUtil.RequestCallBack<List<CameraFolderModel>>() {
                        @Override
                        public void success(List<CameraFolderModel> models) {
                            if (models != null && !models.isEmpty()) {
                                for (int i = 0; i < models.size(); i++) {
                                    // Only the first server folder whose name matches remotePath,
                                    // ignoring case, is used, and it is merged into the first
                                    // local folder with the same name. Server folders that have no
                                    // entry in folderModels are dropped.
                                    if (models.get(i).folder.equalsIgnoreCase(remotePath)) {
                                        for (int j = 0; j < folderModels.size(); j++) {
                                            if (folderModels.get(j).folder.equalsIgnoreCase(remotePath)) {
                                                if (models.get(i).files != null) {
                                                    // Files with size 0 or less are left out, and the
                                                    // folder is then re-sorted newest first, so the
                                                    // merged page does not keep the server's order.
                                                    // Example: a page with files of size 0, 1024 and
                                                    // 2048 adds two entries.
                                                    List<CameraFileModel> filtered = models.get(i).files.stream()
                                                            .filter(model -> model.size > 0d)
                                                            .collect(Collectors.toList());
                                                    AppLog.i(LogScene.ALBUM, TAG, "load filtered file list success folder=" + remotePath + ", size=" + filtered.size());
                                                    folderModels.get(j).files.addAll(filtered);
                                                    folderModels.get(j).sortByTimeDesc();
                                                }
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                }
                            }

                            // Success with 0 is reported even when the reply was empty or no
                            // folder matched, so callers check the folder contents rather than the
                            // status.
                            callback.successed(0);
                        }

                        @Override
                        public void succeedButStatusNotZero(int status) {
                            callback.succeedButZero(status);
                        }

                        @Override
                        public void failed(String reason) {
                            callback.failed(reason);
                        }
                    }, TypeToken.getParameterized(List.class, CameraFolderModel.class).getType(), FILE_LIST_READ_TIMEOUT_SECONDS);
            return;
        }

        // Without paging, the full list is fetched once and then served from folderModels until
        // exitFolderPage clears hasFetchedAllFileList. While the cache is valid, repeated calls
        // return successed(0) at once, and their remotePath, begin and end are ignored.
        if (hasFetchedAllFileList) {
            callback.successed(0);
            return;
        }

        // The caller is queued before the in-flight check. A call made while the request is
        // running therefore gets the reply of that request instead of starting another. Example:
        // three calls during one fetch produce one request and three successed(0) calls, in the
        // order the callers were queued.
        pendingFileListCallbacks.add(callback);
        if (isFetchingAllFileList) {
            return;
        }

        isFetchingAllFileList = true;
        // Every local folder is emptied before the request because the reply refills the whole
        // cache. Until it arrives, all folders read as empty.
        for (int f = 0; f < folderModels.size(); f++) {
            folderModels.get(f).files.clear();
        }

        HttpRequestUtil.requestHttp(HttpRequestUtil.getAllFileList("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT),
                new HttpRequestUtil.RequestCallBack<List<CameraFolderModel>>() {
                    @Override
                    public void success(List<CameraFolderModel> models) {
                        if (models != null && !models.isEmpty()) {
                            // Each server folder is matched against the local folders by name,
                            // ignoring case, and only the first local match receives its files.
                            // Server folders with no local match are skipped. Files are filtered
                            // to positive sizes and sorted newest first, as in the paged branch.
                            for (CameraFolderModel remoteFolder : models) {
                                for (CameraFolderModel localFolder : folderModels) {
                                    if (localFolder.folder.equalsIgnoreCase(remoteFolder.folder)) {
                                        if (remoteFolder.files != null) {
                                            List<CameraFileModel> filtered = remoteFolder.files.stream()
                                                    .filter(model -> model.size > 0d)
                                                    .collect(Collectors.toList());
                                            localFolder.files.addAll(filtered);
                                            localFolder.sortByTimeDesc();
                                        }
                                        break;
                                    }
                                }
                            }
                        }

                        // The flags are set before the queued callbacks run. A callback that calls
                        // getFileList again is therefore answered from the cache at once, instead
                        // of being queued behind a fetch that has already finished.
                        hasFetchedAllFileList = true;
                        isFetchingAllFileList = false;
                        for (CameraManager.CameraCallback pendingCallback : pendingFileListCallbacks) {
                            pendingCallback.successed(0);
                        }
                        pendingFileListCallbacks.clear();
                    }

                    @Override
                    public void succeedButStatusNotZero(int status) {
                        // On a non-zero status or a failure, hasFetchedAllFileList stays false, so
                        // the next call retries. The folders stay empty from the earlier clear.
                        // Every queued caller receives the same status or reason.
                        isFetchingAllFileList = false;
                        for (CameraManager.CameraCallback pendingCallback : pendingFileListCallbacks) {
                            pendingCallback.succeedButZero(status);
                        }
                        pendingFileListCallbacks.clear();
                    }

                    @Override
                    public void failed(String reason) {
                        isFetchingAllFileList = false;
                        for (CameraManager.CameraCallback pendingCallback : pendingFileListCallbacks) {
                            pendingCallback.failed(reason);
                        }
                        pendingFileListCallbacks.clear();
                    }
                }, TypeToken.getParameterized(List.class, CameraFolderModel.class).getType(), FILE_LIST_READ_TIMEOUT_SECONDS);
    }

    @Override
    void getBatteryInfo(final CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.getBatteryInfo("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT),
                new HttpRequestUtil.RequestCallBack<CameraBatteryInfoModel>() {
                    @Override
                    public void success(CameraBatteryInfoModel model) {
                        // Replaces the inherited batteryInfoModel with the parsed reply, and
                        // reports a successful reply as 0 whatever the model holds.
                        batteryInfoModel = model;
                        callback.successed(0);
                    }

                    @Override
                    public void succeedButStatusNotZero(int status) {
                        callback.succeedButZero(status);
                    }

                    @Override
                    public void failed(String reason) {
                        callback.failed(reason);
                    }
                }, TypeToken.getParameterized(CameraBatteryInfoModel.class).getType());
    }

    @Override
    void getLockVideoStatus(final CameraManager.CameraCallback callback) {
        // The cached lock status is cleared before the request. Until a reply with a body arrives,
        // readers of cameraLockVideoStatus see null, and dealTCPInfo skips updating it.
        cameraLockVideoStatus = null;
        HttpRequestUtil.requestHttp(HttpRequestUtil.getLockVideoStatus("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT),
                new HttpRequestUtil.RequestCallBack<CameraLockVideoStatus>() {
                    @Override
                    public void success(CameraLockVideoStatus model) {
                        if (model != null){
                            cameraLockVideoStatus = model;
                            // The lock status itself is passed as the result code, as getSdInfo
                            // does with the SD status, so callers read the state from the status
                            // argument.
                            callback.successed(cameraLockVideoStatus.status);
                        }
                    }

                    @Override
                    public void succeedButStatusNotZero(int status) {
                        callback.succeedButZero(status);
                    }

                    @Override
                    public void failed(String reason) {
                        callback.failed(reason);
                    }
                }, TypeToken.getParameterized(CameraSDInfoModel.class).getType());
    }

    @Override
    void requestCameraMode(final CameraManager.CameraCallback callback) {
        callback.successed(0);
        HttpRequestUtil.requestHttp(HttpRequestUtil.getCameraMode("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT),
                new HttpRequestUtil.RequestCallBack<ResponseBasicTypeModel<Integer>>() {
                    @Override
                    public void success(ResponseBasicTypeModel<Integer> model) {
                        if (model != null){
                            // The camera mode arrives in value and is delivered as the status
                            // argument of successed. setCameraMode is the call that changes it.
                            callback.successed(model.value);
                        }
                    }

                    @Override
                    public void succeedButStatusNotZero(int status) {
                        callback.succeedButZero(status);
                    }

                    @Override
                    public void failed(String reason) {
                        callback.failed(reason);
                    }
                }, TypeToken.getParameterized(ResponseBasicTypeModel.class, Integer.class).getType());
    }

    @Override
    void setCameraMode(int mode, final CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.setCameraMode("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT, mode),
                new HttpRequestUtil.RequestCallBack<String>() {
                    @Override
                    public void success(String response) {
                        // The mode comes from the captured argument and is stored in cameraMode
                        // only after the device has accepted it. A non-zero status or a failure
                        // leaves the cached mode as it was.
                        AppLog.i(LogScene.DEVICE_CONNECT, TAG, "set camera mode success value=" + mode);
                        cameraMode = mode;
                        callback.successed(0);
                    }

                    @Override
                    public void succeedButStatusNotZero(int status) {
                        callback.succeedButZero(status);
                    }

                    @Override
                    public void failed(String reason) {
                        callback.failed(reason);
                    }
                }, TypeToken.getParameterized(String.class).getType());
    }

    @Override
    void enterRecorder(final CameraManager.CameraCallback callback) {
        // Puts the device into its recorder state. enterMainRecordPage always follows this call
        // with getRecordStatus, whatever the outcome, so the recording flag reflects the device
        // once it has switched. The log level rises from info to warning to error across the three
        // outcomes.
        HttpRequestUtil.requestHttp(HttpRequestUtil.enterRecorder("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT),
                new HttpRequestUtil.RequestCallBack<String>() {
                    @Override
                    public void success(String response) {
                        AppLog.i(LogScene.DEVICE_CONNECT, TAG, "enter recorder success response=" + response);
                        callback.successed(0);
                    }

                    @Override
                    public void succeedButStatusNotZero(int status) {
                        AppLog.w(LogScene.DEVICE_CONNECT, TAG, "enter recorder succeedButStatusNotZero status=" + status);
                        callback.succeedButZero(status);
                    }

                    @Override
                    public void failed(String reason) {
                        AppLog.e(LogScene.DEVICE_CONNECT, TAG, "enter recorder failed reason=" + reason);
                        callback.failed(reason);
                    }
                }, TypeToken.getParameterized(String.class).getType());
    }

    @Override
    void exitRecorder(final CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.exitRecorder("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT),
                new HttpRequestUtil.RequestCallBack<String>() {
                    @Override
                    public void success(String response) {
                        callback.successed(0);
                    }

                    @Override
                    public void succeedButStatusNotZero(int status) {
                        callback.succeedButZero(status);
                    }

                    @Override
                    public void failed(String reason) {
                        callback.failed(reason);
                    }
                }, TypeToken.getParameterized(String.class).getType());
    }

    @Override
    void requestRecDuration(final CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.getRecDuration("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT),
                new HttpRequestUtil.RequestCallBack<ResponseBasicTypeModel<Integer>>() {
                    @Override
                    public void success(ResponseBasicTypeModel<Integer> model) {
                        // A reply with a duration is reported as successed(1), and one without it
                        // as succeedButZero(1). Status 0 is therefore not the success code here.
                        // When duration is missing, currentRecordDuration keeps its last value.
                        if (model.duration != null) {
                            currentRecordDuration = model.duration;
                            callback.successed(1);
                        } else {
                            callback.succeedButZero(1);
                        }
                    }

                    @Override
                    public void succeedButStatusNotZero(int status) {
                        callback.succeedButZero(status);
                    }

                    @Override
                    public void failed(String reason) {
                        callback.failed(reason);
                    }
                }, TypeToken.getParameterized(ResponseBasicTypeModel.class, Integer.class).getType());
    }

    @Override
    void getRecordStatus(final CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.getParamValue("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT, "rec"),
                new HttpRequestUtil.RequestCallBack<ResponseBasicTypeModel<Integer>>() {
                    @Override
                    public void success(ResponseBasicTypeModel<Integer> response) {
                        // Only the value 1 counts as recording, and any other value clears the
                        // flag. onCameraRecUpdated receives both the old and the new state.
                        // Example: old true with value 0 tells it that recording stopped, and old
                        // false with value 1 tells it that recording started.
                        boolean nextRecording = response.value == 1;
                        boolean oldRecording = isRecording;
                        isRecording = nextRecording;
                        CameraManager.onCameraRecUpdated(oldRecording, nextRecording);
                        callback.successed(0);
                    }

                    @Override
                    public void succeedButStatusNotZero(int status) {
                        // When the state cannot be read, recording is taken as stopped, and the
                        // change is still reported to onCameraRecUpdated before the callback runs.
                        boolean oldRecording = isRecording;
                        isRecording = false;
                        CameraManager.onCameraRecUpdated(oldRecording, false);
                        callback.succeedButZero(status);
                    }

                    @Override
                    public void failed(String reason) {
                        boolean oldRecording = isRecording;
                        isRecording = false;
                        CameraManager.onCameraRecUpdated(oldRecording, false);
                        callback.failed(reason);
                    }
                }, TypeToken.getParameterized(ResponseBasicTypeModel.class, Integer.class).getType());
    }

    @Override
    void enterPlayback(final CameraManager.CameraCallback callback) {
        // playBack with "enter" puts the device into its playback state. enterFolderPage sends it
        // alongside stopRecorder, and exitPlayback sends "exit" through the same builder.
        HttpRequestUtil.requestHttp(HttpRequestUtil.playBack("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT, "enter"),
                new HttpRequestUtil.RequestCallBack<String>() {
                    @Override
                    public void success(String response) {
                        callback.successed(0);
                    }

                    @Override
                    public void succeedButStatusNotZero(int status) {
                        callback.succeedButZero(status);
                    }

                    @Override
                    public void failed(String reason) {
                        callback.failed(reason);
                    }
                }, TypeToken.getParameterized(String.class).getType());
    }

    @Override
    void exitPlayback(final CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.playBack("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT, "exit"),
                new HttpRequestUtil.RequestCallBack<String>() {
                    @Override
                    public void success(String response) {
                        callback.successed(0);
                    }

                    @Override
                    public void succeedButStatusNotZero(int status) {
                        callback.succeedButZero(status);
                    }

                    @Override
                    public void failed(String reason) {
                        callback.failed(reason);
                    }
                }, TypeToken.getParameterized(String.class).getType());
    }

    @Override
    void enterSetting(final CameraManager.CameraCallback callback) {
        // dealSetting with "enter" or "exit" switches the device's settings state.
        // enterSettingPage sends "enter" only after its five preparatory requests have answered,
        // and exitSettingPage sends "exit".
        HttpRequestUtil.requestHttp(HttpRequestUtil.dealSetting("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT, "enter"),
                new HttpRequestUtil.RequestCallBack<String>() {
                    @Override
                    public void success(String response) {
                        callback.successed(0);
                    }

                    @Override
                    public void succeedButStatusNotZero(int status) {
                        callback.succeedButZero(status);
                    }

                    @Override
                    public void failed(String reason) {
                        callback.failed(reason);
                    }
                }, TypeToken.getParameterized(String.class).getType());
    }

    @Override
    void exitSetting(final CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.dealSetting("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT, "exit"),
                new HttpRequestUtil.RequestCallBack<String>() {
                    @Override
                    public void success(String response) {
                        callback.successed(0);
                    }

                    @Override
                    public void succeedButStatusNotZero(int status) {
                        callback.succeedButZero(status);
                    }

                    @Override
                    public void failed(String reason) {
                        callback.failed(reason);
                    }
                }, TypeToken.getParameterized(String.class).getType());
    }

    @Override
    void enterMainRecordPage(final CameraManager.CameraCallback callback) {
        // getRawOffset gives the standard offset in milliseconds without daylight saving, and
        // dividing by 3600000 keeps whole hours, rounding toward zero. Example: UTC+5:30 gives
        // 19800000 / 3600000 = 5, and UTC-3:30 gives -3.
        int timezone = Calendar.getInstance().getTimeZone().getRawOffset() / 3600000;
        long timeStamp = System.currentTimeMillis();
        Date date = new Date(timeStamp);
        // Locale.US keeps the digits ASCII whatever the phone's language. The result is the
        // phone's local time as 14 digits, from year down to seconds, with no separators.
        SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        String timeStr = ft.format(date);

        // Six requests, and each one counts down exactly once in every outcome. A failure
        // therefore never blocks the page entry. Individual results show up only in the state that
        // each method caches.
        CountDownLatch latch = new CountDownLatch(6);
        // Each request starts on its own thread, so the six run concurrently and their replies may
        // arrive in any order. The latch count logged here shows how many are still outstanding.
        new Thread(() -> setTimeZone(timezone, new CameraManager.CameraCallback() {
            @Override
            public void successed(int status) {
                AppLog.d(LogScene.DEVICE_CONNECT, TAG, "set timezone success latch=" + latch.getCount());
                latch.countDown();
            }

            @Override
            public void succeedButZero(int status) {
                AppLog.d(LogScene.DEVICE_CONNECT, TAG, "set timezone succeedButZero latch=" + latch.getCount());
                latch.countDown();
            }

            @Override
            public void failed(String reason) {
                AppLog.d(LogScene.DEVICE_CONNECT, TAG, "set timezone failed latch=" + latch.getCount());
                latch.countDown();
            }
        })).start();
        new Thread(() -> setSysTime(timeStr, new CameraManager.CameraCallback() {
            @Override
            public void successed(int status) {
                AppLog.d(LogScene.DEVICE_CONNECT, TAG, "set system time success latch=" + latch.getCount());
                latch.countDown();
            }

            @Override
            public void succeedButZero(int status) {
                AppLog.d(LogScene.DEVICE_CONNECT, TAG, "set system time succeedButZero latch=" + latch.getCount());
                latch.countDown();
            }

            @Override
            public void failed(String reason) {
                AppLog.d(LogScene.DEVICE_CONNECT, TAG, "set system time failed latch=" + latch.getCount());
                latch.countDown();
            }
        })).start();
        new Thread(() -> capability(new CameraManager.CameraCallback() {
            @Override
            public void successed(int status) {
                latch.countDown();
            }

            @Override
            public void succeedButZero(int status) {
                latch.countDown();
            }

            @Override
            public void failed(String reason) {
                latch.countDown();
            }
        })).start();
        new Thread(() -> getDeviceAttr(new CameraManager.CameraCallback() {
            @Override
            public void successed(int status) {
                latch.countDown();
            }

            @Override
            public void succeedButZero(int status) {
                latch.countDown();
            }

            @Override
            public void failed(String reason) {
                latch.countDown();
            }
        })).start();
        new Thread(() -> getSdInfo(new CameraManager.CameraCallback() {
            @Override
            public void successed(int status) {
                latch.countDown();
            }

            @Override
            public void succeedButZero(int status) {
                latch.countDown();
            }

            @Override
            public void failed(String reason) {
                latch.countDown();
            }
        })).start();
        // enterRecorder counts only through the getRecordStatus that follows it. Whatever
        // enterRecorder returned, the recording flag is refreshed after the mode change before
        // this request counts as done.
        new Thread(() -> enterRecorder(new CameraManager.CameraCallback() {
            @Override
            public void successed(int status) {
                getRecordStatus(new CameraManager.CameraCallback() {
                    @Override
                    public void successed(int status) {
                        latch.countDown();
                    }

                    @Override
                    public void succeedButZero(int status) {
                        latch.countDown();
                    }

                    @Override
                    public void failed(String reason) {
                        latch.countDown();
                    }
                });
            }

            @Override
            public void succeedButZero(int status) {
                getRecordStatus(new CameraManager.CameraCallback() {
                    @Override
                    public void successed(int status) {
                        latch.countDown();
                    }

                    @Override
                    public void succeedButZero(int status) {
                        latch.countDown();
                    }

                    @Override
                    public void failed(String reason) {
                        latch.countDown();
                    }
                });
            }

            @Override
            public void failed(String reason) {
                getRecordStatus(new CameraManager.CameraCallback() {
                    @Override
                    public void successed(int status) {
                        latch.countDown();
                    }

                    @Override
                    public void succeedButZero(int status) {
                        latch.countDown();
                    }

                    @Override
                    public void failed(String reason) {
                        latch.countDown();
                    }
                });
            }
        })).start();
        // A separate waiter thread blocks on the latch, so the caller's thread is never held. The
        // callback runs on this waiter thread and receives successed(0) whatever the six outcomes
        // were. If the wait is interrupted, it receives failed with an empty reason instead.
        new Thread(() -> {
            try {
                latch.await();
                callback.successed(0);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                AppLog.e(LogScene.DEVICE_CONNECT, "XTDV553Camera", "step1FolderPage wait interrupted", e);
                callback.failed("");
            }
        }).start();
    }

    @Override
    void enterFolderPage(final CameraManager.CameraCallback callback) {
        // Two requests run concurrently: stopping the recorder and entering playback. The waiter
        // thread decides the result after both have answered.
        CountDownLatch latch = new CountDownLatch(2);
        // Atomics carry the outcomes from the callback threads to the waiter thread. Each
        // countDown happens before await returns, so the waiter sees every value written before
        // the count reached zero.
        AtomicBoolean enterPlaybackSuccess = new AtomicBoolean(false);
        AtomicReference<String> enterPlaybackError = new AtomicReference<>(null);
        AtomicBoolean stopRecorderSuccess = new AtomicBoolean(false);
        AtomicReference<String> stopRecorderError = new AtomicReference<>(null);

        // Recording is stopped alongside entering playback. Its outcome is stored in the atomics
        // but does not change what the caller is told.
        new Thread(() -> stopRecorder(new CameraManager.CameraCallback() {
            @Override
            public void successed(int status) {
                stopRecorderSuccess.set(true);
                latch.countDown();
            }

            @Override
            public void succeedButZero(int status) {
                stopRecorderSuccess.set(false);
                stopRecorderError.set("stopRecorder returned succeedButZero");
                latch.countDown();
            }

            @Override
            public void failed(String reason) {
                stopRecorderSuccess.set(false);
                stopRecorderError.set(reason);
                latch.countDown();
            }
        })).start();

        new Thread(() -> enterPlayback(new CameraManager.CameraCallback() {
            @Override
            public void successed(int status) {
                enterPlaybackSuccess.set(true);
                latch.countDown();
            }

            @Override
            public void succeedButZero(int status) {
                enterPlaybackSuccess.set(false);
                enterPlaybackError.set("enterPlayback returned succeedButZero");
                latch.countDown();
            }

            @Override
            public void failed(String reason) {
                enterPlaybackSuccess.set(false);
                enterPlaybackError.set(reason);
                latch.countDown();
            }
        })).start();

        new Thread(() -> {
            try {
                latch.await();
                // Only enterPlayback decides the result. On failure, the caller gets
                // enterPlayback's reason, or a fixed text when none was recorded. Success is
                // reported as 0.
                if (!enterPlaybackSuccess.get()) {
                    String errorReason = enterPlaybackError.get();
                    callback.failed(errorReason != null ? errorReason : "enterPlayback failed without reason");
                    return;
                }

                callback.successed(0);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                AppLog.e(LogScene.DEVICE_CONNECT, "XTDV553Camera", "enterFolderPage wait interrupted", e);
                callback.failed("");
            }
        }).start();
    }

    @Override
    void exitFolderPage(final CameraManager.CameraCallback callback) {
        // Clearing the flag before anything else makes the next getFileList without paging fetch
        // the whole list again instead of returning the cache, whatever exitPlayback returns.
        hasFetchedAllFileList = false;
        CountDownLatch latch = new CountDownLatch(1);
        new Thread(() -> exitPlayback(new CameraManager.CameraCallback() {
            @Override
            public void successed(int status) {
                latch.countDown();
            }

            @Override
            public void succeedButZero(int status) {
                latch.countDown();
            }

            @Override
            public void failed(String reason) {
                latch.countDown();
            }
        })).start();
        new Thread(() -> {
            try {
                latch.await();
                // Success is reported once exitPlayback has answered, whatever its outcome. Only
                // an interrupted wait produces failed, with an empty reason.
                callback.successed(0);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                AppLog.e(LogScene.DEVICE_CONNECT, "XTDV553Camera", "exitFolderPage wait interrupted", e);
                callback.failed("");
            }
        }).start();
    }

    @Override
    void enterSettingPage(final CameraManager.CameraCallback callback) {
        // Five preparatory requests run concurrently: device attributes, setting items, setting
        // values, stopping the recorder and SD info. Each counts down once whatever its outcome.
        CountDownLatch latch = new CountDownLatch(5);
        new Thread(() -> getDeviceAttr(new CameraManager.CameraCallback() {
            @Override
            public void successed(int status) {
                latch.countDown();
            }

            @Override
            public void succeedButZero(int status) {
                latch.countDown();
            }

            @Override
            public void failed(String reason) {
                latch.countDown();
            }
        })).start();
        new Thread(() -> getAllParamItems(new CameraManager.CameraCallback() {
            @Override
            public void successed(int status) {
                latch.countDown();
            }

            @Override
            public void succeedButZero(int status) {
                latch.countDown();
            }

            @Override
            public void failed(String reason) {
                latch.countDown();
            }
        })).start();
        new Thread(() -> getAllParamValue(new CameraManager.CameraCallback() {
            @Override
            public void successed(int status) {
                latch.countDown();
            }

            @Override
            public void succeedButZero(int status) {
                latch.countDown();
            }

            @Override
            public void failed(String reason) {
                latch.countDown();
            }
        })).start();
        new Thread(() -> stopRecorder(new CameraManager.CameraCallback() {
            @Override
            public void successed(int status) {
                latch.countDown();
            }

            @Override
            public void succeedButZero(int status) {
                latch.countDown();
            }

            @Override
            public void failed(String reason) {
                latch.countDown();
            }
        })).start();
        new Thread(() -> getSdInfo(new CameraManager.CameraCallback() {
            @Override
            public void successed(int status) {
                latch.countDown();
            }

            @Override
            public void succeedButZero(int status) {
                latch.countDown();
            }

            @Override
            public void failed(String reason) {
                latch.countDown();
            }
        })).start();
        new Thread(() -> {
            try {
                latch.await();
                // enterSetting is sent only after all five have answered, so the setting lists are
                // already refreshed when the device enters settings. Its outcome, unlike the
                // preparatory ones, is passed to the caller, with success normalized to 0.
                enterSetting(new CameraManager.CameraCallback() {
                    @Override
                    public void successed(int status) {
                        callback.successed(0);
                    }

                    @Override
                    public void succeedButZero(int status) {
                        callback.succeedButZero(status);
                    }

                    @Override
                    public void failed(String reason) {
                        callback.failed(reason);
                    }
                });
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                AppLog.e(LogScene.DEVICE_CONNECT, "XTDV553Camera", "enterSettingPage wait interrupted", e);
                callback.failed("");
            }
        }).start();
    }

    @Override
    void exitSettingPage(final CameraManager.CameraCallback callback) {
        CountDownLatch latch = new CountDownLatch(1);
        // As in exitFolderPage, the caller gets successed(0) once exitSetting answers, whatever
        // its outcome. An interrupted wait gives failed with an empty reason.
        new Thread(() -> exitSetting(new CameraManager.CameraCallback() {
            @Override
            public void successed(int status) {
                latch.countDown();
            }

            @Override
            public void succeedButZero(int status) {
                latch.countDown();
            }

            @Override
            public void failed(String reason) {
                latch.countDown();
            }
        })).start();
        new Thread(() -> {
            try {
                latch.await();
                callback.successed(0);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                AppLog.e(LogScene.DEVICE_CONNECT, "XTDV553Camera", "exitSettingPage wait interrupted", e);
                callback.failed("");
            }
        }).start();
    }

    @Override
    void exitMainRecordPage(final CameraManager.CameraCallback callback) {
        CountDownLatch latch = new CountDownLatch(1);
        // exitRecorder's outcome is not passed on. The caller is told success once it has
        // answered, or failed with an empty reason if the wait is interrupted.
        new Thread(() -> exitRecorder(new CameraManager.CameraCallback() {
            @Override
            public void successed(int status) {
                latch.countDown();
            }

            @Override
            public void succeedButZero(int status) {
                latch.countDown();
            }

            @Override
            public void failed(String reason) {
                latch.countDown();
            }
        })).start();
        new Thread(() -> {
            try {
                latch.await();
                callback.successed(0);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                AppLog.e(LogScene.DEVICE_CONNECT, "XTDV553Camera", "exitMainRecordPage wait interrupted", e);
                callback.failed("");
            }
        }).start();
    }

    @Override
    void formatStorage(final CameraManager.CameraCallback callback) {
        // Delegates to sdFormat, so the 60-second read timeout applies. Success is normalized to
        // 0, and the other two outcomes pass through unchanged.
        sdFormat(new CameraManager.CameraCallback() {
            @Override
            public void successed(int status) {
                callback.successed(0);
            }

            @Override
            public void succeedButZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String reason) {
                callback.failed(reason);
            }
        });
    }

    @Override
    void switchCamera(final CameraManager.CameraCallback callback) {
        // With fewer than two cameras nothing is sent and success is reported. Otherwise the next
        // index is chosen and wraps to 0. Example: with camnum 3, curcamid 0 goes to 1, 1 goes to
        // 2 and 2 goes back to 0.
        if (deviceModel.camnum < 2) {
            callback.successed(0);
        } else {
            int targetCamera = 0;
            if (this.deviceModel.curcamid + 1 < this.deviceModel.camnum) {
                targetCamera = this.deviceModel.curcamid + 1;
            }
            final int finalTargetCamera = targetCamera;
            HttpRequestUtil.requestHttp(HttpRequestUtil.setParamValue("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT, "switchcam", targetCamera),
                    new HttpRequestUtil.RequestCallBack<String>() {
                        @Override
                        public void success(String s) {
                            // The cached index changes only after the device accepts the switch,
                            // so the next call starts from the confirmed camera. A failed switch
                            // leaves it unchanged.
                            deviceModel.curcamid = finalTargetCamera;
                            callback.successed(0);
                        }

                        @Override
                        public void succeedButStatusNotZero(int i) {
                            callback.succeedButZero(i);
                        }

                        @Override
                        public void failed(String s) {
                            callback.failed(s);
                        }
                    }, String.class);
        }

    }

    @Override
    String getThumbnailPath(String path, int type) {
        // Only builds the thumbnail address through HttpRequestUtil; no request is sent here, and
        // the returned string is fetched later by the caller.
        return HttpRequestUtil.getThumbnail("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT, path);
    }

    @Override
    String getFilePath(String path) {
        // Adds a leading slash when it is missing, so both forms give the same address. Example:
        // "DCIM/a.mp4" and "/DCIM/a.mp4" both become the base address followed by "/DCIM/a.mp4".
        String filePath = path.startsWith("/") ? path : "/" + path;
        return "http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT + filePath;
    }

    @Override
    void snapshot(final CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.snapshot("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT),
                new HttpRequestUtil.RequestCallBack<String>() {
                    @Override
                    public void success(String model) {
                        callback.successed(0);
                    }

                    @Override
                    public void succeedButStatusNotZero(int status) {
                        callback.succeedButZero(status);
                    }

                    @Override
                    public void failed(String reason) {
                        callback.failed(reason);
                    }
                }, TypeToken.getParameterized(String.class).getType());
    }

    @Override
    void startRecorder(final CameraManager.CameraCallback callback) {
        // Recording starts by setting the "rec" parameter to 1. isRecording is set only on a plain
        // success, and a non-zero status leaves it as it was. Unlike getRecordStatus, this does
        // not call CameraManager.onCameraRecUpdated.
        HttpRequestUtil.requestHttp(HttpRequestUtil.setParamValue("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT, "rec", 1),
                new HttpRequestUtil.RequestCallBack<String>() {
                    @Override
                    public void success(String s) {
                        isRecording = true;
                        callback.successed(0);
                    }

                    @Override
                    public void succeedButStatusNotZero(int i) {
                        callback.succeedButZero(i);
                    }

                    @Override
                    public void failed(String s) {
                        callback.failed(s);
                    }
                }, TypeToken.getParameterized(String.class).getType());
    }

    @Override
    void stopRecorder(final CameraManager.CameraCallback callback) {
        // Mirrors startRecorder with "rec" set to 0. isRecording is cleared only on a plain
        // success, without a call to onCameraRecUpdated. enterFolderPage and enterSettingPage both
        // call this.
        HttpRequestUtil.requestHttp(HttpRequestUtil.setParamValue("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT, "rec", 0),
                new HttpRequestUtil.RequestCallBack<String>() {
                    @Override
                    public void success(String s) {
                        isRecording = false;
                        callback.successed(0);
                    }

                    @Override
                    public void succeedButStatusNotZero(int i) {
                        callback.succeedButZero(i);
                    }

                    @Override
                    public void failed(String s) {
                        callback.failed(s);
                    }
                }, TypeToken.getParameterized(String.class).getType());
    }

    @Override
    void unplugTfCard(final CameraManager.CameraCallback callback) {
        // Card removal, insertion and full-card events all re-read the recording state. The
        // caller's callback is passed straight to getRecordStatus and receives its outcome.
        getRecordStatus(callback);
    }

    @Override
    void plugTfCard(final CameraManager.CameraCallback callback) {
        getRecordStatus(callback);
    }

    @Override
    void cardFull(final CameraManager.CameraCallback callback) {
        getRecordStatus(callback);
    }

    @Override
    void dealTCPInfo(String info, final CameraManager.TcpListener listener) {
        // Matches JSON objects with up to one level of nested objects
        String reg = "\\{(?:[^{}\"']|(\"[^\"]*\"|'[^']*')|\\{(?:[^{}\"']|(\"[^\"]*\"|'[^']*'))*\\})*\\}";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(info);

        // info may hold several JSON objects one after another. Each match is parsed in turn, and
        // text between or around the objects is ignored.
        while (m.find()) {
            // Parsed once without a type argument only to read msgid, then parsed again with
            // TCPSdInfoModel as the type of info. The payload fields are read from that second,
            // typed parse.
            TCPInfoMsg tcpInfoMsg = new Gson().fromJson(m.group(), TCPInfoMsg.class);
            if (tcpInfoMsg.msgid.equals("sd")) {
                Type type = TypeToken.getParameterized(TCPInfoMsg.class, TCPSdInfoModel.class).getType();
                TCPInfoMsg<TCPSdInfoModel> tcpSdInfoMsg = new Gson().fromJson(m.group(), type);
                // cameraSdInfoModel is used without a null check, so a model has to be cached
                // already, for example by getSdInfo. Only its status is overwritten, and the new
                // status goes to the listener.
                cameraSdInfoModel.status = tcpSdInfoMsg.info.status;
                AppLog.i(LogScene.DEVICE_CONNECT, "XTDV553Camera", "dealTCPInfo sd status=" + tcpSdInfoMsg.info.status);
                listener.onSdStatusChanged(cameraSdInfoModel.status);
                // Handling an "sd" message ends the method, so any objects after it in the same
                // string are not processed. A "rec_lock" message lets the loop continue, and other
                // msgid values are skipped.
                return;
            } else if (tcpInfoMsg.msgid.equals("rec_lock")) {
                Type type = TypeToken.getParameterized(TCPInfoMsg.class, TCPSdInfoModel.class).getType();
                TCPInfoMsg<TCPSdInfoModel> tcpRecLockMsg = new Gson().fromJson(m.group(), type);
                // The lock state is read from info.value, not info.status, unlike the "sd" branch.
                // cameraLockVideoStatus may be null here. getLockVideoStatus clears it to
                // null before its request, and sets it again only when a response arrives.
                if (cameraLockVideoStatus != null) {
                    cameraLockVideoStatus.status = tcpRecLockMsg.info.value;
                }
                // The value 1 is reported as locked and any other value as unlocked. The listener
                // is called even when no cached lock status exists to update.
                listener.onRecordLockChanged(tcpRecLockMsg.info.value == 1);
            }
        }
    }

    @Override
    Map<String, CameraSettingConfig> getCameraSettingConfigMap() {
        // LinkedHashMap keeps insertion order, and buildSortMap turns that order into display
        // positions, so moving a line here reorders the settings. The third argument is a subtitle
        // resource, or 0 for none. The last is the type value stored in CameraSettingConfig, 1 or
        // 2 in this table.
        Map<String, CameraSettingConfig> map = new LinkedHashMap<>();
        addCameraSetting(map, "mic", R.string.recording_sound, 0, 1);
        addCameraSetting(map, "speaker", R.string.speaker_volume, 0, 2);
        addCameraSetting(map, "rec_resolution", R.string.record_resolution, 0, 2);
        addCameraSetting(map, "rec_split_duration", R.string.recording_file_length, R.string.record_file_len_hint, 2);
        addCameraSetting(map, "photo_resolution", R.string.image_quality, 0, 2);
        addCameraSetting(map, "image_size", R.string.image_quality, 0, 2);
        addCameraSetting(map, "osd", R.string.time_watermark, 0, 1);
        addCameraSetting(map, "light_fre", R.string.light_source_frequency, 0, 2);
        addCameraSetting(map, "back_mirror", R.string.rear_mirror_image, 0, 1);
        addCameraSetting(map, "gsr_sensitivity", R.string.collision_sensor, R.string.collision_sensor_hint, 2);
        addCameraSetting(map, "screen_standby", R.string.auto_screen_off_timer, R.string.auto_screen_off_timer_hint, 2);
        addCameraSetting(map, "key_tone", R.string.key_sound, 0, 1);
        addCameraSetting(map, "time_format", R.string.time_format, 0, 2);
        addCameraSetting(map, "boot_sound", R.string.startup_sound, 0, 1);
        addCameraSetting(map, "lowbat_protect", R.string.low_voltage_regulation, R.string.low_voltage_regulation_hint, 2);
        addCameraSetting(map, "parking_monitor", R.string.parking_monitoring, R.string.parking_monitoring_hint, 1);
        addCameraSetting(map, "timelapse_rate", R.string.time_lapse_recording_frame_rate, R.string.time_lapse_recording_frame_rate_hint, 2);
        addCameraSetting(map, "park_gsr_sensitivity", R.string.parking_monitoring_hint, R.string.parking_monitoring_hint_desc, 2);
        addCameraSetting(map, "park_record_time", R.string.parkin_monitoring_recording_duration, 0, 2);
        addCameraSetting(map, "lowfps_rec", R.string.parkin_monitoring_recording_duration, 0, 2);
        addCameraSetting(map, "video_flip", R.string.video_flip_up_down, 0, 1);
        addCameraSetting(map, "video_flip_mirror", R.string.video_flip_up_down, 0, 1);
        return map;
    }

    private void addCameraSetting(Map<String, CameraSettingConfig> map, String code, int titleResId, int subTitleResId, int type) {
        // Strings are resolved from the application context on every call, so they follow the
        // current locale. A subtitle id of 0 gives an empty subtitle with no resource lookup. A
        // repeated code replaces the earlier entry but keeps that entry's original position.
        String title = Utils.getApp().getString(titleResId);
        String subTitle = subTitleResId != 0 ? Utils.getApp().getString(subTitleResId) : "";
        map.put(code, new CameraSettingConfig(code, title, subTitle, type));
    }

    @Override
    Map<String, Pair<String, String>> getCameraConfigurations() {
        // Rebuilds the setting table on each call and keys a title and subtitle pair by each code,
        // in table order.
        Map<String, Pair<String, String>> map = new LinkedHashMap<>();
        Map<String, CameraSettingConfig> configMap = getCameraSettingConfigMap();
        for (CameraSettingConfig config : configMap.values()) {
            map.put(config.code, new Pair<>(config.title, config.subTitle));
        }
        return map;
    }

    @Override
    Map<String, Integer> getCameraConfigurationsSort() {
        Map<String, CameraSettingConfig> configMap = getCameraSettingConfigMap();
        return buildSortMap(configMap);
    }

    private Map<String, Integer> buildSortMap(Map<String, CameraSettingConfig> configMap) {
        // Positions start at 1 and follow table order. Example: mic gets 1, speaker 2 and
        // rec_resolution 3, and the last code gets the number of entries.
        Map<String, Integer> map = new LinkedHashMap<>();
        int index = 1;
        for (String code : configMap.keySet()) {
            map.put(code, index++);
        }
        return map;
    }

    @Override
    Map<String, Integer> getCameraConfigurationsType() {
        // Maps each code to the type value from the table, in table order. Example: mic maps to 1
        // and speaker to 2.
        Map<String, Integer> map = new LinkedHashMap<>();
        Map<String, CameraSettingConfig> configMap = getCameraSettingConfigMap();
        for (CameraSettingConfig config : configMap.values()) {
            map.put(config.code, config.type);
        }
        return map;
    }

    @Override
    List<Pair<String, String>> getConfigFolders() {
        // Two folders, "loop" and "event", each paired with a localized label. A new mutable list
        // is built on every call, so a caller can change it without affecting later calls.
        return new ArrayList<>(Arrays.asList(new Pair<>("loop", Utils.getApp().getString(R.string.main_file_video)), new Pair<>("event", Utils.getApp().getString(R.string.main_file_photo))));
    }

    @Override
    void getAdasItems(CameraManager.CameraCallback callback) { }

    @Override
    void getProductInfo(CameraManager.CameraCallback callback) { }

    @Override
    void getAllAdasValue(CameraManager.CameraCallback callback) { }

}
