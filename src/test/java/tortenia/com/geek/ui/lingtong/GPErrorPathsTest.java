/*
 * Covers two GP failure paths. When the camera drops the client during live view, a dialog shows,
 * the wrapper reports the socket closed, and confirming the dialog opens the main screen. When a
 * locked video is selected for delete, nothing is sent to the camera, all four camera files remain
 * and the app's locked list keeps its entry.
 */
package tortenia.com.geek.ui.lingtong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static tortenia.com.geek.ui.lingtong.GPTestSupport.started;
import static tortenia.com.geek.ui.lingtong.GPTestSupport.waitFor;

import android.app.Dialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.gp.GPCameraStandIn;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.geek.ui.GPRecordFileActivity;
import tortenia.com.geek.ui.MainActivity;
import tortenia.com.utils.CommonValueUtils;

/** What the GP screens do when the camera goes away, and the files they may not delete. */
@RunWith(RobolectricTestRunner.class)
public class GPErrorPathsTest {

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

    @Test
    public void cameraGoneInLiveViewLeadsHome() throws Exception {
        GPStreamPlayActivity live = GPTestSupport.openLiveView();
        // The drop only tests the failure path once the camera has logged "0:1" from the live
        // view.
        waitFor(() -> mCamera.received("0:1"));
        mCamera.dropClient();

        // waitFor polls until it gets a non-null value, so "no dialog showing yet" is mapped to
        // null.
        Dialog dialog = waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog() : null);
        assertEquals(CamWrapper.GPTYPE_ConnectionStatus_SocketClosed, CamWrapper.getComWrapperInstance().GPCamGetStatus());
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        assertEquals(MainActivity.class.getName(), started(live).getComponent().getClassName());
    }

    @Test
    public void lockedVideosAreNotDeleted() throws Exception {
        ActivityController<GPRecordFileActivity> controller = GPRecordFilesTest.openRecordFiles();
        GPRecordFileActivity files = controller.get();
        // Tab 2 is the locked list.
        files.<androidx.viewpager.widget.ViewPager>findViewById(R.id.vpRecord).setCurrentItem(2);
        files.onRightClick(null);
        CommonValueUtils.lockList.get(0).setSelected(true);
        files.findViewById(R.id.ivDelete).performClick();

        // The check is that nothing happens, so the main looper is run once instead of waiting for
        // a condition that would only time out.
        GPTestSupport.idle();
        // "3:8" is what the camera logs for the delete that GPRecordFilesTest confirms, so its
        // absence means no delete request left the app.
        assertFalse(mCamera.received("3:8"));
        assertEquals(4, mCamera.files.size());
        assertEquals(1, CommonValueUtils.lockList.size());
    }
}
