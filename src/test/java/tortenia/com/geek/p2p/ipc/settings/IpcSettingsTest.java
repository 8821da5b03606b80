/*
 * Exercises each IPC settings page against a P2PCameraStandIn whose settings are plain fields the
 * tests set and read. setUp connects the camera through IpcTestSupport and opens
 * IPCSettingActivity through IPCDeviceRouter. Each test sets camera fields, opens a page with
 * page(), acts on it, waits for the result toast, then decodes the command the camera received.
 * intAt reads little-endian ints from a command's payload, so the assertions pin the exact values
 * sent. The ROW_ constants fix which settings row leads to each page.
 */
package tortenia.com.geek.p2p.ipc.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnovan.ipc.commutil.DataTransUtil;
import com.galnovan.ipc.device.settings.HostFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import standin.ipc.P2PCameraStandIn;
import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.p2p.ipc.IPCDeviceInitializer;
import tortenia.com.geek.p2p.ipc.IPCDeviceRouter;
import tortenia.com.geek.p2p.ipc.IPCDeviceStore;
import tortenia.com.geek.p2p.ipc.IpcTestSupport;
import tortenia.com.geek.p2p.ipc.IPCShareActivity;
import tortenia.com.geek.push.PushParamUtils;
import tortenia.com.geek.ui.allwinner.Waits;

/** IPC settings: the settings list and the pages behind it against a camera. */
@RunWith(RobolectricTestRunner.class)
public class IpcSettingsTest {
    /**
     * Device id used for the camera, the store entry and HostFragment lookups.
     */
    private static final String DID = "IPCAM-654321-IOTCD";
    // rows of the settings list for a camera with plan support and no 4G
    private static final int ROW_DEVICE_INFO = 0, ROW_PASSWORD = 1, ROW_SHARE = 2, ROW_TIMEZONE = 3, ROW_VOLUME = 4,
            ROW_ALARM = 5, ROW_NIGHT = 6, ROW_RECORD = 7, ROW_WIFI = 8, ROW_STORAGE = 9, ROW_MAINTAIN = 10, ROW_FLIP = 11;
    /**
     * These three fields are shared by setUp, tearDown and page, so every test runs against a
     * freshly connected camera and a freshly opened settings screen.
     */
    private P2PCameraStandIn camera;
    private IPCDeviceInitializer initializer;
    private IPCSettingActivity settings;

    /** The camera in the IPC list, connected as the list connects it, and its settings opened from there. */
    @Before
    public void setUp() throws Exception {
        camera = new P2PCameraStandIn(DID, "888888");
        camera.videoMode = 1;
        Application app = RuntimeEnvironment.getApplication();
        // Returns only after the camera has seen the login and the store shows the device online,
        // so the settings screen opens on a live session.
        initializer = IpcTestSupport.connect(DID, camera);
        assertTrue(IPCDeviceRouter.openSetting(app, IPCDeviceStore.getDevice(DID)));
        // openSetting returning true means it started the settings screen; that intent is taken
        // from the application's queue.
        settings = Waits.open(IPCSettingActivity.class, shadowOf(app).getNextStartedActivity());
    }

    @After
    public void tearDown() {
        IpcTestSupport.close(initializer, camera);
    }

    /**
     * Taps the row and builds the page from the intent the settings screen started, typed by the
     * class given.
     */
    private <T extends Activity> T page(int row, Class<T> type) {
        Waits.row(settings.findViewById(R.id.recyclerView), row).performClick();
        return Waits.open(type, Waits.nextStarted(settings, type));
    }

    /**
     * The wait reads the toast's message view. The reset afterwards keeps a later wait from
     * matching this same toast.
     */
    private static void waitForToast(Activity activity, int text) {
        String expected = activity.getString(text);
        Waits.until(expected, () -> ShadowToast.getLatestToast() != null && expected.contentEquals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText()));
        ShadowToast.reset();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int intAt(P2PCameraStandIn.Command command, int offset) {
        // Reads a little-endian int at offset, e.g. bytes 4B 00 00 00 at offset 8 give 75.
        return DataTransUtil.byteArrayToInt_Little(command.data, offset);
    }

    private static void enter(String text) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tv_input_message)).setText(text);
        Waits.confirm();
    }

    @Test
    public void settingsListFlipsTheImageAndAWrongOldPasswordIsRefused() {
        RecyclerView list = settings.findViewById(R.id.recyclerView);
        // the flip state the camera holds (882) shows on its switch; a tap asks for the other (880)
        Waits.until("flip on", () -> ((android.widget.CompoundButton) Waits.row(list, ROW_FLIP).findViewById(R.id.sw_switch)).isChecked());
        // The tap asks for the flip state opposite the one the switch shows, which is on.
        Waits.row(list, ROW_FLIP).performClick();
        waitForToast(settings, com.galnovan.ipc.R.string.host_setting_success);
        // Byte 4 of command 880 carries the requested state: 0, since it was on; the store follows
        // it.
        assertEquals(0, camera.lastCommand(880).data[4]);
        assertFalse(IPCDeviceStore.getDevice(DID).isFlipEnabled());

        // the password was changed elsewhere: the camera refuses the old one (818), nothing is stored
        camera.password = "999999";
        Waits.row(list, ROW_PASSWORD).performClick();
        // The new password is refused, so the store keeps 888888 and the camera keeps 999999.
        enter("abc123");
        waitForToast(settings, com.galnovan.ipc.R.string.host_setting_fail);
        assertEquals("888888", IPCDeviceStore.getDevice(DID).getPwd());
        assertEquals("999999", camera.password);
    }

    @Test
    public void alarmPageShowsAndSetsMotionDetectionAndSwitchesPush() {
        // Row 1 holds the motion level and row 0 the push switch; level 30 must read as medium.
        camera.motionLinkage = 1;
        camera.motionLevel = 30;
        IPCAlarmSettingActivity alarm = page(ROW_ALARM, IPCAlarmSettingActivity.class);
        RecyclerView rows = alarm.findViewById(R.id.rv_alarm_settings);
        String medium = alarm.getString(com.galnovan.ipc.R.string.host_setting_midui);
        Waits.until("motion level", () -> medium.contentEquals(((TextView) Waits.row(rows, 1).findViewById(R.id.tv_value)).getText()));

        Waits.row(rows, 1).performClick();
        // the level list pops up over the page
        View root = alarm.getWindow().getDecorView();
        Waits.until("levels", () -> root.findViewById(R.id.rv_options) != null);
        // Option index 3 is the level the next comment calls high.
        Waits.row(root.findViewById(R.id.rv_options), 3).performClick();
        waitForToast(alarm, com.galnovan.ipc.R.string.host_setting_success);
        // linked alarm with plan support, high = 3 * 25
        assertEquals(3, intAt(camera.lastCommand(804), 4));
        // Offset 4 carries 3 and offset 8 carries 75, three steps of 25.
        assertEquals(75, intAt(camera.lastCommand(804), 8));

        // the camera has no push mid yet: the switch does not stay on and the failure shows
        PushParamUtils.savePushToken("token");
        Waits.row(rows, 0).performClick();
        waitForToast(alarm, com.galnovan.ipc.R.string.host_setting_fail);
        // The switch must fall back to off once the request fails.
        assertFalse(((android.widget.CompoundButton) Waits.row(rows, 0).findViewById(R.id.sw_switch)).isChecked());
    }

    @Test
    public void recordModeAndStoragePagesSetTheModeAndFormatTheCard() {
        // recordMode 2 shows as the alarm mark; tapping full time sends 1 at offset 4 of command
        // 784.
        camera.recordMode = 2;
        IPCRecordModeSettingActivity record = page(ROW_RECORD, IPCRecordModeSettingActivity.class);
        Waits.until("alarm mode", () -> record.findViewById(R.id.iv_record_alarm).getVisibility() == View.VISIBLE);
        record.findViewById(R.id.rl_record_full_time).performClick();
        waitForToast(record, com.galnovan.ipc.R.string.host_setting_success);
        assertEquals(1, intAt(camera.lastCommand(784), 4));
        // The page is closed and opened again, so the full-time mark must come from the camera's
        // answer, not from the earlier screen.
        Waits.closeLast();
        IPCRecordModeSettingActivity reopened = page(ROW_RECORD, IPCRecordModeSettingActivity.class);
        Waits.until("full time mode", () -> reopened.findViewById(R.id.iv_record_mode_full).getVisibility() == View.VISIBLE);
        Waits.closeLast();

        // 30720 MB / 1024 = 30.00 GB total; used is 30720 - 10240 = 20480 MB, shown as 20.00 GB to
        // two decimals.
        camera.cardTotalMb = 30720;
        camera.cardFreeMb = 10240;
        IPCStorageSettingActivity storage = page(ROW_STORAGE, IPCStorageSettingActivity.class);
        Waits.until("card used", () -> "20.00 GB".equals(text(storage, R.id.tv_used_size)));
        assertEquals("30.00 GB", text(storage, R.id.tv_total_size));
        storage.findViewById(R.id.btn_format_storage).performClick();
        Waits.confirm();
        waitForToast(storage, com.galnovan.ipc.R.string.host_setting_formateing_success);
        // After the format, free must equal total, 30.00 GB.
        Waits.until("card emptied", () -> "30.00 GB".equals(text(storage, R.id.tv_free_size)));
    }

    @Test
    public void maintainRebootsAndNightModeShowsAndSetsTheMode() {
        IPCMaintainDeviceSettingActivity maintain = page(ROW_MAINTAIN, IPCMaintainDeviceSettingActivity.class);
        maintain.findViewById(R.id.rl_reboot).performClick();
        Waits.confirm();
        waitForToast(maintain, com.galnovan.ipc.R.string.host_setting_success);
        // The reboot command carries 0 in its first int.
        assertEquals(0, intAt(camera.lastCommand(33044), 0));
        Waits.closeLast();

        // Mode 3 shows as auto; the open row sends 1 in the first int of command 33126.
        camera.nightMode = 3;
        IPCNightModeSettingActivity night = page(ROW_NIGHT, IPCNightModeSettingActivity.class);
        Waits.until("auto", () -> night.findViewById(R.id.iv_night_mode_auto).getVisibility() == View.VISIBLE);
        night.findViewById(R.id.rl_night_mode_open).performClick();
        waitForToast(night, com.galnovan.ipc.R.string.host_setting_success);
        assertEquals(1, intAt(camera.lastCommand(33126), 0));
        assertEquals(View.VISIBLE, night.findViewById(R.id.iv_night_mode_open).getVisibility());
    }

    @Test
    public void systemInfoRenamesAndTimeZoneAndVolumeAreSetOnTheCamera() {
        // Set before the page opens, so the page starts from the old name.
        camera.name = "Garden";
        IPCSystemInfoSettingActivity info = page(ROW_DEVICE_INFO, IPCSystemInfoSettingActivity.class);
        // The version arrives with the rest of the info, so the wait ensures the page has loaded
        // before the name is edited.
        Waits.until("version", () -> text(info, R.id.tv_version).contains("1.2.3"));
        ((EditText) info.findViewById(R.id.et_host_name)).setText("Porch");
        info.findViewById(R.id.ibtn_setting_host_name).performClick();
        waitForToast(info, com.galnovan.ipc.R.string.host_setting_success);
        assertEquals("Porch", camera.name);
        assertEquals("Porch", IPCDeviceStore.getDevice(DID).getName());
        Waits.closeLast();

        // 276-byte little-endian record: the int 8 at offset 8 shows as GMT+8, and the time text
        // written from offset 12 is shown as it stands.
        ByteBuffer time = ByteBuffer.allocate(276).order(ByteOrder.LITTLE_ENDIAN).putInt(8, 8);
        time.position(12);
        time.put("2026-12-13 08:00:00".getBytes(StandardCharsets.US_ASCII));
        camera.timeZone = time.array();
        IPCTimeZoomSettingActivity zone = page(ROW_TIMEZONE, IPCTimeZoomSettingActivity.class);
        Waits.until("device zone", () -> "GMT+8".equals(text(zone, R.id.tv_dev_timezone_val)));
        assertEquals("2026-12-13 08:00:00", text(zone, R.id.tv_dev_time_val));
        zone.findViewById(R.id.btn_sync_time).performClick();
        waitForToast(zone, com.galnovan.ipc.R.string.host_setting_success);
        // A successful time sync closes the page.
        assertTrue(zone.isFinishing());
        // The timezone int at offset 8 of command 1139 must match what HostFragment keeps for the
        // device.
        assertEquals(intAt(camera.lastCommand(1139), 8), HostFragment.getHost(DID).timezone);
        Waits.closeLast();

        // Offsets 0 and 4 of command 33050 hold the mic and speaker; the mic must stay at 40 while
        // the speaker goes from 60 to 80.
        camera.micVolume = 40;
        camera.speakerVolume = 60;
        IPCVolumeSettingActivity volume = page(ROW_VOLUME, IPCVolumeSettingActivity.class);
        Waits.until("speaker", () -> "60".equals(text(volume, R.id.tv_loadsperker)));
        SeekBar speaker = volume.findViewById(R.id.seekbar_loadsperker);
        speaker.setProgress(80);
        // Called directly, since setProgress does not raise the touch callbacks a drag would.
        volume.onStopTrackingTouch(speaker);
        waitForToast(volume, com.galnovan.ipc.R.string.host_setting_success);
        assertEquals(40, intAt(camera.lastCommand(33050), 0));
        assertEquals(80, intAt(camera.lastCommand(33050), 4));
    }

    @Test
    public void wifiPageListsTheCameraNetworksAndJoinsOne() {
        // Home has status 1 and is the joined network; the tap on row 0 below joins Office.
        camera.wifiNetworks.add(network("Home", 90, 1));
        camera.wifiNetworks.add(network("Office", 60, 0));
        IPCWifiSettingActivity wifi = page(ROW_WIFI, IPCWifiSettingActivity.class);
        Waits.until("connected network", () -> "Home".equals(text(wifi, R.id.tv_connected_wifi_name)));

        Waits.row(wifi.findViewById(R.id.rv_wifi), 0).performClick();
        enter("secret99");
        waitForToast(wifi, com.galnovan.ipc.R.string.host_setting_success);
        // The payload is checked only by prefix and contains, so padding and fields around the
        // ssid and key do not matter.
        String sent = new String(camera.lastCommand(834).data, StandardCharsets.UTF_8);
        assertTrue(sent.startsWith("Office"));
        assertTrue(sent.contains("secret99"));
        assertEquals("Office", text(wifi, R.id.tv_connected_wifi_name));
    }

    /** An access point: ssid (32), mode, enctype 4, signal, status (1 joined). */
    private static byte[] network(String name, int signal, int status) {
        // 36 bytes: the name from offset 0 (at most 32), byte 33 the enctype 4, 34 the signal, 35
        // the status, and byte 32 (the mode) left at 0. The name must be ASCII and fit 32 bytes,
        // or it runs into the following fields.
        byte[] record = new byte[36];
        System.arraycopy(name.getBytes(StandardCharsets.US_ASCII), 0, record, 0, name.length());
        record[33] = 4;
        // Both signals used, 90 and 60, fit a signed byte unchanged.
        record[34] = (byte) signal;
        record[35] = (byte) status;
        return record;
    }

    @Test
    public void sharePageShowsAQrCodeWithItsCountdown() {
        IPCShareActivity share = page(ROW_SHARE, IPCShareActivity.class);
        Waits.until("qr code", () -> ((ImageView) share.findViewById(R.id.iv_qr_code)).getDrawable() != null);
        // Either 900 or 899 is accepted because a second may tick between opening the page and
        // reading it; 900 s is the 15-minute window.
        assertTrue(text(share, R.id.tv_countdown).contains("900") || text(share, R.id.tv_countdown).contains("899"));
    }
}
