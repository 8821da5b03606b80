/*
 * Tests SelectDayActivity, the month calendar of recorded days, against a local test camera. The
 * helper registers a host, connects its session and opens the picker on today's month. The tests
 * then change the month and wait for the record-flag request (command 1287) the camera receives.
 * They check its year and 1-based month and, for recorded days, the grid cells and the result
 * handed back. The static host list that the helper fills is cleared in tearDown, so later tests
 * start without it.
 */
package com.galnovan.ipc.device.liveviewandplayback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;

import org.robolectric.RuntimeEnvironment;

import com.galnovan.ipc.R;
import com.galnovan.ipc.bean.HostDevBean;
import com.galnovan.ipc.commutil.DataTransUtil;
import com.galnovan.ipc.device.settings.HostFragment;
import com.ixrelor.ipcam.lib.control.IpCamManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import standin.ipc.P2PCameraStandIn;

/** The day picker of IPC playback: the month's record flags come from the camera. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IpcPlaybackDayPickerTest {
    private static final String DID = "DAYS-000001-ABCDE";
    private P2PCameraStandIn camera;

    @After
    public void tearDown() {
        IpCamManager.getInstance().closeAllSessions();
        HostFragment.mHostDatas.clear();
        camera.close();
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /** Connects the camera of DID and opens the day picker on today's month, as the timeline does. */
    private SelectDayActivity openDayPickerOnToday() throws Exception {
        HostDevBean host = new HostDevBean(DID, "888888", "Door");
        host.online = 2;
        HostFragment.mHostDatas.add(host);
        IpCamManager manager = IpCamManager.getInstance();
        // The picker is opened only once the session reports DEV_CONNECTED.
        manager.initP2PApi(DID);
        manager.connect(DID, "888888");
        waitUntil(() -> manager.getConnectStatus(DID) == IpCamManager.DEV_CONNECTED);
        // Locale.US keeps the selday text in ASCII digits in yyyy-MM-dd form.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectDayActivity.class)
                .putExtra("_did", DID).putExtra("flag", new byte[32]).putExtra("selday", today).putExtra("type", 1);
        return Robolectric.buildActivity(SelectDayActivity.class, intent).setup().get();
    }

    @Test
    public void thePreviousMonthShowsTheRecordedDaysAndADayGoesBackToTheTimeline() throws Exception {
        camera = new P2PCameraStandIn(DID, "888888");
        // Flag index 4 marks day 5 of the month as recorded.
        camera.monthFlags[4] = 1;
        SelectDayActivity activity = openDayPickerOnToday();

        activity.findViewById(R.id.ibtn_preview_month).performClick();
        waitUntil(() -> camera.lastCommand(1287) != null);
        Calendar previous = Calendar.getInstance();
        // Moving to the 1st first makes DAY_OF_WEEK below give the weekday of the month's first
        // day.
        previous.set(Calendar.DAY_OF_MONTH, 1);
        previous.add(Calendar.MONTH, -1);
        byte[] request = camera.lastCommand(1287).data;
        // The request carries the year as a little-endian int at offset 4 and the month, counted
        // from 1, at offset 8.
        assertEquals(previous.get(Calendar.YEAR), DataTransUtil.byteArrayToInt_Little(request, 4));
        assertEquals(previous.get(Calendar.MONTH) + 1, DataTransUtil.byteArrayToInt_Little(request, 8));

        GridView days = (GridView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.ll)).getChildAt(0)).getChildAt(0);
        // Blank cells fill the week before day 1 with Sunday first: a month starting on a
        // Wednesday (DAY_OF_WEEK 4) has day 1 in cell 3 and day 5 in cell 7.
        int firstCell = previous.get(Calendar.DAY_OF_WEEK) - 1;
        int dayFive = firstCell + 4;
        // Items render as text ending in the day and its flag, so ",5,1" means day 5 is flagged
        // once the reply has been applied.
        waitUntil(() -> String.valueOf(days.getAdapter().getItem(dayFive)).endsWith(",5,1"));
        // a day without recordings is refused and the screen stays
        days.performItemClick(days.getAdapter().getView(dayFive + 1, null, days), dayFive + 1, dayFive + 1);
        assertTrue(!activity.isFinishing());

        days.performItemClick(days.getAdapter().getView(dayFive, null, days), dayFive, dayFive);
        // A recorded day finishes the screen with RESULT_OK and returns its date, day 05 of the
        // previous month.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(String.format(Locale.US, "%1$tY-%1$tm-05", previous),
                shadowOf(activity).getResultIntent().getStringExtra("date"));
    }

    @Test
    public void aMonthPickedFromTheMonthListAsksForItsRecordFlags() throws Exception {
        camera = new P2PCameraStandIn(DID, "888888");
        SelectDayActivity activity = openDayPickerOnToday();

        // the month list holds this month first, then the ones before it
        activity.findViewById(R.id.ll_month).performClick();
        // Item 2 is two months before the current one, which is the month checked below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        waitUntil(() -> camera.lastCommand(1287) != null);
        Calendar picked = Calendar.getInstance();
        picked.set(Calendar.DAY_OF_MONTH, 1);
        picked.add(Calendar.MONTH, -2);
        byte[] request = camera.lastCommand(1287).data;
        assertEquals(picked.get(Calendar.YEAR), DataTransUtil.byteArrayToInt_Little(request, 4));
        assertEquals(picked.get(Calendar.MONTH) + 1, DataTransUtil.byteArrayToInt_Little(request, 8));
    }
}
