/*
 * Controls one camera over HTTP: each command builds a base URL from CamWrapper's command host and
 * port, gets the command URL from an HttpRequestUtil helper, and sends it with a Gson TypeToken
 * for the reply body. The request's three outcomes map onto the CameraCallback's successed,
 * succeedButZero and failed. Replies are cached in inherited fields and in static CameraManager
 * and CamWrapper fields that later calls read; file listing, snapshots and starting a recording
 * check the cached SD status first. Page methods start several requests on new threads and report
 * once a CountDownLatch reaches zero. dealTCPInfo parses JSON messages pushed by the camera to
 * update SD and lock status.
 */
package tortenia.com.viidure.camera;

import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.viidure.model.CameraBatteryInfoModel;
import tortenia.com.viidure.model.CameraDeviceModel;
import tortenia.com.viidure.model.CameraFolderModel;
import tortenia.com.viidure.model.CameraMediaInfoModel;
import tortenia.com.viidure.model.CameraParamValueModel;
import tortenia.com.viidure.model.CameraSDInfoModel;
import tortenia.com.viidure.model.CameraSettingModel;
import tortenia.com.viidure.model.CameraStorageInfoModel;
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XMnaCamera extends AbstractCamera{
    @Override
    void capability(CameraManager.CameraCallback callback) {

    }

    // 相机ADAS
    @Override
    void getAdasItems(CameraManager.CameraCallback callback) {

    }

    // 相机ADAS配置值
    @Override
    void getAllAdasValue(CameraManager.CameraCallback callback) {

    }

    // 获取相机是否是锁定
    @Override
    void getLockVideoStatus(CameraManager.CameraCallback callback) {

    }

    // 设置时区
    @Override
    void setTimeZone(int timeZone, CameraManager.CameraCallback callback) {
        // Every request in this class goes to the same command endpoint, built fresh on each call
        // from CamWrapper's static host and port, so a change to those statics applies to the next
        // call. The HttpRequestUtil helper appends the command itself.
        String baseUrl = "http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT;
        // timeZone is a whole number of hours; enterMainRecordPage passes the device's raw GMT
        // offset divided down to hours.
        String cmd = HttpRequestUtil.setTimeZone(baseUrl, timeZone);
        // The body is read as a String and not inspected, so any reply that the request utility
        // classes as success counts as success.
        HttpRequestUtil.requestHttp(cmd, new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String response) {
               // The reply text is ignored and 0 is reported, so callers learn only that the
               // camera accepted the command.
               callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                // A reply that parsed but carried a non-zero status is passed on with that status
                // unchanged, so callers can tell a camera refusal apart from a transport failure.
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String e) {
                callback.failed(e);
            }
        }, new TypeToken<String>(){}.getType());
    }

    // 设置系统时间
    @Override
    void setSysTime(String sysTime, CameraManager.CameraCallback callback) {
        String baseUrl = "http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT;
        // sysTime is passed through as given; enterMainRecordPage supplies a 14-digit
        // yyyyMMddHHmmss string in the phone's local time.
        String cmd = HttpRequestUtil.setSystime(baseUrl, sysTime);
        HttpRequestUtil.requestHttp(cmd, new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String response) {
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String e) {
                callback.failed(e);
            }
        }, new TypeToken<String>(){}.getType());
    }

    @Override
    void getProductInfo(CameraManager.CameraCallback callback) {

    }

    //获取设备信息
    @Override
    void getDeviceAttr(CameraManager.CameraCallback callback) {
        String baseUrl = "http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT;
        String cmd = HttpRequestUtil.getDeviceAttr(baseUrl);
        HttpRequestUtil.requestHttp(cmd, new HttpRequestUtil.RequestCallBack<CameraDeviceModel>() {
            @Override
            public void success(CameraDeviceModel response) {
                // The cached device model is what switchCamera later reads camnum and curcamid
                // from, so a successful call here must come before switching cameras.
                deviceModel = response;
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String e) {
                callback.failed(e);
            }
        }, new TypeToken<CameraDeviceModel>(){}.getType());
    }

    @Override
    void setParamValue(String key, int val, CameraManager.CameraCallback callback) {
        // setParamValue sends one key and integer value; switchCamera and the recorder start and
        // stop calls reuse the same helper with their own keys.
        String baseUrl = "http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT;
        String cmd = HttpRequestUtil.setParamValue(baseUrl, key, val);
        HttpRequestUtil.requestHttp(cmd, new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String response) {
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String e) {
                // The transport error text is discarded and a fixed message asking the user to
                // restart the camera before setting is reported instead.
                callback.failed("请重新启动相机后设置");
            }
        }, new TypeToken<String>(){}.getType());
    }

    @Override
    void setWifi(String wifi, String password, CameraManager.CameraCallback callback) {
        String baseUrl = "http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT;
        // The SSID and password go to the helper as given; any escaping depends on
        // HttpRequestUtil.setWifi.
        String cmd = HttpRequestUtil.setWifi(baseUrl, wifi, password);
        HttpRequestUtil.requestHttp(cmd, new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String response) {
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String e) {
                // As with setParamValue, a failure reports the fixed restart message rather than
                // the underlying error.
                callback.failed("请重新启动相机后设置");
            }
        }, new TypeToken<String>(){}.getType());
    }

    @Override
    void getMediaInfo(CameraManager.CameraCallback callback) {
        String baseUrl = "http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT;
        String cmd = HttpRequestUtil.getMediaInfo(baseUrl);
        HttpRequestUtil.requestHttp(cmd, new HttpRequestUtil.RequestCallBack<CameraMediaInfoModel>() {
            @Override
            public void success(CameraMediaInfoModel response) {
                // The RTSP URL and socket port are written into CamWrapper's statics, so any
                // stream or socket connection that reads them must start after this call succeeds.
                CamWrapper.RTSP_STREAMING_URL = response.rtsp;
                CamWrapper.SOCKET_PORT = response.port;
                // The whole reply is also kept in CameraManager for other screens to read.
                CameraManager.cameraMediaInfoModel = response;
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String e) {
                callback.failed(e);
            }
        }, new TypeToken<CameraMediaInfoModel>(){}.getType());
    }

    @Override
    void deleteFile(String fileName, CameraManager.CameraCallback callback) {
        String baseUrl = "http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT;
        // fileName is passed straight to the helper; the reply body is ignored and only the
        // outcome is reported.
        String cmd = HttpRequestUtil.deleteFile(baseUrl, fileName);
        HttpRequestUtil.requestHttp(cmd, new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String response) {
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String e) {
                callback.failed(e);
            }
        }, new TypeToken<String>(){}.getType());
    }

    @Override
    void getAllParamValue(CameraManager.CameraCallback callback) {
        String baseUrl = "http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT;
        // The "all" key fetches every parameter value in one request, and the list replaces
        // CameraManager.settingItemValues entirely rather than merging into it.
        String cmd = HttpRequestUtil.getParamValue(baseUrl, "all");
        HttpRequestUtil.requestHttp(cmd, new HttpRequestUtil.RequestCallBack<List<CameraParamValueModel>>() {
            @Override
            public void success(List<CameraParamValueModel> list) {
                CameraManager.settingItemValues = list;
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String e) {
                callback.failed(e);
            }
        }, new TypeToken<List<CameraParamValueModel>>(){}.getType());
    }

    @Override
    void getAllParamItems(CameraManager.CameraCallback callback) {
        String baseUrl = "http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT;
        // Same "all" pattern as getAllParamValue, but for the setting item definitions;
        // enterSettingPage loads both before entering setting mode.
        String cmd = HttpRequestUtil.getParamItems(baseUrl, "all");
        HttpRequestUtil.requestHttp(cmd, new HttpRequestUtil.RequestCallBack<List<CameraSettingModel>>() {
            @Override
            public void success(List<CameraSettingModel> response) {
                CameraManager.settingItems = response;
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String e) {
                callback.failed(e);
            }
        }, new TypeToken<List<CameraSettingModel>>(){}.getType());
    }

    @Override
    void getStorageInfo(CameraManager.CameraCallback callback) {
        String baseUrl = "http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT;
        String cmd = HttpRequestUtil.getStorageInfo(baseUrl);
        HttpRequestUtil.requestHttp(cmd, new HttpRequestUtil.RequestCallBack<List<CameraStorageInfoModel>>() {
            @Override
            public void success(List<CameraStorageInfoModel> response) {
                // The storage list replaces the previous CameraManager list on each success; on
                // failure the old list stays.
                CameraManager.cameraStorageInfoModels = response;
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String e) {
                callback.failed(e);
            }
        }, new TypeToken<List<CameraStorageInfoModel>>(){}.getType());
    }

    @Override
    void sdFormat(CameraManager.CameraCallback callback) {
        String baseUrl = "http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT;
        // Only the request is sent here; formatStorage wraps this call and normalises the result.
        String cmd = HttpRequestUtil.sdFormat(baseUrl);
        HttpRequestUtil.requestHttp(cmd, new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String response) {
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String e) {
                callback.failed(e);
            }
        }, new TypeToken<String>(){}.getType());
    }

    @Override
    void reset(CameraManager.CameraCallback callback) {
        String baseUrl = "http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT;
        String cmd = HttpRequestUtil.reset(baseUrl);
        HttpRequestUtil.requestHttp(cmd, new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String response) {
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String e) {
                callback.failed(e);
            }
        }, new TypeToken<String>(){}.getType());
    }

    @Override
    void getSdInfo(CameraManager.CameraCallback callback) {
        String baseUrl = "http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT;
        String cmd = HttpRequestUtil.getSdInfo(baseUrl);
        HttpRequestUtil.requestHttp(cmd, new HttpRequestUtil.RequestCallBack<CameraSDInfoModel>() {
            //status 字段值含义：12 – SDcard 出现异常，2 –未插入SDcard,0 –SDcard 正常插入;
            @Override
            public void success(CameraSDInfoModel response) {
                // A null body keeps the cached model and is reported as a failure.
                if (response != null) {
                    cameraSdInfoModel = response;
                    // The SD status is reported as the retCode, so callers of successed receive 0,
                    // 2 or 12 directly, while the cached model is what getFileList, snapshot and
                    // startRecorder check.
                    callback.successed(cameraSdInfoModel.status);
                } else {
                    callback.failed("");
                }
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                // When the camera answers with a non-zero status, a new model built from that
                // status replaces the cache, so the SD gates see it. For example status 2 makes a
                // later getFileList fail with the card-not-inserted message without sending a
                // request.
                cameraSdInfoModel = new CameraSDInfoModel(status);
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String e) {
                callback.failed(e);
            }
        }, new TypeToken<CameraSDInfoModel>(){}.getType());
    }

    @Override
    void getFileList(String folder, int begin, int end, CameraManager.CameraCallback callback) {
        // The cached files for the requested folder are cleared before the SD check and before the
        // request, so on any failure the folder is left empty. Only the first entry with a
        // matching name is cleared; a folder not in folderModels is never cleared or filled.
        for (int i = 0; i < folderModels.size(); i++){
            if (folderModels.get(i).folder.equals(folder)){
                folderModels.get(i).files.clear();
                break;
            }
        }
        // sd卡正常
        if (cameraSdInfoModel.status == 0){
            // Only a cached status of 0 sends the request; begin and end are passed through to the
            // helper as the range to list.
            String baseUrl = "http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT;
            String cmd = HttpRequestUtil.getFileList(baseUrl, folder, begin, end);
            HttpRequestUtil.requestHttp(cmd, new HttpRequestUtil.RequestCallBack<List<CameraFolderModel>>() {
                @Override
                public void success(List<CameraFolderModel> remoteFolderModels) {
                    // An empty reply skips the merge but is still reported as success, leaving the
                    // folder empty after the clearing above.
                    if (!remoteFolderModels.isEmpty()) {
                        AppLog.i(LogScene.ALBUM, TAG, "load camera file list success folder=" + folder + ", groupCount=" + remoteFolderModels.size());
                        for (int i = 0; i < remoteFolderModels.size(); i++) {
                            // Only the first remote group with the requested folder name is used,
                            // and its files are appended to the first local entry with that name.
                            // Because that entry was cleared at the start, it ends up holding just
                            // this reply's range rather than accumulating ranges across calls.
                            if (remoteFolderModels.get(i).folder.equals(folder)) {
                                for (int j = 0; j < folderModels.size(); j++) {
                                    if (folderModels.get(j).folder.equals(folder)) {
                                        folderModels.get(j).files.addAll(remoteFolderModels.get(i).files);
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }
                    // Success is reported whether or not anything was merged, for example when the
                    // reply lists only other folders.
                    callback.successed(0);
                }

                @Override
                public void succeedButStatusNotZero(int status) {
                    callback.succeedButZero(status);
                }

                @Override
                public void failed(String e) {
                    callback.failed(e);
                }
            }, new TypeToken<List<CameraFolderModel>>(){}.getType());
        }else if (cameraSdInfoModel.status == 2){
            // Status 2 fails with the card-not-inserted message and no request is sent.
            callback.failed("sd卡未插入");
        }else {
            //status 字段值含义：12 – SDcard 出现异常，2 –未插入SDcard,0 –SDcard 正常插入;
            callback.failed("sd卡异常，请格式化sd卡");
        }
    }

    @Override
    void getBatteryInfo(CameraManager.CameraCallback callback) {
        String baseUrl = "http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT;
        String cmd = HttpRequestUtil.getBatteryInfo(baseUrl);
        // The battery reply is cached in batteryInfoModel on success; on other outcomes the
        // previous value stays.
        HttpRequestUtil.requestHttp(cmd, new HttpRequestUtil.RequestCallBack<CameraBatteryInfoModel>() {
            @Override
            public void success(CameraBatteryInfoModel response) {
                batteryInfoModel = response;
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String e) {
                callback.failed(e);
            }
        }, new TypeToken<CameraBatteryInfoModel>(){}.getType());
    }

    @Override
    void requestCameraMode(CameraManager.CameraCallback callback) {
        String baseUrl = "http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT;
        String cmd = HttpRequestUtil.getCameraMode(baseUrl);
        HttpRequestUtil.requestHttp(cmd, new HttpRequestUtil.RequestCallBack<ResponseBasicTypeModel<Integer>>() {
            @Override
            public void success(ResponseBasicTypeModel<Integer> response) {
                // The mode value is handed back as the retCode; enterMainRecordPage stores it into
                // cameraMode.
                callback.successed(response.value);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String e) {
                callback.failed(e);
            }
        }, new TypeToken<ResponseBasicTypeModel<Integer>>(){}.getType());
    }

    @Override
    void setCameraMode(int mode, CameraManager.CameraCallback callback) {
        String baseUrl = "http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT;
        String cmd = HttpRequestUtil.setCameraMode(baseUrl, mode);
        HttpRequestUtil.requestHttp(cmd, new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String response) {
                AppLog.i(LogScene.DEVICE_CONNECT, TAG, "set camera mode success value=" + mode);
                // cameraMode changes only after the camera accepts the command, so a refused or
                // failed switch leaves the old mode in place.
                cameraMode = mode;
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String e) {
                callback.failed(e);
            }
        }, new TypeToken<String>(){}.getType());
    }

    @Override
    void enterRecorder(CameraManager.CameraCallback callback) {
        String baseUrl = "http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT;
        // Only the outcome is reported; enterMainRecordPage follows this with getRecordStatus
        // whatever the result.
        String cmd = HttpRequestUtil.enterRecorder(baseUrl);
        HttpRequestUtil.requestHttp(cmd, new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String response) {
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String e) {
                callback.failed(e);
            }
        }, new TypeToken<String>(){}.getType());
    }

    @Override
    void getRecordStatus(CameraManager.CameraCallback callback) {
        String baseUrl = "http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT;
        // Recording state is read as the "rec" parameter, the same key startRecorder and
        // stopRecorder write.
        String cmd = HttpRequestUtil.getParamValue(baseUrl, "rec");
        HttpRequestUtil.requestHttp(cmd, new HttpRequestUtil.RequestCallBack<ResponseBasicTypeModel<Integer>>() {
            @Override
            public void success(ResponseBasicTypeModel<Integer> response) {
                // Only a value of 1 counts as recording; 0 or any other number counts as stopped.
                boolean recording = response.value == 1;
                boolean oldStatus = isRecording;
                // The field is updated before CameraManager is told, and both the old and new
                // state are passed so the listener can react only to real changes, such as false
                // to true.
                isRecording = recording;
                CameraManager.onCameraRecUpdated(oldStatus, recording);
                callback.successed(0);

            }

            @Override
            public void succeedButStatusNotZero(int status) {
                // A non-zero status is treated as not recording, and CameraManager is still
                // notified so a running indicator is cleared.
                boolean oldStatus = isRecording;
                isRecording = false;
                CameraManager.onCameraRecUpdated(oldStatus, false);
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String e) {
                boolean oldStatus = isRecording;
                // A transport failure is handled the same way: recording is assumed to have
                // stopped.
                isRecording = false;
                CameraManager.onCameraRecUpdated(oldStatus, false);
                callback.failed(e);
            }
        }, new TypeToken<ResponseBasicTypeModel<Integer>>(){}.getType());
    }

    @Override
    void enterPlayback(CameraManager.CameraCallback callback) {
        String baseUrl = "http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT;
        // Playback entry and exit share one helper, selected by "enter" or "exit".
        String cmd = HttpRequestUtil.playBack(baseUrl, "enter");
        HttpRequestUtil.requestHttp(cmd, new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String response) {
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String e) {
                callback.failed(e);
            }
        }, new TypeToken<String>(){}.getType());
    }

    @Override
    void exitPlayback(CameraManager.CameraCallback callback) {
        String baseUrl = "http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT;
        String cmd = HttpRequestUtil.playBack(baseUrl, "exit");
        HttpRequestUtil.requestHttp(cmd, new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String response) {
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String e) {
                callback.failed(e);
            }
        }, new TypeToken<String>(){}.getType());
    }

    @Override
    void enterSetting(CameraManager.CameraCallback callback) {
        String baseUrl = "http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT;
        // Setting mode uses the same enter/exit pattern through dealSetting; enterSettingPage
        // sends this only after its preloads finish.
        String cmd = HttpRequestUtil.dealSetting(baseUrl, "enter");
        HttpRequestUtil.requestHttp(cmd, new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String response) {
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String e) {
                callback.failed(e);
            }
        }, new TypeToken<String>(){}.getType());
    }

    @Override
    void exitSetting(CameraManager.CameraCallback callback) {
        String baseUrl = "http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT;
        String cmd = HttpRequestUtil.dealSetting(baseUrl, "exit");
        HttpRequestUtil.requestHttp(cmd, new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String response) {
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String e) {
                callback.failed(e);
            }
        }, new TypeToken<String>(){}.getType());
    }

    @Override
    void exitRecorder(CameraManager.CameraCallback callback) {
        String baseUrl = "http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT;
        // exitMainRecordPage is the only caller here, waiting on it through a one-count latch.
        String cmd = HttpRequestUtil.exitRecorder(baseUrl);
        HttpRequestUtil.requestHttp(cmd, new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String response) {
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String e) {
                callback.failed(e);
            }
        }, new TypeToken<String>(){}.getType());
    }

    @Override
    void requestRecDuration(CameraManager.CameraCallback callback) {
        String baseUrl = "http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT;
        // The reply reuses the generic Integer model, but only its duration field is read.
        String cmd = HttpRequestUtil.getRecDuration(baseUrl);
        HttpRequestUtil.requestHttp(cmd, new HttpRequestUtil.RequestCallBack<ResponseBasicTypeModel<Integer>>() {
            @Override
            public void success(ResponseBasicTypeModel<Integer> response) {
                if (response.duration != null){
                    // The duration is taken as milliseconds and rounded to whole seconds: 61500
                    // becomes 61.5 and rounds to 62, and 400 rounds to 0.
                    currentRecordDuration = Math.round(response.duration / ((float) 1000));
                    callback.successed(0);
                }else {
                    // A missing duration keeps the previous currentRecordDuration and still
                    // reports success.
                    callback.successed(0);
                }
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String e) {
                callback.failed(e);
            }
        }, new TypeToken<ResponseBasicTypeModel<Integer>>(){}.getType());
    }

    @Override
    void enterMainRecordPage(CameraManager.CameraCallback callback) {
        // The device's default time zone is used, via Calendar, for the offset sent to the camera.
        TimeZone timeZone = Calendar.getInstance().getTimeZone();
        // getRawOffset ignores daylight saving, and integer division drops partial hours toward
        // zero: +5:30 (19800000 ms) gives 5 and -3:30 (-12600000 ms) gives -3.
        int timezoneGmtOffsetHrs = timeZone.getRawOffset() / 3600000;
        long currentUtcMillis = System.currentTimeMillis();
        Date date = new Date(currentUtcMillis);
        // SimpleDateFormat formats in the default local zone, so the camera receives local
        // wall-clock time; Locale.US keeps the digits ASCII.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        String systemTime = sdf.format(date);
        // The count of 6 matches the six request threads below, each counting down exactly once on
        // every outcome. Adding or removing a branch without changing this number would make await
        // hang or return early.
        CountDownLatch latch = new CountDownLatch(6);
        // Each request runs on its own thread, so the camera may receive these commands in any
        // order, and failures count down just like successes, so entering the page never blocks on
        // one bad reply.
        new Thread(() -> setTimeZone(timezoneGmtOffsetHrs, new CameraManager.CameraCallback() {
            @Override
            public void successed(int retCode) {
                latch.countDown();
            }

            @Override
            public void succeedButZero(int status) {
                latch.countDown();
            }

            @Override
            public void failed(String e) {
                latch.countDown();
            }
        })).start();
        new Thread(() -> setSysTime(systemTime, new CameraManager.CameraCallback() {
            @Override
            public void successed(int retCode) {
                latch.countDown();
            }

            @Override
            public void succeedButZero(int status) {
                latch.countDown();
            }

            @Override
            public void failed(String e) {
                latch.countDown();
            }
        })).start();
        new Thread(() -> getDeviceAttr(new CameraManager.CameraCallback() {
            @Override
            public void successed(int retCode) {
                latch.countDown();
            }

            @Override
            public void succeedButZero(int status) {
                latch.countDown();
            }

            @Override
            public void failed(String e) {
                latch.countDown();
            }
        })).start();
        new Thread(() -> getSdInfo(new CameraManager.CameraCallback() {
            @Override
            public void successed(int retCode) {
                latch.countDown();
            }

            @Override
            public void succeedButZero(int status) {
                latch.countDown();
            }

            @Override
            public void failed(String e) {
                latch.countDown();
            }
        })).start();
        // Recording status is queried only after enterRecorder has answered, in every one of its
        // three outcomes, and the latch is counted down only when that second request ends. The
        // record status thus reflects the state after entering recorder mode.
        new Thread(() -> enterRecorder(new CameraManager.CameraCallback() {
            @Override
            public void successed(int retCode) {
                getRecordStatus(new CameraManager.CameraCallback() {
                    @Override
                    public void successed(int retCode1) {
                        latch.countDown();
                    }

                    @Override
                    public void succeedButZero(int status) {
                        latch.countDown();
                    }

                    @Override
                    public void failed(String e) {
                        latch.countDown();
                    }
                });
            }

            @Override
            public void succeedButZero(int status) {
                getRecordStatus(new CameraManager.CameraCallback() {
                    @Override
                    public void successed(int retCode1) {
                        latch.countDown();
                    }

                    @Override
                    public void succeedButZero(int status) {
                        latch.countDown();
                    }

                    @Override
                    public void failed(String e) {
                        latch.countDown();
                    }
                });
            }

            @Override
            public void failed(String e) {
                getRecordStatus(new CameraManager.CameraCallback() {
                    @Override
                    public void successed(int retCode1) {
                        latch.countDown();
                    }

                    @Override
                    public void succeedButZero(int status) {
                        latch.countDown();
                    }

                    @Override
                    public void failed(String e) {
                        latch.countDown();
                    }
                });
            }
        })).start();
        new Thread(() -> requestCameraMode(new CameraManager.CameraCallback() {
            @Override
            public void successed(int retMode) {
                // Only a successful reply updates cameraMode; a refusal or failure keeps whatever
                // mode was cached before.
                cameraMode = retMode;
                latch.countDown();
            }

            @Override
            public void succeedButZero(int status) {
                latch.countDown();
            }

            @Override
            public void failed(String e) {
                latch.countDown();
            }
        })).start();
        // A separate thread blocks on the latch so the caller's thread is not held. The callback
        // is therefore invoked from that background thread, and always with success once all six
        // have ended.
        new Thread(() -> {
            try {
                latch.await();
                callback.successed(0);
            } catch (InterruptedException e) {
                // The interrupt flag is restored before reporting failure with an empty message.
                Thread.currentThread().interrupt();
                AppLog.e(LogScene.DEVICE_CONNECT, "XMnaCamera", "step1FolderPage wait interrupted", e);
                callback.failed("");
            }
        }).start();
    }

    @Override
    void enterFolderPage(CameraManager.CameraCallback callback) {
        // Recording is stopped and playback entered in parallel, with no ordering between the two;
        // the page is reported entered once both have answered in any way.
        CountDownLatch latch = new CountDownLatch(2);
        new Thread(() -> stopRecorder(new CameraManager.CameraCallback() {
            @Override
            public void successed(int retCode) {
                latch.countDown();
            }

            @Override
            public void succeedButZero(int status) {
                latch.countDown();
            }

            @Override
            public void failed(String e) {
                latch.countDown();
            }
        })).start();
        // Playback entry is sent without waiting for the stop reply, so the camera may receive it
        // while still recording.
        new Thread(() -> enterPlayback(new CameraManager.CameraCallback() {
            @Override
            public void successed(int retCode) {
                latch.countDown();
            }

            @Override
            public void succeedButZero(int status) {
                latch.countDown();
            }

            @Override
            public void failed(String e) {
                latch.countDown();
            }
        })).start();
        new Thread(() -> {
            try {
                latch.await();
                callback.successed(0);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                AppLog.e(LogScene.DEVICE_CONNECT, "XMnaCamera", "enterFolderPage wait interrupted", e);
                callback.failed("");
            }
        }).start();
    }

    @Override
    void exitFolderPage(CameraManager.CameraCallback callback) {
        // A one-count latch around a single request still moves the final callback onto a separate
        // thread and turns every outcome of exitPlayback into success.
        CountDownLatch latch = new CountDownLatch(1);
        new Thread(() -> exitPlayback(new CameraManager.CameraCallback() {
            @Override
            public void successed(int retCode) {
                latch.countDown();
            }

            @Override
            public void succeedButZero(int status) {
                latch.countDown();
            }

            @Override
            public void failed(String e) {
                latch.countDown();
            }
        })).start();
        new Thread(() -> {
            try {
                latch.await();
                callback.successed(0);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                AppLog.e(LogScene.DEVICE_CONNECT, "XMnaCamera", "exitFolderPage wait interrupted", e);
                callback.failed("");
            }
        }).start();
    }

    @Override
    void enterSettingPage(CameraManager.CameraCallback callback) {
        // Five preloads run in parallel: device attributes, setting items, setting values, SD info
        // and a recording stop. Each counts down once on any outcome.
        CountDownLatch latch = new CountDownLatch(5);
        new Thread(() -> getDeviceAttr(new CameraManager.CameraCallback() {
            @Override
            public void successed(int retCode) {
                latch.countDown();
            }

            @Override
            public void succeedButZero(int status) {
                latch.countDown();
            }

            @Override
            public void failed(String e) {
                latch.countDown();
            }
        })).start();
        new Thread(() -> getAllParamItems(new CameraManager.CameraCallback() {
            @Override
            public void successed(int retCode) {
                latch.countDown();
            }

            @Override
            public void succeedButZero(int status) {
                latch.countDown();
            }

            @Override
            public void failed(String e) {
                latch.countDown();
            }
        })).start();
        new Thread(() -> getAllParamValue(new CameraManager.CameraCallback() {
            @Override
            public void successed(int retCode) {
                latch.countDown();
            }

            @Override
            public void succeedButZero(int status) {
                latch.countDown();
            }

            @Override
            public void failed(String e) {
                latch.countDown();
            }
        })).start();
        new Thread(() -> getSdInfo(new CameraManager.CameraCallback() {
            @Override
            public void successed(int retCode) {
                latch.countDown();
            }

            @Override
            public void succeedButZero(int status) {
                latch.countDown();
            }

            @Override
            public void failed(String e) {
                latch.countDown();
            }
        })).start();
        new Thread(() -> stopRecorder(new CameraManager.CameraCallback() {
            @Override
            public void successed(int retCode) {
                latch.countDown();
            }

            @Override
            public void succeedButZero(int status) {
                latch.countDown();
            }

            @Override
            public void failed(String e) {
                latch.countDown();
            }
        })).start();
        new Thread(() -> {
            try {
                latch.await();
                // Setting mode is entered only after all five preloads have ended, including the
                // recording stop. Unlike the other page methods, this step's own outcome is passed
                // through to the caller.
                enterSetting(new CameraManager.CameraCallback() {
                    @Override
                    public void successed(int retCode) {
                        callback.successed(0);
                    }

                    @Override
                    public void succeedButZero(int status) {
                        callback.succeedButZero(status);
                    }

                    @Override
                    public void failed(String e) {
                        callback.failed(e);
                    }
                });
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                AppLog.e(LogScene.DEVICE_CONNECT, "XMnaCamera", "enterSettingPage wait interrupted", e);
                callback.failed("");
            }
        }).start();
    }

    @Override
    void exitSettingPage(CameraManager.CameraCallback callback) {
        CountDownLatch latch = new CountDownLatch(1);
        // Setting exit is sent on its own thread and its outcome ignored; the caller always
        // receives success afterwards.
        new Thread(() -> exitSetting(new CameraManager.CameraCallback() {
            @Override
            public void successed(int retCode) {
                latch.countDown();
            }

            @Override
            public void succeedButZero(int status) {
                latch.countDown();
            }

            @Override
            public void failed(String e) {
                latch.countDown();
            }
        })).start();
        new Thread(() -> {
            try {
                latch.await();
                callback.successed(0);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                AppLog.e(LogScene.DEVICE_CONNECT, "XMnaCamera", "exitSettingPage wait interrupted", e);
                callback.failed("");
            }
        }).start();
    }

    @Override
    void exitMainRecordPage(CameraManager.CameraCallback callback) {
        CountDownLatch latch = new CountDownLatch(1);
        // Recorder exit follows the same single-latch pattern, always reporting success once the
        // camera has answered or failed.
        new Thread(() -> exitRecorder(new CameraManager.CameraCallback() {
            @Override
            public void successed(int retCode) {
                latch.countDown();
            }

            @Override
            public void succeedButZero(int status) {
                latch.countDown();
            }

            @Override
            public void failed(String e) {
                latch.countDown();
            }
        })).start();
        new Thread(() -> {
            try {
                latch.await();
                callback.successed(0);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                AppLog.e(LogScene.DEVICE_CONNECT, "XMnaCamera", "exitMainRecordPage wait interrupted", e);
                callback.failed("");
            }
        }).start();
    }

    @Override
    void formatStorage(CameraManager.CameraCallback callback) {
        // Formatting is a thin wrapper over sdFormat that forwards each outcome, always reporting
        // 0 as the retCode on success. The cached SD status is not refreshed here.
        sdFormat(new CameraManager.CameraCallback() {
            @Override
            public void successed(int retCode) {
                callback.successed(0);
            }

            @Override
            public void succeedButZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String e) {
                callback.failed(e);
            }
        });
    }

    @Override
    void switchCamera(CameraManager.CameraCallback callback) {
        // 切换前后摄
        if (deviceModel.camnum < 2){        // 不支持前后摄
            // With fewer than two cameras no request is sent and success is reported, so callers
            // need no separate support check.
            callback.successed(0);
            return;
        }
        // The next camera id wraps round: with camnum 2, curcamid 0 gives 1 and curcamid 1 gives
        // 0; with camnum 3, curcamid 2 gives 0.
        int camid = 0;
        if ((deviceModel.curcamid + 1) < deviceModel.camnum){
            camid = deviceModel.curcamid + 1;
        }
        String baseUrl = "http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT;
        // The switch is sent as the "switchcam" parameter through the same setParamValue helper.
        String cmd = HttpRequestUtil.setParamValue(baseUrl, "switchcam", camid);
        HttpRequestUtil.requestHttp(cmd, new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String response) {
                // After the camera accepts the switch, device attributes are fetched again so
                // deviceModel.curcamid reflects the new camera; the caller's result is that
                // refresh's outcome.
                getDeviceAttr(callback);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String e) {
                callback.failed(e);
            }
        }, new TypeToken<String>(){}.getType());
    }

    @Override
    String getThumbnailPath(String file_path, int delete_status) {
        String baseUrl = "http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT;
        // Thumbnails are requested from the command port through HttpRequestUtil's URL builder,
        // and the URL is returned without any request being sent.
        return HttpRequestUtil.getThumbnail(baseUrl, file_path);
    }

    @Override
    String getFilePath(String file_path) {
        // File URLs use the command host with no port, so they go to the default HTTP port.
        // file_path is appended directly and must begin with a slash to form a valid URL.
        return "http://" + CamWrapper.COMMAND_URL + file_path;
    }

    @Override
    void snapshot(CameraManager.CameraCallback callback) {
        // Snapshots are sent only when the cached SD status is 0, as getSdInfo or a pushed "sd"
        // message left it.
        if (cameraSdInfoModel.status == 0) {
            String baseUrl = "http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT;
            String cmd = HttpRequestUtil.snapshot(baseUrl);
            HttpRequestUtil.requestHttp(cmd, new HttpRequestUtil.RequestCallBack<String>() {
                @Override
                public void success(String response) {
                    callback.successed(0);
                }

                @Override
                public void succeedButStatusNotZero(int status) {
                    callback.succeedButZero(status);
                }

                @Override
                public void failed(String e) {
                    callback.failed(e);
                }
            }, (new TypeToken<String>() {
            }).getType());
        } else if (cameraSdInfoModel.status == 2) {
            // Status 2 fails with the card-not-inserted message without a request.
            callback.failed("sd卡未插入");
        } else {
            // Any other status, including 12, fails with the fixed card-full message.
            callback.failed("sd卡满");
        }
    }

    @Override
    void startRecorder(CameraManager.CameraCallback callback) {
        if (cameraSdInfoModel.status == 0) {
            String baseUrl = "http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT;
            // Recording starts by writing 1 to the "rec" parameter, the same key getRecordStatus
            // reads.
            String cmd = HttpRequestUtil.setParamValue(baseUrl, "rec", 1);
            HttpRequestUtil.requestHttp(cmd, new HttpRequestUtil.RequestCallBack<String>() {
                @Override
                public void success(String response) {
                    // isRecording becomes true only on an accepted command;
                    // CameraManager.onCameraRecUpdated is not called here, unlike in
                    // getRecordStatus.
                    isRecording = true;
                    callback.successed(0);
                }

                @Override
                public void succeedButStatusNotZero(int status) {
                    callback.succeedButZero(status);
                }

                @Override
                public void failed(String e) {
                    callback.failed(e);
                }
            }, new TypeToken<String>(){}.getType());
        }else if (cameraSdInfoModel.status == 2) {
            callback.failed("sd卡未插入");
        } else {
            callback.failed("sd卡满");
        }
    }

    @Override
    void stopRecorder(CameraManager.CameraCallback callback) {
        String baseUrl = "http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT;
        // Stopping writes 0 to "rec" and, unlike starting, does not check the SD status, so it can
        // be sent with no card present.
        String cmd = HttpRequestUtil.setParamValue(baseUrl, "rec", 0);
        HttpRequestUtil.requestHttp(cmd, new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String response) {
                // isRecording is cleared only on an accepted command; a refusal leaves the cached
                // state as it was.
                isRecording = false;
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String e) {
                callback.failed(e);
            }
        }, new TypeToken<String>(){}.getType());
    }

    @Override
    void unplugTfCard(CameraManager.CameraCallback callback) {
        // Unplugging, plugging and a full card all just re-read the recording state, so
        // isRecording and CameraManager stay in step after a card change. dealTCPInfo calls these
        // before notifying its listener.
        getRecordStatus(callback);
    }

    @Override
    void plugTfCard(CameraManager.CameraCallback callback) {
        getRecordStatus(callback);
    }

    @Override
    void cardFull(CameraManager.CameraCallback callback) {
        getRecordStatus(callback);
    }

    @Override
    void dealTCPInfo(String originalInfo, CameraManager.TcpListener tcpListener) {
        String data = originalInfo;
        // The pattern matches a brace-delimited object that may hold one level of nested objects,
        // skipping braces inside single- or double-quoted strings. One TCP read holding several
        // concatenated messages is thus split into separate objects. For an object nested three
        // levels deep, the outer match fails and find may match only an inner object.
        String regex = "\\{(?:[^{}\"']|(\"[^\"]*\"|'[^']*')|\\{(?:[^{}\"']|(\"[^\"]*\"|'[^']*'))*\\})*\\}";
        Pattern compile = Pattern.compile(regex);
        Matcher matcher = compile.matcher(data);
        while (matcher.find()) {
            String group = matcher.group();
            AppLog.d(LogScene.DEVICE_CONNECT, TAG, "tcp payload=" + group);
            // Each object is first parsed untyped just to read msgid, then parsed again with a
            // typed TypeToken to reach info.value.
            TCPInfoMsg info = new Gson().fromJson(group, TCPInfoMsg.class);
            if (info.msgid.equals("sd")) {
                Type type = new TypeToken<TCPInfoMsg<TCPSdInfoModel>>() {
                }.getType();
                TCPInfoMsg<TCPSdInfoModel> tmpInfo = new Gson().fromJson(group, type);
                // The new status is written into the shared SD model before the listener hears of
                // it, so the SD gates in getFileList, snapshot and startRecorder see it
                // immediately.
                cameraSdInfoModel.status = tmpInfo.info.value;
                tcpListener.onSdStatusChanged(cameraSdInfoModel.status);
                //status 字段值含义：12 – SDcard 出现异常，2 –未插入SDcard,0 –SDcard 正常插入;
                switch (cameraSdInfoModel.status){
                    case 0:
                        // A status of 0 triggers a record-status refresh, and the plug notice is
                        // sent after that refresh in every outcome.
                        plugTfCard(new CameraManager.CameraCallback() {
                            @Override
                            public void successed(int retCode) {
                                tcpListener.onCameraTFCardBeenPlug();
                            }

                            @Override
                            public void succeedButZero(int status) {
                                tcpListener.onCameraTFCardBeenPlug();
                            }

                            @Override
                            public void failed(String e) {
                                tcpListener.onCameraTFCardBeenPlug();
                            }
                        });
                        break;
                    case 2:
                        // A status of 2 does the same with the unplug notice, so isRecording is
                        // refreshed before the listener reacts.
                        unplugTfCard(new CameraManager.CameraCallback() {
                            @Override
                            public void successed(int retCode) {
                                tcpListener.onCameraTFCardBeenUnPlug();
                            }

                            @Override
                            public void succeedButZero(int status) {
                                tcpListener.onCameraTFCardBeenUnPlug();
                            }

                            @Override
                            public void failed(String e) {
                                tcpListener.onCameraTFCardBeenUnPlug();
                            }
                        });
                        break;
                    case 12:
                        // Status 12 notifies the listener at once without refreshing the record
                        // status; any status other than 0, 2 or 12 produces only the
                        // onSdStatusChanged notice above.
                        tcpListener.onCameraTFCardFull();
                        break;
                    }
                }

                // This check is separate from the "sd" branch, not an else; the lock message
                // reuses the SD info shape just to read its integer value.
                if (info.msgid.equals("rec_lock")) {
                    Type type = new TypeToken<TCPInfoMsg<TCPSdInfoModel>>() {
                    }.getType();
                    TCPInfoMsg<TCPSdInfoModel> infoMsg1 = new Gson().fromJson(group, type);
                    cameraLockVideoStatus.status = infoMsg1.info.value;
                    // The listener receives true only when the value is 1; any other value is
                    // reported as unlocked.
                    tcpListener.onRecordLockChanged(cameraLockVideoStatus.status == 1);
                }
        }
    }

    @Override
    Map<String, Pair<String, String>> getCameraConfigurations() {
        // A new map is built on each call with double-brace initialisation, which creates an
        // anonymous HashMap subclass. Keys are camera parameter keys; the first pair element is
        // the Chinese display label and the second is an empty string.
        return new HashMap<String, Pair<String, String>>() {{
            put("speaker", new Pair<>("扬声器音量", ""));
            put("screen_standby", new Pair<>("自动息屏时间", ""));
            put("boot_sound", new Pair<>("开机音效", ""));
            put("auto_poweroff", new Pair<>("自动关机时长", ""));
        }};
    }

    @Override
    Map<String, Integer> getCameraConfigurationsSort() {
        // Each key from getCameraConfigurations is given an integer here; a key added there
        // without an entry here has no value in this map.
        return new HashMap<String, Integer>() {{
            put("speaker", 2);
            put("screen_standby", 9);
            put("boot_sound", 12);
            put("auto_poweroff", 13);
        }};
    }

    @Override
    Map<String, Integer> getCameraConfigurationsType() {
        // The same four keys again, each mapped to an integer of 1 or 2.
        return new HashMap<String, Integer>() {{
            put("speaker", 2);
            put("screen_standby", 2);
            put("boot_sound", 1);
            put("auto_poweroff", 2);
        }};
    }

    @Override
    List<Pair<String, String>> getConfigFolders(){
        // Each pair holds a camera folder key and its Chinese display label, "loop" and "event".
        List<Pair<String, String>> folders = Arrays.asList(
                new Pair<>("loop", "视频"),
                new Pair<>("event", "照片")
        );
        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList to let
        // callers add or remove folders.
        return new ArrayList<>(folders);
    }
}
