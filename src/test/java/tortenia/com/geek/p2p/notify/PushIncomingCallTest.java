package tortenia.com.geek.p2p.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dallario.eye.p2p.P2PStreamPlayActivity;
import com.ixrelor.ipcam.lib.control.IpCamManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.ipc.P2PCameraStandIn;
import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.p2p.P2PDeviceRuntime;
import tortenia.com.geek.p2p.P2PDeviceStatus;
import tortenia.com.geek.p2p.P2PDeviceStore;
import tortenia.com.geek.p2p.search.P2PCallActivity;
import tortenia.com.geek.ui.MainActivity;
import tortenia.com.geek.utils.MMKVManager;

/**
 * Job 2, push and the incoming call: the app's start registers the push video-call channel with
 * the doorbell; a call while the app is in the background rings as a full-screen notification in
 * it, or opens the call screen when notifications are off.
 */
@RunWith(RobolectricTestRunner.class)
public class PushIncomingCallTest {
    private static final String DID = "ALRM-000456-PQRST";
    private P2PCameraStandIn clock;

    @After
    public void tearDown() {
        IpCamManager.getInstance().unInitAll2();
        clock.close();
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void callInTheBackgroundRingsInThePushCallChannel() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        NotificationChannel channel = notifications.getNotificationChannel(NotificationHelper.PUSH_CHANNEL_ID_VIDEO_CALL);
        assertNotNull(channel);
        assertTrue(channel.getSound().toString().endsWith("/" + R.raw.doorbell));

        clock = new P2PCameraStandIn(DID, "888888");
        MMKVManager.setSelectedDeviceMode(4);
        P2PDeviceStore.addOrUpdateDevice(DID, "Hall clock", "admin", "888888", 3);
        // utilcodex counts started activities in one object for the whole JVM: the screens that
        // earlier test classes left started would keep this app in the foreground.
        Class<?> lifecycle = Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl");
        Field instance = lifecycle.getDeclaredField("INSTANCE");
        Field started = lifecycle.getDeclaredField("mForegroundCount");
        instance.setAccessible(true);
        started.setAccessible(true);
        started.setInt(instance.get(null), 0);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> P2PDeviceRuntime.getStatus(DID) == P2PDeviceStatus.DEV_CONNECTED);
        main.pause().stop();
        while (shadowOf(app).getNextStartedActivity() != null) {
        }

        clock.notifyApp(65533, new byte[]{0x05, (byte) 0x80, 0, 0});
        waitUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification call = shadowOf(notifications).getNotification(NotificationHelper.CALL_NOTIFICATION_ID);
        assertEquals(NotificationHelper.PUSH_CHANNEL_ID_VIDEO_CALL, call.getChannelId());
        Intent answer = shadowOf(call.fullScreenIntent).getSavedIntent();
        assertEquals(P2PStreamPlayActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals(DID, answer.getStringExtra("did"));
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // With notifications off the call screen opens directly.
        shadowOf(notifications).setNotificationsEnabled(false);
        clock.notifyApp(65533, new byte[]{0x05, (byte) 0x80, 0, 0});
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent ring = shadowOf(app).getNextStartedActivity();
        assertEquals(P2PCallActivity.class.getName(), ring.getComponent().getClassName());
        assertEquals(DID, ring.getStringExtra("did"));
    }
}
