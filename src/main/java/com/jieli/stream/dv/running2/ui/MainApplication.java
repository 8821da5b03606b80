package com.jieli.stream.dv.running2.ui;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;

import com.jieli.stream.dv.running2.bean.DeviceDesc;
import com.jieli.stream.dv.running2.bean.DeviceSettingInfo;

/**
 * The application base of the Jieli code: it holds the connected dashcam's state (its settings,
 * description, UUID, card presence and search mode) until releaseAppResource() clears it.
 */
public class MainApplication extends Application {

    private static MainApplication sApplication;

    private DeviceSettingInfo mDeviceSettingInfo = new DeviceSettingInfo();
    private DeviceDesc mDeviceDesc = new DeviceDesc();
    private String mUUID;
    private boolean mSdcardExist;
    private int mSearchMode;

    public static MainApplication getApplication() {
        return sApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getApplication returns null until this runs.
        sApplication = this;
    }

    public DeviceSettingInfo getDeviceSettingInfo() {
        return mDeviceSettingInfo;
    }

    public DeviceDesc getDeviceDesc() {
        return mDeviceDesc;
    }

    public void setDeviceDesc(DeviceDesc deviceDesc) {
        // Null is replaced with an empty description, so getDeviceDesc never returns null.
        mDeviceDesc = deviceDesc == null ? new DeviceDesc() : deviceDesc;
    }

    public String getUUID() {
        return mUUID;
    }

    public void setUUID(String uuid) {
        mUUID = uuid;
    }

    public boolean isSdcardExist() {
        return mSdcardExist;
    }

    public void setSdcardExist(boolean exist) {
        mSdcardExist = exist;
    }

    /** 0 searches the device on the Wi-Fi it serves, other values as the device reports. */
    public int getSearchMode() {
        return mSearchMode;
    }

    public void setSearchMode(int searchMode) {
        mSearchMode = searchMode;
    }

    /** The app never forms a Wi-Fi Direct group as its owner. */
    public boolean isWifiDirectGO() {
        return false;
    }

    /** Leaves the device's Wi-Fi so the phone goes back to its usual network. */
    public void switchWifi() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // getSystemService may return null; then nothing is done.
        if (wifiManager != null) {
            wifiManager.disconnect();
        }
    }

    /** Forgets the device that was connected. */
    public void releaseAppResource() {
        // Search mode is kept; only the per-device state is reset.
        mDeviceSettingInfo = new DeviceSettingInfo();
        mDeviceDesc = new DeviceDesc();
        mUUID = null;
        mSdcardExist = false;
    }

    /** The folder of the camera being viewed: "rear" for camera type 1, else "front". */
    public String getCameraDir() {
        // Reads the current settings object, which releaseAppResource replaces with a fresh one.
        return mDeviceSettingInfo.getCameraType() == 1 ? "rear" : "front";
    }

    public String getAppName() {
        return getApplicationInfo().loadLabel(getPackageManager()).toString();
    }

    public String getAppVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    public int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Returns null when the package cannot be looked up; callers then fall back to an empty name
     * and code 0.
     */
    private PackageInfo packageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
