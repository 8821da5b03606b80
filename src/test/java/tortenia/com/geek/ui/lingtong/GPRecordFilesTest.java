/*
 * Exercises the GP record-files screen against a camera holding one video, one photo, one locked
 * and one parking file. It checks how the files land in the shared CommonValueUtils lists and that
 * a thumbnail is fetched into a local file. Tapping a locked video must open playback streaming
 * from the camera, and tapping a photo must open the photo list. Deleting the selected video must
 * remove it on the camera and from the lists. Each screen switch pauses the current controller and
 * builds the next activity from the intent it started.
 */
package tortenia.com.geek.ui.lingtong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tortenia.com.geek.ui.lingtong.GPTestSupport.started;
import static tortenia.com.geek.ui.lingtong.GPTestSupport.waitFor;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tortenia.ffmpegLib.ffmpegWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.gp.GPCameraStandIn;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.geek.base.FragmentPagerAdapter;
import tortenia.com.geek.bean.RecordHashMap;
import tortenia.com.geek.ui.GPRecordFileActivity;
import tortenia.com.utils.CommonValueUtils;

/**
 * GP record files: the four tabs listed from the camera, thumbnails, select, delete on the
 * camera, playback of a video, the photo list.
 */
@RunWith(RobolectricTestRunner.class)
public class GPRecordFilesTest {

    private GPCameraStandIn mCamera;

    @Before
    public void setUp() throws Exception {
        mCamera = GPTestSupport.cameraWithOneFilePerTab();
    }

    @After
    public void tearDown() throws Exception {
        CamWrapper.getComWrapperInstance().GPCamDisconnect();
        mCamera.close();
    }

    /**
     * Shared with GPDownloadTest and GPErrorPathsTest: it reaches the record-files screen through
     * the live view and returns it set up, with its lists filled.
     */
    static ActivityController<GPRecordFileActivity> openRecordFiles() throws Exception {
        GPStreamPlayActivity live = GPTestSupport.openLiveView();
        live.findViewById(R.id.llDevFile).performClick();
        Intent intent = started(live);
        assertEquals(GPRecordFileActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<GPRecordFileActivity> files = Robolectric.buildActivity(GPRecordFileActivity.class, intent).setup();
        // the lists are filled at once when the last name arrives
        waitFor(() -> !CommonValueUtils.parkList.isEmpty());
        // The controller is returned rather than the activity, so callers can pause and resume it
        // around the screens they open.
        return files;
    }

    /** Opens the tab and taps its first file (position 0 is the date header); its row. */
    private static View clickFile(GPRecordFileActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.vpRecord);
        pager.setCurrentItem(tab);
        Fragment fragment = ((FragmentPagerAdapter<?>) pager.getAdapter()).getItem(tab);
        RecyclerView list = fragment.requireView().findViewById(R.id.recyclerView);
        // Scrolling to position 1 makes the list bind that row. findViewHolderForAdapterPosition
        // stays null until the row is laid out, which waitFor polls past.
        list.scrollToPosition(1);
        View row = waitFor(() -> list.findViewHolderForAdapterPosition(1)).itemView;
        row.performClick();
        return row;
    }

    @Test
    public void gpRecordFiles() throws Exception {
        ActivityController<GPRecordFileActivity> controller = openRecordFiles();
        GPRecordFileActivity files = controller.get();
        assertEquals(1, CommonValueUtils.photoList.size());
        assertEquals(1, CommonValueUtils.lockList.size());
        // Each tab holds one file, so index 0 is that tab's only entry.
        assertEquals("MOV001.mp4", CommonValueUtils.videoList.get(0).getFileName());
        assertEquals("PARK001.mp4", CommonValueUtils.parkList.get(0).getFileName());
        assertEquals("240102101111", CommonValueUtils.photoList.get(0).getFileTime());

        // the shown tab's thumbnails come from the camera into the device's thumbnail folder
        RecordHashMap video = CommonValueUtils.videoList.get(0);
        waitFor(() -> new File(video.getThumbnailLocalFilePath()).isFile());
        // The decoded bitmap's width shows that a real image, not just a file, was written.
        assertEquals(16, BitmapFactory.decodeFile(video.getThumbnailLocalFilePath()).getWidth());

        // playback of the locked video streams it from the camera; its row shows the camera's size
        View lockRow = clickFile(files, 2);
        // LOCK001 is 300 * 1024 = 307200 bytes, which the row shows as 307200 / 1024 = 300.00KB.
        assertEquals("300.00KB", ((TextView) lockRow.findViewById(R.id.tvSize)).getText().toString());
        Intent playback = started(files);
        assertEquals(GPVideoPlaybackActivity.class.getName(), playback.getComponent().getClassName());
        controller.pause();
        ActivityController<GPVideoPlaybackActivity> player = Robolectric.buildActivity(GPVideoPlaybackActivity.class, playback).setup();
        // Playback counts as started only once the camera has logged "3:0" and the native player
        // reports Playing.
        waitFor(() -> mCamera.received("3:0")
                && ffmpegWrapper.naStatus() == ffmpegWrapper.ePlayerStatus.E_PlayerStatus_Playing.ordinal());
        // Pausing the player and resuming the list returns the test to the record-files screen
        // before the next tab is tapped.
        player.pause();
        controller.resume();

        clickFile(files, 1);
        Intent photos = started(files);
        assertEquals(GPPhotoListActivity.class.getName(), photos.getComponent().getClassName());
        controller.pause();
        ActivityController<GPPhotoListActivity> photoList = Robolectric.buildActivity(GPPhotoListActivity.class, photos).setup();
        // The photo list's title is the tapped photo's file name.
        assertEquals("PICT001.jpg", photoList.get().getTitle().toString());
        photoList.pause();
        controller.resume();

        // select the video and delete it on the camera
        files.<ViewPager>findViewById(R.id.vpRecord).setCurrentItem(0);
        // onRightClick(null) is called before rows are marked selected, as in GPDownloadTest and
        // GPErrorPathsTest.
        files.onRightClick(null);
        video.setSelected(true);
        files.findViewById(R.id.ivDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        waitFor(() -> mCamera.received("3:8") && CommonValueUtils.videoList.isEmpty());
        // Four files less the deleted MOV001 leaves three on the camera. The photo, locked and
        // parking entries remain in totalRecordList.
        assertEquals(3, mCamera.files.size());
        assertTrue(mCamera.files.stream().noneMatch(file -> file.name.equals("MOV001.mp4")));
        assertEquals(3, CommonValueUtils.totalRecordList.size());
    }
}
