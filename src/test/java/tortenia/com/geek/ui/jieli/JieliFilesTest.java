/*
 * Drives the Jieli camera screens of the app against a local camera object supplied by
 * JieliDeviceTestBase as the field camera, and exercises DevicePhotoFragment and
 * VideoThumbQueueTask directly. The Jieli screens share state through static lists on
 * JieliRecordFileActivity and through the JSonManager singleton. A test fills those before opening
 * a screen and reads them afterwards. Each step waits for the result on the camera and in those
 * lists, because the camera answers on its own threads and the main looper must be run for the
 * answers to reach the screens.
 */
package tortenia.com.geek.ui.jieli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.jieli.lib.dv.control.json.bean.CmdInfo;
import com.jieli.stream.dv.running2.bean.FileInfo;
import com.jieli.stream.dv.running2.device.thumb.ThumbRequest;
import com.jieli.stream.dv.running2.device.thumb.VideoThumbQueueTask;
import com.jieli.stream.dv.running2.tool.ClientManager;
import com.jieli.stream.dv.running2.ui.fragment.browse.DevicePhotoFragment;
import com.jieli.stream.dv.running2.util.json.JSonManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.syrelio.imageloader.core.ImageLoader;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.IntStream;

import standin.jieli.JieliCameraStandIn;
import standin.jieli.JieliCameraStandIn.MediaFile;
import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.utils.DeviceUtil;

@RunWith(RobolectricTestRunner.class)
public class JieliFilesTest extends JieliDeviceTestBase {

    @Test
    public void files() {
        // Storage permissions are granted first so that the later download into local storage can
        // write its file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        camera.addFile(new MediaFile("/DCIM/2/IMG_0001.JPG", "20240102153045", 0, false, JieliCameraStandIn.image(16, 12, 0x00FF00)));
        camera.addFile(new MediaFile("/DCIM/1/B/VID_0002.MOV", "20240102160000", 1, true, JieliCameraStandIn.image(8, 8, 0x0000FF)));
        // JSonManager's file list is set to empty so that the wait below only passes once the
        // device has reported its files again.
        JSonManager.getInstance().convertJson(new java.util.ArrayList<>());
        JieliHomeActivity home = openHome();

        // Leaving home stops recording: the device reports the new file, the photo list shows it.
        home.findViewById(R.id.llDevFile).performClick();
        waitUntil(() -> JSonManager.getInstance().getInfoList() != null && !JSonManager.getInstance().getInfoList().isEmpty());
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        JieliRecordFileActivity files = next(home, JieliRecordFileActivity.class);
        // Two videos are expected though only one video was added: the recording that leaving home
        // stops is reported as a second file.
        waitUntil(() -> JieliRecordFileActivity.sVideoFiles.size() == 2 && JieliRecordFileActivity.sPhotoFiles.size() == 1);
        assertEquals("1", JieliRecordFileActivity.sVideoFiles.get(1).getCameraType());

        // The video rows show the covers the device sends (16 x 9).
        JieliRecordFragment videos = recordFragment(files, JieliRecordFragment.TYPE_VIDEO);
        RecyclerView videoList = videos.requireView().findViewById(R.id.recyclerView);
        waitUntil(() -> IntStream.range(0, videoList.getChildCount())
                .mapToObj(i -> videoList.getChildAt(i).<ImageView>findViewById(R.id.ivPic))
                .anyMatch(pic -> pic != null && pic.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth() == 16));

        // Select all videos and delete them on the camera.
        videos.setEditMode(true, true);
        // Edit mode was entered with everything selected, so the deletion covers both videos. The
        // photo is the one file left on the camera.
        videos.deleteSelectedFiles();
        waitUntil(() -> camera.files().size() == 1);

        // Download the photo.
        FileInfo photo = JieliRecordFileActivity.sPhotoFiles.get(0);
        // JieliDownloadActivity takes its work from this shared static list, so it is cleared and
        // given only the photo before that screen starts.
        JieliRecordFileActivity.sCurrentSelectedRecordList.clear();
        JieliRecordFileActivity.sCurrentSelectedRecordList.add(photo);
        start(Robolectric.buildActivity(JieliDownloadActivity.class));
        File saved = new File(DeviceUtil.getLocalSaveFilePath2Jieli(photo));
        waitUntil(saved::isFile);
        // The byte length of the saved file must equal the data the camera holds for the only file
        // left, which is the photo.
        assertEquals(camera.files().get(0).data.length, saved.length());

        // Playback of the photo, deleted from there.
        Bundle bundle = new Bundle();
        // The playback screen reads the file and its kind from these two extras.
        bundle.putParcelable("file_info", photo);
        bundle.putString("file_type", JieliRecordFragment.TYPE_PHOTO);
        JieliPlaybackActivity playback = start(Robolectric.buildActivity(JieliPlaybackActivity.class,
                new Intent().putExtras(bundle)));
        playback.findViewById(R.id.llDelete).performClick();
        confirmDialog();
        // The delete has to reach the camera and also drop the photo from the shared photo list
        // before the playback screen finishes.
        waitUntil(() -> camera.files().isEmpty() && JieliRecordFileActivity.sPhotoFiles.isEmpty());
        assertTrue(playback.isFinishing());

        // The photo list screen lists what the device reported.
        JieliPhotoListActivity list = start(Robolectric.buildActivity(JieliPhotoListActivity.class));
        // The count is still 1 although the camera's files are gone, so the screen's count does
        // not follow the camera's current contents.
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /** The user leaves the video list while the camera deletes: the late answer finds no screen and is dropped. */
    @Test
    public void deleteAnsweredAfterLeaving() throws Exception {
        camera.addFile(new MediaFile("/DCIM/1/B/VID_0002.MOV", "20240102160000", 1, true, JieliCameraStandIn.image(8, 8, 0x0000FF)));
        // As in files(), the report list starts empty so the file list is built from what the
        // device sends.
        JSonManager.getInstance().convertJson(new ArrayList<>());
        JieliHomeActivity home = openHome();
        home.findViewById(R.id.llDevFile).performClick();
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        JieliRecordFileActivity files = next(home, JieliRecordFileActivity.class);
        waitUntil(() -> !JieliRecordFileActivity.sVideoFiles.isEmpty());
        JieliRecordFragment videos = recordFragment(files, JieliRecordFragment.TYPE_VIDEO);
        // Every cover in first, so no cover request is left waiting for this camera after the test.
        RecyclerView videoList = videos.requireView().findViewById(R.id.recyclerView);
        waitUntil(() -> IntStream.range(0, videoList.getChildCount())
                .mapToObj(i -> videoList.getChildAt(i).<ImageView>findViewById(R.id.ivPic))
                .filter(pic -> pic != null && pic.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth() == 16)
                .count() == JieliRecordFileActivity.sVideoFiles.size());

        videos.setEditMode(true, true);
        // All videos were selected, so the camera's file list is empty once the delete has run
        // there.
        videos.deleteSelectedFiles();
        // The camera answers on its own threads; the main thread runs the answer only after the list is gone.
        while (!camera.files().isEmpty()) {
            // The loop sleeps without running the main looper, so the camera's answer stays queued
            // on it until the fragment is removed.
            Thread.sleep(20);
        }
        // commitNow removes the list at once, before the queued answer runs.
        files.getSupportFragmentManager().beginTransaction().remove(videos).commitNow();
        // Running a second of main-looper time delivers the late answer to a screen that is gone.
        // The test passes if that raises nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void thumbQueueMovesOnWhenItsRequestIsAnsweredBeforeItWaits() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        CountDownLatch secondRequest = new CountDownLatch(1);
        // A one-element array lets the request callback reach the task it belongs to, which is not
        // yet assigned while the lambda is built.
        VideoThumbQueueTask[] task = new VideoThumbQueueTask[1];
        task[0] = new VideoThumbQueueTask(request -> {
            // The second call proves that the queue moved past the first request. It opens the
            // latch and does not start any further work.
            if (requests.incrementAndGet() > 1) {
                secondRequest.countDown();
                return false;
            }
            // The send answers on another thread while onRequest is still running.
            Thread answer = new Thread(task[0]::wake);
            answer.start();
            try {
                answer.join(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return true;
        });
        task[0].start();
        for (String path : new String[]{"/DCIM/1/A.MOV", "/DCIM/1/B.MOV"}) {
            FileInfo info = new FileInfo();
            info.setPath(path);
            // Two requests with one file each are queued, so the callback runs a second time only
            // if the queue goes on after the early answer.
            task[0].add(new ThumbRequest(new ArrayList<>(Collections.singletonList(info)), null));
        }
        // Without the early wake being honoured, the queue would keep waiting on the first request
        // and this five-second wait would time out.
        assertTrue(secondRequest.await(5, TimeUnit.SECONDS));
        task[0].stopRunning();
    }

    @Test
    public void devicePhotoDeleteOfAllEndsOnceTheDeviceReportsEveryFile() {
        List<FileInfo> photos = photos(20);
        // One photo gets a creation time that cannot be read as a date, so the selection must cope
        // with it.
        photos.get(0).setCreateTime("unknown");
        // A day that only the second page would show.
        photos.get(19).setCreateTime("20240101120000");
        JSonManager.getInstance().convertJson(new ArrayList<>(photos));
        AppCompatActivity host = start(Robolectric.buildActivity(AppCompatActivity.class));
        DevicePhotoFragment fragment = showDevicePhotos(host);
        // The three taps enter edit mode, select every photo and ask to delete them. The next test
        // treats a second navigation tap as deselect all.
        tap(host, com.jieli.stream.dv.R.id.toolbar_action);
        tap(host, com.jieli.stream.dv.R.id.toolbar_navigation);
        tap(host, com.jieli.stream.dv.R.id.pop_bottom_bar_delete);
        for (FileInfo photo : photos) {
            CmdInfo deleted = new CmdInfo("FILES_DELETE", "NOTIFY");
            deleted.setParams("path", photo.getPath());
            // Each delete notice the device would send is fed straight to the fragment, one per
            // selected path.
            fragment.onCommand(deleted);
        }
        // The selection emptied, so edit mode is left.
        assertEquals(View.GONE, host.findViewById(com.jieli.stream.dv.R.id.dev_photo_bottom_bar).getVisibility());
    }

    @Test
    public void devicePhotoDeselectAllUnmarksPhotosBeyondTheShownPage() {
        List<FileInfo> photos = photos(20);
        JSonManager.getInstance().convertJson(new ArrayList<>(photos));
        AppCompatActivity host = start(Robolectric.buildActivity(AppCompatActivity.class));
        showDevicePhotos(host);
        tap(host, com.jieli.stream.dv.R.id.toolbar_action);
        tap(host, com.jieli.stream.dv.R.id.toolbar_navigation);
        // The second navigation tap undoes select all. Photo 19 lies beyond the first page and
        // must still lose its mark.
        tap(host, com.jieli.stream.dv.R.id.toolbar_navigation);
        // The first page shows 18; the last photo shows only after a pull-up.
        assertFalse(photos.get(19).isSelected());
    }

    @Test
    public void devicePhotoDownloadFinishingAfterTheScreenIsLeftGoesToTheMediaStore() {
        camera.addFile(new MediaFile("/DCIM/2/IMG_0000.JPG", "20240102000000", 0, false, JieliCameraStandIn.image(16, 12, 0x00FF00)));
        // The client is connected to the camera's host and command port so that the download can
        // fetch the file.
        ClientManager.getClient().create(JieliCameraStandIn.HOST, JieliCameraStandIn.CTP_PORT);
        JSonManager.getInstance().convertJson(new ArrayList<>(photos(1)));
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity host = controller.get();
        showDevicePhotos(host);
        tap(host, com.jieli.stream.dv.R.id.toolbar_action);
        tap(host, com.jieli.stream.dv.R.id.toolbar_navigation);
        host.findViewById(com.jieli.stream.dv.R.id.pop_bottom_bar_download).performClick();
        // The screen is destroyed right after the download starts, so the download finishes with
        // no screen left.
        controller.pause().stop().destroy();
        // The finished download is then recorded in the media store, which shows up as an insert
        // on the content resolver.
        waitUntil(() -> !shadowOf(host.getApplication().getContentResolver()).getInsertStatements().isEmpty());
    }

    /** Photos taken on 2 January 2024, one a minute. */
    private static List<FileInfo> photos(int count) {
        // Photo i gets the path /DCIM/2/IMG_%04d.JPG and a time of i / 60 hours and i % 60
        // minutes. For example, i = 75 gives IMG_0075.JPG and the time part 0115 followed by 00
        // seconds.
        List<FileInfo> photos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            FileInfo photo = new FileInfo();
            photo.setPath(String.format(Locale.US, "/DCIM/2/IMG_%04d.JPG", i));
            photo.setName(String.format(Locale.US, "IMG_%04d.JPG", i));
            photo.setCreateTime(String.format(Locale.US, "20240102%02d%02d00", i / 60, i % 60));
            photos.add(photo);
        }
        return photos;
    }

    /** DevicePhotoFragment on a screen that holds the tool and bottom bars it looks up. */
    private static DevicePhotoFragment showDevicePhotos(AppCompatActivity host) {
        // ImageLoader is set up before the fragment is added, since the fragment's thumbnails load
        // through it.
        ImageLoader.getInstance().init(host.getApplication());
        host.setContentView(com.jieli.stream.dv.R.layout.fragment_video_photo_thumb);
        DevicePhotoFragment fragment = new DevicePhotoFragment();
        // The fragment goes into the content root, and commitNow builds its view before it is
        // returned, so taps can follow at once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static void tap(AppCompatActivity host, int id) {
        host.findViewById(id).performClick();
        // Running the main looper after the click lets any work the click posted finish before the
        // next tap or assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JieliRecordFragment recordFragment(JieliRecordFileActivity activity, String type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The two record fragments are told apart by their "type" argument. The first match is
            // returned, and an AssertionError is thrown when no fragment has that type.
            if (fragment instanceof JieliRecordFragment && type.equals(fragment.getArguments().getString("type"))) {
                return (JieliRecordFragment) fragment;
            }
        }
        throw new AssertionError("no fragment " + type);
    }
}
