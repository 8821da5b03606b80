/*
 * Robolectric tests that drive the Allwinner10 screens against an Allwinner10CameraStandIn board
 * answering on 127.0.0.1. setUp starts the board, sets the device IP and grants storage and media
 * permissions, and tearDown closes the screens before the board. One test covers the live view:
 * record, photo and the events the board pushes. Another covers the files page: sorted tabs,
 * playback, delete and download. The last covers settings: a menu toggle, format and reset. The
 * helpers at the end find a tab by its "type" argument and a file row by its name.
 */
package tortenia.com.geek.ui.allwinner10;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortenia.ffmpegLib.ffmpegWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import standin.camera.Allwinner10CameraStandIn;
import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.geek.net.allwinner10.Allwinner10FileListApi;
import tortenia.com.geek.net.allwinner10.BaseAllwinner10Api;
import tortenia.com.geek.ui.allwinner.Waits;
import tortenia.com.geek.ui.allwinner10.adapter.Allwinner10RecordAdapter;

@RunWith(RobolectricTestRunner.class)
public class Allwinner10Test {

    /**
     * A new board for each test, closed after the screens so no page is still talking to it when
     * it goes.
     */
    private Allwinner10CameraStandIn board;

    @Before
    public void setUp() throws Exception {
        board = new Allwinner10CameraStandIn();
        // DEVICE_IP is static, so it has to be set before any page opens.
        BaseAllwinner10Api.DEVICE_IP = "127.0.0.1";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
    }

    @After
    public void tearDown() {
        Waits.closeAll();
        board.close();
    }

    /** Nothing in the app opens this screen yet, so it is started directly. */
    private Allwinner10StreamPlayActivity openLive() {
        Allwinner10StreamPlayActivity live = Waits.open(Allwinner10StreamPlayActivity.class, null);
        // The live page counts as ready only once it holds the board's push socket and has handed
        // ffmpeg the stream URL.
        Waits.until("push socket", () -> board.getPushClientCount() == 1);
        // A fixed RTSP address on port 8554, unlike the HTTP port the board is reached on.
        Waits.until("stream", () -> "rtsp://127.0.0.1:8554/0".equals(ffmpegWrapper.naGetUrl()));
        return live;
    }

    @Test
    public void allwinner10LiveView() {
        Allwinner10StreamPlayActivity live = openLive();
        Waits.until("preview on", () -> board.previewState == 1);
        // The device info is held statically on the live page and filled in by a reply from the
        // board, so the test polls until it is non-null.
        Waits.until("version", () -> Allwinner10StreamPlayActivity.getsDeviceInfo() != null);
        assertEquals("A10_1.0", Allwinner10StreamPlayActivity.getsDeviceInfo().getVersion());

        live.findViewById(R.id.ivModeVideo).performClick();
        Waits.until("recording", () -> live.findViewById(R.id.ll_recording_status).getVisibility() == View.VISIBLE);
        // Snapshot the count so the photo shows up as exactly one more file.
        int files = board.files.size();
        live.findViewById(R.id.ivModePic).performClick();
        Waits.until("photo", () -> board.files.size() == files + 1);

        // The board pushes: card removed, then recording stopped on the device.
        board.push("{\"event\":5002,\"status\":0}");
        // The event codes pushed here come only from the comment above; the test checks the
        // screen's reaction, not what the codes mean.
        TextView sdStatus = live.findViewById(R.id.tvSDStatus);
        Waits.until("sd hint", () -> sdStatus.getVisibility() == View.VISIBLE);
        assertEquals(live.getString(R.string.please_insert_the_memory_card), sdStatus.getText().toString());
        board.push("{\"event\":5001,\"status\":0}");
        Waits.until("record badge off", () -> live.findViewById(R.id.ll_recording_status).getVisibility() == View.GONE);
    }

    @Test
    public void allwinner10FilesPlaybackAndDownload() throws Exception {
        byte[] video = new byte[30000];
        // One non-zero byte, so a downloaded file of the right length but all zeros fails the byte
        // comparison.
        video[3] = 3;
        // The arguments are name, path on the board, time, a kind code and content. The times rise
        // in steps of 100.
        board.addFile("V1.mp4", "/mnt/sdcard/DCIM/Movie/V1.mp4", 1700000000, 0, video);
        board.addFile("V2.mp4", "/mnt/sdcard/DCIM/Movie/V2.mp4", 1700000100, 1, new byte[100]);
        board.addFile("E1.mp4", "/mnt/sdcard/DCIM/Event/E1.mp4", 1700000200, 2, new byte[100]);
        board.addFile("P1.jpg", "/mnt/sdcard/DCIM/Photo/P1.jpg", 1700000300, 6, new byte[100]);
        board.addFile("K1.mp4", "/mnt/sdcard/DCIM/Park/K1.mp4", 1700000400, 4, new byte[100]);
        Allwinner10StreamPlayActivity live = openLive();

        live.findViewById(R.id.llDevFile).performClick();
        Allwinner10RecordFileActivity files = Waits.open(Allwinner10RecordFileActivity.class,
                Waits.nextStarted(live, Allwinner10RecordFileActivity.class));
        // The tabs fill asynchronously, so the test waits for both videos before checking any tab.
        Waits.until("video tab", () -> names(tab(files, "VIDEO")).size() == 2);
        // V2 (1700000100) comes before V1 (1700000000): newest first.
        assertEquals(List.of("V2.mp4", "V1.mp4"), names(tab(files, "VIDEO")));
        assertEquals(List.of("P1.jpg"), names(tab(files, "PHOTO")));
        assertEquals(List.of("E1.mp4"), names(tab(files, "LOCK")));
        assertEquals(List.of("K1.mp4"), names(tab(files, "PARK")));

        // Playback of one file: the player gets the board's URL of it.
        click(tab(files, "VIDEO"), "V1.mp4");
        Intent play = Waits.nextStarted(files, Allwinner10PlaybackActivity.class);
        // The player receives the file's path on the board under "fpath".
        assertEquals("/mnt/sdcard/DCIM/Movie/V1.mp4", play.getStringExtra("fpath"));
        Allwinner10PlaybackActivity playback = Waits.open(Allwinner10PlaybackActivity.class, play);
        // Robolectric creates no surface by itself, and the loading view is expected to hide only
        // after a surface arrives.
        Waits.surfaceReady(playback.findViewById(R.id.surfaceView));
        Waits.until("first frame", () -> playback.findViewById(R.id.loadingView).getVisibility() == View.GONE);
        // Destroys the playback page so the files page is back on top.
        Waits.closeLast();

        // Delete V2 on the board, download V1.
        files.onRightClick(null);
        click(tab(files, "VIDEO"), "V2.mp4");
        files.findViewById(R.id.ivDelete).performClick();
        Waits.confirm();
        // The page leaves Select mode only on the delete's reply: wait for that, not for the board.
        Waits.until("deleted", () -> names(tab(files, "VIDEO")).equals(List.of("V1.mp4"))
                && files.findViewById(R.id.clBottomTab).getVisibility() == View.GONE);

        // Select mode is entered again because the delete's reply left it.
        files.onRightClick(null);
        click(tab(files, "VIDEO"), "V1.mp4");
        files.findViewById(R.id.ivDownload).performClick();
        // The download page is opened from the intent the button started; the test then waits for
        // the file to appear in the local save folder.
        Waits.open(Allwinner10DownloadActivity.class,
                Waits.nextStarted(files, Allwinner10DownloadActivity.class));
        File saved = new File(CamWrapper.saveFileToDevicePath, "V1.mp4");
        Waits.until("download", saved::exists);
        assertArrayEquals(video, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void allwinner10Settings() {
        // A menu with one entry, command 3020, that has two options at index 0 and 1. Its value
        // starts at 1.
        board.menuJson = "{\"Menu\":[{\"Cmd\":3020,\"Name\":\"Mic\",\"MenuList\":[{\"Id\":\"off\",\"Index\":0},{\"Id\":\"on\",\"Index\":1}]}]}";
        board.menuValues.put(3020, 1);
        board.addFile("V1.mp4", "/mnt/sdcard/DCIM/Movie/V1.mp4", 1700000000, 0, new byte[100]);
        Allwinner10StreamPlayActivity live = openLive();
        Waits.until("version", () -> Allwinner10StreamPlayActivity.getsDeviceInfo() != null);

        live.findViewById(R.id.llDevSetting).performClick();
        Allwinner10SettingActivity settings = Waits.open(Allwinner10SettingActivity.class,
                Waits.nextStarted(live, Allwinner10SettingActivity.class));
        RecyclerView list = settings.findViewById(R.id.recyclerView);
        // The menu has one entry but the list is expected to reach 5 rows. Rows 3 and 4 are then
        // used for format and reset.
        Waits.until("menu", () -> list.getAdapter().getItemCount() == 5);

        Waits.row(list, 0).performClick();
        // Clicking row 0 is expected to move command 3020 from 1 to 0 on the board.
        Waits.until("mic off", () -> board.menuValues.get(3020) == 0);

        Waits.row(list, 3).performClick();
        Waits.confirm();
        // The V1 file added above makes an empty file list proof that the format reached the
        // board.
        Waits.until("formatted", board.files::isEmpty);

        Waits.row(list, 4).performClick();
        Waits.confirm();
        Waits.until("reset", () -> board.resetCount == 1);
        // The settings page is expected to finish after the reset.
        Waits.until("page closed", settings::isFinishing);
    }

    private static Allwinner10RecordFragment tab(Allwinner10RecordFileActivity files, String type) {
        // Tabs are told apart only by the "type" string in the fragment's arguments.
        return Waits.tab(files, Allwinner10RecordFragment.class, "type", type);
    }

    private static RecyclerView listOf(Allwinner10RecordFragment tab) {
        return tab.getView().findViewById(R.id.recyclerView);
    }

    private static List<String> names(Allwinner10RecordFragment tab) {
        // The adapter data may hold items that are not ListBean, so only ListBean entries give
        // file names.
        return ((Allwinner10RecordAdapter) listOf(tab).getAdapter()).getData().stream()
                .filter(item -> item instanceof Allwinner10FileListApi.Bean.ListBean)
                .map(item -> ((Allwinner10FileListApi.Bean.ListBean) item).getName())
                .collect(java.util.stream.Collectors.toList());
    }

    private static void click(Allwinner10RecordFragment tab, String name) {
        RecyclerView list = listOf(tab);
        List<?> data = ((Allwinner10RecordAdapter) list.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof Allwinner10FileListApi.Bean.ListBean
                    && name.equals(((Allwinner10FileListApi.Bean.ListBean) data.get(i)).getName())) {
                // row() scrolls the list and lays it out so the view holder exists before the
                // click.
                Waits.row(list, i).performClick();
                return;
            }
        }
        throw new AssertionError("no file " + name);
    }
}
