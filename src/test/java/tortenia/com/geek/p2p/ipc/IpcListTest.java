/*
 * Runs the IPC family's device list end to end under Robolectric against a P2PCameraStandIn. The
 * first test adds a camera by LAN search, sees it connect with the factory password, changes that
 * password on the first live view, then deletes the camera. The second adds a camera from a shared
 * QR payload, checks the expiry window, and re-enters a password the camera refuses. openHome
 * builds MainActivity in mode 5 and pulls the IPC home fragment out of the host fragment; firstRow
 * and waitForState read the first list row from it.
 */
package tortenia.com.geek.p2p.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrelor.ipcam.lib.control.IpCamManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ipc.P2PCameraStandIn;
import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.app.AppScannerActivity;
import tortenia.com.geek.p2p.P2PAddDeviceSelectionActivity;
import tortenia.com.geek.p2p.search.LanSearchActivity;
import tortenia.com.geek.p2p.search.LanSearchDeviceHelper;
import tortenia.com.geek.ui.MainActivity;
import tortenia.com.geek.ui.allwinner.Waits;
import tortenia.com.geek.ui.main.DeviceHomeHostFragment;
import tortenia.com.geek.utils.MMKVManager;

/** The IPC list: the Camera tab with the IPC family, cameras added, changed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class IpcListTest {
    private static final String DID = "IPCAM-123456-IOTAB";
    private P2PCameraStandIn camera;
    /**
     * Set only by openHome; tearDown tests it for null before destroying.
     */
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        // Everything Waits opened is closed first, then MainActivity, then the sessions, then the
        // camera.
        Waits.closeAll();
        // Null when the test failed before openHome ran.
        if (main != null) {
            main.pause().stop().destroy();
        }
        IpCamManager.getInstance().closeAllSessions();
        camera.close();
    }

    /** The Camera tab with the IPC family chosen. */
    private IPCHomeFragment openHome() {
        // Mode 5 must be stored before setup, since the Camera tab takes its family from it when
        // built.
        MMKVManager.setSelectedDeviceMode(5);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets the fragment work queued by setup finish, so the child fragment is in place before
        // the search below.
        Waits.idle(100);
        // The IPC home is a child of DeviceHomeHostFragment in fl_device_home_container, not a
        // top-level fragment; the cast fails if another fragment sits there.
        for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DeviceHomeHostFragment) {
                return (IPCHomeFragment) fragment.getChildFragmentManager().findFragmentById(R.id.fl_device_home_container);
            }
        }
        // Fails with a clear message when no host fragment is attached, rather than with a null
        // later on.
        throw new AssertionError("no Camera tab");
    }

    private static View firstRow(IPCHomeFragment home) {
        // Only one camera is ever added in these tests, so row 0 is the row under test.
        return Waits.row(home.getView().findViewById(R.id.recyclerView), 0);
    }

    private void waitForState(IPCHomeFragment home, int text) {
        String expected = home.getString(text);
        // The row is looked up again on every poll because the adapter can rebind it;
        // contentEquals compares the CharSequence from getText with the expected string.
        Waits.until(expected, () -> expected.contentEquals(((TextView) firstRow(home).findViewById(R.id.tvDevState)).getText()));
    }

    /**
     * Fills the input field of the newest dialog and confirms it; used for the password prompts.
     */
    private static void enter(String text) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tv_input_message)).setText(text);
        Waits.confirm();
    }

    @Test
    public void ipcList() throws Exception {
        camera = new P2PCameraStandIn(DID, "888888");
        // Points LAN search at loopback and at this camera's search port, so the probe can reach
        // only this camera.
        LanSearchDeviceHelper.sSearchHost = "127.0.0.1";
        LanSearchDeviceHelper.sSearchPort = camera.getLanSearchPort();
        IPCHomeFragment home = openHome();

        // add by LAN search: the probe reaches the camera, its answer lists it, a tap adds it
        home.getView().findViewById(R.id.ivTitleAdd).performClick();
        Intent add = Waits.nextStarted(main.get(), P2PAddDeviceSelectionActivity.class);
        // Paused while the add screens are on top, and resumed once the search returns to
        // MainActivity.
        main.pause();
        // Scene 1 is the extra the home passes on; the QR test builds the same extra by hand.
        assertEquals(1, add.getIntExtra(P2PAddDeviceSelectionActivity.EXTRA_DEVICE_SCENE, 0));
        P2PAddDeviceSelectionActivity selection = Waits.open(P2PAddDeviceSelectionActivity.class, add);
        selection.findViewById(R.id.clItemWifi).performClick();
        LanSearchActivity search = Waits.open(LanSearchActivity.class, Waits.nextStarted(selection, LanSearchActivity.class));
        RecyclerView found = search.findViewById(R.id.recyclerView);
        Waits.until("camera found", () -> found.getAdapter().getItemCount() == 1);
        // lanProbes counts the probes the camera received, so the found row came through the
        // network search.
        assertTrue(camera.lanProbes.get() > 0);
        Waits.row(found, 0).performClick();
        Waits.nextStarted(search, MainActivity.class);
        assertTrue(IPCDeviceStore.isAdded(DID));

        // back on the list it connects with the factory password and shows online
        main.resume();
        waitForState(home, R.string.online);
        // Command 16 carries the password as 6 bytes starting at offset 32, here 888888.
        assertEquals("888888", new String(camera.lastCommand(16).data, 32, 6));

        // the factory password is to be changed before live view (818); the camera's answer decides
        firstRow(home).performClick();
        // The row tap first shows a prompt, which Waits.confirm accepts; enter then fills the new
        // password.
        Waits.confirm();
        enter("abc123");
        Waits.nextStarted(main.get(), com.dallario.eye.p2p.IPCLiveActivity.class);
        assertEquals("abc123", camera.password);
        // Both the camera and the store must hold abc123, so the change is applied on each side.
        assertEquals("abc123", IPCDeviceStore.getDevice(DID).getPwd());

        // delete: disconnected and gone from the list and the store
        firstRow(home).findViewById(R.id.ivDelete).performClick();
        Waits.confirm();
        Waits.idle(100);
        assertFalse(IPCDeviceStore.isAdded(DID));
        // getP2pApi gives null once the session for this id is gone.
        assertNull(IpCamManager.getInstance().getP2pApi(DID));
    }

    /** A shared QR code adds the camera unless older than 15 minutes; a stale password is asked again. */
    @Test
    public void qrShareAddsTheCameraUntilItExpiresAndAWrongPasswordIsAskedAgain() throws Exception {
        // The camera expects 654321 while the share carries 111111, so the first login after
        // adding is refused.
        camera = new P2PCameraStandIn(DID, "654321");
        IPCDeviceInfo shared = new IPCDeviceInfo(DID, "Porch");
        shared.setPwd("111111");
        Intent scan = new Intent().putExtra(P2PAddDeviceSelectionActivity.EXTRA_DEVICE_SCENE, 1);

        AppScannerActivity scanner = Waits.open(AppScannerActivity.class, scan);
        // 16 * 60 * 1000 = 960000 ms ago, one minute past the 15-minute limit.
        long sixteenMinutesAgo = System.currentTimeMillis() - 16 * 60 * 1000L;
        scanner.onScanQRCodeSuccess(IPCSharePayloadHelper.buildPayload(shared, sixteenMinutesAgo, 2));
        // No screen starts on expiry, so a short idle is enough before the toast is read.
        Waits.idle(50);
        assertEquals(scanner.getString(com.galnovan.ipc.R.string.device_qrcode_expired),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
        assertFalse(IPCDeviceStore.isAdded(DID));

        // The same device with the current time is within the window and is added.
        scanner.onScanQRCodeSuccess(IPCSharePayloadHelper.buildPayload(shared, System.currentTimeMillis(), 2));
        Waits.nextStarted(scanner, MainActivity.class);
        IPCDeviceInfo added = IPCDeviceStore.getDevice(DID);
        assertEquals("Porch", added.getName());
        assertTrue(added.isShareDevice());

        // MainActivity is built only now, so the list loads with the shared camera already stored.
        IPCHomeFragment home = openHome();
        waitForState(home, com.galnovan.ipc.R.string.connstus_wrong_password);
        firstRow(home).performClick();
        // The camera's real password, entered on the row's prompt; the list must then show online
        // and the store keep the new value.
        enter("654321");
        waitForState(home, R.string.online);
        assertEquals("654321", IPCDeviceStore.getDevice(DID).getPwd());
    }
}
