/*
 * Drives one camera model over HTTP: each command builds its base address from
 * CamWrapper.COMMAND_URL and COMMAND_PORT, sends a request through HttpRequestUtil.requestHttp and
 * maps the three outcomes onto the caller's CameraManager.CameraCallback. Replies are cached in
 * inherited fields or in static fields of CameraManager and CamWrapper, and later calls read that
 * cache, as getFileList does with the SD status stored by getSdInfo or by a TCP push. Page
 * transitions fan several commands out onto threads and answer once a CountDownLatch reaches zero.
 * Pushed TCP text is split into JSON objects whose SD events become listener calls, and fixed
 * tables describe settings and album folders.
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
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Request methods share one shape: a good reply maps to successed, a reply carrying a nonzero
 * status maps to succeedButZero with that status, and failed forwards the error text, so each
 * caller sees the single outcome that requestHttp reports. The last argument to requestHttp is the
 * type the reply body is delivered as in success.
 */
public class FHFHCamCamera extends AbstractCamera {
    @Override
    void setTimeZone(int timeZone, CameraManager.CameraCallback callback) {
        // The base address is rebuilt from the CamWrapper statics on every call, so a changed
        // address or port takes effect on the next request; the offset is sent as passed, which is
        // whole hours when it comes from enterMainRecordPage.
        HttpRequestUtil.requestHttp(HttpRequestUtil.setTimeZone("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT, timeZone), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String response) {
                // Success reports 0 and ignores the reply text; only the commands that parse a
                // model keep anything from the body.
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String error) {
                callback.failed(error);
            }
        }, TypeToken.getParameterized(String.class).getType());
    }

    @Override
    void setSysTime(String sysTime, CameraManager.CameraCallback callback) {
        // sysTime is sent as given; enterMainRecordPage passes a 14-digit local timestamp in
        // yyyyMMddHHmmss form.
        HttpRequestUtil.requestHttp(HttpRequestUtil.setSystime("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT, sysTime), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String response) {
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String error) {
                callback.failed(error);
            }
        }, TypeToken.getParameterized(String.class).getType());
    }

    @Override
    void getDeviceAttr(CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.getDeviceAttr("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT), new HttpRequestUtil.RequestCallBack<CameraDeviceModel>() {
            @Override
            public void success(CameraDeviceModel response) {
                // Caches the reply in the inherited deviceModel; switchCamera reads camnum and
                // curcamid from it, so it needs at least one successful call before a switch.
                deviceModel = response;
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String error) {
                callback.failed(error);
            }
        }, TypeToken.getParameterized(CameraDeviceModel.class).getType());
    }

    @Override
    void getMediaInfo(CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.getMediaInfo("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT), new HttpRequestUtil.RequestCallBack<CameraMediaInfoModel>() {
            @Override
            public void success(CameraMediaInfoModel response) {
                // The stream address and socket port go into CamWrapper's static fields, so any
                // code reading them sees the values from the most recent successful reply; a
                // failed call leaves the earlier values in place.
                CamWrapper.RTSP_STREAMING_URL = response.rtsp;
                CamWrapper.SOCKET_PORT = response.port;
                // The whole reply is also kept in CameraManager.cameraMediaInfoModel for later
                // reads.
                CameraManager.cameraMediaInfoModel = response;
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String error) {
                callback.failed(error);
            }
        }, TypeToken.getParameterized(CameraMediaInfoModel.class).getType());
    }

    @Override
    void deleteFile(String filepath, CameraManager.CameraCallback callback) {
        // filepath is passed to HttpRequestUtil.deleteFile as given; String.class names the same
        // reply type the other commands build through TypeToken.
        HttpRequestUtil.requestHttp(HttpRequestUtil.deleteFile("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT, filepath), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String response) {
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String error) {
                callback.failed(error);
            }
        }, String.class);
    }

    @Override
    void getAllParamValue(CameraManager.CameraCallback callback) {
        // Passes the item name "all", and the returned list replaces
        // CameraManager.settingItemValues wholesale rather than being merged with earlier values.
        HttpRequestUtil.requestHttp(HttpRequestUtil.getParamValue("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT, "all"), new HttpRequestUtil.RequestCallBack<List<CameraParamValueModel>>() {
            @Override
            public void success(List<CameraParamValueModel> response) {
                CameraManager.settingItemValues = response;
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String error) {
                callback.failed(error);
            }
        }, TypeToken.getParameterized(List.class, CameraParamValueModel.class).getType());
    }

    @Override
    void getAllParamItems(CameraManager.CameraCallback callback) {
        // Same as getAllParamValue but for the setting definitions, which replace
        // CameraManager.settingItems; enterSettingPage runs both at once, so neither may rely on
        // the other having finished.
        HttpRequestUtil.requestHttp(HttpRequestUtil.getParamItems("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT, "all"), new HttpRequestUtil.RequestCallBack<List<CameraSettingModel>>() {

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
            public void failed(String error) {
                callback.failed(error);
            }
        }, TypeToken.getParameterized(List.class, CameraSettingModel.class).getType());
    }

    @Override
    void getStorageInfo(CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.getStorageInfo("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT), new HttpRequestUtil.RequestCallBack<List<CameraStorageInfoModel>>() {

            @Override
            public void success(List<CameraStorageInfoModel> response) {
                // The storage list replaces CameraManager.cameraStorageInfoModels as a whole; a
                // failure leaves the earlier list.
                CameraManager.cameraStorageInfoModels = response;
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String error) {
                callback.failed(error);
            }
        }, TypeToken.getParameterized(List.class, CameraStorageInfoModel.class).getType());
    }

    @Override
    void sdFormat(CameraManager.CameraCallback callback) {
        // Only success and status are meaningful here; formatStorage wraps this call and blanks
        // any error text.
        HttpRequestUtil.requestHttp(HttpRequestUtil.sdFormat("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String response) {
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String error) {
                callback.failed(error);
            }
        }, TypeToken.getParameterized(String.class).getType());
    }

    @Override
    void reset(CameraManager.CameraCallback callback) {
        // The reset reply body is ignored and success always reports 0.
        HttpRequestUtil.requestHttp(HttpRequestUtil.reset("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String response) {
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String error) {
                callback.failed(error);
            }
        }, TypeToken.getParameterized(String.class).getType());
    }

    @Override
    void getSdInfo(CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.getSdInfo("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT), new HttpRequestUtil.RequestCallBack<CameraSDInfoModel>() {
            @Override
            public void success(CameraSDInfoModel response) {
                // A null body keeps the cached model and is reported as a failure.
                if (response != null) {
                    cameraSdInfoModel = response;
                    // The card status from the body is passed as the result, so a caller's
                    // successed can receive a nonzero value such as 2 even though the request
                    // itself went through.
                    callback.successed(cameraSdInfoModel.status);
                } else {
                    callback.failed("");
                }
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                // A nonzero reply status replaces the cached model with one holding that status,
                // so getFileList refuses to list files until a later query or TCP push stores 0
                // again.
                cameraSdInfoModel = new CameraSDInfoModel(status);
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String error) {
                callback.failed(error);
            }
        }, TypeToken.getParameterized(CameraSDInfoModel.class).getType());
    }

    /**
     * dir must equal the folder name of an entry in folderModels for files to be stored, and index
     * and page are passed through to the request unchanged.
     */
    @Override
    void getFileList(final String dir, final int index, final int page, CameraManager.CameraCallback callback) {


        // The cached files for dir are emptied before any check, so the folder shows empty
        // whenever the request fails or the card status is not 0; only the first cached entry with
        // that name is cleared.
        for (int i = 0; i < folderModels.size(); i++) {
            if (folderModels.get(i).folder.equals(dir)) {
                folderModels.get(i).files.clear();
                break;
            }
        }
        // Reads the status last stored by getSdInfo or dealTCPInfo, so cameraSdInfoModel has to
        // exist before the first listing.
        if (cameraSdInfoModel.status == 0) {
            HttpRequestUtil.requestHttp(HttpRequestUtil.getFileList("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT, dir, index, page), new HttpRequestUtil.RequestCallBack<List<CameraFolderModel>>() {

                @Override
                public void success(List<CameraFolderModel> response) {
                    // An empty reply still reports success, leaving the folder empty after the
                    // clear above.
                    if (!response.isEmpty()) {
                        AppLog.i(LogScene.ALBUM, TAG, "load camera file list success folder=" + dir + ", groupCount=" + response.size());
                        for (int i = 0; i < response.size(); i++) {
                            // Only the first reply group named dir is used, and its files are
                            // appended to the first cached folder of the same name; groups for
                            // other folders are dropped, so a reply of loop and event groups for
                            // dir "event" adds only the event files.
                            if (response.get(i).folder.equals(dir)) {
                                for (int j = 0; j < folderModels.size(); j++) {
                                    if (folderModels.get(j).folder.equals(dir)) {
                                        folderModels.get(j).files.addAll(response.get(i).files);
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }
                    // Success is reported even when no reply group matched dir.
                    callback.successed(0);
                }

                @Override
                public void succeedButStatusNotZero(int status) {
                    callback.succeedButZero(status);
                }

                @Override
                public void failed(String error) {
                    callback.failed(error);
                }
            }, TypeToken.getParameterized(List.class, CameraFolderModel.class).getType());
        } else if (cameraSdInfoModel.status == 2) {
            // Status 2 is the no-card case, as labelled in dealTCPInfo, and gets a message of its
            // own; every other nonzero status gets a generic card error. Neither case sends a
            // request.
            callback.failed("sd卡未插入");

        } else {
            callback.failed("sd卡异常");
        }

    }

    @Override
    void getBatteryInfo(CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.getBatteryInfo("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT), new HttpRequestUtil.RequestCallBack<CameraBatteryInfoModel>() {

            @Override
            public void success(CameraBatteryInfoModel response) {
                // Caches the battery reply in the inherited batteryInfoModel; a failure leaves the
                // earlier model.
                batteryInfoModel = response;
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String error) {
                callback.failed(error);
            }
        }, TypeToken.getParameterized(CameraBatteryInfoModel.class).getType());
    }

    @Override
    void requestCameraMode(CameraManager.CameraCallback callback) {
        // No mode query is sent for this camera: success is reported at once without contacting
        // the device.
        callback.successed(0);
    }

    @Override
    void setCameraMode(int mode, CameraManager.CameraCallback callback) {
        // The mode is only stored locally in cameraMode; no command goes to the device.
        cameraMode = mode;
        callback.successed(0);
    }

    @Override
    void enterRecorder(CameraManager.CameraCallback callback) {
        // In this class enterRecorder only runs after exitRecorder has answered, whichever of its
        // three outcomes came back.
        HttpRequestUtil.requestHttp(HttpRequestUtil.enterRecorder("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String response) {
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String error) {
                callback.failed(error);
            }
        }, TypeToken.getParameterized(String.class).getType());
    }

    @Override
    void getRecordStatus(CameraManager.CameraCallback callback) {
        // Reads the "rec" parameter, the same item startRecorder and stopRecorder write with 1 and
        // 0.
        HttpRequestUtil.requestHttp(HttpRequestUtil.getParamValue("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT, "rec"), new HttpRequestUtil.RequestCallBack<ResponseBasicTypeModel<Integer>>() {
            @Override
            public void success(ResponseBasicTypeModel<Integer> response) {
                boolean isOldRecording = isRecording;
                // Only the value 1 counts as recording; 0 or any other number gives false. Both
                // the old and the new flag go to CameraManager.onCameraRecUpdated so it can tell a
                // change such as true to false from no change.
                isRecording = (response.value == 1);
                CameraManager.onCameraRecUpdated(isOldRecording, isRecording);
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                boolean isOldRecording = isRecording;
                // When the state cannot be read, recording is taken as stopped and the update is
                // still sent, so a camera that stops answering shows as not recording.
                isRecording = false;
                CameraManager.onCameraRecUpdated(isOldRecording, isRecording);
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String error) {
                // The failure path updates the flag the same way before forwarding the error, so
                // all three outcomes notify CameraManager exactly once.
                boolean isOldRecording = isRecording;
                isRecording = false;
                CameraManager.onCameraRecUpdated(isOldRecording, isRecording);
                callback.failed(error);
            }
        }, TypeToken.getParameterized(ResponseBasicTypeModel.class, Integer.class).getType());
    }

    @Override
    void enterPlayback(CameraManager.CameraCallback callback) {
        // Playback mode is entered and left through the same command, with "enter" here and "exit"
        // in exitPlayback.
        HttpRequestUtil.requestHttp(HttpRequestUtil.playBack("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT, "enter"), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String response) {
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String error) {
                callback.failed(error);
            }
        }, TypeToken.getParameterized(String.class).getType());
    }

    @Override
    void exitPlayback(CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.playBack("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT, "exit"), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String response) {
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String error) {
                callback.failed(error);
            }
        }, TypeToken.getParameterized(String.class).getType());
    }

    @Override
    void enterSetting(CameraManager.CameraCallback callback) {
        // Same pattern for setting mode: enterSettingPage sends "enter" only after its five
        // queries, and exitSettingPage sends "exit" before restarting recording.
        HttpRequestUtil.requestHttp(HttpRequestUtil.dealSetting("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT, "enter"), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String response) {
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String error) {
                callback.failed(error);
            }
        }, TypeToken.getParameterized(String.class).getType());
    }

    @Override
    void exitSetting(CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.dealSetting("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT, "exit"), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String response) {
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String error) {
                callback.failed(error);
            }
        }, TypeToken.getParameterized(String.class).getType());
    }

    @Override
    void setParamValue(String item, int value, CameraManager.CameraCallback callback) {
        // Writes one named parameter as an integer; startRecorder, stopRecorder and switchCamera
        // go through the same endpoint with "rec" and "switchcam".
        HttpRequestUtil.requestHttp(HttpRequestUtil.setParamValue("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT, item, value), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String response) {
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String error) {
                // Any failure is replaced by a fixed user-facing message and the original error
                // text is dropped; setWifi does the same.
                callback.failed("请重新启动相机后设置");
            }
        }, TypeToken.getParameterized(String.class).getType());
    }

    @Override
    void setWifi(String ssid, String password, CameraManager.CameraCallback callback) {
        // ssid and password are sent as given, with no checks on length or content.
        HttpRequestUtil.requestHttp(HttpRequestUtil.setWifi("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT, ssid, password), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String response) {
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String error) {
                callback.failed("请重新启动相机后设置");
            }
        }, TypeToken.getParameterized(String.class).getType());
    }

    @Override
    void exitRecorder(CameraManager.CameraCallback callback) {
        // The page transitions below continue after any outcome of this call, so its result never
        // stops a flow.
        HttpRequestUtil.requestHttp(HttpRequestUtil.exitRecorder("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String response) {
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String error) {
                callback.failed(error);
            }
        }, TypeToken.getParameterized(String.class).getType());
    }

    @Override
    void requestRecDuration(CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.getRecDuration("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT), new HttpRequestUtil.RequestCallBack<ResponseBasicTypeModel<Integer>>() {
            @Override
            public void success(ResponseBasicTypeModel<Integer> response) {
                // A reply without a duration leaves currentRecordDuration at its previous value,
                // and both branches report success 0, so the caller cannot tell whether the value
                // changed.
                if (response.duration != null) {
                    currentRecordDuration = response.duration;
                    callback.successed(0);
                } else {
                    callback.successed(0);
                }
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String error) {
                callback.failed(error);
            }
        }, TypeToken.getParameterized(ResponseBasicTypeModel.class, Integer.class).getType());
    }

    /**
     * Prepares the live recording page: pushes the phone's time zone and clock, refreshes device
     * attributes and SD status, and restarts the recorder before reading the record status. Five
     * threads each count the shared latch down once on any outcome, and a sixth waits for zero and
     * then reports success 0 however the steps ended.
     */
    @Override
    void enterMainRecordPage(CameraManager.CameraCallback callback) {
        // Locale.US keeps the digits ASCII whatever the phone's locale, giving a 14-digit string
        // whose last six digits are hour, minute and second, for example 140509.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        // getRawOffset is in milliseconds and leaves out daylight saving; integer division by
        // 3,600,000 truncates to whole hours, so +8:00 gives 28,800,000 / 3,600,000 = 8 while
        // +5:30 gives 19,800,000 / 3,600,000 = 5. Integer.valueOf below turns the string back into
        // an int.
        final String timezoneStr = (Calendar.getInstance().getTimeZone().getRawOffset() / (1000 * 60 * 60)) + "";
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        String dateStr = sdf.format(date);

        // The count of 5 must equal the number of worker threads below; adding or removing a step
        // without changing it either releases the waiter early or leaves it blocked. await has no
        // timeout, so a step whose callback never fires also blocks it.
        CountDownLatch latch = new CountDownLatch(5);

        // These threads start together, so the order in which the time zone, the clock, the
        // attribute query and the SD query reach the camera is not fixed.
        new Thread(() -> {
            setTimeZone(Integer.valueOf(timezoneStr), new CameraManager.CameraCallback() {
                @Override
                public void successed(int result) {
                    latch.countDown();
                }

                @Override
                public void succeedButZero(int status) {
                    latch.countDown();
                }

                @Override
                public void failed(String error) {
                    latch.countDown();
                }
            });
        }).start();

        new Thread(() -> {
            setSysTime(dateStr, new CameraManager.CameraCallback() {
                @Override
                public void successed(int result) {
                    latch.countDown();
                }

                @Override
                public void succeedButZero(int status) {
                    latch.countDown();
                }

                @Override
                public void failed(String error) {
                    latch.countDown();
                }
            });
        }).start();

        // Refreshes deviceModel, which switchCamera later reads.
        new Thread(() -> {
            getDeviceAttr(new CameraManager.CameraCallback() {
                @Override
                public void successed(int result) {
                    latch.countDown();
                }

                @Override
                public void succeedButZero(int status) {
                    latch.countDown();

                }

                @Override
                public void failed(String error) {
                    latch.countDown();
                }
            });
        }).start();

        // Refreshes cameraSdInfoModel, whose status decides whether getFileList sends a request.
        new Thread(() -> {
            getSdInfo(new CameraManager.CameraCallback() {
                @Override
                public void successed(int result) {
                    latch.countDown();
                }

                @Override
                public void succeedButZero(int status) {
                    latch.countDown();
                }

                @Override
                public void failed(String error) {
                    latch.countDown();
                }
            });
        }).start();

        // Stops and restarts the recorder in sequence: enterRecorder follows any outcome of
        // exitRecorder, and getRecordStatus follows any outcome of enterRecorder, so isRecording
        // reflects the restarted recorder. This chain counts the latch down once, at its very end.
        new Thread(() -> {
            exitRecorder(new CameraManager.CameraCallback() {
                @Override
                public void successed(int result) {
                    enterRecorder(new CameraManager.CameraCallback() {
                        @Override
                        public void successed(int result) {
                            getRecordStatus(new CameraManager.CameraCallback() {
                                @Override
                                public void successed(int result) {
                                    latch.countDown();
                                }

                                @Override
                                public void succeedButZero(int status) {
                                    latch.countDown();
                                }

                                @Override
                                public void failed(String error) {
                                    latch.countDown();
                                }
                            });
                        }

                        @Override
                        public void succeedButZero(int status) {
                            getRecordStatus(new CameraManager.CameraCallback() {
                                @Override
                                public void successed(int result) {
                                    latch.countDown();
                                }

                                @Override
                                public void succeedButZero(int status) {
                                    latch.countDown();
                                }

                                @Override
                                public void failed(String error) {
                                    latch.countDown();
                                }
                            });
                        }

                        @Override
                        public void failed(String error) {
                            getRecordStatus(new CameraManager.CameraCallback() {
                                @Override
                                public void successed(int result) {
                                    latch.countDown();
                                }

                                @Override
                                public void succeedButZero(int status) {
                                    latch.countDown();
                                }

                                @Override
                                public void failed(String error) {
                                    latch.countDown();
                                }
                            });
                        }
                    });
                }

                // Same continuation as the success branch: a nonzero status from exitRecorder does
                // not stop the restart.
                @Override
                public void succeedButZero(int status) {
                    enterRecorder(new CameraManager.CameraCallback() {
                        @Override
                        public void successed(int result) {
                            getRecordStatus(new CameraManager.CameraCallback() {
                                @Override
                                public void successed(int result) {
                                    latch.countDown();
                                }

                                @Override
                                public void succeedButZero(int status) {
                                    latch.countDown();
                                }

                                @Override
                                public void failed(String error) {
                                    latch.countDown();
                                }
                            });
                        }

                        @Override
                        public void succeedButZero(int status) {
                            getRecordStatus(new CameraManager.CameraCallback() {
                                @Override
                                public void successed(int result) {
                                    latch.countDown();
                                }

                                @Override
                                public void succeedButZero(int status) {
                                    latch.countDown();
                                }

                                @Override
                                public void failed(String error) {
                                    latch.countDown();
                                }
                            });
                        }

                        @Override
                        public void failed(String error) {
                            getRecordStatus(new CameraManager.CameraCallback() {
                                @Override
                                public void successed(int result) {
                                    latch.countDown();
                                }

                                @Override
                                public void succeedButZero(int status) {
                                    latch.countDown();
                                }

                                @Override
                                public void failed(String error) {
                                    latch.countDown();
                                }
                            });
                        }
                    });
                }

                // A failed exitRecorder is also passed over and the restart goes on.
                @Override
                public void failed(String error) {
                    enterRecorder(new CameraManager.CameraCallback() {
                        @Override
                        public void successed(int result) {
                            getRecordStatus(new CameraManager.CameraCallback() {
                                @Override
                                public void successed(int result) {
                                    latch.countDown();
                                }

                                @Override
                                public void succeedButZero(int status) {
                                    latch.countDown();
                                }

                                @Override
                                public void failed(String error) {
                                    latch.countDown();
                                }
                            });
                        }

                        @Override
                        public void succeedButZero(int status) {
                            getRecordStatus(new CameraManager.CameraCallback() {
                                @Override
                                public void successed(int result) {
                                    latch.countDown();
                                }

                                @Override
                                public void succeedButZero(int status) {
                                    latch.countDown();
                                }

                                @Override
                                public void failed(String error) {
                                    latch.countDown();
                                }
                            });
                        }

                        @Override
                        public void failed(String error) {
                            getRecordStatus(new CameraManager.CameraCallback() {
                                @Override
                                public void successed(int result) {
                                    latch.countDown();
                                }

                                @Override
                                public void succeedButZero(int status) {
                                    latch.countDown();
                                }

                                @Override
                                public void failed(String error) {
                                    latch.countDown();
                                }
                            });
                        }
                    });
                }
            });
        }).start();

        // The waiter has its own thread so the calling thread is not blocked. On interruption it
        // restores the interrupt flag, logs, and reports failure with an empty message instead of
        // success.
        new Thread(() -> {
            try {
                latch.await();
                callback.successed(0);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                AppLog.e(LogScene.DEVICE_CONNECT, "FHFHCamCamera", "step1FolderPage wait interrupted", e);
                callback.failed("");
            }
        }).start();
    }

    /**
     * Leaves live view for the album: stopping the recording and entering playback start in
     * parallel, so the camera may receive them in either order. Once both have answered, success 0
     * is reported whatever they returned.
     */
    @Override
    void enterFolderPage(CameraManager.CameraCallback callback) {
        CountDownLatch latch = new CountDownLatch(2);
        new Thread(() -> {
            stopRecorder(new CameraManager.CameraCallback() {
                @Override
                public void successed(int result) {
                    latch.countDown();
                }

                @Override
                public void succeedButZero(int status) {
                    latch.countDown();
                }

                @Override
                public void failed(String error) {
                    latch.countDown();
                }
            });
        }).start();
        new Thread(() -> {
            enterPlayback(new CameraManager.CameraCallback() {
                @Override
                public void successed(int result) {
                    latch.countDown();
                }

                @Override
                public void succeedButZero(int status) {
                    latch.countDown();
                }

                @Override
                public void failed(String error) {
                    latch.countDown();
                }
            });
        }).start();
        new Thread(() -> {
            try {
                latch.await();
                callback.successed(0);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                AppLog.e(LogScene.DEVICE_CONNECT, "FHFHCamCamera", "enterFolderPage wait interrupted", e);
                callback.failed("");
            }
        }).start();
    }

    /**
     * Returns from the album: leaving playback runs in parallel with an exitRecorder then
     * enterRecorder restart. The latch of 2 counts the playback reply and the end of the restart
     * chain, and success 0 follows regardless of outcomes; unlike enterMainRecordPage, no
     * record-status read follows the restart.
     */
    @Override
    void exitFolderPage(CameraManager.CameraCallback callback) {
        CountDownLatch latch = new CountDownLatch(2);
        new Thread(() -> {
            exitPlayback(new CameraManager.CameraCallback() {
                @Override
                public void successed(int result) {
                    latch.countDown();
                }

                @Override
                public void succeedButZero(int status) {
                    latch.countDown();
                }

                @Override
                public void failed(String error) {
                    latch.countDown();
                }
            });
        }).start();
        new Thread(() -> {
            exitRecorder(new CameraManager.CameraCallback() {
                @Override
                public void successed(int result) {
                    enterRecorder(new CameraManager.CameraCallback() {
                        @Override
                        public void successed(int result) {
                            latch.countDown();
                        }

                        @Override
                        public void succeedButZero(int status) {
                            latch.countDown();
                        }

                        @Override
                        public void failed(String error) {
                            latch.countDown();
                        }
                    });
                }

                @Override
                public void succeedButZero(int status) {
                    enterRecorder(new CameraManager.CameraCallback() {
                        @Override
                        public void successed(int result) {
                            latch.countDown();
                        }

                        @Override
                        public void succeedButZero(int status) {
                            latch.countDown();
                        }

                        @Override
                        public void failed(String error) {
                            latch.countDown();
                        }
                    });
                }

                @Override
                public void failed(String error) {
                    enterRecorder(new CameraManager.CameraCallback() {
                        @Override
                        public void successed(int result) {
                            latch.countDown();
                        }

                        @Override
                        public void succeedButZero(int status) {
                            latch.countDown();
                        }

                        @Override
                        public void failed(String error) {
                            latch.countDown();
                        }
                    });
                }
            });
        }).start();
        new Thread(() -> {
            try {
                latch.await();
                callback.successed(0);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                AppLog.e(LogScene.DEVICE_CONNECT, "FHFHCamCamera", "exitFolderPage wait interrupted", e);
                callback.failed("");
            }
        }).start();
    }

    /**
     * Opens the settings page: five parallel steps stop the recording and refresh device
     * attributes, setting items, setting values and SD status. Only the outcome of the final
     * enterSetting reaches the caller, so a failed refresh goes unreported and the cached lists
     * keep their earlier contents.
     */
    @Override
    void enterSettingPage(CameraManager.CameraCallback callback) {
        CountDownLatch latch = new CountDownLatch(5);

        new Thread(() -> {
            stopRecorder(new CameraManager.CameraCallback() {
                @Override
                public void successed(int result) {
                    latch.countDown();
                }

                @Override
                public void succeedButZero(int status) {
                    latch.countDown();
                }

                @Override
                public void failed(String error) {
                    latch.countDown();
                }
            });
        }).start();

        new Thread(() -> {
            getDeviceAttr(new CameraManager.CameraCallback() {
                @Override
                public void successed(int result) {
                    latch.countDown();
                }

                @Override
                public void succeedButZero(int status) {
                    latch.countDown();

                }

                @Override
                public void failed(String error) {
                    latch.countDown();
                }
            });
        }).start();

        new Thread(() -> {
            getAllParamItems(new CameraManager.CameraCallback() {
                @Override
                public void successed(int result) {
                    latch.countDown();
                }

                @Override
                public void succeedButZero(int status) {
                    latch.countDown();
                }

                @Override
                public void failed(String error) {
                    latch.countDown();
                }
            });
        }).start();

        new Thread(() -> {
            getAllParamValue(new CameraManager.CameraCallback() {
                @Override
                public void successed(int result) {
                    latch.countDown();
                }

                @Override
                public void succeedButZero(int status) {
                    latch.countDown();
                }

                @Override
                public void failed(String error) {
                    latch.countDown();
                }
            });
        }).start();

        new Thread(() -> {
            getSdInfo(new CameraManager.CameraCallback() {
                @Override
                public void successed(int result) {
                    latch.countDown();
                }

                @Override
                public void succeedButZero(int status) {
                    latch.countDown();
                }

                @Override
                public void failed(String error) {
                    latch.countDown();
                }
            });
        }).start();

        new Thread(() -> {
            try {
                latch.await();
                // enterSetting is issued only after the latch opens, so the setting-mode command
                // always follows the reply to the stop-recording request.
                enterSetting(new CameraManager.CameraCallback() {
                    @Override
                    public void successed(int result) {
                        callback.successed(0);
                    }

                    @Override
                    public void succeedButZero(int status) {
                        callback.succeedButZero(status);
                    }

                    @Override
                    public void failed(String error) {
                        callback.failed(error);
                    }
                });
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                AppLog.e(LogScene.DEVICE_CONNECT, "FHFHCamCamera", "enterSettingPage wait interrupted", e);
                callback.failed("");
            }
        }).start();
    }

    /**
     * Leaves settings by sending exitSetting and then starting the recorder whatever exitSetting
     * returned. The latch of 1 counts the end of that chain, and the waiter reports success 0
     * unless it is interrupted.
     */
    @Override
    void exitSettingPage(CameraManager.CameraCallback callback) {
        CountDownLatch latch = new CountDownLatch(1);

        new Thread(() -> {
            exitSetting(new CameraManager.CameraCallback() {
                @Override
                public void successed(int result) {
                    startRecorder(new CameraManager.CameraCallback() {
                        @Override
                        public void successed(int result) {
                            latch.countDown();
                        }

                        @Override
                        public void succeedButZero(int status) {
                            latch.countDown();
                        }

                        @Override
                        public void failed(String error) {
                            latch.countDown();
                        }
                    });
                }

                @Override
                public void succeedButZero(int status) {
                    startRecorder(new CameraManager.CameraCallback() {
                        @Override
                        public void successed(int result) {
                            latch.countDown();
                        }

                        @Override
                        public void succeedButZero(int status) {
                            latch.countDown();
                        }

                        @Override
                        public void failed(String error) {
                            latch.countDown();
                        }
                    });
                }

                @Override
                public void failed(String error) {
                    startRecorder(new CameraManager.CameraCallback() {
                        @Override
                        public void successed(int result) {
                            latch.countDown();
                        }

                        @Override
                        public void succeedButZero(int status) {
                            latch.countDown();
                        }

                        @Override
                        public void failed(String error) {
                            latch.countDown();
                        }
                    });
                }
            });
        }).start();

        new Thread(() -> {
            try {
                latch.await();
                callback.successed(0);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                AppLog.e(LogScene.DEVICE_CONNECT, "FHFHCamCamera", "exitSettingPage wait interrupted", e);
                callback.failed("");
            }
        }).start();
    }

    /**
     * Leaving the recording page only exits the recorder; its outcome is ignored and success 0
     * follows once it has answered.
     */
    @Override
    void exitMainRecordPage(CameraManager.CameraCallback callback) {
        CountDownLatch latch = new CountDownLatch(1);

        new Thread(() -> {
            exitRecorder(new CameraManager.CameraCallback() {
                @Override
                public void successed(int result) {
                    latch.countDown();
                }

                @Override
                public void succeedButZero(int status) {
                    latch.countDown();
                }

                @Override
                public void failed(String error) {
                    latch.countDown();
                }
            });
        }).start();

        new Thread(() -> {
            try {
                latch.await();
                callback.successed(0);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                AppLog.e(LogScene.DEVICE_CONNECT, "FHFHCamCamera", "exitMainRecordPage wait interrupted", e);
                callback.failed("");
            }
        }).start();
    }

    /**
     * Delegates to sdFormat, passing success and status through unchanged but replacing any error
     * text with an empty string.
     */
    @Override
    void formatStorage(CameraManager.CameraCallback callback) {
        sdFormat(new CameraManager.CameraCallback() {
            @Override
            public void successed(int result) {
                callback.successed(0);
            }

            @Override
            public void succeedButZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String error) {
                callback.failed("");
            }
        });
    }

    /**
     * Cycles to the next camera index and then refreshes deviceModel through getDeviceAttr, which
     * also delivers the final outcome to the caller. With fewer than two cameras nothing is sent
     * and success is reported at once.
     */
    @Override
    void switchCamera(CameraManager.CameraCallback callback) {
        int camId = 0;
        if (deviceModel.camnum < 2) {
            callback.successed(0);
            return;
        }

        // Wraps to 0 after the last index: with camnum 3, curcamid 0 gives 1, 1 gives 2, and 2
        // gives 0.
        camId = deviceModel.curcamid + 1 < deviceModel.camnum ? (deviceModel.curcamid + 1) : 0;

        int finalCamId = camId;
        HttpRequestUtil.requestHttp(HttpRequestUtil.setParamValue("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT, "switchcam", finalCamId), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String response) {
                // On success the caller's callback goes to getDeviceAttr, so it fires once, after
                // the new curcamid has been fetched into deviceModel.
                getDeviceAttr(callback);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String error) {
                callback.failed(error);
            }
        }, String.class);
    }

    /**
     * A duration of exactly 1 returns the file's own address on the camera, the same one
     * getFilePath builds; any other value asks HttpRequestUtil.getThumbnail for the address. path
     * is appended straight after the port, so it is expected to start with a slash.
     */
    @Override
    String getThumbnailPath(String path, int duration) {
        if (duration == 1) {
            return "http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT + path;

        } else {
            return HttpRequestUtil.getThumbnail("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT, path);
        }
    }

    @Override
    String getFilePath(String path) {
        return "http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT + path;
    }

    @Override
    void snapshot(CameraManager.CameraCallback callback) {
        // The snapshot reply body is ignored and success reports 0.
        HttpRequestUtil.requestHttp(HttpRequestUtil.snapshot("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String response) {
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String error) {
                callback.failed(error);
            }
        }, TypeToken.getParameterized(String.class).getType());
    }

    /**
     * Starts recording by setting "rec" to 1; isRecording changes only on full success and, unlike
     * getRecordStatus, no CameraManager.onCameraRecUpdated notice is sent.
     */
    @Override
    void startRecorder(CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.setParamValue("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT, "rec", 1), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String response) {
                isRecording = true;
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String error) {
                callback.failed(error);
            }
        }, TypeToken.getParameterized(String.class).getType());
    }

    /**
     * Mirror of startRecorder: "rec" is set to 0 and isRecording is cleared only on full success,
     * again without a CameraManager notice.
     */
    @Override
    void stopRecorder(CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.setParamValue("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT, "rec", 0), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String response) {
                isRecording = false;

                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String error) {
                callback.failed(error);
            }
        }, TypeToken.getParameterized(String.class).getType());
    }

    /**
     * Card insertion, removal and full events all re-read the record status through
     * getRecordStatus, which updates isRecording and notifies CameraManager before the caller's
     * callback runs.
     */
    @Override
    void unplugTfCard(CameraManager.CameraCallback callback) {
        getRecordStatus(callback);
    }

    @Override
    void plugTfCard(CameraManager.CameraCallback callback) {
        getRecordStatus(callback);
    }

    /**
     * dealTCPInfo does not call cardFull; it notifies the full-card listener directly.
     */
    @Override
    void cardFull(CameraManager.CameraCallback callback) {
        getRecordStatus(callback);
    }

    /**
     * Handles text pushed over the TCP link: every JSON object found in originData is parsed, and
     * only messages whose msgid is "sd" are acted on. Their status is written into
     * cameraSdInfoModel, so later getFileList calls see it, and then the matching listener method
     * is called.
     */
    @Override
    void dealTCPInfo(String originData, CameraManager.TcpListener listener) {
        // Matches one brace-delimited object with at most one level of nested objects, skipping
        // braces inside single- or double-quoted strings. For
        // {"msgid":"sd","info":{"status":2}}{"msgid":"x"} the loop finds two objects; text between
        // objects is skipped.
        String regex = "\\{(?:[^{}\"']|(\"[^\"]*\"|'[^']*')|\\{(?:[^{}\"']|(\"[^\"]*\"|'[^']*'))*\\})*\\}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(originData);
        while (matcher.find()) {
            AppLog.d(LogScene.DEVICE_CONNECT, TAG, "tcp payload=" + matcher.group());
            Gson gson = new Gson();
            // The first parse only needs msgid, so info is read with the generic type; the same
            // text is parsed again below once the message kind is known.
            TCPInfoMsg tcpInfoMsg = gson.fromJson(matcher.group(), TCPInfoMsg.class);
            if (tcpInfoMsg.msgid.equals("sd")) {
                Type tType = TypeToken.getParameterized(TCPInfoMsg.class, TCPSdInfoModel.class).getType();
                // The second parse types info as TCPSdInfoModel, which makes the cast on the next
                // line hold.
                tcpInfoMsg = gson.fromJson(matcher.group(), tType);
                cameraSdInfoModel.status = ((TCPSdInfoModel) tcpInfoMsg.info).status;
                // Statuses 0 and 2 first refresh the record state and call the listener on any
                // outcome of that refresh, 12 calls the full-card listener at once, and any other
                // status is only stored.
                switch (cameraSdInfoModel.status) {
                    //正常
                    case 0:
                        // The listener is called on every outcome, so a failed status read still
                        // reports the inserted card.
                        plugTfCard(new CameraManager.CameraCallback() {
                            @Override
                            public void successed(int result) {
                                listener.onCameraTFCardBeenPlug();
                            }

                            @Override
                            public void succeedButZero(int status) {
                                listener.onCameraTFCardBeenPlug();
                            }

                            @Override
                            public void failed(String error) {
                                listener.onCameraTFCardBeenPlug();
                            }
                        });
                        break;
                    //未检测到内存卡
                    case 2:
                        unplugTfCard(new CameraManager.CameraCallback() {
                            @Override
                            public void successed(int result) {
                                listener.onCameraTFCardBeenUnPlug();
                            }

                            @Override
                            public void succeedButZero(int status) {
                                listener.onCameraTFCardBeenUnPlug();
                            }

                            @Override
                            public void failed(String error) {
                                listener.onCameraTFCardBeenUnPlug();
                            }
                        });
                        break;
                    //卡满了
                    case 12:
                        listener.onCameraTFCardFull();
                        break;
                }
            }
        }
    }

    /**
     * Maps each setting key to a pair of display label and explanatory text, the text being empty
     * for most keys. Each call builds a new anonymous HashMap subclass, so a caller may change the
     * result without affecting later calls.
     */
    @Override
    Map<String, Pair<String, String>> getCameraConfigurations() {
        return new HashMap<String, Pair<String, String>>() {{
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
     * Gives each setting its display position, from 2 to 15 with no gaps; the mic key from the
     * label table has no position here and no entry in the type table.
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
     * Assigns each setting the code 1 or 2; the key set matches the position table, so a new
     * setting needs an entry in all three tables.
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
     * Album folders in display order, each pairing a folder name with its display label; a new
     * ArrayList is returned on each call, so the caller may add or remove entries freely.
     */
    @Override
    List<Pair<String, String>> getConfigFolders() {
        return new ArrayList<>(Arrays.asList(
                new Pair<>("loop", "视频"),
                new Pair<>("event", "照片"),
                new Pair<>("emr", "紧急事件"),
                new Pair<>("park", "停车监控")
        ));
    }

    @Override
    void capability(CameraManager.CameraCallback callback) {
    }

    @Override
    void getAdasItems(CameraManager.CameraCallback callback) {
    }

    @Override
    void getAllAdasValue(CameraManager.CameraCallback callback) {
    }

    @Override
    void getLockVideoStatus(CameraManager.CameraCallback callback) {
    }

    @Override
    void getProductInfo(CameraManager.CameraCallback callback) {
    }
}
