package tortenia.com.geek.p2p.notify;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tortenia.com.GPCamDemo.R;

/**
 * Push and the incoming call: the app's start registers the push video-call channel with
 * the doorbell (a call notice in the background is dropped).
 */
@RunWith(RobolectricTestRunner.class)
public class PushIncomingCallTest {

    @Test
    public void appStartRegistersThePushCallChannelWithTheDoorbell() {
        // Getting the application runs its start-up, which must register the channel; the test
        // calls nothing else.
        Application app = ApplicationProvider.getApplicationContext();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        NotificationChannel channel = notifications.getNotificationChannel(NotificationHelper.PUSH_CHANNEL_ID_VIDEO_CALL);
        assertNotNull(channel);
        // The sound URI ends with the raw resource id of the doorbell.
        assertTrue(channel.getSound().toString().endsWith("/" + R.raw.doorbell));
    }
}
