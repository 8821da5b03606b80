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
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Declares no fields of its own. All state it reads or writes is inherited, or static on
 * CameraManager or CamWrapper, so two instances would share the CamWrapper and CameraManager
 * values.
 */
public class NormalCamera extends AbstractCamera {

    /**
     * Sends the offset in whole hours. As in most request methods below, success always reports
     * status 0, a non-zero reply status goes to succeedButZero with that status, and a transport
     * error passes its message through unchanged.
     */
    @Override
    void setTimeZone(int time, CameraManager.CameraCallback callback) {
        // The base address is rebuilt from the CamWrapper statics on every call, so a changed host
        // or port takes effect on the next request.
        HttpRequestUtil.requestHttp(HttpRequestUtil.setTimeZone("http://" + CamWrapper.COMMAND_URL + ":" +
                CamWrapper.COMMAND_PORT, time), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String model) {
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String msg) {
                callback.failed(msg);
            }
        }, TypeToken.getParameterized(String.class).getType());
    }

    /**
     * Sends the 14-digit local time string built in enterMainRecordPage. The reply body is ignored
     * and only the outcome is reported.
     */
    @Override
    void setSysTime(String time, CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.setSystime("http://" + CamWrapper.COMMAND_URL + ":" +
                CamWrapper.COMMAND_PORT, time), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String model) {
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String msg) {
                callback.failed(msg);
            }
        }, TypeToken.getParameterized(String.class).getType());
    }


    /**
     * On success, replaces deviceModel with the parsed attributes. switchCamera reads camnum and
     * curcamid from it. A non-zero status or a failure leaves the previous model in place.
     */
    @Override
    void getDeviceAttr(CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.getDeviceAttr("http://" + CamWrapper.COMMAND_URL + ":" +
                CamWrapper.COMMAND_PORT), new HttpRequestUtil.RequestCallBack<CameraDeviceModel>() {
            @Override
            public void success(CameraDeviceModel model) {
                // This assignment comes before successed, so switchCamera, which passes its own
                // callback here, hears back only after the new attributes are stored.
                deviceModel = model;
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String msg) {
                callback.failed(msg);
            }
        }, TypeToken.getParameterized(CameraDeviceModel.class).getType());
    }

    @Override
    void capability(CameraManager.CameraCallback callback) {
    }

    /**
     * Publishes the stream address and socket port into CamWrapper statics and the whole model
     * into CameraManager. Code that reads those statics after this callback sees the values the
     * camera reported, and a failed request leaves the old values.
     */
    @Override
    void getMediaInfo(CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.getMediaInfo("http://" + CamWrapper.COMMAND_URL + ":" +
                CamWrapper.COMMAND_PORT), new HttpRequestUtil.RequestCallBack<CameraMediaInfoModel>() {
            @Override
            public void success(CameraMediaInfoModel model) {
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
            public void failed(String msg) {
                callback.failed(msg);
            }
        }, TypeToken.getParameterized(CameraMediaInfoModel.class).getType());
    }

    /**
     * Deletes a file by its camera path. String.class is passed directly as the reply type, which
     * is the same type the TypeToken form names in the other methods.
     */
    @Override
    void deleteFile(String filePath, CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.deleteFile("http://" + CamWrapper.COMMAND_URL + ":" +
                CamWrapper.COMMAND_PORT, filePath), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String model) {
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String msg) {
                callback.failed(msg);
            }
        }, String.class);
    }

    /**
     * The "all" selector asks for the current value of every parameter. The reply replaces
     * CameraManager.settingItemValues wholesale, and enterSettingPage requests it alongside
     * getAllParamItems.
     */
    @Override
    void getAllParamValue(CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.getParamValue("http://" + CamWrapper.COMMAND_URL + ":" +
                CamWrapper.COMMAND_PORT, "all"), new HttpRequestUtil.RequestCallBack<List<CameraParamValueModel>>() {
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
            public void failed(String msg) {
                callback.failed(msg);
            }
        }, TypeToken.getParameterized(List.class, CameraParamValueModel.class).getType());
    }

    /**
     * Fetches the definitions of all settings, as opposed to their current values, and replaces
     * CameraManager.settingItems on success.
     */
    @Override
    void getAllParamItems(CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.getParamItems("http://" + CamWrapper.COMMAND_URL + ":" +
                CamWrapper.COMMAND_PORT, "all"), new HttpRequestUtil.RequestCallBack<List<CameraSettingModel>>() {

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
            public void failed(String msg) {
                callback.failed(msg);
            }
        }, TypeToken.getParameterized(List.class, CameraSettingModel.class).getType());
    }

    /**
     * Replaces CameraManager.cameraStorageInfoModels with the storage list on success. Other
     * outcomes leave the previous list.
     */
    @Override
    void getStorageInfo(CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.getStorageInfo("http://" + CamWrapper.COMMAND_URL + ":" +
                CamWrapper.COMMAND_PORT), new HttpRequestUtil.RequestCallBack<List<CameraStorageInfoModel>>() {
            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void success(List<CameraStorageInfoModel> model) {
                CameraManager.cameraStorageInfoModels = model;
                callback.successed(0);
            }

            @Override
            public void failed(String msg) {
                callback.failed(msg);
            }
        }, TypeToken.getParameterized(List.class, CameraStorageInfoModel.class).getType());
    }

    /**
     * Asks the camera to format its card. formatStorage wraps this method and blanks the failure
     * message.
     */
    @Override
    void sdFormat(CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.sdFormat("http://" + CamWrapper.COMMAND_URL + ":" +
                CamWrapper.COMMAND_PORT), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String model) {
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String msg) {
                callback.failed(msg);
            }
        }, TypeToken.getParameterized(String.class).getType());
    }

    /**
     * Sends the reset command. The body is ignored and only the outcome is reported.
     */
    @Override
    void reset(CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.reset("http://" + CamWrapper.COMMAND_URL + ":" +
                CamWrapper.COMMAND_PORT), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String model) {
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String msg) {
                callback.failed(msg);
            }
        }, TypeToken.getParameterized(String.class).getType());
    }

    /**
     * This is the one request whose success passes a real status on: the caller gets the card
     * status carried in the model rather than a fixed 0.
     */
    @Override
    void getSdInfo(CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.getSdInfo("http://" + CamWrapper.COMMAND_URL + ":" +
                CamWrapper.COMMAND_PORT), new HttpRequestUtil.RequestCallBack<CameraSDInfoModel>() {
            @Override
            public void success(CameraSDInfoModel model) {
                // A null body keeps the cached model and is reported as a failure.
                if (model != null) {
                    // The model stored here is the one getFileList checks before it lists files.
                    cameraSdInfoModel = model;
                    callback.successed(cameraSdInfoModel.status);
                } else {
                    callback.failed("");
                }
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                // Stores the non-zero reply status as a new model. getFileList's gate then
                // reflects this answer rather than an older card status.
                cameraSdInfoModel = new CameraSDInfoModel(status);
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String msg) {
                callback.failed(msg);
            }
        }, TypeToken.getParameterized(CameraSDInfoModel.class).getType());
    }

    /**
     * Fills the cached folderModels entry whose folder matches, using one page of files that
     * starts at from and holds up to number items. The entry is cleared before anything else. Each
     * call therefore replaces that folder's files rather than adding to them, and when the card
     * status is not 0 the folder is left empty and only a failure is reported.
     */
    @Override
    void getFileList(String folder, int from, int number, CameraManager.CameraCallback callback) {
        //处理重复请求问题, 防止数据重复加入
        for (int i = 0; i < folderModels.size(); i++) {
            // Only the first cached entry with this folder name is cleared. A folder with no
            // cached entry is skipped here and later receives nothing.
            if (folderModels.get(i).folder.equals(folder)) {
                folderModels.get(i).files.clear();
                break;
            }
        }

        // The last known card status decides the path: 0 sends the request, 2 fails with a
        // not-inserted message, and any other value fails with a card-error message.
        // cameraSdInfoModel has to be set beforehand, by getSdInfo or by dealTCPInfo.
        if (cameraSdInfoModel.status == 0) {
            HttpRequestUtil.requestHttp(HttpRequestUtil.getFileList("http://" + CamWrapper.COMMAND_URL + ":" +
                    CamWrapper.COMMAND_PORT, folder, from, number), new HttpRequestUtil.RequestCallBack<List<CameraFolderModel>>() {


                @Override
                public void success(List<CameraFolderModel> model) {
                    // An empty reply still reaches successed(0), which leaves the folder cleared.
                    if (!model.isEmpty()) {
                        AppLog.i(LogScene.ALBUM, TAG, "load camera file list success folder=" + folder + ", groupCount="
                                + model.size());
                        // Uses only the first reply group whose folder equals the requested one,
                        // and only when folderModels holds an entry for it. Groups for other
                        // folders are dropped. Example: requesting "loop" with reply groups
                        // [event, loop] appends the loop group's files to the cached loop entry
                        // and ignores event.
                        for (int i = 0; i < model.size(); i++) {
                            if (model.get(i).folder.equals(folder)) {
                                for (int j = 0; j < folderModels.size(); j++) {
                                    if (folderModels.get(j).folder.equals(folder)) {
                                        folderModels.get(j).files.addAll(model.get(i).files);
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }
                    // The caller gets success even when no group matched and nothing was added.
                    callback.successed(0);
                }

                @Override
                public void succeedButStatusNotZero(int status) {
                    callback.succeedButZero(status);
                }

                @Override
                public void failed(String msg) {
                    callback.failed(msg);
                }
            }, TypeToken.getParameterized(List.class, CameraFolderModel.class).getType());
        } else if (cameraSdInfoModel.status == 2) {
            callback.failed("sd卡未插入");
        } else {
            callback.failed("sd卡异常");
        }
    }


    /**
     * Keeps the parsed battery model in batteryInfoModel on success. Nothing is derived from it
     * here.
     */
    @Override
    void getBatteryInfo(CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.getBatteryInfo("http://" + CamWrapper.COMMAND_URL + ":" +
                CamWrapper.COMMAND_PORT), new HttpRequestUtil.RequestCallBack<CameraBatteryInfoModel>() {
            @Override
            public void success(CameraBatteryInfoModel model) {
                batteryInfoModel = model;
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String msg) {
                callback.failed(msg);
            }
        }, TypeToken.getParameterized(CameraBatteryInfoModel.class).getType());
    }

    /**
     * Reports success at once without contacting the camera.
     */
    @Override
    void requestCameraMode(CameraManager.CameraCallback callback) {
        callback.successed(0);
    }

    /**
     * Stores the mode locally only. No request is sent, so the camera is not told about the
     * change.
     */
    @Override
    void setCameraMode(int mode, CameraManager.CameraCallback callback) {
        cameraMode = mode;
        callback.successed(0);
    }

    /**
     * Switches the camera into recorder mode. The page methods call it after exitRecorder,
     * whatever the exit outcome.
     */
    @Override
    void enterRecorder(CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.enterRecorder("http://" + CamWrapper.COMMAND_URL + ":" +
                CamWrapper.COMMAND_PORT), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String model) {
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String msg) {
                callback.failed(msg);
            }
        }, TypeToken.getParameterized(String.class).getType());
    }

    @Override
    void getLockVideoStatus(CameraManager.CameraCallback callback) {
    }

    /**
     * Reads the "rec" parameter, treating value 1 as recording and every other value as not
     * recording. Every outcome updates isRecording and reports the old and new flags to
     * CameraManager.onCameraRecUpdated, so a failed request is reported as recording having
     * stopped.
     */
    @Override
    void getRecordStatus(CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.getParamValue("http://" + CamWrapper.COMMAND_URL + ":" +
                CamWrapper.COMMAND_PORT, "rec"), new HttpRequestUtil.RequestCallBack<ResponseBasicTypeModel<Integer>>() {

            @Override
            public void success(ResponseBasicTypeModel<Integer> model) {
                // The previous flag is captured before the overwrite so that onCameraRecUpdated
                // can tell a change, such as true to false, from a repeated value.
                boolean previousRecording = isRecording;
                boolean updatedRecording = model.value == 1;
                isRecording = updatedRecording;
                CameraManager.onCameraRecUpdated(previousRecording, updatedRecording);
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                // A non-zero reply status is treated the same as not recording.
                boolean previousRecording = isRecording;
                isRecording = false;
                CameraManager.onCameraRecUpdated(previousRecording, false);
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String msg) {
                boolean previousRecording = isRecording;
                isRecording = false;
                CameraManager.onCameraRecUpdated(previousRecording, false);
                callback.failed(msg);
            }
        }, TypeToken.getParameterized(ResponseBasicTypeModel.class, Integer.class).getType());
    }

    /**
     * Enters playback mode. exitPlayback sends the same playBack command with "exit" instead of
     * "enter".
     */
    @Override
    void enterPlayback(CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.playBack("http://" + CamWrapper.COMMAND_URL + ":" +
                CamWrapper.COMMAND_PORT, "enter"), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String model) {
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String msg) {
                callback.failed(msg);
            }
        }, TypeToken.getParameterized(String.class).getType());
    }

    /**
     * Leaves playback mode. exitFolderPage calls it while cycling recorder mode in parallel.
     */
    @Override
    void exitPlayback(CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.playBack("http://" + CamWrapper.COMMAND_URL + ":" +
                CamWrapper.COMMAND_PORT, "exit"), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String model) {
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String msg) {
                callback.failed(msg);
            }
        }, TypeToken.getParameterized(String.class).getType());
    }

    /**
     * Enters the camera's setting mode. enterSettingPage sends this only after its five
     * preparatory requests have answered.
     */
    @Override
    void enterSetting(CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.dealSetting("http://" + CamWrapper.COMMAND_URL + ":" +
                CamWrapper.COMMAND_PORT, "enter"), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String model) {
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String msg) {
                callback.failed(msg);
            }
        }, TypeToken.getParameterized(String.class).getType());
    }

    /**
     * Leaves the camera's setting mode. exitSettingPage follows it with startRecorder on every
     * outcome.
     */
    @Override
    void exitSetting(CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.dealSetting("http://" + CamWrapper.COMMAND_URL + ":" +
                CamWrapper.COMMAND_PORT, "exit"), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String model) {
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String msg) {
                callback.failed(msg);
            }
        }, TypeToken.getParameterized(String.class).getType());
    }

    /**
     * Sets one named parameter to an integer value. A transport failure reports a fixed
     * restart-the-camera message instead of the original error text, while a non-zero reply status
     * is still passed through.
     */
    @Override
    void setParamValue(String name, int value, CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.setParamValue("http://" + CamWrapper.COMMAND_URL + ":" +
                CamWrapper.COMMAND_PORT, name, value), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String model) {
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String msg) {
                callback.failed("请重新启动相机后设置");
            }
        }, TypeToken.getParameterized(String.class).getType());
    }

    /**
     * Sends a new Wi-Fi name and password. Failures are mapped the same way as in setParamValue,
     * with the fixed message replacing the transport error.
     */
    @Override
    void setWifi(String ssid, String pwd, CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.setWifi("http://" + CamWrapper.COMMAND_URL + ":" +
                CamWrapper.COMMAND_PORT, ssid, pwd), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String model) {
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String msg) {
                callback.failed("请重新启动相机后设置");
            }
        }, TypeToken.getParameterized(String.class).getType());
    }

    /**
     * Leaves recorder mode. enterMainRecordPage and exitFolderPage call enterRecorder after it
     * whichever way it ends, and exitMainRecordPage calls it on its own.
     */
    @Override
    void exitRecorder(CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.exitRecorder("http://" + CamWrapper.COMMAND_URL + ":" +
                CamWrapper.COMMAND_PORT), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String model) {
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String msg) {
                callback.failed(msg);
            }
        }, TypeToken.getParameterized(String.class).getType());
    }

    /**
     * Starts recording by setting "rec" to 1. isRecording becomes true only on a zero-status
     * reply, so a non-zero status or a failure leaves the flag as it was and sends no
     * onCameraRecUpdated notification.
     */
    @Override
    void startRecorder(CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.setParamValue("http://" + CamWrapper.COMMAND_URL + ":" +
                CamWrapper.COMMAND_PORT, "rec", 1), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String model) {
                isRecording = true;
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String msg) {
                callback.failed(msg);
            }
        }, TypeToken.getParameterized(String.class).getType());
    }

    /**
     * Stops recording by setting "rec" to 0. isRecording is cleared only on success, and
     * enterSettingPage calls this before loading the settings.
     */
    @Override
    void stopRecorder(CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.setParamValue("http://" + CamWrapper.COMMAND_URL + ":" +
                CamWrapper.COMMAND_PORT, "rec", 0), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String model) {
                isRecording = false;
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String msg) {
                callback.failed(msg);
            }
        }, TypeToken.getParameterized(String.class).getType());
    }

    @Override
    void requestRecDuration(CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.getRecDuration("http://" + CamWrapper.COMMAND_URL + ":" +
                CamWrapper.COMMAND_PORT), new HttpRequestUtil.RequestCallBack<ResponseBasicTypeModel<Integer>>() {

            @Override
            public void success(ResponseBasicTypeModel<Integer> model) {
                // currentRecordDuration changes only when the reply carries a duration. A reply
                // without one keeps the previous value and is still reported as success.
                if (model.duration != null) {
                    currentRecordDuration = model.duration;
                }
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String msg) {
                callback.failed(msg);
            }
        }, TypeToken.getParameterized(ResponseBasicTypeModel.class, Integer.class).getType());
    }

    /**
     * Prepares the main recording page by starting five independent jobs on their own threads. It
     * reports success once all five have called back, whether or not any of them failed.
     */
    @Override
    void enterMainRecordPage(CameraManager.CameraCallback callback) {
        // The raw offset in milliseconds divided by 3,600,000 gives whole hours and ignores
        // daylight saving. UTC+8 gives 28,800,000 / 3,600,000 = 8, and UTC+5:30 gives 19,800,000 /
        // 3,600,000 = 5 after integer truncation.
        int timeZone = (int) Calendar.getInstance().getTimeZone().getRawOffset() / (60 * 60 * 1000);
        // The SimpleDateFormat below uses the device's default time zone. utcTime therefore holds
        // local wall-clock time as 14 digits, from year to seconds.
        long curUnix = System.currentTimeMillis();
        Date date = new Date(curUnix);
        /* 把获取到的当前Unix时间戳转化为String */
        String utcTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(date);
        // The count of 5 matches the five jobs started below. Every callback of each job counts
        // down exactly once, and the nested exitRecorder chain counts down only at its innermost
        // getRecordStatus. A job added or removed needs this count changed to match, otherwise the
        // waiter never wakes or wakes before all jobs are done.
        CountDownLatch countDownLatch = new CountDownLatch(5);
        new Thread(() -> {
            // setTimeZone and setSysTime run on separate threads, so the camera may receive the
            // zone and the time in either order.
            setTimeZone(timeZone, new CameraManager.CameraCallback() {
                @Override
                public void successed(int status) {
                    countDownLatch.countDown();
                }

                @Override
                public void succeedButZero(int status) {
                    countDownLatch.countDown();
                }

                @Override
                public void failed(String msg) {
                    countDownLatch.countDown();
                }
            });
        }).start();
        new Thread(() -> {
            setSysTime(utcTime, new CameraManager.CameraCallback() {
                @Override
                public void successed(int status) {
                    countDownLatch.countDown();
                }

                @Override
                public void succeedButZero(int status) {
                    countDownLatch.countDown();
                }

                @Override
                public void failed(String msg) {
                    countDownLatch.countDown();
                }
            });
        }).start();

        // Refreshes deviceModel so it is current after the page opens.
        new Thread(() -> {
            getDeviceAttr(new CameraManager.CameraCallback() {
                @Override
                public void successed(int status) {
                    countDownLatch.countDown();
                }

                @Override
                public void succeedButZero(int status) {
                    countDownLatch.countDown();
                }

                @Override
                public void failed(String msg) {
                    countDownLatch.countDown();
                }
            });
        }).start();

        // Refreshes cameraSdInfoModel, which getFileList later uses as its gate.
        new Thread(() -> {
            getSdInfo(new CameraManager.CameraCallback() {
                @Override
                public void successed(int status) {
                    countDownLatch.countDown();
                }

                @Override
                public void succeedButZero(int status) {
                    countDownLatch.countDown();
                }

                @Override
                public void failed(String msg) {
                    countDownLatch.countDown();
                }
            });
        }).start();

        // Cycles recorder mode and then re-reads recording status, in a fixed order: exitRecorder,
        // then enterRecorder whatever the exit outcome, then getRecordStatus whatever the enter
        // outcome. The nine innermost callbacks all do the same countdown, so this chain adds
        // exactly one count.
        new Thread(() -> {
            exitRecorder(new CameraManager.CameraCallback() {
                @Override
                public void successed(int status) {

                    // enterRecorder is sent only after exitRecorder has answered, so the two
                    // commands cannot reach the camera out of order.
                    enterRecorder(new CameraManager.CameraCallback() {
                        @Override
                        public void successed(int status) {
                            // getRecordStatus also updates isRecording and notifies CameraManager
                            // before this countdown runs, so the flag is current when the caller
                            // hears back.
                            getRecordStatus(new CameraManager.CameraCallback() {
                                @Override
                                public void successed(int status) {
                                    countDownLatch.countDown();
                                }

                                @Override
                                public void succeedButZero(int status) {
                                    countDownLatch.countDown();
                                }

                                @Override
                                public void failed(String msg) {
                                    countDownLatch.countDown();
                                }
                            });
                        }

                        @Override
                        public void succeedButZero(int status) {
                            getRecordStatus(new CameraManager.CameraCallback() {
                                @Override
                                public void successed(int status) {
                                    countDownLatch.countDown();
                                }

                                @Override
                                public void succeedButZero(int status) {
                                    countDownLatch.countDown();
                                }

                                @Override
                                public void failed(String msg) {
                                    countDownLatch.countDown();
                                }
                            });
                        }

                        @Override
                        public void failed(String msg) {
                            getRecordStatus(new CameraManager.CameraCallback() {
                                @Override
                                public void successed(int status) {
                                    countDownLatch.countDown();
                                }

                                @Override
                                public void succeedButZero(int status) {
                                    countDownLatch.countDown();
                                }

                                @Override
                                public void failed(String msg) {
                                    countDownLatch.countDown();
                                }
                            });
                        }
                    });

                }

                @Override
                public void succeedButZero(int status) {
                    enterRecorder(new CameraManager.CameraCallback() {
                        @Override
                        public void successed(int status) {
                            getRecordStatus(new CameraManager.CameraCallback() {
                                @Override
                                public void successed(int status) {
                                    countDownLatch.countDown();
                                }

                                @Override
                                public void succeedButZero(int status) {
                                    countDownLatch.countDown();
                                }

                                @Override
                                public void failed(String msg) {
                                    countDownLatch.countDown();
                                }
                            });
                        }

                        @Override
                        public void succeedButZero(int status) {
                            getRecordStatus(new CameraManager.CameraCallback() {
                                @Override
                                public void successed(int status) {
                                    countDownLatch.countDown();
                                }

                                @Override
                                public void succeedButZero(int status) {
                                    countDownLatch.countDown();
                                }

                                @Override
                                public void failed(String msg) {
                                    countDownLatch.countDown();
                                }
                            });
                        }

                        @Override
                        public void failed(String msg) {
                            getRecordStatus(new CameraManager.CameraCallback() {
                                @Override
                                public void successed(int status) {
                                    countDownLatch.countDown();
                                }

                                @Override
                                public void succeedButZero(int status) {
                                    countDownLatch.countDown();
                                }

                                @Override
                                public void failed(String msg) {
                                    countDownLatch.countDown();
                                }
                            });
                        }
                    });
                }

                @Override
                public void failed(String msg) {
                    enterRecorder(new CameraManager.CameraCallback() {
                        @Override
                        public void successed(int status) {
                            getRecordStatus(new CameraManager.CameraCallback() {
                                @Override
                                public void successed(int status) {
                                    countDownLatch.countDown();
                                }

                                @Override
                                public void succeedButZero(int status) {
                                    countDownLatch.countDown();
                                }

                                @Override
                                public void failed(String msg) {
                                    countDownLatch.countDown();
                                }
                            });
                        }

                        @Override
                        public void succeedButZero(int status) {
                            getRecordStatus(new CameraManager.CameraCallback() {
                                @Override
                                public void successed(int status) {
                                    countDownLatch.countDown();
                                }

                                @Override
                                public void succeedButZero(int status) {
                                    countDownLatch.countDown();
                                }

                                @Override
                                public void failed(String msg) {
                                    countDownLatch.countDown();
                                }
                            });
                        }

                        @Override
                        public void failed(String msg) {
                            getRecordStatus(new CameraManager.CameraCallback() {
                                @Override
                                public void successed(int status) {
                                    countDownLatch.countDown();
                                }

                                @Override
                                public void succeedButZero(int status) {
                                    countDownLatch.countDown();
                                }

                                @Override
                                public void failed(String msg) {
                                    countDownLatch.countDown();
                                }
                            });
                        }
                    });
                }
            });
        }).start();


        // The waiter blocks its own thread, not the caller's, until all five countdowns arrive,
        // and then reports successed(0).
        new Thread(() -> {
            try {
                countDownLatch.await();
                callback.successed(0);
            } catch (InterruptedException e) {
                // Restoring the interrupt flag keeps the interruption visible to any later code on
                // this thread.
                Thread.currentThread().interrupt();
                AppLog.e(LogScene.DEVICE_CONNECT, "NormalCamera", "step1FolderPage wait interrupted", e);
                // Interruption is the only path to failure; the log text names step1FolderPage
                // although this is enterMainRecordPage.
                callback.failed("");
            }
        }).start();
    }

    /**
     * Enters playback mode and reports success once the camera answers, whatever the answer.
     * enterPlayback is issued on the caller's thread, and only the wait runs on a new thread.
     */
    @Override
    void enterFolderPage(CameraManager.CameraCallback callback) {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        enterPlayback(new CameraManager.CameraCallback() {
            @Override
            public void successed(int status) {
                countDownLatch.countDown();
            }

            @Override
            public void succeedButZero(int status) {
                countDownLatch.countDown();
            }

            @Override
            public void failed(String msg) {
                countDownLatch.countDown();
            }
        });
        new Thread(() -> {
            try {
                countDownLatch.await();
                callback.successed(0);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                AppLog.e(LogScene.DEVICE_CONNECT, "NormalCamera", "enterFolderPage wait interrupted", e);
                callback.failed("");
            }
        }).start();
    }

    /**
     * Leaves the folder page with two concurrent jobs: exiting playback, and cycling recorder mode
     * through exitRecorder and then enterRecorder. The latch of 2 takes one count from each job,
     * and success is reported after both finish.
     */
    @Override
    void exitFolderPage(CameraManager.CameraCallback callback) {
        CountDownLatch countDownLatch = new CountDownLatch(2);
        new Thread(() -> {
            exitPlayback(new CameraManager.CameraCallback() {
                @Override
                public void successed(int status) {
                    countDownLatch.countDown();
                }

                @Override
                public void succeedButZero(int status) {
                    countDownLatch.countDown();
                }

                @Override
                public void failed(String msg) {
                    countDownLatch.countDown();
                }
            });
        }).start();
        // enterRecorder follows exitRecorder on every exit outcome. Only enterRecorder's reply
        // counts down, so this thread adds exactly one count.
        new Thread(() -> {
            exitRecorder(new CameraManager.CameraCallback() {
                @Override
                public void successed(int status) {
                    enterRecorder(new CameraManager.CameraCallback() {
                        @Override
                        public void successed(int status) {
                            countDownLatch.countDown();
                        }

                        @Override
                        public void succeedButZero(int status) {
                            countDownLatch.countDown();
                        }

                        @Override
                        public void failed(String msg) {
                            countDownLatch.countDown();
                        }
                    });
                }

                @Override
                public void succeedButZero(int status) {
                    enterRecorder(new CameraManager.CameraCallback() {
                        @Override
                        public void successed(int status) {
                            countDownLatch.countDown();
                        }

                        @Override
                        public void succeedButZero(int status) {
                            countDownLatch.countDown();
                        }

                        @Override
                        public void failed(String msg) {
                            countDownLatch.countDown();
                        }
                    });
                }

                @Override
                public void failed(String msg) {
                    enterRecorder(new CameraManager.CameraCallback() {
                        @Override
                        public void successed(int status) {
                            countDownLatch.countDown();
                        }

                        @Override
                        public void succeedButZero(int status) {
                            countDownLatch.countDown();
                        }

                        @Override
                        public void failed(String msg) {
                            countDownLatch.countDown();
                        }
                    });
                }
            });
        }).start();
        // successed(0) is reported even when playback exit or the recorder commands failed. Only
        // an interrupted wait produces failed.
        new Thread(() -> {
            try {
                countDownLatch.await();
                callback.successed(0);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                AppLog.e(LogScene.DEVICE_CONNECT, "NormalCamera", "exitFolderPage wait interrupted", e);
                callback.failed("");
            }
        }).start();
    }

    /**
     * Stops recording and, in parallel, loads device attributes, setting definitions, setting
     * values and card info, then enters the camera's setting mode. Unlike the other page methods,
     * the caller gets enterSetting's real outcome, so a non-zero status or a failure there reaches
     * the caller.
     */
    @Override
    void enterSettingPage(CameraManager.CameraCallback callback) {
        // Five matches the five parallel requests below. Only their arrival is counted; their
        // results are not checked.
        CountDownLatch countDownLatch = new CountDownLatch(5);
        new Thread(() -> {
            stopRecorder(new CameraManager.CameraCallback() {
                @Override
                public void successed(int status) {
                    countDownLatch.countDown();
                }

                @Override
                public void succeedButZero(int status) {
                    countDownLatch.countDown();
                }

                @Override
                public void failed(String msg) {
                    countDownLatch.countDown();
                }
            });
        }).start();

        new Thread(() -> {
            getDeviceAttr(new CameraManager.CameraCallback() {
                @Override
                public void successed(int status) {
                    countDownLatch.countDown();
                }

                @Override
                public void succeedButZero(int status) {
                    countDownLatch.countDown();
                }

                @Override
                public void failed(String msg) {
                    countDownLatch.countDown();
                }
            });
        }).start();

        new Thread(() -> {
            getAllParamItems(new CameraManager.CameraCallback() {
                @Override
                public void successed(int status) {
                    countDownLatch.countDown();
                }

                @Override
                public void succeedButZero(int status) {
                    countDownLatch.countDown();
                }

                @Override
                public void failed(String msg) {
                    countDownLatch.countDown();
                }
            });
        }).start();

        new Thread(() -> {
            getAllParamValue(new CameraManager.CameraCallback() {
                @Override
                public void successed(int status) {
                    countDownLatch.countDown();
                }

                @Override
                public void succeedButZero(int status) {
                    countDownLatch.countDown();
                }

                @Override
                public void failed(String msg) {
                    countDownLatch.countDown();
                }
            });
        }).start();

        new Thread(() -> {
            getSdInfo(new CameraManager.CameraCallback() {
                @Override
                public void successed(int status) {
                    countDownLatch.countDown();
                }

                @Override
                public void succeedButZero(int status) {
                    countDownLatch.countDown();
                }

                @Override
                public void failed(String msg) {
                    countDownLatch.countDown();
                }
            });
        }).start();

        // enterSetting is sent only after every preparatory request has answered, so the cached
        // settings are refreshed before the camera changes mode.
        new Thread(() -> {
            try {
                countDownLatch.await();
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
                    public void failed(String msg) {
                        callback.failed(msg);
                    }
                });
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                AppLog.e(LogScene.DEVICE_CONNECT, "NormalCamera", "enterSettingPage wait interrupted", e);
                callback.failed("");
            }
        }).start();
    }

    /**
     * Leaves setting mode and then restarts recording with startRecorder, whatever exitSetting
     * returned. startRecorder's answer is the single countdown, and the caller always gets
     * successed(0) unless the wait is interrupted.
     */
    @Override
    void exitSettingPage(CameraManager.CameraCallback callback) {
        CountDownLatch countDownLatch = new CountDownLatch(1);

        new Thread(() -> {
            exitSetting(new CameraManager.CameraCallback() {
                @Override
                public void successed(int status) {
                    // startRecorder sets isRecording only on its own success, so a failure here
                    // leaves the flag as enterSettingPage's stopRecorder left it.
                    startRecorder(new CameraManager.CameraCallback() {
                        @Override
                        public void successed(int status) {
                            countDownLatch.countDown();
                        }

                        @Override
                        public void succeedButZero(int status) {
                            countDownLatch.countDown();
                        }

                        @Override
                        public void failed(String msg) {
                            countDownLatch.countDown();
                        }
                    });
                }

                @Override
                public void succeedButZero(int status) {
                    startRecorder(new CameraManager.CameraCallback() {
                        @Override
                        public void successed(int status) {
                            countDownLatch.countDown();
                        }

                        @Override
                        public void succeedButZero(int status) {
                            countDownLatch.countDown();
                        }

                        @Override
                        public void failed(String msg) {
                            countDownLatch.countDown();
                        }
                    });
                }

                @Override
                public void failed(String msg) {
                    startRecorder(new CameraManager.CameraCallback() {
                        @Override
                        public void successed(int status) {
                            countDownLatch.countDown();
                        }

                        @Override
                        public void succeedButZero(int status) {
                            countDownLatch.countDown();
                        }

                        @Override
                        public void failed(String msg) {
                            countDownLatch.countDown();
                        }
                    });
                }
            });
        }).start();

        new Thread(() -> {
            try {
                countDownLatch.await();
                callback.successed(0);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                AppLog.e(LogScene.DEVICE_CONNECT, "NormalCamera", "exitSettingPage wait interrupted", e);
                callback.failed("");
            }
        }).start();
    }

    /**
     * Leaves recorder mode and reports success once the camera answers, whatever it answered.
     */
    @Override
    void exitMainRecordPage(CameraManager.CameraCallback callback) {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        new Thread(() -> {
            exitRecorder(new CameraManager.CameraCallback() {
                @Override
                public void successed(int status) {
                    countDownLatch.countDown();
                }

                @Override
                public void succeedButZero(int status) {
                    countDownLatch.countDown();
                }

                @Override
                public void failed(String msg) {
                    countDownLatch.countDown();
                }
            });
        }).start();

        new Thread(() -> {
            try {
                countDownLatch.await();
                callback.successed(0);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                AppLog.e(LogScene.DEVICE_CONNECT, "NormalCamera", "exitMainRecordPage wait interrupted", e);
                callback.failed("");
            }
        }).start();
    }


    /**
     * Passes sdFormat's outcome through but replaces any failure message with an empty string.
     */
    @Override
    void formatStorage(CameraManager.CameraCallback callback) {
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
            public void failed(String msg) {
                callback.failed("");
            }
        });
    }

    /**
     * Moves to the next camera index and then refreshes deviceModel. With fewer than two cameras
     * nothing is sent and success is reported at once.
     */
    @Override
    void switchCamera(CameraManager.CameraCallback callback) {
        if (deviceModel.camnum < 2) {
            callback.successed(0);
            return;
        }
        // The target wraps to 0 after the last index. With camnum 3, curcamid 0 gives 1, and
        // curcamid 2 gives 0 because 3 is not less than 3.
        int to = 0;
        if (deviceModel.curcamid + 1 < deviceModel.camnum)
            to = deviceModel.curcamid + 1;
        HttpRequestUtil.requestHttp(HttpRequestUtil.setParamValue("http://" + CamWrapper.COMMAND_URL + ":" +
                CamWrapper.COMMAND_PORT, "switchcam", to), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String model) {
                // The caller's callback is handed to getDeviceAttr, so it fires once, after
                // deviceModel holds the new curcamid, rather than straight after the switch. A
                // failed refresh reaches the caller as failed even though the switch itself was
                // accepted.
                getDeviceAttr(callback);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String msg) {
                callback.failed(msg);
            }
        }, String.class);
    }

    /**
     * Returns the thumbnail URL that HttpRequestUtil builds for the camera path. fileSourceType
     * does not affect the result.
     */
    @Override
    String getThumbnailPath(String filePath, int fileSourceType) {
        return HttpRequestUtil.getThumbnail("http://" + CamWrapper.COMMAND_URL + ":" +
                CamWrapper.COMMAND_PORT, filePath);
    }

    @Override
    String getFilePath(String filePath) {
        return "http://" + CamWrapper.COMMAND_URL + ":" +
                CamWrapper.COMMAND_PORT + filePath;
    }

    /**
     * Asks the camera to take a snapshot. The body is ignored and only the outcome is reported.
     */
    @Override
    void snapshot(CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.snapshot("http://" + CamWrapper.COMMAND_URL + ":" +
                CamWrapper.COMMAND_PORT), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String model) {
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String msg) {
                callback.failed(msg);
            }
        }, TypeToken.getParameterized(String.class).getType());
    }

    /**
     * Card removal, card insertion and full-card events each re-read the recording status, so
     * isRecording and CameraManager's notification follow any change in the card state.
     */
    @Override
    void unplugTfCard(CameraManager.CameraCallback callback) {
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

    /**
     * Splits pushed text into JSON objects and acts only on those whose msgid is "sd". Every other
     * message is logged and otherwise ignored.
     */
    @Override
    void dealTCPInfo(String response, CameraManager.TcpListener listener) {
        // Matches one brace-delimited object at a time, allowing objects nested one level deep and
        // skipping braces inside single- or double-quoted strings. Objects that arrive back to
        // back in one chunk are found separately by the find loop. For example,
        // {"a":1}{"b":{"c":2}} yields two matches.
        String regex = "\\{(?:[^{}\"']|(\"[^\"]*\"|'[^']*')|\\{(?:[^{}\"']|(\"[^\"]*\"|'[^']*'))*\\})*\\}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(response);

        while (m.find()) {
            AppLog.d(LogScene.DEVICE_CONNECT, TAG, "tcp payload=" + m.group());
            // The first parse reads only msgid, because the payload type is not known yet. An "sd"
            // message is then parsed again with TCPSdInfoModel as the type argument, which gives
            // info typed fields.
            TCPInfoMsg tcpInfoMsg = new Gson().fromJson(m.group(), TCPInfoMsg.class);
            if (tcpInfoMsg.msgid.equals("sd")) {
                Type type = TypeToken.getParameterized(TCPInfoMsg.class, TCPSdInfoModel.class).getType();
                TCPInfoMsg<TCPSdInfoModel> sdInfoMsg = new Gson().fromJson(m.group(), type);
                // The pushed status is written into the shared cameraSdInfoModel in place, so
                // getFileList's gate sees it. Values other than 0, 2 and 12 are stored without
                // notifying the listener.
                cameraSdInfoModel.status = sdInfoMsg.info.status;
                switch (cameraSdInfoModel.status) {
                    // Card inserted: the listener is told after the record-status refresh
                    // finishes, whatever that refresh's outcome.
                    case 0:
                        //表明sd卡插入
                        plugTfCard(new CameraManager.CameraCallback() {
                            @Override
                            public void successed(int status) {
                                listener.onCameraTFCardBeenPlug();
                            }

                            @Override
                            public void succeedButZero(int status) {
                                listener.onCameraTFCardBeenPlug();
                            }

                            @Override
                            public void failed(String msg) {
                                listener.onCameraTFCardBeenPlug();
                            }
                        });
                        break;
                    // Card removed: as with insertion, the listener fires only after
                    // getRecordStatus has answered, on any outcome.
                    case 2:
                        unplugTfCard(new CameraManager.CameraCallback() {
                            @Override
                            public void successed(int status) {
                                listener.onCameraTFCardBeenUnPlug();
                            }

                            @Override
                            public void succeedButZero(int status) {
                                listener.onCameraTFCardBeenUnPlug();
                            }

                            @Override
                            public void failed(String msg) {
                                listener.onCameraTFCardBeenUnPlug();
                            }
                        });
                        break;
                    // A full card notifies the listener at once, with no record-status refresh.
                    case 12:
                        listener.onCameraTFCardFull();
                        break;
                }
            }
        }
    }

    /**
     * Maps each setting key to a display label and a description, where an empty description means
     * none is shown. A new map is built on every call, so a caller can modify it without affecting
     * later calls.
     */
    @Override
    Map<String, Pair<String, String>> getCameraConfigurations() {
        return new HashMap<String, Pair<String, String>>() {{
            // "mic" appears only in this map: the sort and type maps have no entry for it, so a
            // lookup of "mic" there returns null.
            put("mic", new Pair<>("录像声音", ""));
            put("speaker", new Pair<>("扬声器音量", ""));
            put("rec_resolution", new Pair<>("录像质量", ""));
            put("rec_split_duration", new Pair<>("录像文件时长", "每段录像的时长，内存卡满会自动从时间最早的视频开始覆盖"));
            put("osd", new Pair<>("时间水印", ""));
            put("light_fre", new Pair<>("光源频率", ""));
            put("back_mirror", new Pair<>("后路镜像", ""));
            put("gsr_sensitivity", new Pair<>("碰撞感应", "记录仪处于工作状态时，检测到发生碰撞将会自动加锁当前视频"));
            put("screen_standby", new Pair<>("自动息屏时间", "时间到了关闭屏幕，避免影响驾驶，会继续保持录像"));
            put("key_tone", new Pair<>("按键声音", ""));
            put("time_format", new Pair<>("时间格式", ""));
            put("boot_sound", new Pair<>("开机音效", ""));
            put("parking_monitor", new Pair<>("停车监控", "停车监控碰撞感应"));
            put("timelapse_rate", new Pair<>("缩时录影帧率", "选择合适的帧率来节约存储"));
            put("park_record_time", new Pair<>("停车监控录影时长", ""));
        }};
    }

    /**
     * Gives each setting key a display position, from 2 to 15 in the same order as the label map.
     * A new map is built on every call.
     */
    @Override
    Map<String, Integer> getCameraConfigurationsSort() {
        return new HashMap<String, Integer>() {{
            put("speaker", 2);
            put("rec_resolution", 3);
            put("rec_split_duration", 4);
            put("osd", 5);
            put("light_fre", 6);
            put("back_mirror", 7);
            put("gsr_sensitivity", 8);
            put("screen_standby", 9);
            put("key_tone", 10);
            put("time_format", 11);
            put("boot_sound", 12);
            put("parking_monitor", 13);
            put("timelapse_rate", 14);
            put("park_record_time", 15);
        }};
    }

    /**
     * Maps each key to 1 or 2, over exactly the same 14 keys as the sort map.
     */
    @Override
    Map<String, Integer> getCameraConfigurationsType() {
        return new HashMap<String, Integer>() {{
            put("speaker", 2);
            put("rec_resolution", 2);
            put("rec_split_duration", 2);
            put("osd", 1);
            put("light_fre", 2);
            put("back_mirror", 1);
            put("gsr_sensitivity", 2);
            put("screen_standby", 2);
            put("key_tone", 1);
            put("time_format", 2);
            put("boot_sound", 1);
            put("parking_monitor", 2);
            put("timelapse_rate", 2);
            put("park_record_time", 2);
        }};
    }

    /**
     * Pairs each folder key with its display label, in a fixed order. The list from Arrays.asList
     * has a fixed size, so copying it into an ArrayList lets callers add or remove entries. The
     * local name folderModels hides the folderModels that getFileList fills.
     */
    @Override
    List<Pair<String, String>> getConfigFolders() {
        List<Pair<String, String>> folderModels = Arrays.asList(
                new Pair<>("loop", "视频"),
                new Pair<>("event", "照片"),
                new Pair<>("emr", "紧急事件"),
                new Pair<>("park", "停车监控"));
        return new ArrayList<>(folderModels);
    }

    @Override
    void getAdasItems(CameraManager.CameraCallback callback) {
    }

    @Override
    void getAllAdasValue(CameraManager.CameraCallback callback) {
    }

    @Override
    void getProductInfo(CameraManager.CameraCallback callback) {
    }

}
