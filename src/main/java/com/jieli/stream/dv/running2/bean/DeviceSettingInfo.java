package com.jieli.stream.dv.running2.bean;

import java.util.List;

/**
 * The connected Jieli dashcam's settings as its command replies report them; the application keeps
 * one for the live screens to read.
 */
public class DeviceSettingInfo {

    private boolean mAntiTremor;
    private boolean mBurstShot;
    private boolean mDoubleVideo;
    private boolean mExistRearView;
    private boolean mKeyVoice;
    private boolean mMoveCheck;
    private boolean mOpenBootSound;
    private boolean mPhotoDate;
    private boolean mRTVoice;
    private boolean mVideoDate;
    private boolean mVideoMic;
    private boolean mVideoParCar;
    private boolean mVideoWdr;
    private boolean mSupport5G;
    private int mAutoShutdown;
    private int mBatStatus;
    private int mCameraType;
    private int mFrontFormat;
    private int mFrontLevel;
    private int mFrontRate;
    private int mFrontRecordLevel;
    private int mFrontSampleRate;
    private int mGravitySensor;
    private int mLightFrequece;
    private int mPhotoExp;
    private int mPhotoIso;
    private int mPhotoQualityIndex;
    private int mPhotoReso;
    private int mPhotoSharpness;
    private int mRearFormat;
    private int mRearLevel;
    private int mRearRate;
    private int mRearRecordLevel;
    private int mRearSampleRate;
    private int mRecordState;
    private int mScreenOn;
    private int mSelfTime;
    private int mTvMode;
    private int mVideoExp;
    private int mVideoInv;
    private int mVideoLoop;
    private int mVideoResolutionIndex;
    private long mLeftStorage;
    private long mTotalStorage;
    private String mWifiMode;
    private String mWifiSSID;
    private String mWifiPwd;
    private List<String> mVideoResolutions;

    public void setAntiTremor(boolean antiTremor) {
        mAntiTremor = antiTremor;
    }

    public void setBurstShot(boolean burstShot) {
        mBurstShot = burstShot;
    }

    public void setDoubleVideo(boolean doubleVideo) {
        mDoubleVideo = doubleVideo;
    }

    public boolean isExistRearView() {
        return mExistRearView;
    }

    public void setExistRearView(boolean existRearView) {
        mExistRearView = existRearView;
    }

    public void setKeyVoice(boolean keyVoice) {
        mKeyVoice = keyVoice;
    }

    public void setMoveCheck(boolean moveCheck) {
        mMoveCheck = moveCheck;
    }

    public void setOpenBootSound(boolean openBootSound) {
        mOpenBootSound = openBootSound;
    }

    public void setPhotoDate(boolean photoDate) {
        mPhotoDate = photoDate;
    }

    public void setRTVoice(boolean RTVoice) {
        mRTVoice = RTVoice;
    }

    public void setVideoDate(boolean videoDate) {
        mVideoDate = videoDate;
    }

    public void setVideoMic(boolean videoMic) {
        mVideoMic = videoMic;
    }

    public void setVideoParCar(boolean videoParCar) {
        mVideoParCar = videoParCar;
    }

    public void setVideoWdr(boolean videoWdr) {
        mVideoWdr = videoWdr;
    }

    public void setSupport5G(boolean support5G) {
        mSupport5G = support5G;
    }

    public void setAutoShutdown(int autoShutdown) {
        mAutoShutdown = autoShutdown;
    }

    public void setBatStatus(int batStatus) {
        mBatStatus = batStatus;
    }

    public int getCameraType() {
        return mCameraType;
    }

    public void setCameraType(int cameraType) {
        mCameraType = cameraType;
    }

    public void setFrontFormat(int frontFormat) {
        mFrontFormat = frontFormat;
    }

    public void setFrontLevel(int frontLevel) {
        mFrontLevel = frontLevel;
    }

    public int getFrontRate() {
        return mFrontRate;
    }

    public void setFrontRate(int frontRate) {
        mFrontRate = frontRate;
    }

    public void setFrontRecordLevel(int frontRecordLevel) {
        mFrontRecordLevel = frontRecordLevel;
    }

    public void setFrontSampleRate(int frontSampleRate) {
        mFrontSampleRate = frontSampleRate;
    }

    public void setGravitySensor(int gravitySensor) {
        mGravitySensor = gravitySensor;
    }

    public void setLightFrequece(int lightFrequece) {
        mLightFrequece = lightFrequece;
    }

    public void setPhotoExp(int photoExp) {
        mPhotoExp = photoExp;
    }

    public void setPhotoIso(int photoIso) {
        mPhotoIso = photoIso;
    }

    public int getPhotoQualityIndex() {
        return mPhotoQualityIndex;
    }

    public void setPhotoQualityIndex(int photoQualityIndex) {
        mPhotoQualityIndex = photoQualityIndex;
    }

    public void setPhotoReso(int photoReso) {
        mPhotoReso = photoReso;
    }

    public void setPhotoSharpness(int photoSharpness) {
        mPhotoSharpness = photoSharpness;
    }

    public void setRearFormat(int rearFormat) {
        mRearFormat = rearFormat;
    }

    public void setRearLevel(int rearLevel) {
        mRearLevel = rearLevel;
    }

    public int getRearRate() {
        return mRearRate;
    }

    public void setRearRate(int rearRate) {
        mRearRate = rearRate;
    }

    public void setRearRecordLevel(int rearRecordLevel) {
        mRearRecordLevel = rearRecordLevel;
    }

    public void setRearSampleRate(int rearSampleRate) {
        mRearSampleRate = rearSampleRate;
    }

    public void setRecordState(int recordState) {
        mRecordState = recordState;
    }

    public void setScreenOn(int screenOn) {
        mScreenOn = screenOn;
    }

    public void setSelfTime(int selfTime) {
        mSelfTime = selfTime;
    }

    public void setTvMode(int tvMode) {
        mTvMode = tvMode;
    }

    public void setVideoExp(int videoExp) {
        mVideoExp = videoExp;
    }

    public void setVideoInv(int videoInv) {
        mVideoInv = videoInv;
    }

    public void setVideoLoop(int videoLoop) {
        mVideoLoop = videoLoop;
    }

    public void setVideoResolutionIndex(int videoResolutionIndex) {
        mVideoResolutionIndex = videoResolutionIndex;
    }

    public void setLeftStorage(long leftStorage) {
        mLeftStorage = leftStorage;
    }

    public void setTotalStorage(long totalStorage) {
        mTotalStorage = totalStorage;
    }

    public void setWifiMode(String wifiMode) {
        mWifiMode = wifiMode;
    }

    public void setWifiSSID(String wifiSSID) {
        mWifiSSID = wifiSSID;
    }

    public void setWifiPwd(String wifiPwd) {
        mWifiPwd = wifiPwd;
    }

    public void setVideoResolutions(List<String> videoResolutions) {
        mVideoResolutions = videoResolutions;
    }
}
