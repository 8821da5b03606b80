/*
 * Pins down helper rules the rest of the shell relies on. It covers parsing device file times into
 * date and time text, and formatting durations and sizes. It also covers recording a detected
 * device and a per-version OTA snooze, masking passwords and MAC addresses in logs, and
 * renumbering GP files after a delete. Finally it checks button behaviour in the input and message
 * dialogs. The renumbering test works on static lists, so it clears them first.
 */
package tortenia.com.geek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.base.BaseDialog;
import tortenia.com.geek.bean.RecordHashMap;
import tortenia.com.geek.devices.DeviceType;
import tortenia.com.geek.log.LogSanitizer;
import tortenia.com.geek.ui.dialog.InputDialog;
import tortenia.com.geek.ui.dialog.MessageDialog;
import tortenia.com.geek.utils.MMKVManager;
import tortenia.com.geek.utils.StringUtils;
import tortenia.com.utils.CommonValueUtils;

/**
 * The rules the shell's tests rest on: device file times, stored device choices, log masking, the
 * GP file renumbering after a delete, and the dialogs' buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellRulesTest {

    @Test
    public void fileTimesOfEachDeviceFormat() {
        // A 14-digit stamp is read as year, month, day, hour, minute, second.
        assertEquals("2024-03-05", StringUtils.getDate("20240305101112"));
        // A 12-digit stamp has a two-digit year, and 24 becomes 2024.
        assertEquals("2024-03-05", StringUtils.getDate("240305101112"));
        assertEquals("10:11:12", StringUtils.getTime("240305101112"));
        // Ten digits are read as epoch seconds and give the same date as the same instant in
        // milliseconds.
        assertEquals(StringUtils.getDate(String.valueOf(1700000000L * 1000)), StringUtils.getDate("1700000000"));
        // Text in an unexpected form yields an empty string, as does month 13 on the next line.
        assertEquals("", StringUtils.getDate("2024-03-05"));
        assertEquals("", StringUtils.getDate("20241305101112"));
        // 65 seconds gives 01:05; from one hour up an hour field is added, so 3601 gives 01:00:01.
        assertEquals("01:05", StringUtils.secondsForTimeText(65));
        assertEquals("01:00:01", StringUtils.secondsForTimeText(3601));
        // 1536 KiB is 1.5 MiB, printed with two decimals.
        assertEquals("1.50MB", StringUtils.getMemorySizeFromByte(1536 * 1024));
    }

    @Test
    public void detectedDeviceBecomesKnownAndOtaSnoozeIsPerVersion() {
        // These are the values before any device has been stored.
        assertEquals(0, MMKVManager.getSelectedDeviceMode());
        assertFalse(MMKVManager.isAddedDev("CAM_A"));
        assertEquals("", MMKVManager.getConnectedSSID());

        // Storing a device's type also marks it added and records it as the connected SSID.
        MMKVManager.setDevType("CAM_A", DeviceType.ALLWINNER);
        assertTrue(MMKVManager.isAddedDev("CAM_A"));
        assertEquals("CAM_A", MMKVManager.getConnectedSSID());
        assertEquals(DeviceType.ALLWINNER, MMKVManager.getDevType("CAM_A"));
        assertEquals(DeviceType.UNKNOWN, MMKVManager.getDevType("CAM_B"));

        // The snooze is keyed by device and firmware version, so a newer version prompts again the
        // same day.
        MMKVManager.markHomeOtaPromptDeferredToday("CAM_A", "M_1.2");
        assertTrue(MMKVManager.isHomeOtaPromptDeferredToday("CAM_A", "M_1.2"));
        assertFalse(MMKVManager.isHomeOtaPromptDeferredToday("CAM_A", "M_1.3"));
    }

    @Test
    public void logsMaskSecretsAndMacs() {
        // Password values are masked, and a MAC keeps its first and last two octets while the
        // middle four are masked.
        assertEquals("ssid=Cam pwd=*** mac AA:**:**:**:EE:FF",
                LogSanitizer.sanitizeMessage("ssid=Cam pwd=12345678 mac AA:BB:CC:DD:EE:FF"));
        // A JSON password field is masked in the same way.
        assertEquals("{\"password\":\"***\"}", LogSanitizer.sanitizeMessage("{\"password\":\"abc\"}"));
        // Text that is not a MAC address is left unchanged.
        assertEquals("not-a-mac", LogSanitizer.maskMac("not-a-mac"));
    }

    @Test
    public void deletedGpFileMovesLaterFilesUp() {
        // These lists are static and shared across tests, so they are emptied before the positions
        // are set.
        CommonValueUtils.totalRecordList.clear();
        CommonValueUtils.videoList.clear();
        RecordHashMap[] files = new RecordHashMap[3];
        for (int i = 0; i < 3; i++) {
            files[i] = new RecordHashMap().setFilePosition(i);
            CommonValueUtils.totalRecordList.add(files[i]);
            CommonValueUtils.videoList.add(files[i]);
        }
        // Removes the file at position 1 from both lists and shifts later files down one: 2
        // becomes 1, while 0 stays.
        CommonValueUtils.deleteFileUpdateTotalFilePosition(1);

        assertEquals(2, CommonValueUtils.totalRecordList.size());
        assertFalse(CommonValueUtils.videoList.stream().anyMatch(map -> map == files[1]));
        assertEquals(0, files[0].getFilePosition());
        assertEquals(1, files[2].getFilePosition());
        assertTrue(CommonValueUtils.deleteFileTag);
    }

    @Test
    public void inputDialogStaysOpenForItsListenerAndMessageDialogCanDropCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<String> given = new AtomicReference<>();
        // With the regex [0-9]*, text not matching the pattern is refused as a whole.
        BaseDialog input = new InputDialog.Builder(activity)
                .setInputRegex("[0-9]*")
                .setListener((dialog, content) -> given.set(content))
                .show();
        EditText edit = input.findViewById(R.id.tv_input_message);
        // "12ab3" does not match, so the field stays empty and only the appended "4" gets in,
        // which the listener receives.
        edit.setText("12ab3");
        edit.append("4");
        input.findViewById(R.id.tv_ui_confirm).performClick();
        assertEquals("4", given.get());
        // The input dialog stays open after confirm, leaving closing to its listener.
        assertTrue(input.isShowing());

        // A null cancel text hides the cancel button, and confirm alone closes the dialog.
        BaseDialog message = new MessageDialog.Builder(activity).setMessage("m").setCancel(null).show();
        assertEquals(View.GONE, message.findViewById(R.id.tv_ui_cancel).getVisibility());
        message.findViewById(R.id.tv_ui_confirm).performClick();
        assertFalse(message.isShowing());
    }
}
