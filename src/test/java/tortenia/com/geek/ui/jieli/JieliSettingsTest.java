/*
 * Drives the Jieli settings screen, opened from the home screen's device-settings row. It waits
 * until the adapter rows show the camera's Wi-Fi name, password and four switch states, toggles
 * each switch and checks what the camera stored, then runs format and reset through their confirm
 * dialogs. The helpers look a row up by id in the adapter's data, so a row the camera has not
 * reported yet reads as null and keeps the waits polling.
 */
package tortenia.com.geek.ui.jieli;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.jieli.JieliCameraStandIn.MediaFile;
import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.ui.jieli.adapter.JieliSettingAdapter;

@RunWith(RobolectricTestRunner.class)
public class JieliSettingsTest extends JieliDeviceTestBase {

    @Test
    public void settings() {
        JieliHomeActivity home = openHome();
        home.findViewById(R.id.llDevSetting).performClick();
        // next() builds the settings screen from the started intent, so the click must have
        // produced one first.
        waitUntil(() -> org.robolectric.Shadows.shadowOf(home).peekNextStartedActivity() != null);
        JieliSettingActivity settings = next(home, JieliSettingActivity.class);
        JieliSettingAdapter adapter = (JieliSettingAdapter) ((RecyclerView) settings.findViewById(R.id.recyclerView)).getAdapter();

        // The values the camera holds are shown.
        waitUntil(() -> "JIELI_DV".equals(value(adapter, "wifi_name")) && "12345678".equals(value(adapter, "wifi_password"))
                && Boolean.TRUE.equals(value(adapter, "video_mic")) && Boolean.TRUE.equals(value(adapter, "video_date"))
                && Boolean.TRUE.equals(value(adapter, "key_voice")) && Boolean.FALSE.equals(value(adapter, "video_par_car")));

        // Each switch is sent to the camera.
        click(adapter, "video_mic");
        click(adapter, "video_date");
        click(adapter, "key_voice");
        click(adapter, "video_par_car");
        // Each switch flips from its shown state: the three that were on now read "0", and the
        // parking one, shown off, reads "1". Only this last click is awaited before the other
        // three are asserted.
        waitUntil(() -> "1".equals(camera.setting("VIDEO_PAR_CAR", "par")));
        assertEquals("0", camera.setting("VIDEO_MIC", "mic"));
        assertEquals("0", camera.setting("VIDEO_DATE", "dat"));
        assertEquals("0", camera.setting("KEY_VOICE", "kvo"));

        // Format empties the card; reset brings the defaults back.
        camera.addFile(new MediaFile("/DCIM/2/IMG_9.JPG", "20240101000000", 0, false, new byte[]{1}));
        click(adapter, "format");
        confirmDialog();
        waitUntil(() -> camera.files().isEmpty());
        click(adapter, "reset");
        confirmDialog();
        // After reset the states match those shown at the start: the mic is back to "1" and the
        // parking switch is back to "0".
        waitUntil(() -> "1".equals(camera.setting("VIDEO_MIC", "mic")));
        assertEquals("0", camera.setting("VIDEO_PAR_CAR", "par"));
    }

    /** The row shown for the setting, or null while the camera has not reported it. */
    private static JieliSettingItemModel item(JieliSettingAdapter adapter, String id) {
        List<JieliSettingItemModel> data = adapter.getData();
        for (JieliSettingItemModel item : data) {
            if (id.equals(item.getId())) {
                return item;
            }
        }
        return null;
    }

    /**
     * A null here means the row is not in the adapter yet, so every waitUntil condition that reads
     * it stays false.
     */
    private static Object value(JieliSettingAdapter adapter, String id) {
        JieliSettingItemModel item = item(adapter, id);
        return item == null ? null : item.getValue();
    }

    private static void click(JieliSettingAdapter adapter, String id) {
        // The listener gets a new, unattached View and the row's index in the data, so the row
        // need not be laid out or scrolled into view.
        int position = adapter.getData().indexOf(item(adapter, id));
        adapter.getOnItemClickListener().onItemClick(adapter, new View(adapter.getContext()), position);
    }
}
