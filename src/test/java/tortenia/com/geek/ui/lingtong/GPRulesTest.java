package tortenia.com.geek.ui.lingtong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import tortenia.com.GPCamLib.GPXMLParse;
import tortenia.com.viidure.model.DeviceCapabilityModel;

/** The rules the GP tests rest on: record/capture decisions, setting values, capability text. */
@RunWith(RobolectricTestRunner.class)
public class GPRulesTest {

    private static final class Recorder implements GPRecordCaptureActionHelper.ActionExecutor {
        final List<String> actions = new ArrayList<>();

        @Override
        public void switchMode(int mode) {
            actions.add("mode" + mode);
        }

        @Override
        public void toggleRecord() {
            actions.add("record");
        }

        @Override
        public void capture(boolean isDirect) {
            actions.add(isDirect ? "capture-direct" : "capture");
        }

        @Override
        public void postDelayed(Runnable runnable, long delayMillis) {
            actions.add("wait" + delayMillis);
            runnable.run();
        }
    }

    @Test
    public void recordAndCaptureSwitchModesUnlessTheCameraCapturesWhileRecording() {
        Recorder fromPhoto = new Recorder();
        GPRecordCaptureActionHelper.handleRecordAction(1, fromPhoto);
        assertEquals(List.of("mode0", "wait1200", "record"), fromPhoto.actions);

        Recorder whileRecording = new Recorder();
        GPRecordCaptureActionHelper.handleSnapshotAction(0, true, null, whileRecording);
        assertEquals(List.of("record", "wait1200", "mode1", "wait1200", "capture"), whileRecording.actions);

        DeviceCapabilityModel rawCapture = DeviceCapabilityModel.parse(
                GPDeviceCapabilityHelper.normalizeCapabilityValue("000001"));
        Recorder direct = new Recorder();
        GPRecordCaptureActionHelper.handleSnapshotAction(0, true, rawCapture, direct);
        assertEquals(List.of("capture-direct"), direct.actions);

        Recorder inPhotoMode = new Recorder();
        GPRecordCaptureActionHelper.handleSnapshotAction(1, false, rawCapture, inPhotoMode);
        assertEquals(List.of("capture"), inPhotoMode.actions);
    }

    private static GPXMLParse.GPXMLSetting setting(String id, String type, String... namesAndIds) {
        GPXMLParse.GPXMLSetting setting = new GPXMLParse.GPXMLSetting();
        setting.strXMLSettingID = id;
        setting.strXMLSettingType = type;
        setting.strXMLSettingName = "s";
        for (int i = 0; i < namesAndIds.length; i += 2) {
            GPXMLParse.GPXMLValue value = new GPXMLParse.GPXMLValue();
            value.strXMLValueName = namesAndIds[i];
            value.strXMLValueID = namesAndIds[i + 1];
            setting.aryListGPXMLValues.add(value);
        }
        return setting;
    }

    @Test
    public void settingValuesFollowTheCameraXmlRules() {
        assertTrue(GPSettingHelper.isSwitchSetting(setting("0x0002", "0x00", "\u5173", "0x00", "\u5f00", "0x01")));
        assertFalse(GPSettingHelper.isSwitchSetting(setting("0x0002", "0x00", "On", "0x00", "Off", "0x01")));
        assertEquals(2, GPSettingHelper.toSettingItemModel(setting("0x0000", "0x00", "Off", "0x00", "1 min", "0x01")).type);

        // an option the camera reports that the XML does not list leaves no current name
        GPXMLParse.GPXMLSetting resolution = setting("0x0000", "0x00", "1080P", "0x00", "720P", "0x01");
        GPSettingHelper.applyOptionValue(resolution, 1);
        assertEquals("720P", GPSettingHelper.getDisplayValue(resolution, 0));
        GPSettingHelper.applyOptionValue(resolution, 7);
        assertEquals("1080P", GPSettingHelper.getDisplayValue(resolution, 0));

        // the Wi-Fi password is kept with its WPA2 prefix but shown without it
        GPXMLParse.GPXMLSetting password = setting("0x0301", "0x02");
        GPSettingHelper.applyTextValue(password, GPSettingHelper.WIFI_PASSWORD_SETTING_ID, " secret99 ");
        assertEquals("WPA2:secret99", password.strXMLSettingDefaultValue);
        assertEquals("secret99", GPSettingHelper.getDisplayValue(password, GPSettingHelper.WIFI_PASSWORD_SETTING_ID));

        byte[] reply = "\u0000\u0003\u0000\u0000CAM\u0000junk".getBytes(StandardCharsets.ISO_8859_1);
        assertEquals("CAM", GPSettingHelper.parseTextValue(reply, reply.length));
        assertFalse(GPSettingHelper.isValidWifiInput(true, "1234567"));
        assertTrue(GPSettingHelper.isValidWifiInput(false, "abcd"));
        assertFalse(GPSettingHelper.isValidWifiInput(false, "abcdefghijklmnopqrstuvw"));
    }

    @Test
    public void capabilityIsTextOrElseTheFirstValueByte() {
        byte[] text = "\u0003\u0090\u0000\u0000102".getBytes(StandardCharsets.ISO_8859_1);
        assertEquals("1020000000", GPDeviceCapabilityHelper.parseCapabilityRawValue(text, text.length));
        byte[] number = {0x03, (byte) 0x90, 0, 0, (byte) 0xFF};
        assertTrue(GPDeviceCapabilityHelper.isCapabilityGetParameterAck(4, 0, number, number.length));
        assertEquals("2550000000", GPDeviceCapabilityHelper.parseCapabilityRawValue(number, number.length));
        assertFalse(GPDeviceCapabilityHelper.isCapabilityGetParameterAck(4, 1, number, number.length));
    }
}
