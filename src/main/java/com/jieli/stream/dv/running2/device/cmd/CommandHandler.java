/*
 * Turns notifications from a connected camera device into app state: most branches copy a value
 * into the application's device setting info, and some also write shared preferences or send
 * broadcasts limited to this app's package. Commands are matched mainly by class, and two are
 * matched by topic string, in one else-if chain where the first match wins. The handler also owns
 * two background workers. A heartbeat task is rebuilt whenever the device reports a keep-alive
 * interval, and each keep-alive resets its timeout count. An SDP server is created when a front or
 * rear stream opens and is stopped on app access or by stopCommandHandler.
 */
package com.jieli.stream.dv.running2.device.cmd;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jieli.lib.dv.control.command.base.OpenCameraStreamCmd;
import com.jieli.lib.dv.control.command.base.VideoParamCmd;
import com.jieli.lib.dv.control.command.cmd.AntiTremorCmd;
import com.jieli.lib.dv.control.command.cmd.ApInfoCmd;
import com.jieli.lib.dv.control.command.cmd.AppAccessCmd;
import com.jieli.lib.dv.control.command.cmd.AutoShutdownCmd;
import com.jieli.lib.dv.control.command.cmd.BatteryStateCmd;
import com.jieli.lib.dv.control.command.cmd.BootSoundCmd;
import com.jieli.lib.dv.control.command.cmd.BurstShotCmd;
import com.jieli.lib.dv.control.command.cmd.CheckRearCameraCmd;
import com.jieli.lib.dv.control.command.cmd.CloseRearCamStreamCmd;
import com.jieli.lib.dv.control.command.cmd.DeviceUuidCmd;
import com.jieli.lib.dv.control.command.cmd.DualVideoCmd;
import com.jieli.lib.dv.control.command.cmd.FormatCardCmd;
import com.jieli.lib.dv.control.command.cmd.FrontCamFilesCmd;
import com.jieli.lib.dv.control.command.cmd.FrontCamVideoParamCmd;
import com.jieli.lib.dv.control.command.cmd.GravitySensingCmd;
import com.jieli.lib.dv.control.command.cmd.KeepAliveCmd;
import com.jieli.lib.dv.control.command.cmd.KeepAliveIntervalCmd;
import com.jieli.lib.dv.control.command.cmd.KeySoundCmd;
import com.jieli.lib.dv.control.command.cmd.LanguageCmd;
import com.jieli.lib.dv.control.command.cmd.LightFrequencyCmd;
import com.jieli.lib.dv.control.command.cmd.LoopVideoCmd;
import com.jieli.lib.dv.control.command.cmd.MotionDetectionCmd;
import com.jieli.lib.dv.control.command.cmd.OpenFrontCamStreamCmd;
import com.jieli.lib.dv.control.command.cmd.OpenRearCamStreamCmd;
import com.jieli.lib.dv.control.command.cmd.ParkingGuardCmd;
import com.jieli.lib.dv.control.command.cmd.PhotoDateWatermarkCmd;
import com.jieli.lib.dv.control.command.cmd.PhotoExposureCmd;
import com.jieli.lib.dv.control.command.cmd.PhotoIsoCmd;
import com.jieli.lib.dv.control.command.cmd.PhotoResolutionCmd;
import com.jieli.lib.dv.control.command.cmd.PhotoSharpnessCmd;
import com.jieli.lib.dv.control.command.cmd.PictureQualityCmd;
import com.jieli.lib.dv.control.command.cmd.RearCamFilesCmd;
import com.jieli.lib.dv.control.command.cmd.RearCamVideoParamCmd;
import com.jieli.lib.dv.control.command.cmd.RecordSoundCmd;
import com.jieli.lib.dv.control.command.cmd.ScreenProtectorCmd;
import com.jieli.lib.dv.control.command.cmd.SelfTimerCmd;
import com.jieli.lib.dv.control.command.cmd.SystemDefaultCmd;
import com.jieli.lib.dv.control.command.cmd.TfCardCapacityCmd;
import com.jieli.lib.dv.control.command.cmd.TfCardStatusCmd;
import com.jieli.lib.dv.control.command.cmd.TimelapseVideoCmd;
import com.jieli.lib.dv.control.command.cmd.TvModeCmd;
import com.jieli.lib.dv.control.command.cmd.VideoControlCmd;
import com.jieli.lib.dv.control.command.cmd.VideoDateWatermarkCmd;
import com.jieli.lib.dv.control.command.cmd.VideoExposureCmd;
import com.jieli.lib.dv.control.command.cmd.VideoFinishCmd;
import com.jieli.lib.dv.control.command.cmd.VideoWdrCmd;
import com.jieli.lib.dv.control.command.cmd.VoiceIntercomCmd;
import com.jieli.lib.dv.control.command.cmd.WiFiModuleCmd;
import com.jieli.lib.dv.control.command.cmd.WiFiRunningCmd;
import com.jieli.lib.dv.control.connect.response.SendResponse;
import com.jieli.lib.dv.control.json.bean.NotifyInfo;
import com.jieli.stream.dv.running2.bean.DeviceDesc;
import com.jieli.stream.dv.running2.bean.FileInfo;
import com.jieli.stream.dv.running2.device.record.DeviceRecording;
import com.jieli.stream.dv.running2.device.record.NonRecordState;
import com.jieli.stream.dv.running2.device.record.RecordingState;
import com.jieli.stream.dv.running2.task.DeviceDescription;
import com.jieli.stream.dv.running2.task.HeartbeatTask;
import com.jieli.stream.dv.running2.task.SDPServer;
import com.jieli.stream.dv.running2.tool.ClientManager;
import com.jieli.stream.dv.running2.ui.MainApplication;
import com.jieli.stream.dv.running2.ui.service.ConnectStatusCmdInfo;
import com.jieli.stream.dv.running2.util.AppUtils;
import com.jieli.stream.dv.running2.util.Dbug;
import com.jieli.stream.dv.running2.util.LangUtil;
import com.jieli.stream.dv.running2.util.PreferencesHelper;
import com.jieli.stream.dv.running2.util.json.JSonManager;
import com.jieli.stream.dv.running2.util.json.listener.OnCompletedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @ClassName: CommandHandler
 * @Description: 设备返回的命令处理器，如果对应解析有对应的处理，则更新UI等
 */
public final class CommandHandler {
    /**
     * Log tag taken from the runtime class name, so every log line from this handler carries
     * "CommandHandler".
     */
    private final String tag = this.getClass().getSimpleName();
    /**
     * Used only to send broadcasts and to read the package name that limits who receives them.
     */
    private final Context mContext;
    private final MainApplication mApplication;    //应用引用
    /**
     * Stays null while no heartbeat runs; startHeartBeatTask creates it and stopHeartBeatTask
     * clears it, so non-null means a task is live.
     */
    private HeartbeatTask mHeartbeatTask = null;
    /**
     * Same lifecycle as the heartbeat task. It is created on the first stream-open command and set
     * back to null by stopSdpServer.
     */
    private SDPServer mSdpServer;       //SDP服务

    /**
     * Only stores the context and the application singleton; no worker starts until matching
     * commands arrive.
     */
    public CommandHandler(Context context) {
        mContext = context;
        mApplication = MainApplication.getApplication();
    }

    /**
     * 命令处理
     * @param cmd 命令
     */
    public void handleCommand(NotifyInfo cmd) {
        // A notification with a null or empty topic is dropped before any branch runs, even the
        // branches that match by class.
        String topic=cmd.getTopic();
        if(TextUtils.isEmpty(topic)){
            Dbug.e(tag, "Cmd topic is invalid");
            return;
        }
        // The branches form one else-if chain, so each notification gets at most one handler. A
        // command matched by class earlier in the chain never reaches the later topic-string
        // checks.
        if (cmd instanceof KeepAliveIntervalCmd) {
            KeepAliveIntervalCmd aliveIntervalCmd = (KeepAliveIntervalCmd) cmd;
            // Stopping first sets mHeartbeatTask to null, so startHeartBeatTask always builds a
            // new task for the new interval instead of changing the running one.
            stopHeartBeatTask();
            startHeartBeatTask(aliveIntervalCmd.getTimeInterval());
        } else if (cmd instanceof TfCardStatusCmd) {
            Dbug.i(tag, "TF Card state:" + cmd.getParams().get("online"));
            TfCardStatusCmd tfCardStatusCmd = (TfCardStatusCmd) cmd;
            boolean isOnline = tfCardStatusCmd.isOnline();
            // When the card goes offline, the recording state is forced to not-recording before
            // the card flag is stored.
            if (!isOnline) {
                updateDeviceRecordState(false);
            }
            mApplication.setSdcardExist(isOnline);
            // setPackage limits delivery to receivers inside this app; the "tf_status" extra
            // carries the online flag.
            Intent intent = new Intent("com.jieli.dv.running2_tf_status");
            intent.putExtra("tf_status", isOnline);
            intent.setPackage(mContext.getPackageName());
            mContext.sendBroadcast(intent);
        } else if (cmd instanceof AppAccessCmd) {
            // Posts status "2" on the command bus and then starts the device-description fetch,
            // whose success path broadcasts access allowed. Stopping the SDP server here means the
            // next stream-open command builds a new server with that command's format.
            CommandBus.getInstance().notify(new ConnectStatusCmdInfo("2"));
            handleDeviceDescriptionJSon();
            stopSdpServer();
        } else if (cmd instanceof DeviceUuidCmd) {
            String uuid = ((DeviceUuidCmd) cmd).getDeviceUuid();
            // An empty UUID is ignored, so the previously stored UUID is kept.
            if (!TextUtils.isEmpty(uuid)) {
                Dbug.i(tag, "device uuid :" + uuid);
                mApplication.setUUID(uuid);
            }
        } else if (cmd instanceof KeepAliveCmd) {
            // A keep-alive reply only resets the heartbeat's timeout count; it is ignored when no
            // heartbeat task exists.
            if (null != mHeartbeatTask) {
                mHeartbeatTask.resetTimeoutCount();
            }
        } else if (cmd instanceof VideoControlCmd) {
            updateDeviceRecordState(((VideoControlCmd) cmd).isOpen());
        } else if (cmd instanceof VideoFinishCmd) {
            VideoFinishCmd videoFinishCmd = (VideoFinishCmd) cmd;
            // The record state follows the command's recording flag. The finished file is then
            // converted to a FileInfo and passed to addFileToList, which may drop it if it belongs
            // to the other camera.
            updateDeviceRecordState(videoFinishCmd.isRecording());
            addFileToList(topic, JSonManager.convertToFileInfo(videoFinishCmd.getVideoFile(), true));
        } else if (cmd instanceof TfCardCapacityCmd) {
            TfCardCapacityCmd tfCardCapacityCmd = ((TfCardCapacityCmd) cmd);
            // Available space and total capacity are copied as the device reports them, with no
            // conversion.
            mApplication.getDeviceSettingInfo().setLeftStorage(tfCardCapacityCmd.getAvailable());
            mApplication.getDeviceSettingInfo().setTotalStorage(tfCardCapacityCmd.getCapacity());
        } else if (cmd instanceof FormatCardCmd) {
            boolean state = ((FormatCardCmd) cmd).isSuccess();
            // Only a successful format triggers the broadcast; a failed format produces no signal
            // from here.
            if (state) {
                Intent intent = new Intent("com.jieli.dv.running2_format_sdcard");
                intent.setPackage(mContext.getPackageName());
                mContext.sendBroadcast(intent);
            }
        } else if (cmd instanceof RecordSoundCmd) {
            RecordSoundCmd recordSoundCmd = (RecordSoundCmd) cmd;
            mApplication.getDeviceSettingInfo().setVideoMic(recordSoundCmd.isOpen());
        } else if (cmd instanceof PictureQualityCmd) {
            PictureQualityCmd pictureQualityCmd = (PictureQualityCmd) cmd;
            mApplication.getDeviceSettingInfo().setPhotoQualityIndex(pictureQualityCmd.getQuality());
        } else if (cmd instanceof LanguageCmd) {
            String lang = ((LanguageCmd) cmd).getLanguageCode();
            // The stored code defaults to "-1" when absent. The new code is written only when it
            // differs, and an equal code is just logged.
            String spLangIndex = PreferencesHelper.getSharedPreferences(mApplication).getString("language_code", "-1");
            if (!lang.equals(spLangIndex)) {
                PreferencesHelper.putStringValue(mApplication, "language_code", lang);
            } else {
                Dbug.w(tag, "lan=" + lang + ", preIndex="+spLangIndex);
            }
        } else if (cmd instanceof GravitySensingCmd) {
            GravitySensingCmd gravitySensingCmd = (GravitySensingCmd) cmd;
            mApplication.getDeviceSettingInfo().setGravitySensor(gravitySensingCmd.getType());
        } else if (cmd instanceof ParkingGuardCmd) {
            ParkingGuardCmd parkingGuardCmd = (ParkingGuardCmd) cmd;
            mApplication.getDeviceSettingInfo().setVideoParCar(parkingGuardCmd.isOpen());
        } else if (cmd instanceof VideoDateWatermarkCmd) {
            VideoDateWatermarkCmd videoDateWatermarkCmd = (VideoDateWatermarkCmd) cmd;
            mApplication.getDeviceSettingInfo().setVideoDate(videoDateWatermarkCmd.isOpen());
        } else if (cmd instanceof KeySoundCmd) {
            KeySoundCmd keySoundCmd = (KeySoundCmd) cmd;
            mApplication.getDeviceSettingInfo().setKeyVoice(keySoundCmd.isOpen());
        } else if (cmd instanceof BatteryStateCmd) {
            BatteryStateCmd batteryStateCmd = (BatteryStateCmd) cmd;
            mApplication.getDeviceSettingInfo().setBatStatus(batteryStateCmd.getState());
        } else if (cmd instanceof LightFrequencyCmd) {
            LightFrequencyCmd lightFrequencyCmd = (LightFrequencyCmd) cmd;
            mApplication.getDeviceSettingInfo().setLightFrequece(lightFrequencyCmd.getFrequency());
        } else if (cmd instanceof AutoShutdownCmd) {
            AutoShutdownCmd autoShutdownCmd = (AutoShutdownCmd) cmd;
            mApplication.getDeviceSettingInfo().setAutoShutdown(autoShutdownCmd.getShutdownTime());
        } else if ("AP_SSID_INFO".equals(topic)) {
            String ssid = (String) cmd.getParams().get("ssid");
            String pwd = (String) cmd.getParams().get("pwd");
            mApplication.getDeviceSettingInfo().setWifiSSID(ssid);
            mApplication.getDeviceSettingInfo().setWifiPwd(pwd);
        } else if ("VIDEO_SIZE".equals(topic)) {
            // "str" is a semicolon-separated list, so "a;b;c" becomes a three-entry fixed-size
            // list. "val" is the selected index within it.
            if (cmd.getParams() != null) {
                String videoList = (String) cmd.getParams().get("str");
                String videoIndex = (String) cmd.getParams().get("val");
                if (!TextUtils.isEmpty(videoList)) {
                    String[] videoResolutions = videoList.split(";");
                    List<String> videoResolutionList = Arrays.asList(videoResolutions);
                    mApplication.getDeviceSettingInfo().setVideoResolutions(videoResolutionList);
                }
                // The empty check is needed because isDigitsOnly returns true for an empty string,
                // and parseInt("") would throw. A value like "-1" is rejected because '-' is not a
                // digit.
                if (!TextUtils.isEmpty(videoIndex) && TextUtils.isDigitsOnly(videoIndex)) {
                    mApplication.getDeviceSettingInfo().setVideoResolutionIndex(Integer.parseInt(videoIndex));
                }
            }
        } else if (cmd instanceof ScreenProtectorCmd) {
            ScreenProtectorCmd screenProtectorCmd = (ScreenProtectorCmd) cmd;
            mApplication.getDeviceSettingInfo().setScreenOn(screenProtectorCmd.getCountdown());
        } else if (cmd instanceof TvModeCmd) {
            TvModeCmd tvModeCmd = (TvModeCmd) cmd;
            mApplication.getDeviceSettingInfo().setTvMode(tvModeCmd.getMode());
        } else if (cmd instanceof DualVideoCmd) {
            DualVideoCmd dualVideoCmd = (DualVideoCmd) cmd;
            mApplication.getDeviceSettingInfo().setDoubleVideo(dualVideoCmd.isOpen());
        } else if (cmd instanceof LoopVideoCmd) {
            LoopVideoCmd loopVideoCmd = (LoopVideoCmd) cmd;
            mApplication.getDeviceSettingInfo().setVideoLoop(loopVideoCmd.getInterval());
        } else if (cmd instanceof VideoWdrCmd) {
            VideoWdrCmd videoWdrCmd = (VideoWdrCmd) cmd;
            mApplication.getDeviceSettingInfo().setVideoWdr(videoWdrCmd.isOpen());
        } else if (cmd instanceof VideoExposureCmd) {
            VideoExposureCmd videoExposureCmd = (VideoExposureCmd) cmd;
            mApplication.getDeviceSettingInfo().setVideoExp(videoExposureCmd.getExposure());
        } else if (cmd instanceof MotionDetectionCmd){
            MotionDetectionCmd motionDetectionCmd = (MotionDetectionCmd) cmd;
            mApplication.getDeviceSettingInfo().setMoveCheck(motionDetectionCmd.isOpen());
        } else if (cmd instanceof TimelapseVideoCmd) {
            TimelapseVideoCmd timelapseVideoCmd = (TimelapseVideoCmd) cmd;
            mApplication.getDeviceSettingInfo().setVideoInv(timelapseVideoCmd.getInterval());
        } else if (cmd instanceof PhotoResolutionCmd) {
            PhotoResolutionCmd photoResolutionCmd = (PhotoResolutionCmd) cmd;
            mApplication.getDeviceSettingInfo().setPhotoReso(photoResolutionCmd.getResolution());
        } else if (cmd instanceof SelfTimerCmd) {
            SelfTimerCmd selfTimerCmd = (SelfTimerCmd) cmd;
            mApplication.getDeviceSettingInfo().setSelfTime(selfTimerCmd.getTiming());
        } else if (cmd instanceof BurstShotCmd) {
            BurstShotCmd burstShotCmd = (BurstShotCmd) cmd;
            mApplication.getDeviceSettingInfo().setBurstShot(burstShotCmd.isOpen());
        } else if (cmd instanceof PhotoSharpnessCmd) {
            PhotoSharpnessCmd photoSharpnessCmd = (PhotoSharpnessCmd) cmd;
            mApplication.getDeviceSettingInfo().setPhotoSharpness(photoSharpnessCmd.getSharpness());
        } else if (cmd instanceof PhotoIsoCmd) {
            PhotoIsoCmd photoIsoCmd = (PhotoIsoCmd) cmd;
            mApplication.getDeviceSettingInfo().setPhotoIso(photoIsoCmd.getSensibility());
        } else if (cmd instanceof PhotoExposureCmd) {
            PhotoExposureCmd photoExposureCmd = (PhotoExposureCmd) cmd;
            mApplication.getDeviceSettingInfo().setPhotoExp(photoExposureCmd.getExposure());
        } else if (cmd instanceof AntiTremorCmd) {
            AntiTremorCmd antiTremorCmd = (AntiTremorCmd) cmd;
            mApplication.getDeviceSettingInfo().setAntiTremor(antiTremorCmd.isOpen());
        } else if (cmd instanceof PhotoDateWatermarkCmd) {
            PhotoDateWatermarkCmd photoDateWatermarkCmd = (PhotoDateWatermarkCmd) cmd;
            mApplication.getDeviceSettingInfo().setPhotoDate(photoDateWatermarkCmd.isOpen());
        } else if (cmd instanceof BootSoundCmd) {
            BootSoundCmd bootSoundCmd = (BootSoundCmd) cmd;
            mApplication.getDeviceSettingInfo().setOpenBootSound(bootSoundCmd.isOpen());
        } else if (cmd instanceof VoiceIntercomCmd) {
            VoiceIntercomCmd voiceIntercomCmd = (VoiceIntercomCmd) cmd;
            mApplication.getDeviceSettingInfo().setRTVoice(voiceIntercomCmd.isOpen());
        } else if (cmd instanceof OpenFrontCamStreamCmd) {
            // Camera type 0 marks the front camera and 1 the rear, the same mapping addFileToList
            // uses. Live parameters go to the front prefs file.
            mApplication.getDeviceSettingInfo().setCameraType(0);
            String prefsFileName = "front_view_info";
            startSdpServer(cmd, prefsFileName);
        } else if (cmd instanceof OpenRearCamStreamCmd) {
            mApplication.getDeviceSettingInfo().setCameraType(1);
            String prefsFileName = "rear_view_info";
            // Opening the rear stream clears the rear-camera flag stored under the key from
            // AppUtils. handleErrorCommand sets that flag to true on a rear-stream close error of
            // type 15.
            String rearCameraSP = AppUtils.getRearCameraKey(mApplication);
            boolean cameraStatus = PreferencesHelper.getSharedPreferences(mApplication).getBoolean(rearCameraSP, false);
            if (cameraStatus) {
                PreferencesHelper.putBooleanValue(mApplication, rearCameraSP, false);
            }
            startSdpServer(cmd, prefsFileName);
        } else if (cmd instanceof CheckRearCameraCmd) {
            CheckRearCameraCmd checkRearCameraCmd = (CheckRearCameraCmd) cmd;
            Dbug.w(tag, "checkRearCameraCmd=" + checkRearCameraCmd);
            mApplication.getDeviceSettingInfo().setExistRearView(checkRearCameraCmd.isOnline());
        } else if (cmd instanceof FrontCamVideoParamCmd || cmd instanceof RearCamVideoParamCmd) {
            cachePlaybackVideoParam(cmd);
        } else if (cmd instanceof ApInfoCmd){
            ApInfoCmd apInfoCmd = (ApInfoCmd) cmd;
            String ssid = apInfoCmd.getSsid();
            // The password stays null when the command carries no params map.
            String pwd = null;
            if (apInfoCmd.getParams() != null) {
                pwd = (String) apInfoCmd.getParams().get("pwd");
            }
            mApplication.getDeviceSettingInfo().setWifiSSID(ssid);
            mApplication.getDeviceSettingInfo().setWifiPwd(pwd);
            // The client's current address is saved together with the SSID, so preferences keep
            // the pair from the latest AP info.
            String ip = ClientManager.getClient().getAddress();
            PreferencesHelper.putStringValue(mApplication, "current_wifi_ssid", ssid);
            PreferencesHelper.putStringValue(mApplication, "current_ip", ip);
        } else if (cmd instanceof SystemDefaultCmd) {
            SystemDefaultCmd systemDefaultCmd = (SystemDefaultCmd) cmd;
            // Only a factory reset touches preferences, setting "rtsp_state" back to false; any
            // other result is ignored.
            if (systemDefaultCmd.isFactoryDefault()) {
                PreferencesHelper.putBooleanValue(mApplication, "rtsp_state", false);
            }
        } else if (cmd instanceof FrontCamFilesCmd || cmd instanceof RearCamFilesCmd) {
            // File-list commands are only logged here.
            Dbug.e(tag, "comhandler 请求匹配了文件---------------!");
        } else if (cmd instanceof WiFiModuleCmd) {
            // Only a supported-channel value of exactly 1 counts as 5G support; any other value
            // stores false.
            boolean support5G = ((WiFiModuleCmd) cmd).getSupportChannel() == 1;
            mApplication.getDeviceSettingInfo().setSupport5G(support5G);
        } else if (cmd instanceof WiFiRunningCmd) {         //无线类型
            WiFiRunningCmd wiFiRunningCmd = (WiFiRunningCmd) cmd;
            String currentMvfm;
            // The channel number is reduced to the string "1" or "0": channel 1 gives "1", and any
            // other value gives "0".
            if (1 ==  wiFiRunningCmd.getCurrentChannel()) {
                currentMvfm = "1";
            } else {
                currentMvfm = "0";
            }
            mApplication.getDeviceSettingInfo().setWifiMode(currentMvfm);
        } else {
            // Commands with no branch above are logged at warning level and otherwise ignored.
            Dbug.w(tag, "cmd:" + cmd);
        }
    }

    /**
     * 错误命令处理
     * @param cmd 错误命令
     */
    public void handleErrorCommand(NotifyInfo cmd){
        Dbug.e(tag, "Error Command " + cmd);
        // Refused access mirrors the success path in handleDeviceDescriptionJSon: the same action
        // with allow_access false, plus status "-3" on the command bus.
        if (cmd instanceof AppAccessCmd) {
            Intent intent = new Intent("com.jieli.dv.running2_dev_access");
            intent.putExtra("allow_access", false);
            intent.setPackage(mContext.getPackageName());
            mContext.sendBroadcast(intent);
            CommandBus.getInstance().notify(new ConnectStatusCmdInfo("-3"));
        }else if(cmd instanceof CloseRearCamStreamCmd){
            // Only error type 15 is handled. The rear-camera flag is set only while the rear
            // camera is selected, but every type-15 error switches the camera type back to 0
            // (front).
            if (15 == ((CloseRearCamStreamCmd) cmd).getErrorType()) {
                if (mApplication.getDeviceSettingInfo().getCameraType() == 1) {
                    String rearCameraSP = AppUtils.getRearCameraKey(mApplication);
                    PreferencesHelper.putBooleanValue(mApplication, rearCameraSP, true);
                }
                mApplication.getDeviceSettingInfo().setCameraType(0);
            }
        }
    }

    /**
     * 发送语言码给到设备端
     */
    private void sendLanguageCodeToDevice() {
        // The device language code comes from LangUtil. A response code of 1 counts as success;
        // any other code is only logged.
        String deviceLanguageCode = LangUtil.getDeviceLanguageCode();
        ClientManager.getClient().tryToSetLanguage(deviceLanguageCode, new SendResponse() {
            @Override
            public void onResponse(Integer code) {
                if (code.intValue() != 1) {
                    Dbug.e(tag, "try To SetLanguage failed");
                }
            }
        });
    }


    /**
     * 停止命令处理器服务
     */
    public void stopCommandHandler() {
        // Each stop call does nothing when its worker is already null, so calling this repeatedly
        // is harmless.
        stopSdpServer();
        stopHeartBeatTask();
    }

    /**
     * 开始SDPServer服务
     * @param cmd 命令
     * @param prefsFileName 缓存信息文件名称
     */
    private void startSdpServer(NotifyInfo cmd, String prefsFileName) {
        // With no params, nothing is cached and the server is left unchanged. Callers pass only
        // the two open-stream commands, and the cast below requires them to be
        // OpenCameraStreamCmd.
        if (cmd.getParams() == null) {
            Dbug.e(tag, "cachePlaybackVideoParam is null");
            return;
        }
        OpenCameraStreamCmd openCameraStreamCmd = (OpenCameraStreamCmd) cmd;
        int frame = openCameraStreamCmd.getFrameRate();
        int sample = openCameraStreamCmd.getSampleRate();
        int format = openCameraStreamCmd.getVideoFormat();
        int width = openCameraStreamCmd.getWidth();
        int height = openCameraStreamCmd.getHeight();

        // Keys are written to the per-camera prefs file named by the caller, so front and rear
        // live settings are kept apart.
        PreferencesHelper.putIntValue(prefsFileName, "live_v_width", width);
        PreferencesHelper.putIntValue(prefsFileName, "live_v_height", height);
        PreferencesHelper.putIntValue(prefsFileName, "live_a_sample", sample);
        PreferencesHelper.putIntValue(prefsFileName, "live_v_fps", frame);
        PreferencesHelper.putIntValue(prefsFileName, "live_v_format", format);
        // The server is built once, on port 6789, with the format given at construction. Later
        // calls only update rates and ports, so a new format applies only after stopSdpServer has
        // set the field to null.
        if (null == mSdpServer) {
            mSdpServer = new SDPServer(6789, format);
            mSdpServer.start();
        }
        // Frame and sample rates are pushed on every call, so each stream-open command refreshes
        // them on the existing server.
        mSdpServer.setFrameRate(frame);
        mSdpServer.setSampleRate(sample);
        Dbug.i(tag, "format=" + format + ", frameRate=" + frame + ", sampleRate=" + sample);
        // The RTP ports are fixed, 51666 for video and 51234 for audio, and are set again on every
        // call.
        mSdpServer.setRtpVideoPort(51666);
        mSdpServer.setRtpAudioPort(51234);
    }


    /**
     * 停止SDP服务
     */
    private void stopSdpServer() {
        // The reference is set to null after stopping so that the next startSdpServer call builds
        // a new server.
        if (null != mSdpServer) {
            mSdpServer.stopRunning();
            mSdpServer = null;
        }
    }

    /**
     * 尝试解析JSON
     * @param json json数据
     */
    private void tryToParseJSon(String json) {
        // The completion callback always posts a FrontCamFilesCmd on the command bus. It then
        // broadcasts the parse result, so receivers get a success or failure flag in either case.
        Dbug.e(tag, "tryToParseData=\n " + json);
        JSonManager.getInstance().parseJSonData(json, new OnCompletedListener<Boolean>() {
            @Override
            public void onCompleted(Boolean result) {
                CommandBus.getInstance().notify(new FrontCamFilesCmd());
                Intent intent = new Intent("com.jieli.dv.running2_device_file_json_updated");
                intent.putExtra("device_file_json_updated", result);
                intent.setPackage(mContext.getPackageName());
                mContext.sendBroadcast(intent);
            }
        });
    }

    /**
     * 保存回放的视频参数
     * @param cmd 命令
     */
    private void cachePlaybackVideoParam(NotifyInfo cmd) {
        // A command with no params is skipped, leaving both the preferences and the setting info
        // unchanged.
        if (cmd.getParams() == null) {
            Dbug.e(tag, "cachePlaybackVideoParam is null");
            return;
        }
        VideoParamCmd videoParamCmd = (VideoParamCmd) cmd;
        int frame = videoParamCmd.getFrameRate();
        int sample = videoParamCmd.getSampleRate();
        int format = videoParamCmd.getVideoFormat();
        int width = videoParamCmd.getWidth();
        int height = videoParamCmd.getHeight();
        String prefsFileName;
        // One level is computed from width and height by AppUtils and stored as both the record
        // level and the live level of the chosen camera.
        int level = AppUtils.adjustRtsResolution(width, height);
        // Only the "VIDEO_PARAM" topic counts as front; any other topic, including the rear
        // parameter command's, goes to the rear fields and the rear prefs file.
        if ("VIDEO_PARAM".equals(cmd.getTopic())) {
            prefsFileName = "front_view_info";
            mApplication.getDeviceSettingInfo().setFrontRecordLevel(level);
            mApplication.getDeviceSettingInfo().setFrontLevel(level);
        } else {
            prefsFileName = "rear_view_info";
            mApplication.getDeviceSettingInfo().setRearRecordLevel(level);
            mApplication.getDeviceSettingInfo().setRearLevel(level);
        }
        // Each value is written both to the per-camera playback keys in preferences and to the
        // matching front or rear field of the device setting info.
        PreferencesHelper.putIntValue(prefsFileName, "playback_v_width", width);
        PreferencesHelper.putIntValue(prefsFileName, "playback_a_height", height);
        if ("VIDEO_PARAM".equals(cmd.getTopic())) {
            mApplication.getDeviceSettingInfo().setFrontFormat(format);
        } else {
            mApplication.getDeviceSettingInfo().setRearFormat(format);
        }
        PreferencesHelper.putIntValue(prefsFileName, "playback_v_format", format);
        if ("VIDEO_PARAM".equals(cmd.getTopic())) {
            mApplication.getDeviceSettingInfo().setFrontRate(frame);
        } else {
            mApplication.getDeviceSettingInfo().setRearRate(frame);
        }
        PreferencesHelper.putIntValue(prefsFileName, "playback_v_fps", frame);
        if ("VIDEO_PARAM".equals(cmd.getTopic())) {
            mApplication.getDeviceSettingInfo().setFrontSampleRate(sample);
        } else {
            mApplication.getDeviceSettingInfo().setRearSampleRate(sample);
        }
        PreferencesHelper.putIntValue(prefsFileName, "playback_a_sample", sample);
    }

    /**
     * 处理设备描述JSON
     */
    private void handleDeviceDescriptionJSon() {
        // On response, the downloaded file is read and parsed, and a non-empty firmware version
        // and product type are required. Only then are the description stored and access allowed
        // broadcast. Every failure is only logged, so no refusal broadcast comes from this path.
        DeviceDescription deviceDes = new DeviceDescription();
        deviceDes.start();
        deviceDes.setOnResultCallback(new DeviceDescription.OnResultCallback() {
            @Override
            public void onFailure(String errMsg) {
                Dbug.e(tag, "handleDeviceDescription: fail to get desc txt");
            }

            @Override
            public void onResponse(String filePath) {
                String descTxt = AppUtils.readTxtFile(filePath);
                if (TextUtils.isEmpty(descTxt)) {
                    Dbug.e(tag, "Device descTxt is empty!");
                    return;
                }
                DeviceDesc dd = AppUtils.parseDeviceDescTxt(descTxt);
                if (null == dd || TextUtils.isEmpty(dd.getFirmware_version())) {
                    Dbug.e(tag, "DeviceDesc is null or Firmware_version is empty !");
                    return;
                }

                String pType = dd.getProduct_type();
                if (TextUtils.isEmpty(pType)) {
                    Dbug.e(tag, "Product type is empty!");
                    return;
                }
                mApplication.setDeviceDesc(dd);
                Intent intent = new Intent("com.jieli.dv.running2_dev_access");
                intent.putExtra("allow_access", true);
                intent.setPackage(mContext.getPackageName());
                mContext.sendBroadcast(intent);
            }
        });
    }

    /**
     * 启动心跳任务
     * @param timeout 超时时间
     */
    private void startHeartBeatTask(int timeout) {
        // The task is created and started only once; later calls on a live task just change its
        // period and count.
        if (null == mHeartbeatTask) {
            mHeartbeatTask = new HeartbeatTask(mContext);
            mHeartbeatTask.start();
        }
        Dbug.i(tag, "Timeout interval:" + timeout);
        // The interval is split into 8 parts with integer division, so 20 gives a period of 2 and
        // a count of 8. Any interval below 8 gives a period of 0.
        mHeartbeatTask.setPeriodAndTimeout(timeout / 8, 8);
    }

    /**
     * 停止心跳任务
     */
    public void stopHeartBeatTask() {
        // Public so the task can also be stopped outside stopCommandHandler; setting the field to
        // null lets the next interval command build a fresh task.
        if (null != mHeartbeatTask) {
            mHeartbeatTask.stopRunning();
            mHeartbeatTask = null;
        }
    }

    /**
     * 刷新录制状态
     * @param isRecording 是否正在录制
     */
    private void updateDeviceRecordState(boolean isRecording) {
        // Record state 1 means recording and 2 means not recording. The shared DeviceRecording
        // state object is replaced at the same time so both stay in step.
        if (isRecording) {
            DeviceRecording.INSTANCE.setState(new RecordingState());
            mApplication.getDeviceSettingInfo().setRecordState(1);
        } else {
            DeviceRecording.INSTANCE.setState(new NonRecordState());
            mApplication.getDeviceSettingInfo().setRecordState(2);
        }
    }

    /**
     * 添加录制文件到列表中
     * @param topic 主题命令
     * @param fileInfo 文件信息
     */
    private void addFileToList(String topic, FileInfo fileInfo) {
        // A null FileInfo, for example when conversion failed, is only logged.
        if (fileInfo != null) {
            // When the parser holds no list yet, a new list is made. It only reaches the parser
            // through convertJson below.
            List<FileInfo> fileInfoList = JSonManager.getInstance().getInfoList();
            if (fileInfoList == null) {
                fileInfoList = new ArrayList<>();
            }
            // Any camera type other than "1" counts as front (0). A file from the camera not
            // currently selected is dropped, so the list shows only the current camera's files.
            int fileCameraType = "1".equals(fileInfo.getCameraType()) ? 1 : 0;
            int localCamera=mApplication.getDeviceSettingInfo().getCameraType();
            if(fileCameraType == localCamera) {
                // Inserting at index 0 keeps the newest recording first. The list is then
                // re-serialized, and the topic and file are broadcast so the UI can add the entry.
                fileInfoList.add(0, fileInfo);
                JSonManager.getInstance().convertJson(fileInfoList);
                Intent intent = new Intent("com.jieli.dv.running2_device_file_updated");
                intent.putExtra("command_topic", topic);
                intent.putExtra("device_file_updated", fileInfo);
                intent.setPackage(mContext.getPackageName());
                mContext.sendBroadcast(intent);
            }else{
                Dbug.e(tag,"Not cameraType:"+fileCameraType+", "+localCamera);
            }
        } else {
            Dbug.e(tag, "fileInfo is null: add file failed");
        }
    }

}
