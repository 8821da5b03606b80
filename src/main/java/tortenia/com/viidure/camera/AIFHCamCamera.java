/*
 * Drives a networked camera over HTTP. Each AbstractCamera operation becomes a request to the
 * command address and port held in CamWrapper, and the three HttpRequestUtil outcomes are mapped
 * onto the three CameraCallback outcomes. Single requests cache what they fetch, either in
 * inherited fields (deviceModel, cameraSdInfoModel, batteryInfoModel, folderModels, isRecording)
 * or in static fields of CameraManager and CamWrapper. Other methods here read those caches:
 * getFileList and formatStorage gate on the SD status written by getSdInfo and dealTCPInfo, and
 * switchCamera reads the device model written by getDeviceAttr. Page-level methods start several
 * requests on new threads, join them with a CountDownLatch that counts down on every outcome, and
 * report to the caller from one extra waiting thread. dealTCPInfo parses pushed JSON objects to
 * update the SD status and notify a listener, and the remaining methods return fixed URLs, label
 * tables, sort orders and folder lists.
 */
package tortenia.com.viidure.camera;

import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.viidure.camera.CameraManager.CameraCallback;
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

/**
 * Every request rebuilds its base address from CamWrapper.COMMAND_URL and CamWrapper.COMMAND_PORT
 * at the moment it is sent, so a change to those static fields takes effect on the next call
 * without touching this class.
 */
public class AIFHCamCamera extends AbstractCamera {
    /***
     * 设置相机时区
     * @param timezone  时区
     * @param callback  结果
     */
    @Override
    void setTimeZone(int timezone, CameraManager.CameraCallback callback) {
        // The offset arrives as whole hours, as computed in enterMainRecordPage. Any response body
        // is ignored, and a plain success is always reported as successed(0).
        HttpRequestUtil.requestHttp(HttpRequestUtil.setTimeZone("http://"+CamWrapper.COMMAND_URL +":"+CamWrapper.COMMAND_PORT,timezone), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String model) {
                callback.successed(0);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                // A reply with a non-zero status is handed to the caller's succeedButZero with the
                // status value unchanged. The other request methods in this class forward it the
                // same way, some of them after updating a cache.
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String e) {
                callback.failed(e);
            }
        },new TypeToken<String>(){}.getType());
    }


    /***
     * 更新相机时间
     * @param data  当前时间
     * @param callback  结果
     */
    @Override
    void setSysTime(String data, CameraManager.CameraCallback callback) {
        // data is sent as given. enterMainRecordPage supplies a 14-character local timestamp with
        // no separators, built from the yyyyMMddHHmmss pattern.
        HttpRequestUtil.requestHttp(HttpRequestUtil.setSystime("http://"+CamWrapper.COMMAND_URL +":"+CamWrapper.COMMAND_PORT,data), new HttpRequestUtil.RequestCallBack<String>() {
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
        },new TypeToken<String>(){}.getType());
    }


    /***
     * 获取设备相关属性
     * @param callback  结果
     */
    @Override
    void getDeviceAttr(CameraManager.CameraCallback callback) {
        // Only a successful reply replaces deviceModel. A failure or a non-zero status leaves the
        // previous model in place, and switchCamera reads camnum and curcamid from that cached
        // model.
        HttpRequestUtil.requestHttp(HttpRequestUtil.getDeviceAttr("http://"+CamWrapper.COMMAND_URL +":"+CamWrapper.COMMAND_PORT), new HttpRequestUtil.RequestCallBack<CameraDeviceModel>() {
            @Override
            public void success(CameraDeviceModel model) {
                deviceModel=model;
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
        },new TypeToken<CameraDeviceModel>(){}.getType());
    }


    /***
     * 获取所有设置项的值
     * @param callback  结果
     */
    @Override
    void getAllParamValue(CameraManager.CameraCallback callback) {
        // The argument all asks for every setting value at once. The returned list replaces
        // CameraManager.settingItemValues as a whole, and on failure or a non-zero status the
        // earlier list stays untouched.
        HttpRequestUtil.requestHttp(HttpRequestUtil.getParamValue("http://"+CamWrapper.COMMAND_URL +":"+CamWrapper.COMMAND_PORT,"all"), new HttpRequestUtil.RequestCallBack<List<CameraParamValueModel>>() {
            @Override
            public void success(List<CameraParamValueModel> model) {
                CameraManager.settingItemValues=model;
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
        },new TypeToken<List<CameraParamValueModel>>(){}.getType());
    }


    /***
     * 获取相机设置项
     * @param callback  结果
     */
    @Override
    void getAllParamItems(CameraManager.CameraCallback callback) {
        // The setting definitions are fetched with the same all selector and replace
        // CameraManager.settingItems as a whole. enterSettingPage runs this request and
        // getAllParamValue concurrently, so the two lists may arrive in either order.
        HttpRequestUtil.requestHttp(HttpRequestUtil.getParamItems("http://"+CamWrapper.COMMAND_URL +":"+CamWrapper.COMMAND_PORT,"all"), new HttpRequestUtil.RequestCallBack<List<CameraSettingModel>>() {
            @Override
            public void success(List<CameraSettingModel> model) {
                CameraManager.settingItems=model;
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
        },new TypeToken<List<CameraSettingModel>>(){}.getType());
    }


    /***
     * 获取相机媒体信息，包括rtsp地址，端口号等
     * @param callback  结果
     */
    @Override
    void getMediaInfo(CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.getMediaInfo("http://"+CamWrapper.COMMAND_URL +":"+CamWrapper.COMMAND_PORT), new HttpRequestUtil.RequestCallBack<CameraMediaInfoModel>() {
            @Override
            public void success(CameraMediaInfoModel model) {
                // The stream address and port are written into CamWrapper's static fields before
                // the callback fires. Code that reacts to the success therefore already sees the
                // new values.
                CamWrapper.RTSP_STREAMING_URL =model.rtsp;
                CamWrapper.SOCKET_PORT =model.port;
                CameraManager.cameraMediaInfoModel=model;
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
        },new TypeToken<CameraMediaInfoModel>(){}.getType());
    }


    /***
     * 删除文件
     * @param fileName  文件名称（完整路径）
     * @param callback  结果
     */
    @Override
    void deleteFile(String fileName, CameraManager.CameraCallback callback) {

        // fileName is sent unchanged as the full path on the camera, and any response body is
        // ignored.
        HttpRequestUtil.requestHttp(HttpRequestUtil.deleteFile("http://"+CamWrapper.COMMAND_URL +":"+CamWrapper.COMMAND_PORT,fileName), new HttpRequestUtil.RequestCallBack<String>() {
                    @Override
                    public void success(String model) {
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
                },String.class);

    }


    /***
     * 获取存储卡信息
     * @param callback  结果
     */
    @Override
    void getStorageInfo(CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.getStorageInfo("http://"+CamWrapper.COMMAND_URL +":"+CamWrapper.COMMAND_PORT), new HttpRequestUtil.RequestCallBack<List<CameraStorageInfoModel>>() {
            @Override
            public void success(List<CameraStorageInfoModel> model) {
                // The storage list replaces CameraManager.cameraStorageInfoModels only on success.
                CameraManager.cameraStorageInfoModels=model;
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
        },new TypeToken<List<CameraStorageInfoModel>>(){}.getType());
    }


    /***
     * 格式化SD卡
     * @param callback  结果
     */
    @Override
    void sdFormat(CameraManager.CameraCallback callback) {
        // This sends the format command at once without checking the card. formatStorage is the
        // path that reads the SD status first and formats only when that status is 0.
        HttpRequestUtil.requestHttp(HttpRequestUtil.sdFormat("http://"+CamWrapper.COMMAND_URL +":"+CamWrapper.COMMAND_PORT), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String model) {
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
        },new TypeToken<String>(){}.getType());
    }


    /***
     * 恢复出厂设置
     * @param callback  结果
     */
    @Override
    void reset(CameraManager.CameraCallback callback) {
        // The reply body is ignored, and the three outcomes are forwarded as in the other command
        // methods.
        HttpRequestUtil.requestHttp(HttpRequestUtil.reset("http://"+CamWrapper.COMMAND_URL +":"+CamWrapper.COMMAND_PORT), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String model) {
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
        },new TypeToken<String>(){}.getType());
    }


    /***
     * 获取相机SD卡信息
     * @param callback  结果
     */
    @Override
    void getSdInfo(CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.getSdInfo("http://"+CamWrapper.COMMAND_URL +":"+CamWrapper.COMMAND_PORT), new HttpRequestUtil.RequestCallBack<CameraSDInfoModel>() {
            @Override
            public void success(CameraSDInfoModel model) {
                // A null body keeps the cached model and is reported as a failure.
                if(model!=null){
                    // Unlike the other requests, a success here passes the card status rather than
                    // 0. formatStorage relies on this to decide whether to format.
                    cameraSdInfoModel=model;
                    callback.successed(cameraSdInfoModel.status);
                }else{
                    callback.failed("");
                }
            }
            @Override
            public void succeedButStatusNotZero(int status) {
                // A non-zero reply status replaces the cached model with one that carries only
                // that status. getFileList and formatStorage then treat the card as not ready
                // until a later read, or a pushed sd message, sets the status back to 0.
                cameraSdInfoModel=new CameraSDInfoModel(status);
                callback.succeedButZero(status);
            }

            @Override
            public void failed(String e) {
                callback.failed(e);
            }
        },new TypeToken<CameraSDInfoModel>(){}.getType());
    }


    /***
     * 请求相机文件
     * @param folder  想要获取的文件夹
     * @param start 开始位置
     * @param end 结束位置
     * @param callback  结果
     */
    @Override
    void getFileList(String folder, int start, int end, CameraManager.CameraCallback callback) {
        /**
         * 获取该文件夹的时候清空旧数据，保证不重复
         */

            for(int i=0;i<folderModels.size();i++){
                // The clearing happens before the SD check and before any request, so a refused or
                // failed call still leaves this folder's file list empty. Only the first entry
                // with a matching folder name is cleared, and if no entry matches, nothing
                // changes.
                if(folderModels.get(i).folder.equals(folder)){
                    folderModels.get(i).files.clear();
                    break;
                }
            }

        // The gate uses the cached SD status. With 0 the request goes out, with start and end
        // passed through for paging. Status 2 and every other value fail at once with two
        // different fixed messages, and the camera is not contacted.
        if(cameraSdInfoModel.status==0){
            HttpRequestUtil.requestHttp(HttpRequestUtil.getFileList("http://"+CamWrapper.COMMAND_URL +":"+CamWrapper.COMMAND_PORT,folder,start,end), new HttpRequestUtil.RequestCallBack<List<CameraFolderModel>>() {
                @Override
                public void success(List<CameraFolderModel> model) {
                    // The reply can hold groups for several folders. Only the first group whose
                    // folder equals the requested one is used, and its files are appended to the
                    // first cached entry with the same name. Example: requesting loop with reply
                    // groups [event, loop] appends loop's files and ignores event.
                    if(!model.isEmpty()) {
                        AppLog.i(LogScene.ALBUM, TAG, "load camera file list success folder=" + folder
                                + ", groupCount=" + model.size());
                        for (int i = 0; i < model.size(); i++) {
                            if (model.get(i).folder.equals(folder)) {
                                for(int j=0;j<folderModels.size();j++){
                                    if(folderModels.get(j).folder.equals(folder)){
                                        // If folderModels has no entry for the requested folder,
                                        // the fetched files are dropped, yet the call below still
                                        // reports success.
                                        folderModels.get(j).files.addAll(model.get(i).files);
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }
                    // Success is reported even for an empty reply or when no group matched, so a
                    // caller cannot tell an empty folder from a missing one.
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
            },new TypeToken<List<CameraFolderModel>>(){}.getType());
        }else if(cameraSdInfoModel.status==2){
            callback.failed("sd卡未插入");
        }else{
            callback.failed("sd卡异常");
        }
    }


    /***
     * 请求相机电池信息
     * @param callback  结果
     */
    @Override
    void getBatteryInfo(CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.getBatteryInfo("http://"+CamWrapper.COMMAND_URL +":"+CamWrapper.COMMAND_PORT), new HttpRequestUtil.RequestCallBack<CameraBatteryInfoModel>() {
            @Override
            public void success(CameraBatteryInfoModel model) {
                // Only a successful reply replaces batteryInfoModel. Failures leave the last
                // reading in place.
                batteryInfoModel=model;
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
        },new TypeToken<CameraBatteryInfoModel>(){}.getType());
    }


    /***
     * 请求相机拍摄模式
     * @param callback  结果
     */
    @Override
    void requestCameraMode(CameraManager.CameraCallback callback) {
        // No request is sent and success is reported at once. cameraMode changes only through
        // setCameraMode.
        callback.successed(0);
    }


    /***
     * 设置相机模式
     * @param value 模式
     * @param callback  结果
     */
    @Override
    void setCameraMode(int value, CameraManager.CameraCallback callback) {
        // The mode is stored locally only. The camera is not contacted, and success is reported at
        // once.
        cameraMode=value;
        callback.successed(0);
    }

    @Override
    void enterRecorder(CameraManager.CameraCallback callback) {
        // In the page methods this always follows exitRecorder, whatever the outcome of the exit.
        HttpRequestUtil.requestHttp(HttpRequestUtil.enterRecorder("http://"+CamWrapper.COMMAND_URL +":"+CamWrapper.COMMAND_PORT), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String model) {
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
        },new TypeToken<String>(){}.getType());
    }

    /**
     * 获取当前的录像状态
     * @param callback 状态信息
     */
    @Override
    void getRecordStatus(CameraManager.CameraCallback callback) {
        // The rec parameter is read through the value endpoint and arrives as an integer.
        HttpRequestUtil.requestHttp(HttpRequestUtil.getParamValue("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT, "rec"),
                new HttpRequestUtil.RequestCallBack<ResponseBasicTypeModel<Integer>>() {
                    @Override
                    public void success(ResponseBasicTypeModel<Integer> response) {
                        // Only the value 1 counts as recording, and any other value means not
                        // recording.
                        boolean nextRecording = response.value == 1;
                        // The old flag is captured before it is overwritten, so onCameraRecUpdated
                        // receives both states. Example: the flag was true and the reply value is
                        // 0, so the call is onCameraRecUpdated(true, false).
                        final boolean prevRecording = isRecording;
                        isRecording = nextRecording;
                        CameraManager.onCameraRecUpdated(prevRecording, nextRecording);
                        callback.successed(0);
                    }

                    @Override
                    public void succeedButStatusNotZero(int status) {
                        // A non-zero status is treated as not recording. Listeners are told
                        // recording stopped if the flag had been true, and then the status is
                        // forwarded.
                        final boolean prevRecording = isRecording;
                        isRecording = false;
                        CameraManager.onCameraRecUpdated(prevRecording, false);
                        callback.succeedButZero(status);
                    }

                    @Override
                    public void failed(String desc) {
                        // A failed request also forces the flag to false, with the same
                        // notification, before the description is forwarded.
                        final boolean prevRecording = isRecording;
                        isRecording = false;
                        CameraManager.onCameraRecUpdated(prevRecording, false);
                        callback.failed(desc);
                    }
                },
                new TypeToken<ResponseBasicTypeModel<Integer>>() {
                }.getType());
    }

    @Override
    void enterPlayback(CameraManager.CameraCallback callback) {
        // Playback mode is entered by sending enter to the playback endpoint. exitPlayback sends
        // exit to the same endpoint.
        HttpRequestUtil.requestHttp(HttpRequestUtil.playBack("http://"+CamWrapper.COMMAND_URL +":"+CamWrapper.COMMAND_PORT,"enter"), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String model) {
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
        },new TypeToken<String>(){}.getType());
    }


    /**
     * 退出回看模式
     * @param callback  结果
     */
    @Override
    void exitPlayback(CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.playBack("http://"+CamWrapper.COMMAND_URL +":"+CamWrapper.COMMAND_PORT,"exit"), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String model) {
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
        },new TypeToken<String>(){}.getType());
    }


    /**
     * 进入设置模式
     * @param callback  结果
     */
    @Override
    void enterSetting(CameraManager.CameraCallback callback) {
        // Setting mode is entered by sending enter to the setting endpoint. exitSetting sends exit
        // to the same endpoint.
        HttpRequestUtil.requestHttp(HttpRequestUtil.dealSetting("http://"+CamWrapper.COMMAND_URL +":"+CamWrapper.COMMAND_PORT,"enter"), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String model) {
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
        },new TypeToken<String>(){}.getType());

    }


    /**
     * 退出设置模式
     * @param callback  结果
     */
    @Override
    void exitSetting(CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.dealSetting("http://"+CamWrapper.COMMAND_URL +":"+CamWrapper.COMMAND_PORT,"exit"), new HttpRequestUtil.RequestCallBack<String>() {
                    @Override
                    public void success(String model) {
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
                },new TypeToken<String>(){}.getType());
    }

    /**
     * 设置相机参数值
     * @param paramName 参数
     * @param value 值
     * @param callback 结果
     */
    @Override
    void setParamValue(String paramName, int value, CameraManager.CameraCallback callback) {
        // The value is sent as an int. On failure the camera's description is replaced by a fixed
        // message, while a non-zero status is forwarded unchanged. startRecorder, stopRecorder and
        // switchCamera call HttpRequestUtil.setParamValue directly rather than this method.
        HttpRequestUtil.requestHttp(HttpRequestUtil.setParamValue("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT, paramName, value),
                new HttpRequestUtil.RequestCallBack<String>() {
                    @Override
                    public void success(String response) {
                        callback.successed(0);
                    }

                    @Override
                    public void failed(String e) {
                        callback.failed("请重新启动相机后设置");
                    }

                    @Override
                    public void succeedButStatusNotZero(int status) {
                        callback.succeedButZero(status);
                    }
                },
                new TypeToken<String>() {
                }.getType());
    }

    /**
     * 设置相机设置字符串
     *
     * @param paramName      参数
     * @param paramValue     值
     * @param callback       结果
     */
    @Override
    void setWifi(String paramName, String paramValue, CameraManager.CameraCallback callback) {
        // Same shape as setParamValue, but the value is a string. A failure is likewise reported
        // with the fixed message instead of the original description.
        HttpRequestUtil.requestHttp(HttpRequestUtil.setWifi("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT, paramName, paramValue),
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
                    public void failed(String desc) {
                        callback.failed("请重新启动相机后设置");
                    }
                },
                new TypeToken<String>() {
                }.getType());
    }

    @Override
    void exitRecorder(CameraManager.CameraCallback callback) {
        // In enterMainRecordPage and exitFolderPage this is the first step of an exit-then-enter
        // sequence. exitMainRecordPage uses it alone.
        HttpRequestUtil.requestHttp(HttpRequestUtil.exitRecorder("http://"+CamWrapper.COMMAND_URL +":"+CamWrapper.COMMAND_PORT), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String model) {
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
        },new TypeToken<String>(){}.getType());
    }


    /**
     * 请求录制时常
     * @param callback  结果
     */
    @Override
    void requestRecDuration(CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.getRecDuration("http://"+CamWrapper.COMMAND_URL +":"+CamWrapper.COMMAND_PORT), new HttpRequestUtil.RequestCallBack<ResponseBasicTypeModel<Integer>>() {
            @Override
            public void success(ResponseBasicTypeModel<Integer> model) {
                // With a null duration the previous currentRecordDuration stays. Both branches
                // report success, so the caller cannot tell whether the value was updated.
                if(model.duration!=null){
                    currentRecordDuration=model.duration;
                    callback.successed(0);
                }else{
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
        },new TypeToken<ResponseBasicTypeModel<Integer>>(){}.getType());
    }


    /**
     * 进入录像页面
     * @param callback  结果
     */
    @Override
    void enterMainRecordPage(CameraManager.CameraCallback callback) {
        // The five counts are: time zone, system time, device attributes, SD info, and the exit,
        // enter and status sequence, which contributes exactly one count at its end.
        CountDownLatch countDownLatch = new CountDownLatch(5);
        // set timezone
        Calendar calendar= Calendar.getInstance();
        TimeZone timeZone=calendar.getTimeZone();
        // getRawOffset excludes daylight saving and integer division truncates toward zero. UTC+8
        // gives 28800000 / 3600000 = 8, UTC+5:30 gives 19800000 / 3600000 = 5, and UTC-3:30 gives
        // -12600000 / 3600000 = -3.
        int offsetHour = timeZone.getRawOffset() / 3600000;
        // Each step is started from its own thread, and every one of its callbacks counts down. A
        // failed step still releases the latch instead of blocking the others.
        new Thread(() -> setTimeZone(offsetHour, new CameraManager.CameraCallback() {
            @Override
            public void successed(int state) {
                countDownLatch.countDown();
            }

            @Override
            public void failed(String desc) {
                countDownLatch.countDown();
            }

            @Override
            public void succeedButZero(int status) {
                countDownLatch.countDown();
            }
        })).start();
        // set time
        long time=System.currentTimeMillis();
        Date d1=new Date(time);
        // The pattern yields four-digit year, month, day, 24-hour hour, minute and second with no
        // separators. The time is taken in the device's default time zone, and Locale.US keeps the
        // digits ASCII.
        SimpleDateFormat format=new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        String t1=format.format(d1);
        new Thread(() -> setSysTime(t1, new CameraManager.CameraCallback() {
            @Override
            public void successed(int state) {
                countDownLatch.countDown();
            }
            @Override
            public void failed(String desc) {
                countDownLatch.countDown();
            }

            @Override
            public void succeedButZero(int status) {
                countDownLatch.countDown();
            }
        })).start();

        // Refreshing the device attributes here keeps deviceModel current for switchCamera.
        new Thread(() -> getDeviceAttr(new CameraManager.CameraCallback() {
            @Override
            public void successed(int state) {
                countDownLatch.countDown();
            }
            @Override
            public void failed(String desc) {
                countDownLatch.countDown();
            }

            @Override
            public void succeedButZero(int status) {
                countDownLatch.countDown();
            }
        })).start();
        // Refreshing the SD info here sets the cached status that getFileList and formatStorage
        // check.
        new Thread(() -> getSdInfo(new CameraManager.CameraCallback() {
            @Override
            public void successed(int state) {
                countDownLatch.countDown();
            }
            @Override
            public void failed(String desc) {
                countDownLatch.countDown();
            }

            @Override
            public void succeedButZero(int status) {
                countDownLatch.countDown();
            }
        })).start();

        /**
         * exitRecorder → enterRecorder → getRecordStatus，无论每一步结果如何都继续下一步
         */
        new Thread(() -> exitRecorder(new CameraManager.CameraCallback() {
            @Override
            public void successed(int state) {
                // In every branch of the sequence a single getRecordStatus call ends it, and each
                // of its callbacks counts down once. Whichever of the three outcomes exitRecorder
                // and enterRecorder produce, the sequence contributes exactly one count, and
                // getRecordStatus refreshes isRecording and notifies CameraManager.
                enterRecorder(new CameraManager.CameraCallback() {
                    @Override
                    public void successed(int state) {
                        // getRecordStatus 无论结果如何都要 countDown
                        getRecordStatus(new CameraCallback() {
                            @Override
                            public void successed(int state) {
                                countDownLatch.countDown();
                            }

                            @Override
                            public void failed(String desc) {
                                countDownLatch.countDown();
                            }

                            @Override
                            public void succeedButZero(int status) {
                                countDownLatch.countDown();
                            }
                        });
                    }

                    @Override
                    public void failed(String desc) {
                        getRecordStatus(new CameraCallback() {
                            @Override
                            public void successed(int state) {
                                countDownLatch.countDown();
                            }

                            @Override
                            public void failed(String desc) {
                                countDownLatch.countDown();
                            }

                            @Override
                            public void succeedButZero(int status) {
                                countDownLatch.countDown();
                            }
                        });
                    }

                    @Override
                    public void succeedButZero(int state) {
                        getRecordStatus(new CameraCallback() {
                            @Override
                            public void successed(int state) {
                                countDownLatch.countDown();
                            }

                            @Override
                            public void failed(String desc) {
                                countDownLatch.countDown();
                            }

                            @Override
                            public void succeedButZero(int status) {
                                countDownLatch.countDown();
                            }
                        });
                    }
                });
            }

            @Override
            public void failed(String desc) {
                // The exit failure's description is dropped and the sequence continues. No outcome
                // of the exit reaches the page caller.
                enterRecorder(new CameraManager.CameraCallback() {
                    @Override
                    public void successed(int state) {
                        getRecordStatus(new CameraCallback() {
                            @Override
                            public void successed(int state) {
                                countDownLatch.countDown();
                            }

                            @Override
                            public void failed(String desc) {
                                countDownLatch.countDown();
                            }

                            @Override
                            public void succeedButZero(int status) {
                                countDownLatch.countDown();
                            }
                        });
                    }

                    @Override
                    public void failed(String desc) {
                        getRecordStatus(new CameraCallback() {
                            @Override
                            public void successed(int state) {
                                countDownLatch.countDown();
                            }

                            @Override
                            public void failed(String desc) {
                                countDownLatch.countDown();
                            }

                            @Override
                            public void succeedButZero(int status) {
                                countDownLatch.countDown();
                            }
                        });
                    }

                    @Override
                    public void succeedButZero(int state) {
                        getRecordStatus(new CameraCallback() {
                            @Override
                            public void successed(int state) {
                                countDownLatch.countDown();
                            }

                            @Override
                            public void failed(String desc) {
                                countDownLatch.countDown();
                            }

                            @Override
                            public void succeedButZero(int status) {
                                countDownLatch.countDown();
                            }
                        });
                    }
                });
            }

            @Override
            public void succeedButZero(int state) {
                // A non-zero exit status is handled like success and failure: enterRecorder still
                // runs.
                enterRecorder(new CameraManager.CameraCallback() {
                    @Override
                    public void successed(int state) {
                        getRecordStatus(new CameraCallback() {
                            @Override
                            public void successed(int state) {
                                countDownLatch.countDown();
                            }

                            @Override
                            public void failed(String desc) {
                                countDownLatch.countDown();
                            }

                            @Override
                            public void succeedButZero(int status) {
                                countDownLatch.countDown();
                            }
                        });
                    }

                    @Override
                    public void failed(String desc) {
                        getRecordStatus(new CameraCallback() {
                            @Override
                            public void successed(int state) {
                                countDownLatch.countDown();
                            }

                            @Override
                            public void failed(String desc) {
                                countDownLatch.countDown();
                            }

                            @Override
                            public void succeedButZero(int status) {
                                countDownLatch.countDown();
                            }
                        });
                    }

                    @Override
                    public void succeedButZero(int state) {
                        getRecordStatus(new CameraCallback() {
                            @Override
                            public void successed(int state) {
                                countDownLatch.countDown();
                            }

                            @Override
                            public void failed(String desc) {
                                countDownLatch.countDown();
                            }

                            @Override
                            public void succeedButZero(int status) {
                                countDownLatch.countDown();
                            }
                        });
                    }
                });
            }
        })).start();
        // await has no timeout, so this thread stays parked until all five counts arrive.
        // Afterwards success is always reported, even if every step failed, and the individual
        // results are visible only through the caches they updated.
        new Thread(() -> {
            try {
                countDownLatch.await();
                callback.successed(0);
            } catch (InterruptedException e) {
                // The interrupt flag is restored before reporting, and the failure carries an
                // empty description.
                Thread.currentThread().interrupt();
                AppLog.e(LogScene.DEVICE_CONNECT, "AIFHCamCamera",
                        "step1FolderPage wait interrupted", e);
                callback.failed("");
            }
        }).start();
    }


    /**
     * 进入文件
     * @param callback  结果
     */
    @Override
    void enterFolderPage(CameraManager.CameraCallback callback) {
        // 停止录像并进入回放模式
        CountDownLatch countDownLatch = new CountDownLatch(2);
        // stopRecorder and enterPlayback run on separate threads with nothing ordering them, so
        // the camera may receive the two commands in either order. A successful stop clears
        // isRecording.
        new Thread(() -> stopRecorder(new CameraCallback() {
            @Override public void successed(int state) { countDownLatch.countDown(); }
            @Override public void failed(String desc) { countDownLatch.countDown(); }
            @Override public void succeedButZero(int status) { countDownLatch.countDown(); }
        })).start();
        new Thread(() -> enterPlayback(new CameraCallback() {
            @Override public void successed(int state) { countDownLatch.countDown(); }
            @Override public void failed(String desc) { countDownLatch.countDown(); }
            @Override public void succeedButZero(int status) { countDownLatch.countDown(); }
        })).start();
        // Once both commands have answered, success is reported whatever their outcomes were.
        new Thread(() -> {
            try {
                countDownLatch.await();
                callback.successed(0);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                AppLog.e(LogScene.DEVICE_CONNECT, "AIFHCamCamera",
                        "enterFolderPage wait interrupted", e);
                callback.failed("");
            }
        }).start();
    }


    /**
     * 退出文件页面
     * @param callback  结果
     */
    @Override
    void exitFolderPage(CameraManager.CameraCallback callback) {
        // 退出回放，并重新进入录像模式（exitRecorder → enterRecorder）
        CountDownLatch countDownLatch = new CountDownLatch(2);
        // exitPlayback runs concurrently with the exit-then-enter recorder sequence. Unlike
        // enterMainRecordPage, this sequence does not end with getRecordStatus, so isRecording is
        // not refreshed here.
        new Thread(() -> exitPlayback(new CameraCallback() {
            @Override public void successed(int state) { countDownLatch.countDown(); }
            @Override public void failed(String desc) { countDownLatch.countDown(); }
            @Override public void succeedButZero(int status) { countDownLatch.countDown(); }
        })).start();
        new Thread(() -> exitRecorder(new CameraCallback() {
            @Override
            public void successed(int state) {
                // Each branch of exitRecorder runs enterRecorder, and each of its callbacks counts
                // down once. The latch of two therefore waits for the playback exit and for the
                // end of the recorder sequence.
                enterRecorder(new CameraCallback() {
                    @Override public void successed(int state) { countDownLatch.countDown(); }
                    @Override public void failed(String desc) { countDownLatch.countDown(); }
                    @Override public void succeedButZero(int status) { countDownLatch.countDown(); }
                });
            }
            @Override
            public void failed(String desc) {
                enterRecorder(new CameraCallback() {
                    @Override public void successed(int state) { countDownLatch.countDown(); }
                    @Override public void failed(String desc) { countDownLatch.countDown(); }
                    @Override public void succeedButZero(int status) { countDownLatch.countDown(); }
                });
            }
            @Override
            public void succeedButZero(int state) {
                enterRecorder(new CameraCallback() {
                    @Override public void successed(int state) { countDownLatch.countDown(); }
                    @Override public void failed(String desc) { countDownLatch.countDown(); }
                    @Override public void succeedButZero(int status) { countDownLatch.countDown(); }
                });
            }
        })).start();
        new Thread(() -> {
            try {
                countDownLatch.await();
                callback.successed(0);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                AppLog.e(LogScene.DEVICE_CONNECT, "AIFHCamCamera",
                        "exitFolderPage wait interrupted", e);
                callback.failed("");
            }
        }).start();
    }


    /**
     * 进入设置页
     * @param callback  结果
     */
    @Override
    void enterSettingPage(CameraManager.CameraCallback callback) {
        /*
         * 先停录并刷新设备属性、参数项/值和SD卡信息，全部结束后再调 enterSetting。
         */
        CountDownLatch countDownLatch = new CountDownLatch(5);
        // All five tasks start together: stop recording, device attributes, setting definitions,
        // setting values and SD info. Each counts down on any outcome, so a failed refresh only
        // leaves the older cached data in place.
        new Thread(() -> stopRecorder(new CameraCallback() {
            @Override
            public void successed(int state) {
                countDownLatch.countDown();
            }

            @Override
            public void failed(String desc) {
                countDownLatch.countDown();
            }

            @Override
            public void succeedButZero(int status) {
                countDownLatch.countDown();
            }
        })).start();
        new Thread(() -> getDeviceAttr(new CameraManager.CameraCallback() {
            @Override
            public void successed(int state) {
                countDownLatch.countDown();
            }

            @Override
            public void failed(String desc) {
                countDownLatch.countDown();
            }

            @Override
            public void succeedButZero(int status) {
                countDownLatch.countDown();
            }
        })).start();
        new Thread(() -> getAllParamItems(new CameraManager.CameraCallback() {
            @Override
            public void successed(int state) {
                countDownLatch.countDown();
            }

            @Override
            public void failed(String desc) {
                countDownLatch.countDown();
            }

            @Override
            public void succeedButZero(int status) {
                countDownLatch.countDown();
            }
        })).start();
        new Thread(() -> getAllParamValue(new CameraManager.CameraCallback() {
            @Override
            public void successed(int state) {
                countDownLatch.countDown();
            }

            @Override
            public void failed(String desc) {
                countDownLatch.countDown();
            }

            @Override
            public void succeedButZero(int status) {
                countDownLatch.countDown();
            }
        })).start();
        new Thread(() -> getSdInfo(new CameraManager.CameraCallback() {
            @Override
            public void successed(int state) {
                countDownLatch.countDown();
            }

            @Override
            public void failed(String desc) {
                countDownLatch.countDown();
            }

            @Override
            public void succeedButZero(int status) {
                countDownLatch.countDown();
            }
        })).start();

        new Thread(() -> {
            try {
                countDownLatch.await();
                // Only here does the final result come from a real request. enterSetting runs
                // after all five tasks have answered, and its outcome, description or status goes
                // to the caller unchanged, so the setting lists are already refreshed when success
                // arrives.
                enterSetting(new CameraManager.CameraCallback() {
                    @Override
                    public void successed(int state) {
                        callback.successed(0);
                    }

                    @Override
                    public void failed(String desc) {
                        callback.failed(desc);
                    }

                    @Override
                    public void succeedButZero(int status) {
                        callback.succeedButZero(status);
                    }
                });
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                AppLog.e(LogScene.DEVICE_CONNECT, "AIFHCamCamera",
                        "enterSettingPage wait interrupted", e);
                // If the wait is interrupted, enterSetting is never sent, and the caller gets a
                // failure with an empty description.
                callback.failed("");
            }
        }).start();
    }


    /**
     * 退出设置页
     * @param callback  结果
     */
    @Override
    void exitSettingPage(CameraManager.CameraCallback callback) {
        // One count is enough here: the waiter reports success after exitSetting answers, whatever
        // that answer was.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        new Thread(() -> exitSetting(new CameraCallback() {
            @Override public void successed(int state) { countDownLatch.countDown(); }
            @Override public void failed(String desc) { countDownLatch.countDown(); }
            @Override public void succeedButZero(int status) { countDownLatch.countDown(); }
        })).start();
        new Thread(() -> {
            try {
                countDownLatch.await();
                callback.successed(0);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                AppLog.e(LogScene.DEVICE_CONNECT, "AIFHCamCamera",
                        "exitSettingPage wait interrupted", e);
                callback.failed("");
            }
        }).start();
    }


    /**
     * 退出录像主页面
     * @param callback  结果
     */
    @Override
    void exitMainRecordPage(CameraManager.CameraCallback callback) {
        // The main record page is left by exiting the recorder only. Success is reported once that
        // request answers, whatever the outcome.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        new Thread(() -> exitRecorder(new CameraCallback() {
            @Override
            public void successed(int state) {
                countDownLatch.countDown();
            }
            @Override
            public void failed(String desc) {
                countDownLatch.countDown();
            }

            @Override
            public void succeedButZero(int status) {
                countDownLatch.countDown();
            }
        })).start();

        new Thread(() -> {
            try {
                countDownLatch.await();
                callback.successed(0);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                AppLog.e(LogScene.DEVICE_CONNECT, "AIFHCamCamera",
                        "exitMainRecordPage wait interrupted", e);
                callback.failed("");
            }
        }).start();

    }


    /**
     * 格式化
     * @param callback  结果
     */
    @Override
    void formatStorage(CameraManager.CameraCallback callback) {
        // Formatting waits for a fresh SD read. The status delivered by getSdInfo decides whether
        // the format command is sent.
        getSdInfo(new CameraCallback() {
            @Override
            public void successed(int state) {
                // state is the card status passed by getSdInfo's success. Only 0 leads to
                // sdFormat, and any other value fails with a fixed message without sending the
                // format.
                if(state==0){
                    sdFormat(new CameraCallback() {
                        @Override
                        public void successed(int state) {
                            callback.successed(0);
                        }
                        @Override
                        public void succeedButZero(int status) {
                            callback.succeedButZero(status);
                        }

                        @Override
                        public void failed(String desc) {
                            // The format failure's description is dropped, and the caller receives
                            // an empty string.
                            callback.failed("");
                        }
                    });
                }else{
                    callback.failed("存储卡状态异常");
                }
            }


            @Override
            public void failed(String desc) {
                callback.failed("");
            }

            @Override
            public void succeedButZero(int state) {
                // A non-zero status from the SD read is forwarded, and no format command is sent.
                callback.succeedButZero(state);
            }
        });
    }

    /**
     * 相机切换，轮换到下一个摄像头后重新获取设备属性
     *
     * @param callback 回调
     */
    @Override
    void switchCamera(CameraManager.CameraCallback callback) {
        int camnum = deviceModel.camnum;
        // With fewer than two cameras there is nothing to switch to, so success is reported
        // without any request.
        if (camnum < 2) {
            callback.successed(0);
            return;
        }
        // The camera index steps forward and wraps to zero. With camnum 3, curcamid 0 gives 1 and
        // curcamid 2 gives 0.
        int nextCameraId = deviceModel.curcamid + 1 < deviceModel.camnum ? deviceModel.curcamid + 1 : 0;

        HttpRequestUtil.requestHttp(HttpRequestUtil.setParamValue("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT,
                "switchcam", nextCameraId), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String response) {
                // The caller's own callback is passed on to getDeviceAttr. The caller hears once,
                // only after the refreshed deviceModel with the new curcamid has been stored, or
                // gets that request's failure.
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
        }, String.class);
    }


    /**
     * 缩略图
     * @param msg  文件名
     * @param type  文件类型
     * @return String
     */
    @Override
    String getThumbnailPath(String msg, int type) {
        /**
         * type == 1 时直接返回文件路径
         */

        if(type==1){
            // For type 1 the path is appended directly after the port with no separator, so msg
            // has to begin with its own slash to form a valid URL.
            return "http://"+CamWrapper.COMMAND_URL +":"+CamWrapper.COMMAND_PORT+msg;
        }
        // Every other type builds the thumbnail address through HttpRequestUtil.getThumbnail from
        // the same base address.
        return HttpRequestUtil.getThumbnail("http://"+CamWrapper.COMMAND_URL +":"+CamWrapper.COMMAND_PORT,msg);
    }


    /**
     * 获取文件
     * @param msg  文件名
     * @return String
     */
    @Override
    String getFilePath(String msg) {
        // Files are addressed like type-1 thumbnails: the path is appended directly to the base
        // address.
        return "http://"+CamWrapper.COMMAND_URL +":"+CamWrapper.COMMAND_PORT+msg;
    }


    /**
     * 拍照
     * @param callback  结果
     */
    @Override
    void snapshot(CameraManager.CameraCallback callback) {
        HttpRequestUtil.requestHttp(HttpRequestUtil.snapshot("http://"+CamWrapper.COMMAND_URL +":"+CamWrapper.COMMAND_PORT), new HttpRequestUtil.RequestCallBack<String>() {
            @Override
            public void success(String model) {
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
        },new TypeToken<String>(){}.getType());
    }


    /**
     * 开始录像
     * @param callback  结果
     */
    @Override
    void startRecorder(CameraManager.CameraCallback callback) {
        // Recording starts when the rec parameter is set to 1 directly through HttpRequestUtil.
        // setParamValue's fixed failure message is not used here.
        HttpRequestUtil.requestHttp(HttpRequestUtil.setParamValue("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT, "rec", 1),
                new HttpRequestUtil.RequestCallBack<String>() {
                    @Override
                    public void success(String response) {
                        // The flag changes only on success, and onCameraRecUpdated is not called
                        // here. Listeners learn of the change only through a later
                        // getRecordStatus.
                        isRecording = true;
                        callback.successed(0);
                    }

                    @Override
                    public void succeedButStatusNotZero(int status) {
                        callback.succeedButZero(status);
                    }

                    @Override
                    public void failed(String desc) {
                        callback.failed(desc);
                    }
                },
                new TypeToken<String>() {
                }.getType());
    }


    /**
     * 结束录像
     * @param callback  结果
     */
    @Override
    void stopRecorder(CameraManager.CameraCallback callback) {
        // Recording stops when rec is set to 0. isRecording is cleared only on success, with no
        // listener notification, mirroring startRecorder.
        HttpRequestUtil.requestHttp(HttpRequestUtil.setParamValue("http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT, "rec", 0),
                new HttpRequestUtil.RequestCallBack<String>() {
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
                    public void failed(String desc) {
                        callback.failed(desc);
                    }
                },
                new TypeToken<String>() {
                }.getType());
    }


    /**
     * This and the four methods below do nothing and never invoke the callback, so a caller
     * waiting on one of them gets no result.
     */
    @Override
    void capability(CameraCallback callback) {
        // do nothing
    }


    @Override
    void getProductInfo(CameraCallback callback) {
        // do nothing
    }


    @Override
    void getAdasItems(CameraCallback callback) {
        // do nothing
    }


    @Override
    void getAllAdasValue(CameraCallback callback) {
        // do nothing
    }


    @Override
    void getLockVideoStatus(CameraCallback callback) {
        // do nothing
    }

    /**
     * 插卡
     * @param callback
     */
    @Override
    void plugTfCard(CameraCallback callback) {
        // A card being inserted refreshes the recording flag through getRecordStatus, and the
        // caller's callback receives that request's outcome.
        getRecordStatus(callback);
    }

    /**
     * 拔卡
     * @param callback
     */
    @Override
    void unplugTfCard(CameraCallback callback) {
        // Card removal takes the same path and refreshes the recording flag, since the camera may
        // have stopped recording.
        getRecordStatus(callback);
    }

    /**
     * 内存卡满
     * @param callback
     */
    @Override
    void cardFull(CameraCallback callback) {
        // A full card also refreshes the recording flag. dealTCPInfo does not call this method for
        // status 12.
        getRecordStatus(callback);
    }


    /**
     * TCP连接信息主动返回
     * @param msg
     */
    @Override
    void dealTCPInfo(String msg, CameraManager.TcpListener tcpListener) {

        // The pattern matches a JSON object whose nested objects go at most one level deep, and
        // quoted strings may contain braces. Several objects in one message are found in order,
        // and text between them is skipped. Example: {"msgid":"sd","info":{"status":2}} matches as
        // a single object.
        String pattern = "\\{(?:[^{}\"']|(\"[^\"]*\"|'[^']*')|\\{(?:[^{}\"']|(\"[^\"]*\"|'[^']*'))*\\})*\\}";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(msg);
        while(m.find()) {
            AppLog.d(LogScene.DEVICE_CONNECT, TAG, "tcp payload=" + m.group());
            // The first parse reads only msgid. The same text is parsed again below with the sd
            // payload type.
            TCPInfoMsg basicTCPInfoModel=new Gson().fromJson(m.group(),TCPInfoMsg.class);
            // Only sd messages are acted on. Every other msgid is logged above and otherwise
            // ignored.
            if(basicTCPInfoModel.msgid.equals("sd")){
                Type type = new TypeToken<TCPInfoMsg<TCPSdInfoModel>>(){}.getType();
                TCPInfoMsg<TCPSdInfoModel> tcpInfoModelTCPInfoMsg = new Gson().fromJson(m.group(),type);
                //sdmmc状态 0:正常 2:磁盘未挂载 12:卡满
                cameraSdInfoModel.status=tcpInfoModelTCPInfoMsg.info.status;
                // The pushed status overwrites the cached one before the switch, so getFileList
                // and formatStorage see it immediately. A status other than 0, 2 or 12 is stored
                // without notifying the listener.
                switch (cameraSdInfoModel.status){
                    case 12:
                        // A full card notifies the listener directly, without first refreshing the
                        // recording flag.
                        tcpListener.onCameraTFCardFull();
                        break;
                    case 2:
                        // For status 2 the recording flag is refreshed first. The listener then
                        // hears of the removal on every outcome of that refresh.
                        unplugTfCard(new CameraCallback() {
                            @Override
                            public void successed(int state) {
                                tcpListener.onCameraTFCardBeenUnPlug();
                            }

                            @Override
                            public void succeedButZero(int status) {
                                tcpListener.onCameraTFCardBeenUnPlug();
                            }

                            @Override
                            public void failed(String desc) {
                                tcpListener.onCameraTFCardBeenUnPlug();
                            }
                        });
                        break;
                    case 0:
                        // For status 0 the recording flag is refreshed too, and the insertion is
                        // reported whatever the refresh returned.
                        plugTfCard(new CameraCallback() {
                            @Override
                            public void successed(int state) {
                                tcpListener.onCameraTFCardBeenPlug();
                            }

                            @Override
                            public void succeedButZero(int status) {
                                tcpListener.onCameraTFCardBeenPlug();
                            }

                            @Override
                            public void failed(String desc) {
                                tcpListener.onCameraTFCardBeenPlug();
                            }
                        });
                        break;
                }
            }
        }

    }

    /**
     * 相机设置文案
     *
     * @return Map
     */
    @Override
    Map<String, Pair<String, String>> getCameraConfigurations() {
        // Maps each setting key to a display title and an explanation, where an empty second value
        // means no explanation. Double-brace initialisation builds a fresh anonymous HashMap
        // subclass on each call.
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
     * 相机设置排序
     *
     * @return Map
     */
    @Override
    Map<String, Integer> getCameraConfigurationsSort() {
        // Gives each setting key a position from 2 to 15. mic has a title above but no entry here
        // or in the type map.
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
     * 相机设置类型
     *
     * @return Map
     */
    @Override
    Map<String, Integer> getCameraConfigurationsType() {
        // Assigns each key code 1 (osd, back_mirror, key_tone, boot_sound) or code 2 (all other
        // keys). This class only supplies the numbers and does not interpret them.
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
     * 获取相机目录
     *
     * @return List
     */
    @Override
    List<Pair<String, String>> getConfigFolders() {
        // Returns the four camera folder identifiers, each paired with a display label, in a fixed
        // order. The list is a new ArrayList copy on each call, so it can be modified without
        // affecting later calls.
        return new ArrayList<Pair<String, String>>(Arrays.asList(new Pair<>("loop","视频"),new Pair<>("event","照片"), new Pair<>("emr","紧急事件"),new Pair<>("park", "停车监控")));
    }

}
