/*
 * Runs SerialDownloadManager against the HTTP server of an AllwinnerCameraStandIn on loopback,
 * saving into a TemporaryFolder. Each test enqueues one download with a temp file, a save file and
 * a last argument of 3, then waits on the done latch. The callback releases that latch on the
 * first success, failure, cancel or transcoding error, and events records each callback as text
 * for the assertions.
 */
package tortenia.com.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.camera.AllwinnerCameraStandIn;

@RunWith(RobolectricTestRunner.class)
public class SerialDownloadManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AllwinnerCameraStandIn camera;
    /**
     * CopyOnWriteArrayList and the latch let the test thread wait for and read what the manager's
     * callbacks record.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final CountDownLatch done = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        camera = new AllwinnerCameraStandIn();
    }

    @After
    public void tearDown() {
        camera.close();
    }

    @Test
    public void videoSavedUnderAnotherExtensionIsTranscodedIntoTheSaveFile() throws Exception {
        // 50000 bytes are served as a .ts file while the save file ends in .mp4, so the download
        // must pass through transcoding.
        byte[] data = new byte[50000];
        data[1] = 1;
        camera.addFile("loop", "/mnt/card/loop/A.ts", 1700000000, 0, data);
        File temp = new File(folder.getRoot(), "temp/A.ts");
        File save = new File(folder.getRoot(), "album/A.mp4");

        SerialDownloadManager.getInstance().enqueueDownload(url("/mnt/card/loop/A.ts"), temp, save, callback(), 3);

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(events.contains("transcoding-success A.mp4"));
        assertEquals("success " + save.getPath(), events.get(events.size() - 1));
        // The saved file holds the served bytes unchanged, and the temp file is removed.
        assertArrayEquals(data, Files.readAllBytes(save.toPath()));
        assertFalse(temp.exists());
    }

    @Test
    public void failedTransferIsTriedAgainThenReported() throws Exception {
        File temp = new File(folder.getRoot(), "temp/B.mp4");
        File save = new File(folder.getRoot(), "album/B.mp4");

        // No file is added for this path, so each request fails; three requests in all, matching
        // the last argument of 3, come before the failure is reported, and neither file is left
        // behind.
        SerialDownloadManager.getInstance().enqueueDownload(url("/mnt/card/loop/B.mp4"), temp, save, callback(), 3);

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(3, camera.requests.size());
        assertTrue(events.get(events.size() - 1).startsWith("failure"));
        assertFalse(temp.exists());
        assertFalse(save.exists());
    }

    private String url(String path) {
        // Loopback URL to the camera's HTTP port, followed by the camera-side path.
        return "http://127.0.0.1:" + camera.getHttpPort() + path;
    }

    private SerialDownloadManager.DownloadCallback callback() {
        return new SerialDownloadManager.DownloadCallback() {
            @Override
            public void onProgress(String url, long downloadedBytes, long totalBytes) {
            }

            @Override
            public void onSuccess(String url, File savedFile) {
                events.add("success " + savedFile.getPath());
                done.countDown();
            }

            @Override
            public void onFailure(String url, Exception e) {
                events.add("failure " + e.getMessage());
                done.countDown();
            }

            @Override
            public void onCancelled(String url) {
                events.add("cancelled");
                done.countDown();
            }

            @Override
            public void onTranscodingProgress(String fileName, int progress, long timeMillis) {
            }

            @Override
            public void onTranscodingSuccess(String fileName) {
                events.add("transcoding-success " + fileName);
            }

            @Override
            public void onTranscodingError(String error) {
                events.add("transcoding-error " + error);
                done.countDown();
            }

            @Override
            public void onTranscodingCancel() {
            }
        };
    }
}
