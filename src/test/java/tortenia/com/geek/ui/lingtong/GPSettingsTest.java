/*
 * Checks the GP settings screen against a camera that serves MENU and reports three current
 * values. openSettings reaches the screen through the live view and waits for the Wi-Fi name row
 * to hold the camera's text. The tests then look rows up by title in the adapter data and tap them
 * through the RecyclerView. One test expects a tapped switch to be written to the camera and the
 * row to follow. The other has the camera refuse the write and expects the row and the camera's
 * value unchanged once the wait dialog closes.
 */
package tortenia.com.geek.ui.lingtong;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tortenia.com.geek.ui.lingtong.GPTestSupport.started;
import static tortenia.com.geek.ui.lingtong.GPTestSupport.waitFor;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.gp.GPCameraStandIn;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.viidure.adapter.SettingAdapter;
import tortenia.com.viidure.adapter.SettingItemModel;

/** GP settings: the camera's settings XML, its current values, one changed. */
@RunWith(RobolectricTestRunner.class)
public class GPSettingsTest {

    /**
     * Three settings in two categories: Resolution with three option values, Audio with two, and
     * the type 0x02 Wi-Fi Name with no values and an empty default.
     */
    static final String MENU = "<Menu><Categories>"
            + "<Category><Name>Record</Name><Settings>"
            + "<Setting><Name>Resolution</Name><ID>0x0000</ID><Type>0x00</Type><DefaultValue>0x00</DefaultValue><Values>"
            + "<Value><Name>1080P</Name><ID>0x00</ID></Value><Value><Name>720P</Name><ID>0x01</ID></Value><Value><Name>480P</Name><ID>0x02</ID></Value></Values></Setting>"
            + "<Setting><Name>Audio</Name><ID>0x0002</ID><Type>0x00</Type><DefaultValue>0x01</DefaultValue><Values>"
            + "<Value><Name>Off</Name><ID>0x00</ID></Value><Value><Name>On</Name><ID>0x01</ID></Value></Values></Setting>"
            + "</Settings></Category>"
            + "<Category><Name>WiFi</Name><Settings>"
            + "<Setting><Name>WiFi Name</Name><ID>0x0300</ID><Type>0x02</Type><DefaultValue></DefaultValue><Values/></Setting>"
            + "</Settings></Category>"
            + "</Categories></Menu>";

    private GPCameraStandIn mCamera;

    @Before
    public void setUp() throws Exception {
        mCamera = new GPCameraStandIn(8081);
        mCamera.menuXml = MENU;
        // Current values by setting ID: Resolution is 0x02, its third option (480P), and Audio is
        // 0x01, On.
        mCamera.params.put(0x0000, new byte[]{0x02});
        mCamera.params.put(0x0002, new byte[]{0x01});
        // The name comes NUL-terminated; openSettings waits for it to be shown as "CAM_WIFI",
        // without the terminator.
        mCamera.params.put(0x0300, "CAM_WIFI\0".getBytes());
    }

    @After
    public void tearDown() throws Exception {
        CamWrapper.getComWrapperInstance().GPCamDisconnect();
        mCamera.close();
    }

    /**
     * Returns null when no row has the title, which lets the wait in openSettings keep polling.
     */
    private static SettingItemModel find(List<SettingItemModel> data, String title) {
        for (SettingItemModel model : data) {
            if (title.equals(model.title)) {
                return model;
            }
        }
        return null;
    }

    /** The settings screen, opened from the live view, once it shows the camera's values. */
    private static GPSettingActivity openSettings() throws Exception {
        GPStreamPlayActivity live = GPTestSupport.openLiveView();
        live.findViewById(R.id.llDevSetting).performClick();
        Intent intent = started(live);
        assertEquals(GPSettingActivity.class.getName(), intent.getComponent().getClassName());
        GPSettingActivity settings = Robolectric.buildActivity(GPSettingActivity.class, intent).setup().get();
        RecyclerView list = settings.findViewById(R.id.recyclerView);
        SettingAdapter adapter = (SettingAdapter) list.getAdapter();
        waitFor(() -> find(adapter.getData(), "WiFi Name") != null
                && "CAM_WIFI".equals(find(adapter.getData(), "WiFi Name").items[0]));
        return settings;
    }

    private static void tap(RecyclerView list, SettingItemModel model) {
        int position = ((SettingAdapter) list.getAdapter()).getData().indexOf(model);
        list.scrollToPosition(position);
        // The row is scrolled to so its view holder exists, and the click goes through the row's
        // view as a user tap would.
        waitFor(() -> list.findViewHolderForAdapterPosition(position)).itemView.performClick();
    }

    @Test
    public void gpSettings() throws Exception {
        RecyclerView list = openSettings().findViewById(R.id.recyclerView);
        SettingAdapter adapter = (SettingAdapter) list.getAdapter();
        // the camera's menu (three settings under two headers) with the values the camera reports
        assertEquals(5, adapter.getData().size());
        // The camera reported 0x02, the third Resolution option.
        assertEquals(2, find(adapter.getData(), "Resolution").selectIndex);
        SettingItemModel audio = find(adapter.getData(), "Audio");
        assertEquals(SettingItemModel.TYPE_SWITCH, audio.type);
        assertEquals(1, audio.selectIndex);

        // switching audio off sets it on the camera and the row follows the camera's answer
        tap(list, audio);
        // The row follows the camera's answer, so its index is awaited before the stored byte is
        // checked: On (index 1) becomes Off (index 0).
        waitFor(() -> audio.selectIndex == 0);
        assertArrayEquals(new byte[]{0x00}, mCamera.params.get(0x0002));
    }

    @Test
    public void settingTheCameraRefusesKeepsItsValue() throws Exception {
        // In this test the camera refuses writes to setting 0x0002, Audio.
        mCamera.lockedSettings.add(0x0002);
        GPSettingActivity settings = openSettings();
        RecyclerView list = settings.findViewById(R.id.recyclerView);
        SettingItemModel audio = find(((SettingAdapter) list.getAdapter()).getData(), "Audio");

        tap(list, audio);
        // The wait dialog is up right after the tap, before the camera answers.
        assertTrue(settings.isShowDialog());
        // the refusal closes the wait dialog and leaves the row as the camera has it
        waitFor(() -> mCamera.received("4:1") && !settings.isShowDialog());
        assertEquals(1, audio.selectIndex);
        assertArrayEquals(new byte[]{0x01}, mCamera.params.get(0x0002));
    }
}
