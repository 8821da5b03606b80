/*
 * Opens the live, playback or settings page for a device. Each entry point first checks that
 * activity's static isstart flag and returns false when it equals 1; otherwise the shared start
 * method refreshes the host bean, puts three string extras into the intent and launches the
 * activity. The methods return true only after startActivity has been called.
 */
package tortenia.com.geek.p2p.ipc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galnovan.ipc.device.liveviewandplayback.TimeLinePlaybackActivity;
import com.dallario.eye.p2p.IPCLiveActivity;

import tortenia.com.geek.p2p.ipc.settings.IPCSettingActivity;

/**
 * IPC 功能入口：打开直播、回放、设置页面，页面已启动时不重复打开。
 */
public final class IPCDeviceRouter {

    private IPCDeviceRouter() {
    }

    public static boolean openLive(Context context, IPCDeviceInfo info) {
        if(IPCLiveActivity.isstart==1){
            return false;
        }
        return start(context, info, IPCLiveActivity.class);
    }

    public static boolean openPlayback(Context context, IPCDeviceInfo info) {
        if(TimeLinePlaybackActivity.isstart==1){
            return false;
        }
        return start(context, info, TimeLinePlaybackActivity.class);
    }

    public static boolean openSetting(Context context, IPCDeviceInfo info) {
        if(IPCSettingActivity.isstart==1){
            return false;
        }
        return start(context, info, IPCSettingActivity.class);
    }

    private static boolean start(Context context, IPCDeviceInfo info, Class<? extends Activity> target) {
        // A null or empty did is refused before the host bean or intent is touched.
        if (info.getDid() == null || info.getDid().isEmpty()) return false;
        IPCLegacyHostBridge.ensureHostBean(info);
        Intent intent = new Intent(context, target);
        intent.putExtras(buildExtras(info));
        if (!(context instanceof Activity)) {
            // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
            // is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    private static Bundle buildExtras(IPCDeviceInfo info) {
        Bundle bundle = new Bundle();
        // Keys "_did", "hostName" and "dev_type" carry did, name and device type; the type is "03"
        // unless it was set.
        bundle.putString("_did", info.getDid());
        bundle.putString("hostName", info.getName());
        bundle.putString("dev_type", info.getDeviceType());
        return bundle;
    }
}
