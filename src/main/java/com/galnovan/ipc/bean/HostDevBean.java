/*
 * Extends the camera record with device details and capability switches held in public fields,
 * most defaulting to false, 0 or fixed strings; only isCheck is private behind accessors. The
 * constructors pass did, pw and name to CameraData and differ in whether they also set id and
 * dev_type.
 */
package com.galnovan.ipc.bean;

public class HostDevBean extends CameraData {

    /**
     * Only constructor that sets id; the others leave the inherited id at 0.
     */
    public HostDevBean(int id, String name, String did, String pw, String dev_type) {
        super(did, pw, name);
        this.id = id;
        this.dev_type = dev_type;
    }

    /**
     * Leaves dev_type null.
     */
    public HostDevBean(String did, String pw, String name) {
        super(did, pw, name);
    }

    public HostDevBean(String did, String pw, String name, String dev_type) {
        super(did, pw, name);
        this.dev_type = dev_type;
    }

    public String dev_ip;
    //SD卡容量
    public float total_size;
    //SD卡可用容量
    public float free_size;
    //sd卡录像文件位置路径盘符
    public String path;
    //滚动列表盘符
    public int flg_position;
    public String sys_ver;
    public String wifi_ver;
    public String dev_type;
    public String filename;
    public String platform;
    //speaker 音量
    public int speaker_volume;
    public int timezone;
    public int pir_level;
    public int phonestroetime = 0;
    //常供电  0有2级，1只有1级
    public int power = 0;
    /**
     * issupportmonthflag and issupportflipmirrorflag are the only issupport flags that start true;
     * every other one starts false.
     */
    public boolean issupportmonthflag = true;
    public boolean issupportplanflag = false;
    public boolean iswrongpwd = false;
    public boolean isapmode = false;
    public boolean isShareDevice = false;
    public int shareDeviceId = 0;
    public boolean isNeedSyncTime = false;
    public int shareMasterId = 0;
    public int cloudswitch = 1;
    public int access = 0;
    /**
     * remoteId starts as the string "-1" rather than null, and getRemoteId returns it unchanged.
     */
    public String remoteId = "-1";
    public String bucketName = "";
    public boolean isresetflag = false;
    public boolean isrulerviewflag = false;
    public boolean iscloudrecordflag = false;
    public boolean issupportprivacymodeflag = false;
    public boolean issupportptzflag = false;
    public boolean issupportledstatusmodeflag = false;
    public boolean issupportpeopletrackflag = false;
    public boolean issupportvideoeffectflag = false;
    public boolean issupportmanualalarmflag = false;
    public boolean issupportpresetflag = false;
    public boolean issupport4G = false;
    public boolean issupportsounddetectflag = false;
    public boolean issupportflipmirrorflag = true;
    public boolean issupporth265cloudvideoflag = false;
    public boolean issupportrecordtimesetflag = false;
    public boolean issupportPowerStatus = false;
    public boolean issupportMicflag = false;
    public boolean issupporthumandetectflag = false;
    public boolean issupportspeedplayback = false;
    public boolean issupportDoubleLight = false;

    /**
     * cloudstatus is a String defaulting to "-2", so comparisons with it use string equality, not
     * int comparison.
     */
    public String cloudstatus = "-2";

    public int authid = 0;

    private boolean isCheck;
    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
    public String getRemoteId() {
        return remoteId;
    }

    /**
     * setPlatForm/getPlatForm and setPlatform/getPlatform read and write the same platform field,
     * so either pair may be used.
     */
    public void setPlatForm(String platform) {
        this.platform = platform;
    }

    public String getPlatForm() {
        return platform;
    }
    /**
     * Output starts "HostDevBean{," and covers only dev_type, flg_position and online; did, pw and
     * name are left out.
     */
    @Override
    public String toString() {
        return "HostDevBean{" +
                ", dev_type='" + dev_type + '\'' +
                ", flg_position=" + flg_position +
                ", online=" + online +
                '}';
    }

    public int getFlg_position() {
        return flg_position;
    }

    public void setFlg_position(int flg_position) {
        this.flg_position = flg_position;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
