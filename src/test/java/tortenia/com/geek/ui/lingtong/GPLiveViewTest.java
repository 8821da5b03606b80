/*
 * Opens the GP live view against the camera on the loopback address. It checks the command
 * address, the stream URL, the player state, the capability load and the preview-hint flag, then
 * starts recording and captures a photo. The capture is tapped while recording, so the test
 * expects the recording to stop, the mode to become photo and one capture to reach the camera.
 */
package tortenia.com.geek.ui.lingtong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tortenia.com.geek.ui.lingtong.GPTestSupport.waitFor;

import android.view.View;

import com.tortenia.ffmpegLib.ffmpegWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import standin.gp.GPCameraStandIn;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.utils.SharedPreferenceUtil;
import tortenia.com.viidure.camera.CameraManager;

/** GP live view: connect, mode and status, record start/stop, capture, the preview hint. */
@RunWith(RobolectricTestRunner.class)
public class GPLiveViewTest {

    private GPCameraStandIn mCamera;

    @Before
    public void setUp() throws Exception {
        mCamera = new GPCameraStandIn(8081);
        // The capability is cleared so the wait below sees one loaded in this test, not one left
        // by an earlier test.
        CameraManager.mDeviceCapability = null;
    }

    @After
    public void tearDown() throws Exception {
        CamWrapper.getComWrapperInstance().GPCamDisconnect();
        mCamera.close();
    }

    @Test
    public void gpLiveView() throws Exception {
        mCamera.params.put(GPDeviceCapabilityHelper.SP_CAPABILITY_SETTING_ID, "0000000000".getBytes(StandardCharsets.US_ASCII));
        GPStreamPlayActivity live = GPTestSupport.openLiveView();

        assertEquals("127.0.0.1", CamWrapper.COMMAND_URL);
        waitFor(() -> mCamera.received("0:1") && CameraManager.mDeviceCapability != null);
        assertEquals("rtsp://127.0.0.1:8080/?action=stream", ffmpegWrapper.naGetUrl());
        assertEquals(ffmpegWrapper.ePlayerStatus.E_PlayerStatus_Playing.ordinal(), ffmpegWrapper.naStatus());
        assertTrue(SharedPreferenceUtil.getBooleanValue(live, "GP_PREVIEW_HINT_SHOWN", false));

        View recordStatus = live.findViewById(R.id.llRecordStatus);
        live.findViewById(R.id.ivModeVideo).performClick();
        waitFor(() -> mCamera.recording && recordStatus.getVisibility() == View.VISIBLE);

        // A capture while recording stops the recording and switches to photo mode first.
        live.findViewById(R.id.ivModePic).performClick();
        waitFor(() -> mCamera.captures == 1);
        assertEquals(false, mCamera.recording);
        assertEquals(1, mCamera.mode);
        // The status row is awaited on its own, since it may hide after the camera's state has
        // already changed.
        waitFor(() -> recordStatus.getVisibility() == View.GONE);
    }
}
