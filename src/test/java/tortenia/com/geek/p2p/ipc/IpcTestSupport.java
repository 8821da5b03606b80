package tortenia.com.geek.p2p.ipc;

import com.ixrelor.ipcam.lib.control.IpCamManager;

import org.robolectric.RuntimeEnvironment;

import standin.ipc.P2PCameraStandIn;
import tortenia.com.geek.p2p.P2PConnectionManager;
import tortenia.com.geek.p2p.P2PDeviceRuntime;
import tortenia.com.geek.p2p.P2PDeviceStatus;
import tortenia.com.geek.ui.allwinner.Waits;

/** The IPC camera "Garden" in the IPC list, connected as the list connects it, and closed again. */
public final class IpcTestSupport {

    private IpcTestSupport() {
    }

    public static IPCDeviceInitializer connect(String did, P2PCameraStandIn camera) {
        IPCDeviceStore.addOrUpdateDevice(did, "Garden", "admin", "888888", 0, "03");
        P2PConnectionManager.getInstance().init(RuntimeEnvironment.getApplication());
        IPCDeviceInitializer initializer = new IPCDeviceInitializer(did);
        // Attached before connect, in the order the list uses.
        initializer.attach();
        P2PConnectionManager.getInstance().connect(did, "888888");
        // this test's own login: the runtime's statuses stay from earlier tests
        Waits.until("online", () -> camera.lastCommand(16) != null && P2PDeviceRuntime.getStatus(did) == P2PDeviceStatus.DEV_CONNECTED
                && IPCDeviceStore.getDevice(did).getStatus() == 2);
        // Lets main-thread callbacks queued by the login run before the caller goes on.
        Waits.idle(50);
        return initializer;
    }

    /**
     * Same order as a test tearDown: screens, then initializer, sessions and camera.
     */
    public static void close(IPCDeviceInitializer initializer, P2PCameraStandIn camera) {
        Waits.closeAll();
        initializer.detach();
        IpCamManager.getInstance().closeAllSessions();
        camera.close();
    }
}
