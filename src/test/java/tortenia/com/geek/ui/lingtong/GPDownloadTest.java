/*
 * Checks that two videos selected on the GP record-files screen are downloaded into the app's save
 * folder. Five files are put on the camera. The video list opened through
 * GPRecordFilesTest.openRecordFiles holds them newest first. The test selects the two plain
 * videos, taps download and follows the started intent into the download screen, whose counter
 * reaching (2/2) ends the wait. The saved file's length and the command the camera logged then
 * confirm the transfer.
 */
package tortenia.com.geek.ui.lingtong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tortenia.com.geek.ui.lingtong.GPTestSupport.started;
import static tortenia.com.geek.ui.lingtong.GPTestSupport.waitFor;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import standin.gp.GPCameraStandIn;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.geek.bean.RecordHashMap;
import tortenia.com.geek.constant.AppStorageHelper;
import tortenia.com.geek.ui.GPDownloadActivity;
import tortenia.com.geek.ui.GPRecordFileActivity;
import tortenia.com.utils.CommonValueUtils;

/** GP download: the selected files into the app's album, videos through the transcode step. */
@RunWith(RobolectricTestRunner.class)
public class GPDownloadTest {

    private GPCameraStandIn mCamera;

    @Before
    public void setUp() throws Exception {
        // MOV002 is recorded an hour after MOV001, so it sorts first in the video list. Their
        // sizes differ, so the saved length shows which file was written.
        mCamera = new GPCameraStandIn(8081);
        mCamera.files.add(new GPCameraStandIn.CamFile("MOV001.mp4", "240102101010", 150000));
        mCamera.files.add(new GPCameraStandIn.CamFile("MOV002.mp4", "240102111010", 120000));
        mCamera.files.add(new GPCameraStandIn.CamFile("PICT001.jpg", "240102101111", 500));
        mCamera.files.add(new GPCameraStandIn.CamFile("LOCK001.mp4", "240103080000", 300 * 1024));
        mCamera.files.add(new GPCameraStandIn.CamFile("PARK001.mp4", "240104090000", 300 * 1024));
        // Downloads go to this path, which is also the folder the saved file is read from at the
        // end of the test.
        CamWrapper.saveFileToDevicePath = AppStorageHelper.getAppLocalFileSaveDirPath();
    }

    @After
    public void tearDown() throws Exception {
        // The wrapper instance is shared, so it is disconnected before the camera shuts down.
        CamWrapper.getComWrapperInstance().GPCamDisconnect();
        mCamera.close();
    }

    @Test
    public void gpDownload() throws Exception {
        ActivityController<GPRecordFileActivity> controller = GPRecordFilesTest.openRecordFiles();
        GPRecordFileActivity files = controller.get();
        RecordHashMap newer = CommonValueUtils.videoList.get(0);
        RecordHashMap older = CommonValueUtils.videoList.get(1);
        assertEquals("MOV002.mp4", newer.getFileName());

        files.onRightClick(null);
        newer.setSelected(true);
        older.setSelected(true);
        files.findViewById(R.id.ivDownload).performClick();
        Intent intent = started(files);
        assertEquals(GPDownloadActivity.class.getName(), intent.getComponent().getClassName());
        // The record-files screen is paused, as it would be when the download screen takes over.
        controller.pause();
        GPDownloadActivity download = Robolectric.buildActivity(GPDownloadActivity.class, intent).setup().get();

        TextView count = download.findViewById(R.id.tvDownloadNum);
        waitFor(() -> count.getText().toString().endsWith("(2/2)"));
        assertTrue(newer.isDownloaded());
        assertTrue(older.isDownloaded());
        File saved = new File(AppStorageHelper.getAppLocalFileSaveDirPath(), older.getSaveNewFileName());
        // older is MOV001, which was put on the camera with 150000 bytes, so the whole file was
        // written.
        assertEquals(150000, saved.length());
        assertTrue(mCamera.received("3:5"));
    }
}
