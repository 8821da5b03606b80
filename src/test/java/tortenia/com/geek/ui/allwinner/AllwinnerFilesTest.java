/*
 * Robolectric tests of the camera file screens. A camera from Waits.camera is given files in loop,
 * event and emr folders and connected through AllwinnerLiveViewTest.connect, and the file list is
 * opened from the live screen. allwinnerFiles then walks the tabs, plays a file, deletes one and
 * downloads one, checking the camera's state and the saved bytes. sdInfoWithoutBodyThenFiles
 * checks that a "null" SD answer does not stop the list from opening. Helpers find the tab
 * fragment by folder and click rows by their index in the adapter's data.
 */
package tortenia.com.geek.ui.allwinner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import standin.camera.AllwinnerCameraStandIn;
import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.viidure.album.AllwinnerDownloadActivity;
import tortenia.com.viidure.album.AllwinnerRecordFileActivity;
import tortenia.com.viidure.album.AllwinnerRecordFragment;
import tortenia.com.viidure.model.CameraFileModel;

@RunWith(RobolectricTestRunner.class)
public class AllwinnerFilesTest {

    private AllwinnerCameraStandIn camera;

    @Before
    public void setUp() throws Exception {
        camera = Waits.camera();
        Application app = RuntimeEnvironment.getApplication();
        // Storage and media grants, so the album and download steps are not stopped by permission
        // checks.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
    }

    @After
    public void tearDown() {
        Waits.closeAll(camera);
    }

    @Test
    public void allwinnerFiles() throws Exception {
        byte[] first = new byte[40000];
        // A nonzero byte in the large file, so the byte-for-byte check of the download would fail
        // on a zero-filled file of the same size.
        first[7] = 7;
        camera.addFile("loop", "/mnt/card/loop/L1.mp4", 1700000000, 2, first);
        camera.addFile("loop", "/mnt/card/loop/L2.mp4", 1700000100, 2, new byte[2048]);
        camera.addFile("event", "/mnt/card/event/P1.jpg", 1700000200, 1, new byte[2048]);
        camera.addFile("emr", "/mnt/card/emr/E1.mp4", 1700000300, 2, new byte[2048]);

        AllwinnerStreamPlayActivity live = AllwinnerLiveViewTest.connect(camera);
        live.findViewById(R.id.llDevFile).performClick();
        AllwinnerRecordFileActivity files = Waits.open(AllwinnerRecordFileActivity.class,
                Waits.nextStarted(live, AllwinnerRecordFileActivity.class));

        AllwinnerRecordFragment videos = tab(files, "loop");
        Waits.until("video tab", () -> fileCount(videos) == 2);
        // Tab 1 shows the event folder and tab 2 the emr folder, one file each.
        for (int tab = 1; tab <= 2; tab++) {
            files.onTabSelected(null, tab);
            AllwinnerRecordFragment other = tab(files, tab == 1 ? "event" : "emr");
            Waits.until("tab " + tab, () -> fileCount(other) == 1);
        }
        // Back to tab 0 and its two loop files before selecting.
        files.onTabSelected(null, 0);
        Waits.until("video tab again", () -> fileCount(videos) == 2);

        // Play one file: the page opens on it and the player starts once the video surface is there.
        select(videos, "/mnt/card/loop/L1.mp4");
        AllwinnerPlaybackActivity playback = Waits.open(AllwinnerPlaybackActivity.class,
                Waits.nextStarted(files, AllwinnerPlaybackActivity.class));
        Waits.surfaceReady(playback.findViewById(R.id.surfaceView));
        Waits.until("first frame", () -> playback.findViewById(R.id.loadingView).getVisibility() == View.GONE);
        Waits.closeLast();

        // Select L2 and delete it on the camera.
        files.onRightClick(null);
        select(videos, "/mnt/card/loop/L2.mp4");
        files.findViewById(R.id.ivDelete).performClick();
        Waits.confirm();
        // First the camera loses the file, then the list drops to the one file left.
        Waits.until("deleted on camera", () -> !camera.files.containsKey("/mnt/card/loop/L2.mp4"));
        Waits.until("deleted from list", () -> fileCount(videos) == 1);

        // Select L1 and download it into the app's album.
        files.onRightClick(null);
        select(videos, "/mnt/card/loop/L1.mp4");
        files.findViewById(R.id.ivDownload).performClick();
        Waits.open(AllwinnerDownloadActivity.class,
                Waits.nextStarted(files, AllwinnerDownloadActivity.class));
        File saved = new File(CamWrapper.saveFileToDevicePath, "L1.mp4");
        // The finished file lands in saveFileToDevicePath under the camera file's name.
        Waits.until("download", saved::exists);
        assertArrayEquals(first, Files.readAllBytes(saved.toPath()));
        // Nothing is left in the temp download folder once the file is saved.
        assertFalse(new File(CamWrapper.downloadTempPath, "L1.mp4").exists());
    }

    private static AllwinnerRecordFragment tab(AllwinnerRecordFileActivity files, String folder) {
        return Waits.tab(files, AllwinnerRecordFragment.class, "folder", folder);
    }

    /**
     * Counts only CameraFileModel items, so any other entries in the adapter data are left out.
     */
    private static long fileCount(AllwinnerRecordFragment tab) {
        return tab.getRecordAdapter().getData().stream().filter(item -> item instanceof CameraFileModel).count();
    }

    /**
     * Relies on a row's position equalling its index in the adapter data; fails the test when no
     * file has that name.
     */
    private static void select(AllwinnerRecordFragment tab, String name) {
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        for (int i = 0; i < tab.getRecordAdapter().getData().size(); i++) {
            Object item = tab.getRecordAdapter().getData().get(i);
            if (item instanceof CameraFileModel && name.equals(((CameraFileModel) item).name)) {
                Waits.row(list, i).performClick();
                return;
            }
        }
        throw new AssertionError("no file " + name);
    }

    /** An AIFH camera that answered the SD query with no info still opens its file list. */
    @Test
    public void sdInfoWithoutBodyThenFiles() throws Exception {
        // The product info's sp value is AIFH, and the SD query answers with the JSON literal
        // null.
        camera.info.put("/app/getproductinfo", "{\"model\":\"Cam\",\"company\":\"standin\",\"soc\":\"allwinner\",\"sp\":\"AIFH\",\"product\":\"dashcam\"}");
        camera.info.put("/app/getsdinfo", "null");
        AllwinnerStreamPlayActivity live = AllwinnerLiveViewTest.connect(camera);
        live.findViewById(R.id.llDevFile).performClick();
        Waits.open(AllwinnerRecordFileActivity.class, Waits.nextStarted(live, AllwinnerRecordFileActivity.class));
        // Passes if the list comes up and idles for a second with nothing thrown.
        Waits.idle(1000);
    }
}
