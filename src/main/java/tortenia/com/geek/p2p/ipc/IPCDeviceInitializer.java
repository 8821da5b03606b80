/*
 * Listens to P2PConnectionManager for one did and keeps that device's stored state in step with
 * connect state changes and login replies (command 16). Each event reloads the device from
 * IPCDeviceStore, sets its status, saves it, refreshes the legacy host bean and then notifies the
 * optional callback. attach registers the listener and detach removes it; both do nothing for an
 * empty did. Events arrive only between those calls, and events for a did that is not in the store
 * are dropped.
 */
package tortenia.com.geek.p2p.ipc;

import tortenia.com.geek.p2p.P2PConnectionManager;

/**
 * 监听 {@link tortenia.com.geek.p2p.P2PConnectionManager} 的连接与登录事件，更新并保存 IPC 设备状态。
 */
public class IPCDeviceInitializer implements P2PConnectionManager.P2PListener {

    private final String did;
    private final Callback callback;
    private final P2PConnectionManager manager;

    public IPCDeviceInitializer(String did) {
        this(did, null);
    }

    public IPCDeviceInitializer(String did, Callback callback) {
        this.did = did;
        this.callback = callback;
        // Shared manager instance, captured at construction so attach and detach use the same one.
        this.manager = P2PConnectionManager.getInstance();
    }

    public void attach() {
        if (did.isEmpty()) return;
        manager.addListener(did, this);
        IPCDeviceInfo info = IPCDeviceStore.getDevice(did);
        if (info != null) {
            // The host bean is refreshed now only if the device is stored; the listener is added
            // either way.
            IPCLegacyHostBridge.ensureHostBean(info);
        }
    }

    public void detach() {
        if (did.isEmpty()) return;
        manager.removeListener(did, this);
    }

    @Override
    public void onCmdIn(String did, int cmdType, byte[] data) {
        // 16：登录响应
        if (!this.did.equals(did) || cmdType != 16) {
            return;
        }
        IPCDeviceInfo info = IPCDeviceStore.getDevice(did);
        if (info == null) return;

        int result = IPCDeviceCapabilityParser.getLoginResult(data);
        // Status from result: 0 gives 2 and parses capabilities, 3 gives 5, anything else,
        // including -1 for empty data, gives 3.
        if (result == 0) {
            info.setStatus(2);
            IPCDeviceCapabilityParser.applyLoginResponse(info, data);
        } else if (result == 3) {
            info.setStatus(5);
        } else {
            info.setStatus(3);
        }
        // Saved before the callback runs, so callback code that reads the store sees the new
        // status.
        IPCDeviceStore.saveDevice(info);
        IPCLegacyHostBridge.ensureHostBean(info);
        if (callback != null) {
            callback.onLoginResult(info, result);
            callback.onDeviceUpdated(info);
        }
    }

    @Override
    public void onConnectStateChanged(String did, int state) {
        if (!this.did.equals(did)) return;
        IPCDeviceInfo info = IPCDeviceStore.getDevice(did);
        if (info == null) return;

        info.setStatus(mapConnectState(state));
        // Online time is stamped only when the mapped status is 2.
        if (info.getStatus() == 2) {
            info.setLastOnlineTime(System.currentTimeMillis());
        }
        IPCDeviceStore.saveDevice(info);
        IPCLegacyHostBridge.ensureHostBean(info);
        if (callback != null) {
            callback.onConnectStateChanged(info, state);
            callback.onDeviceUpdated(info);
        }
    }

    // 连接状态 1、2、3 原样映射为设备状态，其余为 0
    private int mapConnectState(int state) {
        if (state == 2) {
            return 2;
        }
        if (state == 1) {
            return 1;
        }
        if (state == 3) {
            return 3;
        }
        return 0;
    }

    /**
     * Every method defaults to a no-op, so implementers override only what they need.
     * onDeviceUpdated follows the event-specific method each time.
     */
    public interface Callback {
        default void onConnectStateChanged(IPCDeviceInfo info, int state) {
        }

        default void onDeviceUpdated(IPCDeviceInfo info) {
        }

        default void onLoginResult(IPCDeviceInfo info, int result) {
        }
    }
}
