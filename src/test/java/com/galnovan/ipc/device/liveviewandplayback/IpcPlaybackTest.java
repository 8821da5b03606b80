/*
 * Robolectric tests that connect the app to a P2PCameraStandIn through IpcTestSupport and drive
 * the playback screens, checking the commands the camera receives and the bytes the app's P2P api
 * counts. Each test starts from the timeline opened in setUp, with two of today's records (12:30
 * and 13:00) on the camera, and tearDown closes the connection and the camera. Records are built
 * byte by byte by event, and playedTime reads back the time the app asks to play, so the two can
 * be compared directly.
 */
package com.galnovan.ipc.device.liveviewandplayback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovan.ipc.R;
import com.galnovan.ipc.adapter.SensorPopWinAdapter;
import com.galnovan.ipc.cmd.IoCtrl;
import com.galnovan.ipc.cmd.SensorType;
import com.galnovan.ipc.commutil.DataTransUtil;
import com.galnovan.ipc.commutil.Util;
import com.ixrelor.ipcam.lib.control.IpCamManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import standin.ipc.P2PCameraStandIn;
import tortenia.com.geek.p2p.ipc.IPCDeviceInitializer;
import tortenia.com.geek.p2p.ipc.IPCDeviceRouter;
import tortenia.com.geek.p2p.ipc.IPCDeviceStore;
import tortenia.com.geek.p2p.ipc.IpcTestSupport;
import tortenia.com.geek.ui.allwinner.Waits;

/** IPC playback: the day's timeline opened from the IPC list, its event list and one clip, against a camera. */
@RunWith(RobolectricTestRunner.class)
public class IpcPlaybackTest {
    /**
     * Device id used both to register the camera and to look it up in IPCDeviceStore and
     * IpCamManager.
     */
    private static final String DID = "PLAY-246810-ABCDE";
    private P2PCameraStandIn camera;
    private IPCDeviceInitializer initializer;
    private TimeLinePlaybackActivity timeline;
    private byte[] motion;
    private byte[] human;

    /** Two recordings of today on the card; the camera connected as the IPC list connects it, and its playback opened from there. */
    @Before
    public void setUp() throws Exception {
        camera = new P2PCameraStandIn(DID, "888888");
        // 12:30:00 today, type 1, 40 seconds; the clip player test later expects its length shown
        // as 00:40.
        motion = event(12, 30, 0, 1, 40);
        // 13:00:00 today, type 2, 25 seconds; being the later one, it is what the timeline plays
        // first.
        human = event(13, 0, 0, 2, 25);
        camera.events.addAll(Arrays.asList(motion, human));
        // The waits below use 5 * 100 bytes, five times this frame size, as the sign that playback
        // has run.
        camera.frameData = new byte[100];
        Application app = RuntimeEnvironment.getApplication();
        initializer = IpcTestSupport.connect(DID, camera);
        // Opens playback the way the IPC list does; the activity it starts is then created and
        // brought up by Waits.open.
        assertTrue(IPCDeviceRouter.openPlayback(app, IPCDeviceStore.getDevice(DID)));
        timeline = Waits.open(TimeLinePlaybackActivity.class, shadowOf(app).getNextStartedActivity());
    }

    @After
    public void tearDown() {
        IpcTestSupport.close(initializer, camera);
    }

    /** A recording of today: time (8), event, status, 2 reserved, duration, timescale. */
    private static byte[] event(int hour, int minute, int second, int type, int duration) {
        return event(Calendar.getInstance(), hour, minute, second, type, duration);
    }

    /**
     * Builds the 20-byte little-endian record: 8 time bytes from STimeDay, then type, status 1, a
     * zero short, the duration and a zero timescale (8+1+1+2+4+4). The month gets +1 because
     * Calendar months start at 0, and the weekday gets -1, turning Sunday..Saturday into 0..6.
     */
    private static byte[] event(Calendar day, int hour, int minute, int second, int type, int duration) {
        ByteBuffer record = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN);
        record.put(IoCtrl.STimeDay.toByteArray(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.DAY_OF_WEEK) - 1, hour, minute, second));
        record.put((byte) type).put((byte) 1).putShort((short) 0).putInt(duration).putInt(0);
        return record.array();
    }

    private long playbackBytes() {
        return IpCamManager.getInstance().getP2pApi(DID).byteCount;
    }

    /**
     * Bytes 12 to 19 of a play command hold its start time in the same 8-byte form as a record's
     * first 8 bytes.
     */
    private static byte[] playedTime(P2PCameraStandIn.Command command) {
        return Arrays.copyOfRange(command.data, 12, 20);
    }

    @Test
    public void timelineListsTheDayAndPlaysTheLatestRecording() {
        // the month's flags (1287), then the day's list (792), then the latest one is played (794, start 16)
        Waits.until("play start", () -> camera.lastCommand(794) != null);
        assertEquals(16, DataTransUtil.byteArrayToInt_Little(camera.lastCommand(794).data, 4));
        assertArrayEquals(Arrays.copyOf(human, 8), playedTime(camera.lastCommand(794)));
        RecyclerView events = timeline.findViewById(R.id.recyclerView_event);
        assertEquals(2, events.getAdapter().getItemCount());
        Waits.until("frames", () -> playbackBytes() >= 5 * 100);
        // The clock shows the played record's start once frames have arrived.
        assertEquals("13:00:00", ((TextView) timeline.findViewById(R.id.tv_time)).getText().toString());

        // the other recording picked from the list plays from its start
        long before = playbackBytes();
        // Row 1 is the 12:30 record, as its time is what the next play command carries.
        Waits.row(events, 1).performClick();
        Waits.until("second clip", () -> playbackBytes() >= before + 5 * 100);
        assertArrayEquals(Arrays.copyOf(motion, 8), playedTime(camera.lastCommand(794)));

        // another day of the month picked in the day picker: its list is asked for and its recording plays
        Calendar other = Calendar.getInstance();
        // Another day in the same month: yesterday, or tomorrow when today is the 1st; the 1st
        // gives the 2nd and the 15th gives the 14th.
        other.add(Calendar.DAY_OF_MONTH, other.get(Calendar.DAY_OF_MONTH) == 1 ? 1 : -1);
        byte[] earlier = event(other, 9, 0, 0, 1, 30);
        camera.events.add(earlier);
        timeline.findViewById(R.id.tv_time_select).performClick();
        Intent picker = Waits.nextStarted(timeline, SelectDayActivity.class);
        assertEquals(DID, picker.getStringExtra("_did"));
        // yyyy-MM-dd with Locale.US so the digits are ASCII; this is the form fed back as the
        // picker's result and expected on the label.
        String date = String.format(Locale.US, "%1$tY-%1$tm-%1$td", other);
        shadowOf(timeline).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("date", date));
        Waits.until("other day", () -> Arrays.equals(Arrays.copyOf(earlier, 8), playedTime(camera.lastCommand(794))));
        assertEquals(date, ((TextView) timeline.findViewById(R.id.tv_time_select)).getText().toString());
        // Only the record just added belongs to that day.
        assertEquals(1, events.getAdapter().getItemCount());
    }

    @Test
    public void theSensorPopupListsTheSensorsByName() {
        SensorType.T_Base door = new SensorType.T_Base();
        door.name = "Door";
        RecyclerView sensors = new RecyclerView(timeline);
        sensors.setLayoutManager(new LinearLayoutManager(timeline));
        // The first sensor has no name set; row 1 is the named one.
        sensors.setAdapter(new SensorPopWinAdapter(timeline, Arrays.asList(new SensorType.T_Base(), door)));
        assertEquals("Door", ((TextView) Waits.row(sensors, 1).findViewById(R.id.tv_sensor_name)).getText().toString());
    }

    @Test
    public void eventListDownloadsAndDeletesARecordingAndPlaysOne() {
        Waits.until("play start", () -> camera.lastCommand(794) != null);
        timeline.findViewById(R.id.iv_filelist).performClick();
        EventList00Activity list = Waits.open(EventList00Activity.class, Waits.nextStarted(timeline, EventList00Activity.class));
        RecyclerView rows = list.findViewById(R.id.ls_event);
        Waits.until("event rows", () -> rows.getAdapter().getItemCount() == 2);

        // newest first: the human event is row 0; its download (33068) lands under the camera's video folder
        camera.downloadFile = new byte[2500];
        Waits.row(rows, 0).findViewById(R.id.recode_state).performClick();
        Waits.until("download asked", () -> camera.lastCommand(33068) != null);
        // The download command carries the record's 8-byte time at bytes 4 to 11.
        assertArrayEquals(Arrays.copyOf(human, 8), Arrays.copyOfRange(camera.lastCommand(33068).data, 4, 12));
        // The saved name is DID_<start in epoch seconds>.mp4 under the camera's video folder.
        long seconds = new IoCtrl.STimeDay(Arrays.copyOf(human, 8)).getTimeInMillis() / 1000;
        File clip = new File(Util.getVideoPathByDid(list, DID) + DID + "_" + seconds + ".mp4");
        // Waits until the file holds all 2500 bytes and the row offers delete.
        Waits.until("downloaded", () -> clip.length() == 2500
                && Waits.row(rows, 0).findViewById(R.id.recode_delete).getVisibility() == View.VISIBLE);

        // delete takes the downloaded copy away and the row can be downloaded again
        Waits.row(rows, 0).findViewById(R.id.recode_delete).performClick();
        // tv_right confirms the delete dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        assertFalse(clip.exists());
        assertEquals(View.VISIBLE, Waits.row(rows, 0).findViewById(R.id.recode_state).getVisibility());

        // a row opens the clip player, which plays that recording
        Waits.row(rows, 1).findViewById(R.id.rl_record_view).performClick();
        // Read before the player opens, so only the player's bytes count toward the next wait.
        long before = playbackBytes();
        PlayRecordActivity player = Waits.open(PlayRecordActivity.class, Waits.nextStarted(list, PlayRecordActivity.class));
        Waits.until("clip frames", () -> playbackBytes() >= before + 5 * 100);
        assertArrayEquals(Arrays.copyOf(motion, 8), playedTime(camera.lastCommand(794)));
        // The 40-second record's length as minutes:seconds.
        assertEquals("00:40", ((TextView) player.findViewById(R.id.tv_all_time)).getText().toString());
    }

    @Test
    public void aDownloadTheCameraSizesAsEmptyLetsTheListClose() {
        Waits.until("play start", () -> camera.lastCommand(794) != null);
        timeline.findViewById(R.id.iv_filelist).performClick();
        EventList00Activity list = Waits.open(EventList00Activity.class, Waits.nextStarted(timeline, EventList00Activity.class));
        RecyclerView rows = list.findViewById(R.id.ls_event);
        Waits.until("event rows", () -> rows.getAdapter().getItemCount() == 2);

        // the camera answers the download with a size of 0: it fails, and leaving is no longer blocked
        camera.downloadFile = new byte[0];
        Waits.row(rows, 0).findViewById(R.id.recode_state).performClick();
        String failed = list.getString(R.string.downloading_failed);
        // The failed toast is the sign that the download has ended.
        Waits.until("download failed", () -> failed.equals(ShadowToast.getTextOfLatestToast()));
        list.getOnBackPressedDispatcher().onBackPressed();
        // Finishing shows that the back press was not held up by the ended download.
        assertTrue(list.isFinishing());
    }
}
