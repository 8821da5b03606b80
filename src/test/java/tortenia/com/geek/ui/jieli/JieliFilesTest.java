package tortenia.com.geek.ui.jieli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.jieli.stream.dv.running2.bean.FileInfo;
import com.jieli.stream.dv.running2.util.json.JSonManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.stream.IntStream;

import standin.jieli.JieliCameraStandIn;
import standin.jieli.JieliCameraStandIn.MediaFile;
import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.utils.DeviceUtil;

@RunWith(RobolectricTestRunner.class)
public class JieliFilesTest extends JieliDeviceTestBase {

    @Test
    public void files() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        camera.addFile(new MediaFile("/DCIM/2/IMG_0001.JPG", "20240102153045", 0, false, JieliCameraStandIn.image(16, 12, 0x00FF00)));
        camera.addFile(new MediaFile("/DCIM/1/B/VID_0002.MOV", "20240102160000", 1, true, JieliCameraStandIn.image(8, 8, 0x0000FF)));
        JSonManager.getInstance().convertJson(new java.util.ArrayList<>());
        JieliHomeActivity home = openHome();

        // Leaving home stops recording: the device reports the new file, the photo list shows it.
        home.findViewById(R.id.llDevFile).performClick();
        waitUntil(() -> JSonManager.getInstance().getInfoList() != null && !JSonManager.getInstance().getInfoList().isEmpty());
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        JieliRecordFileActivity files = next(home, JieliRecordFileActivity.class);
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
        videos.deleteSelectedFiles();
        waitUntil(() -> camera.files().size() == 1);

        // Download the photo.
        FileInfo photo = JieliRecordFileActivity.sPhotoFiles.get(0);
        JieliRecordFileActivity.sCurrentSelectedRecordList.clear();
        JieliRecordFileActivity.sCurrentSelectedRecordList.add(photo);
        start(Robolectric.buildActivity(JieliDownloadActivity.class));
        File saved = new File(DeviceUtil.getLocalSaveFilePath2Jieli(photo));
        waitUntil(saved::isFile);
        assertEquals(camera.files().get(0).data.length, saved.length());

        // Playback of the photo, deleted from there.
        Bundle bundle = new Bundle();
        bundle.putParcelable("file_info", photo);
        bundle.putString("file_type", JieliRecordFragment.TYPE_PHOTO);
        JieliPlaybackActivity playback = start(Robolectric.buildActivity(JieliPlaybackActivity.class,
                new Intent().putExtras(bundle)));
        playback.findViewById(R.id.llDelete).performClick();
        confirmDialog();
        waitUntil(() -> camera.files().isEmpty() && JieliRecordFileActivity.sPhotoFiles.isEmpty());
        assertTrue(playback.isFinishing());

        // The photo list screen lists what the device reported.
        JieliPhotoListActivity list = start(Robolectric.buildActivity(JieliPhotoListActivity.class));
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /** The user leaves the video list while the camera deletes: the late answer finds no screen and is dropped. */
    @Test
    public void deleteAnsweredAfterLeaving() throws Exception {
        camera.addFile(new MediaFile("/DCIM/1/B/VID_0002.MOV", "20240102160000", 1, true, JieliCameraStandIn.image(8, 8, 0x0000FF)));
        JSonManager.getInstance().convertJson(new java.util.ArrayList<>());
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
        videos.deleteSelectedFiles();
        // The camera answers on its own threads; the main thread runs the answer only after the list is gone.
        while (!camera.files().isEmpty()) {
            Thread.sleep(20);
        }
        files.getSupportFragmentManager().beginTransaction().remove(videos).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static JieliRecordFragment recordFragment(JieliRecordFileActivity activity, String type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof JieliRecordFragment && type.equals(fragment.getArguments().getString("type"))) {
                return (JieliRecordFragment) fragment;
            }
        }
        throw new AssertionError("no fragment " + type);
    }
}
