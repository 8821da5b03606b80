/*
 * Keeps the store's IPCDeviceInfo records and the HostDevBean list held in the static
 * HostFragment.mHostDatas in step. ensureHostBean finds or creates the bean for a device and
 * overwrites its fields from the store, syncFromLegacy copies a bean's fields back into a store
 * record and saves it, and removeLegacyHost drops a bean from the static list. The two sides only
 * change when these methods are called, so a caller must sync after editing either side.
 */
package tortenia.com.geek.p2p.ipc;

import com.galnovan.ipc.bean.HostDevBean;
import com.galnovan.ipc.device.settings.HostFragment;

import java.util.ArrayList;
import java.util.Iterator;

/** 统一设备存储与旧版 HostDevBean 的双向同步。 */
public final class IPCLegacyHostBridge {

    private IPCLegacyHostBridge() {
    }

    /**
     * Returns null and creates no bean when the store has no record for the DID.
     */
    public static HostDevBean ensureHostBean(String did) {
        IPCDeviceInfo info = IPCDeviceStore.getDevice(did);
        if (info == null) {
            return null;
        }
        return ensureHostBean(info);
    }

    public static HostDevBean ensureHostBean(IPCDeviceInfo info) {
        boolean created = false;
        HostDevBean host = HostFragment.getHost(info.getDid());
        if (host == null) {
            // A missing bean is built and appended to the shared static list, which is created
            // first if it is still null.
            host = new HostDevBean(info.getDid(), safePwd(info.getPwd()), safeName(info.getName()), safeDeviceType(info.getDeviceType()));
            if (HostFragment.mHostDatas == null) {
                HostFragment.mHostDatas = new ArrayList<>();
            }
            HostFragment.mHostDatas.add(host);
            created = true;
        }
        // created tells syncToLegacyHost to also set the fields that only a new bean needs.
        syncToLegacyHost(info, host, created);
        return host;
    }

    public static void syncFromLegacy(HostDevBean host) {
        IPCDeviceInfo info = IPCDeviceStore.getDevice(host.did);
        if (info == null) {
            // When the store has no record, a new one is built here and saveDevice appends it, so
            // this call can also add devices.
            info = new IPCDeviceInfo(host.did, host.name);
        }
        info.setName(host.name);
        info.setPwd(host.pw);
        info.setDeviceType(host.dev_type);
        info.setChannel(host.ch);
        info.setApMode(host.isapmode);
        info.setShareDevice(host.isShareDevice);
        info.setShareAccess(host.access);
        info.setLastSnapshotPath(host.path);
        info.setStatus(mapLegacyStatus(host.online));
        info.setSupportMonthFlag(host.issupportmonthflag);
        info.setSupportPlanFlag(host.issupportplanflag);
        info.setSupportResetFlag(host.isresetflag);
        info.setSupportTimelinePlayback(host.isrulerviewflag);
        info.setSupportCloudRecord(host.iscloudrecordflag);
        info.setSupportPrivacyMode(host.issupportprivacymodeflag);
        info.setSupportPtz(host.issupportptzflag);
        info.setSupportLedStatus(host.issupportledstatusmodeflag);
        info.setSupportPeopleTrack(host.issupportpeopletrackflag);
        info.setSupportVideoEffect(host.issupportvideoeffectflag);
        info.setSupportManualAlarm(host.issupportmanualalarmflag);
        info.setSupportPreset(host.issupportpresetflag);
        info.setSupport4G(host.issupport4G);
        info.setSupportSoundDetect(host.issupportsounddetectflag);
        info.setSupportFlipMirror(host.issupportflipmirrorflag);
        info.setSupportH265CloudVideo(host.issupporth265cloudvideoflag);
        info.setSupportRecordTimeSet(host.issupportrecordtimesetflag);
        info.setSupportPowerStatus(host.issupportPowerStatus);
        info.setSupportHumanDetect(host.issupporthumandetectflag);
        info.setSupportMic(host.issupportMicflag);
        info.setSupportDoubleLight(host.issupportDoubleLight);
        info.setSupportSpeedPlayback(host.issupportspeedplayback);
        // Only legacy online value 2 stamps the last online time with the current wall clock in
        // milliseconds; other values keep the earlier time.
        if (host.online == 2) {
            info.setLastOnlineTime(System.currentTimeMillis());
        }
        // saveDevice copies every field, so fields not set above (user, devType, password prompt
        // flag, snapshot time, flip enabled) keep their stored values for an existing record.
        IPCDeviceStore.saveDevice(info);
    }

    public static void removeLegacyHost(String did) {
        // A null or empty DID, or an absent or empty list, returns without work.
        if (did == null || did.isEmpty() || HostFragment.mHostDatas == null || HostFragment.mHostDatas.isEmpty()) {
            return;
        }
        Iterator<HostDevBean> iterator = HostFragment.mHostDatas.iterator();
        while (iterator.hasNext()) {
            HostDevBean host = iterator.next();
            // Null entries are skipped and only the first matching bean is removed; the store is
            // not changed.
            if (host != null && did.equals(host.did)) {
                iterator.remove();
                return;
            }
        }
    }

    /**
     * Every shared field is overwritten on each call, so edits made only on the bean are lost
     * unless syncFromLegacy ran first.
     */
    private static void syncToLegacyHost(IPCDeviceInfo info, HostDevBean host, boolean created) {
        host.did = info.getDid();
        host.name = safeName(info.getName());
        host.pw = safePwd(info.getPwd());
        host.dev_type = safeDeviceType(info.getDeviceType());
        host.ch = info.getChannel();
        host.isapmode = info.isApMode();
        host.isShareDevice = info.isShareDevice();
        host.access = info.getShareAccess();
        host.online = mapStatusToLegacy(info.getStatus());
        host.path = info.getLastSnapshotPath();
        host.issupportmonthflag = info.isSupportMonthFlag();
        host.issupportplanflag = info.isSupportPlanFlag();
        host.isresetflag = info.isSupportResetFlag();
        host.isrulerviewflag = info.isSupportTimelinePlayback();
        host.iscloudrecordflag = info.isSupportCloudRecord();
        host.issupportprivacymodeflag = info.isSupportPrivacyMode();
        host.issupportptzflag = info.isSupportPtz();
        host.issupportledstatusmodeflag = info.isSupportLedStatus();
        host.issupportpeopletrackflag = info.isSupportPeopleTrack();
        host.issupportvideoeffectflag = info.isSupportVideoEffect();
        host.issupportmanualalarmflag = info.isSupportManualAlarm();
        host.issupportpresetflag = info.isSupportPreset();
        host.issupport4G = info.isSupport4G();
        host.issupportsounddetectflag = info.isSupportSoundDetect();
        host.issupportflipmirrorflag = info.isSupportFlipMirror();
        host.issupporth265cloudvideoflag = info.isSupportH265CloudVideo();
        host.issupportrecordtimesetflag = info.isSupportRecordTimeSet();
        host.issupportPowerStatus = info.isSupportPowerStatus();
        host.issupporthumandetectflag = info.isSupportHumanDetect();
        host.issupportMicflag = info.isSupportMic();
        host.issupportDoubleLight = info.isSupportDoubleLight();
        host.issupportspeedplayback = info.isSupportSpeedPlayback();
        // These defaults are applied only to newly created beans, so an existing bean keeps its
        // remote id, cloud status and platform.
        if (created) {
            host.remoteId = "-1";
            host.isShareDevice = info.isShareDevice();
            host.access = info.getShareAccess();
            host.cloudstatus = "-2";
            host.setPlatForm("ppcs");
        }
    }

    private static String safeName(String name) {
        return name != null ? name : "";
    }

    private static String safePwd(String pwd) {
        return pwd != null ? pwd : "";
    }

    /**
     * A null or empty type falls back to "03", the same default IPCShareActivity uses when adding
     * a device.
     */
    private static String safeDeviceType(String type) {
        return type == null || type.isEmpty() ? "03" : type;
    }

    /**
     * Values 1, 2, 3 and 5 pass through and every other value becomes 0, e.g. 4 gives 0;
     * mapStatusToLegacy applies the same rule, so those four survive a round trip.
     */
    private static int mapLegacyStatus(int online) {
        if (online == 2) {
            return 2;
        }
        if (online == 1) {
            return 1;
        }
        if (online == 3) {
            return 3;
        }
        if (online == 5) {
            return 5;
        }
        return 0;
    }

    private static int mapStatusToLegacy(int status) {
        if (status == 2) {
            return 2;
        }
        if (status == 1) {
            return 1;
        }
        if (status == 3) {
            return 3;
        }
        if (status == 5) {
            return 5;
        }
        return 0;
    }
}
