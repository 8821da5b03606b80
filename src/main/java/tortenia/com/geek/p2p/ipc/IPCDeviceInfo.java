/*
 * Extends P2PDeviceInfo with IPC state and a set of capability flags.
 * IPCDeviceCapabilityParser.applyLoginResponse fills the flags after calling resetCapabilities,
 * and IPCDeviceInitializer saves the result through IPCDeviceStore. The field initialisers and
 * resetCapabilities hold the same defaults, so a new flag or a changed default must be added in
 * both places.
 */
package tortenia.com.geek.p2p.ipc;

import tortenia.com.geek.p2p.P2PDeviceInfo;

/**
 * IPC 设备实体，包含设备能力位。
 */
public class IPCDeviceInfo extends P2PDeviceInfo {

    /**
     * Sent by IPCDeviceRouter as the dev_type extra; "03" unless set.
     */
    private String deviceType = "03";
    private int channel = 0;
    private boolean apMode = false;
    private boolean shareDevice = false;
    private int shareAccess = 0;
    private boolean needDefaultPasswordPrompt = false;
    /**
     * Empty string, not null, when no snapshot has been stored.
     */
    private String lastSnapshotPath = "";
    private long lastSnapshotTime = 0;
    /**
     * Stamped on successful login by the parser and on connect state 2 by IPCDeviceInitializer.
     */
    private long lastOnlineTime = 0;

    /**
     * Defaults to true and is turned off only when a long enough login reply has byte 11 not equal
     * to 1.
     */
    private boolean supportMonthFlag = true;
    /**
     * Login reply byte 8, bits 0 to 7, fill this flag and the next seven in declaration order,
     * from supportPlanFlag through supportPeopleTrack.
     */
    private boolean supportPlanFlag = false;
    private boolean supportResetFlag = false;
    private boolean supportTimelinePlayback = false;
    private boolean supportCloudRecord = false;
    private boolean supportPrivacyMode = false;
    private boolean supportPtz = false;
    private boolean supportLedStatus = false;
    private boolean supportPeopleTrack = false;
    /**
     * Byte 9 bits 0 to 4 fill this flag through supportSoundDetect.
     */
    private boolean supportVideoEffect = false;
    private boolean supportManualAlarm = false;
    private boolean supportPreset = false;
    private boolean support4G = false;
    private boolean supportSoundDetect = false;
    /**
     * Defaults to true; bit 5 of byte 9 can only clear it.
     */
    private boolean supportFlipMirror = true;
    /**
     * Not a capability, so resetCapabilities leaves it unchanged.
     */
    private boolean flipEnabled = false;
    /**
     * Byte 9 bits 6 and 7 fill this flag and supportRecordTimeSet.
     */
    private boolean supportH265CloudVideo = false;
    private boolean supportRecordTimeSet = false;
    /**
     * Byte 10 bits 0 to 4 fill this flag through supportSpeedPlayback.
     */
    private boolean supportPowerStatus = false;
    private boolean supportHumanDetect = false;
    private boolean supportMic = false;
    private boolean supportDoubleLight = false;
    private boolean supportSpeedPlayback = false;

    public IPCDeviceInfo() {
        // Starts with an empty did; IPCDeviceRouter refuses to open pages for a device whose did
        // is empty.
        super("");
    }

    public IPCDeviceInfo(String did) {
        super(did);
    }

    public IPCDeviceInfo(String did, String name) {
        super(did, name);
    }

    /**
     * Restores every capability flag to its field default: true for month and flip mirror, false
     * for the rest. Device identity, status, share data, snapshot data, online time and
     * flipEnabled are kept.
     */
    public void resetCapabilities() {
        supportMonthFlag = true;
        supportPlanFlag = false;
        supportResetFlag = false;
        supportTimelinePlayback = false;
        supportCloudRecord = false;
        supportPrivacyMode = false;
        supportPtz = false;
        supportLedStatus = false;
        supportPeopleTrack = false;
        supportVideoEffect = false;
        supportManualAlarm = false;
        supportPreset = false;
        support4G = false;
        supportSoundDetect = false;
        supportFlipMirror = true;
        supportH265CloudVideo = false;
        supportRecordTimeSet = false;
        supportPowerStatus = false;
        supportHumanDetect = false;
        supportMic = false;
        supportDoubleLight = false;
        supportSpeedPlayback = false;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public boolean isApMode() {
        return apMode;
    }

    public void setApMode(boolean apMode) {
        this.apMode = apMode;
    }

    public boolean isShareDevice() {
        return shareDevice;
    }

    public void setShareDevice(boolean shareDevice) {
        this.shareDevice = shareDevice;
    }

    public int getShareAccess() {
        return shareAccess;
    }

    public void setShareAccess(int shareAccess) {
        this.shareAccess = shareAccess;
    }

    public boolean isNeedDefaultPasswordPrompt() {
        return needDefaultPasswordPrompt;
    }

    public void setNeedDefaultPasswordPrompt(boolean needDefaultPasswordPrompt) {
        this.needDefaultPasswordPrompt = needDefaultPasswordPrompt;
    }

    public String getLastSnapshotPath() {
        return lastSnapshotPath;
    }

    public void setLastSnapshotPath(String lastSnapshotPath) {
        this.lastSnapshotPath = lastSnapshotPath;
    }

    public long getLastSnapshotTime() {
        return lastSnapshotTime;
    }

    public void setLastSnapshotTime(long lastSnapshotTime) {
        this.lastSnapshotTime = lastSnapshotTime;
    }

    public long getLastOnlineTime() {
        return lastOnlineTime;
    }

    public void setLastOnlineTime(long lastOnlineTime) {
        this.lastOnlineTime = lastOnlineTime;
    }

    public boolean isSupportMonthFlag() {
        return supportMonthFlag;
    }

    public void setSupportMonthFlag(boolean supportMonthFlag) {
        this.supportMonthFlag = supportMonthFlag;
    }

    public boolean isSupportPlanFlag() {
        return supportPlanFlag;
    }

    public void setSupportPlanFlag(boolean supportPlanFlag) {
        this.supportPlanFlag = supportPlanFlag;
    }

    public boolean isSupportResetFlag() {
        return supportResetFlag;
    }

    public void setSupportResetFlag(boolean supportResetFlag) {
        this.supportResetFlag = supportResetFlag;
    }

    public boolean isSupportTimelinePlayback() {
        return supportTimelinePlayback;
    }

    public void setSupportTimelinePlayback(boolean supportTimelinePlayback) {
        this.supportTimelinePlayback = supportTimelinePlayback;
    }

    public boolean isSupportCloudRecord() {
        return supportCloudRecord;
    }

    public void setSupportCloudRecord(boolean supportCloudRecord) {
        this.supportCloudRecord = supportCloudRecord;
    }

    public boolean isSupportPrivacyMode() {
        return supportPrivacyMode;
    }

    public void setSupportPrivacyMode(boolean supportPrivacyMode) {
        this.supportPrivacyMode = supportPrivacyMode;
    }

    public boolean isSupportPtz() {
        return supportPtz;
    }

    public void setSupportPtz(boolean supportPtz) {
        this.supportPtz = supportPtz;
    }

    public boolean isSupportLedStatus() {
        return supportLedStatus;
    }

    public void setSupportLedStatus(boolean supportLedStatus) {
        this.supportLedStatus = supportLedStatus;
    }

    public boolean isSupportPeopleTrack() {
        return supportPeopleTrack;
    }

    public void setSupportPeopleTrack(boolean supportPeopleTrack) {
        this.supportPeopleTrack = supportPeopleTrack;
    }

    public boolean isSupportVideoEffect() {
        return supportVideoEffect;
    }

    public void setSupportVideoEffect(boolean supportVideoEffect) {
        this.supportVideoEffect = supportVideoEffect;
    }

    public boolean isSupportManualAlarm() {
        return supportManualAlarm;
    }

    public void setSupportManualAlarm(boolean supportManualAlarm) {
        this.supportManualAlarm = supportManualAlarm;
    }

    public boolean isSupportPreset() {
        return supportPreset;
    }

    public void setSupportPreset(boolean supportPreset) {
        this.supportPreset = supportPreset;
    }

    public boolean isSupport4G() {
        return support4G;
    }

    /**
     * The parameter name differs in case from the field, so the assignment has no this prefix.
     */
    public void setSupport4G(boolean support4g) {
        support4G = support4g;
    }

    public boolean isSupportSoundDetect() {
        return supportSoundDetect;
    }

    public void setSupportSoundDetect(boolean supportSoundDetect) {
        this.supportSoundDetect = supportSoundDetect;
    }

    public boolean isSupportFlipMirror() {
        return supportFlipMirror;
    }

    public void setSupportFlipMirror(boolean supportFlipMirror) {
        this.supportFlipMirror = supportFlipMirror;
    }

    public boolean isFlipEnabled() {
        return flipEnabled;
    }

    public void setFlipEnabled(boolean flipEnabled) {
        this.flipEnabled = flipEnabled;
    }

    public boolean isSupportH265CloudVideo() {
        return supportH265CloudVideo;
    }

    public void setSupportH265CloudVideo(boolean supportH265CloudVideo) {
        this.supportH265CloudVideo = supportH265CloudVideo;
    }

    public boolean isSupportRecordTimeSet() {
        return supportRecordTimeSet;
    }

    public void setSupportRecordTimeSet(boolean supportRecordTimeSet) {
        this.supportRecordTimeSet = supportRecordTimeSet;
    }

    public boolean isSupportPowerStatus() {
        return supportPowerStatus;
    }

    public void setSupportPowerStatus(boolean supportPowerStatus) {
        this.supportPowerStatus = supportPowerStatus;
    }

    public boolean isSupportHumanDetect() {
        return supportHumanDetect;
    }

    public void setSupportHumanDetect(boolean supportHumanDetect) {
        this.supportHumanDetect = supportHumanDetect;
    }

    public boolean isSupportMic() {
        return supportMic;
    }

    public void setSupportMic(boolean supportMic) {
        this.supportMic = supportMic;
    }

    public boolean isSupportDoubleLight() {
        return supportDoubleLight;
    }

    public void setSupportDoubleLight(boolean supportDoubleLight) {
        this.supportDoubleLight = supportDoubleLight;
    }

    public boolean isSupportSpeedPlayback() {
        return supportSpeedPlayback;
    }

    public void setSupportSpeedPlayback(boolean supportSpeedPlayback) {
        this.supportSpeedPlayback = supportSpeedPlayback;
    }
}
