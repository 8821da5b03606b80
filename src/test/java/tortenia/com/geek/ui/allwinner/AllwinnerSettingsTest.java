/*
 * Robolectric tests of the settings screen opened from the live screen. Rows are clicked by their
 * setting code, and the result is read back from the camera's params and settings maps. Text
 * settings go through the input dialog, and format and reset through a confirm dialog. The second
 * test removes keys from the camera so it refuses changes, and checks that the wait dialog still
 * goes away.
 */
package tortenia.com.geek.ui.allwinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.camera.AllwinnerCameraStandIn;
import tortenia.com.GPCamDemo.R;

@RunWith(RobolectricTestRunner.class)
public class AllwinnerSettingsTest {

    private AllwinnerCameraStandIn camera;

    @Before
    public void setUp() throws Exception {
        camera = Waits.camera();
    }

    @After
    public void tearDown() {
        Waits.closeAll(camera);
    }

    @Test
    public void allwinnerSettings() throws Exception {
        // One file on the card, so the format step has something to clear.
        camera.addFile("loop", "/mnt/card/loop/L1.mp4", 1700000000, 2, new byte[2048]);
        AllwinnerStreamPlayActivity live = AllwinnerLiveViewTest.connect(camera);
        // Connecting sets the camera's clock.
        assertTrue(camera.settings.containsKey("date"));

        live.findViewById(R.id.llDevSetting).performClick();
        AllwinnerSettingActivity settings = Waits.open(AllwinnerSettingActivity.class,
                Waits.nextStarted(live, AllwinnerSettingActivity.class));

        click(settings, "mic");
        // The mic toggle turns the mic off, which is 0 on the camera.
        Waits.until("mic off", () -> camera.params.get("mic") == 0);

        click(settings, "wifi_name");
        input("CAM_NEW1");
        Waits.until("wifi name", () -> "CAM_NEW1".equals(camera.settings.get("wifissid")));

        click(settings, "wifi_pwd");
        input("12345678");
        Waits.until("wifi password", () -> "12345678".equals(camera.settings.get("wifipwd")));

        click(settings, "format");
        Waits.confirm();
        Waits.until("card formatted", camera.files::isEmpty);

        click(settings, "reset");
        Waits.confirm();
        // Reset brings mic back to 1.
        Waits.until("defaults back", () -> Integer.valueOf(1).equals(camera.params.get("mic")));
    }

    /** The camera turns a toggle and a list value down (a non-zero result): the wait goes each time. */
    @Test
    public void refusedSettingsHideTheWait() throws Exception {
        AllwinnerStreamPlayActivity live = AllwinnerLiveViewTest.connect(camera);
        live.findViewById(R.id.llDevSetting).performClick();
        AllwinnerSettingActivity settings = Waits.open(AllwinnerSettingActivity.class,
                Waits.nextStarted(live, AllwinnerSettingActivity.class));
        // With these keys gone, the camera answers changes to them with a non-zero result.
        camera.params.remove("mic");
        camera.params.remove("rec_split_duration");

        click(settings, "mic");
        // The wait shows at once after the click, before the answer arrives.
        assertTrue(settings.isShowDialog());
        Waits.until("toggle wait gone", () -> !settings.isShowDialog());

        click(settings, "rec_split_duration");
        View root = settings.getWindow().getDecorView();
        // Waits for the value list dialog to appear in the window.
        Waits.until("values", () -> root.findViewById(R.id.rv_options) != null);
        Waits.row(root.findViewById(R.id.rv_options), 0).performClick();
        assertTrue(settings.isShowDialog());
        Waits.until("list wait gone", () -> !settings.isShowDialog());
    }

    private static void click(AllwinnerSettingActivity settings, String code) {
        // Idles first so pending list updates are in place before rows are looked up.
        Waits.idle(100);
        RecyclerView list = settings.findViewById(R.id.recyclerView);
        // The mData index is taken as the row position; a missing code fails the test.
        for (int i = 0; i < settings.mData.size(); i++) {
            if (code.equals(settings.mData.get(i).code)) {
                Waits.row(list, i).performClick();
                return;
            }
        }
        throw new AssertionError("no setting " + code);
    }

    private static void input(String text) {
        // Types into the latest dialog's field and confirms it.
        EditText field = ShadowDialog.getLatestDialog().findViewById(R.id.tv_input_message);
        field.setText(text);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
    }
}
