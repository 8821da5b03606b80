/*
 * Runs the JianRong camera screens the way the app reaches them, against a JianRongCamera object
 * listening on the local host, whose command and HTTP ports are written into the static Config.
 * Each test opens JianrongStreamPlayActivity through openCamera, which waits until MessageCenter
 * reports a connection. It then clicks views or calls listeners and polls with waitFor until the
 * camera or the screen shows the effect. Further screens are taken from the intent the previous
 * screen started and opened with that intent. Every opened controller is recorded so that tearDown
 * can close the screens, stop MessageCenter and close the camera.
 */
package tortenia.com.gotrack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.syretix.gotrack.R;
import cn.com.syretix.gotrack.config.Config;
import cn.com.syretix.gotrack.features.about.AboutActivity;
import cn.com.syretix.gotrack.features.browser.mediamanager.MediaDeletionListener;
import cn.com.syretix.gotrack.features.browser.mediamanager.MediaDownloadListener;
import cn.com.syretix.gotrack.features.browser.mediamanager.MediaManager;
import cn.com.syretix.gotrack.features.browser.mediamanager.MediaManagerHelper;
import cn.com.syretix.gotrack.features.browser.mediamanager.RemoteFile;
import cn.com.syretix.gotrack.features.bwsocket.BWSocketWrapper;
import cn.com.syretix.gotrack.features.comm.MessageCenter;
import cn.com.syretix.gotrack.features.common.BWError;
import cn.com.syretix.gotrack.features.preview.PreviewerFragment;
import cn.com.syretix.gotrack.features.settings.PrefsFragment;
import cn.com.syretix.gotrack.features.settings.SettingsFragment;
import cn.com.syretix.gotrack.features.timecalibration.TimeCalibrationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.jianrong.JianRongCamera;

/**
 * The JianRong (old protocol) camera screens, reached as the app reaches them: detection at the
 * camera's address, then JianrongStreamPlayActivity, against the camera stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class JianrongStreamPlayActivityTest {

    /**
     * A new camera is created for each test in setUp and closed in tearDown.
     */
    private JianRongCamera camera;
    /**
     * Holds the controllers newest first, because open inserts at index 0.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        camera = new JianRongCamera();
        // Config's ports are static, so each test points them at its own camera's freshly opened
        // ports before any screen connects.
        Config.SERVER_PORT = camera.getCommandPort();
        Config.HTTP_PORT = camera.getHttpPort();
    }

    @After
    public void tearDown() throws IOException {
        // Runs what is still queued (ButterKnife re-enables clicks there) and closes the screens,
        // which leave the bus.
        shadowOf(Looper.getMainLooper()).idle();
        // The screens are destroyed newest first, the reverse of the order in which they were
        // opened.
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        // MessageCenter is a singleton, so it is stopped here so that the next test's connection
        // starts fresh.
        MessageCenter.getInstance().stop();
        camera.close();
    }

    private JianrongStreamPlayActivity openCamera() {
        // What JianRongOldDetectionStrategy.detect does with the camera's address.
        Config.SERVER_IP = "127.0.0.1";
        JianrongStreamPlayActivity activity = open(JianrongStreamPlayActivity.class, null);
        // The camera is connected once openCamera returns, so tests can send commands straight
        // away.
        waitFor(() -> MessageCenter.getInstance().isDeviceConnected());
        return activity;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // The controller is recorded at the front so that tearDown closes the latest screen first.
        controllers.add(0, controller);
        return controller.get();
    }

    private <T extends Activity> T startNext(Activity from, Class<T> type) {
        // getNextStartedActivity takes the pending intent off the queue. Its class must match, and
        // the same intent, extras included, builds the next screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Runs the main looper (where camera messages and click re-enabling land) until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        // Polls for up to five seconds with 20 ms pauses. The looper runs before each check, so
        // the condition is tested at least once even if the deadline has already passed.
        long end = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
        fail("timed out");
    }

    private static int imageRes(View root, int id) {
        // The resource id that Robolectric records for the drawable, which lets a test compare the
        // icon shown with a mipmap id.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** A view of the popup window shown last. */
    private static View popupView(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Returns null while no popup is shown, so waitFor can poll until it appears.
        return popup == null || !popup.isShowing() ? null : popup.getContentView().findViewById(id);
    }

    private static PreviewerFragment previewer(Activity activity) {
        // The previewer is found by a tag equal to its class name.
        return (PreviewerFragment) activity.getFragmentManager().findFragmentByTag(PreviewerFragment.class.getName());
    }

    @Test
    public void liveViewAndRemote() {
        JianrongStreamPlayActivity activity = openCamera();
        View previewer = previewer(activity).getView();
        // The live view is prepared: the spinner goes.
        waitFor(() -> previewer.findViewById(R.id.previewer_progress_bar).getVisibility() == View.INVISIBLE);

        previewer.findViewById(R.id.preview_action_video).performClick();
        waitFor(camera::isRecording);
        // Clicking the video action starts recording on the camera first. The recording icon is
        // then waited for separately, since it follows the camera's report.
        waitFor(() -> previewer.findViewById(R.id.recording_image_view).getVisibility() == View.VISIBLE);

        camera.setBattery(0x85);
        // After the battery value is set on the camera, the previewer is expected to switch to the
        // charging icon.
        waitFor(() -> imageRes(previewer, R.id.previewer_battery_image_view) == R.mipmap.preview_battery_charging);

        // Photo mode stops the recording and the self-timer.
        previewer.findViewById(R.id.preview_select_photo).performClick();
        waitFor(() -> !camera.isRecording());
        assertTrue(previewer(activity).isPhotoMode());
        previewer.findViewById(R.id.preview_action_photo).performClick();
        waitFor(() -> camera.getPhotosTaken() == 1);

        camera.report(27, 3);
        // A value reported by the camera, not a click, changes the self-timer icon.
        waitFor(() -> imageRes(previewer, R.id.previewer_photo_timelapse_button) == R.mipmap.preview_timer_5);
        // Burst chosen in its popup.
        previewer.findViewById(R.id.previewer_photo_burst_button).performClick();
        waitFor(() -> popupView(R.id.photo_burst_10_text_view) != null);
        popupView(R.id.photo_burst_10_text_view).performClick();
        // Choosing the burst option from the popup sends a setting to the camera, and the icon
        // changes only after that.
        waitFor(() -> camera.getSetting(26) == 4);
        waitFor(() -> imageRes(previewer, R.id.previewer_photo_burst_button) == R.mipmap.preview_burst_10);
        camera.report(65, 2);
        // A reported value of 2 shows up as the text of the countdown view.
        waitFor(() -> "2".contentEquals(((TextView) previewer.findViewById(R.id.countdown_text_view)).getText()));
    }

    @Test
    public void actionsNeedACardAndAConnection() {
        JianrongStreamPlayActivity activity = openCamera();
        View previewer = previewer(activity).getView();

        camera.setCardStatus(0);
        // The card status is waited for on MessageCenter first, so the click below meets the
        // updated state.
        waitFor(() -> MessageCenter.getInstance().getCardStatus() == 0);
        previewer.findViewById(R.id.preview_action_video).performClick();
        // The toast is checked right after the click, so the refusal comes before anything is sent
        // to the camera.
        assertEquals(activity.getString(R.string.no_card_inserted), ShadowToast.getTextOfLatestToast());
        // The media grid's record request is refused the same way.
        BWError[] recordError = new BWError[1];
        BWSocketWrapper.getInstance().startRecord(error -> recordError[0] = error);
        // The error is checked as soon as startRecord returns, so the refusal is delivered to the
        // callback before the call returns.
        assertNotNull(recordError[0]);

        camera.setCardStatus(2);
        waitFor(() -> MessageCenter.getInstance().getCardStatus() == 2);
        previewer.findViewById(R.id.preview_action_photo).performClick();
        assertEquals(activity.getString(R.string.card_not_formatted), ShadowToast.getTextOfLatestToast());
        // Neither refusal reached the camera: no recording and no photo.
        assertFalse(camera.isRecording());
        assertEquals(0, camera.getPhotosTaken());

        camera.report(3, 2);
        // A report from the camera alone raises the busy toast.
        waitFor(() -> activity.getString(R.string.device_is_busy).equals(ShadowToast.getTextOfLatestToast()));

        MessageCenter.getInstance().stop();
        previewer.findViewById(R.id.preview_action_video).performClick();
        // With MessageCenter stopped, the click is refused with the disconnected toast at once.
        assertEquals(activity.getString(R.string.device_disconnected), ShadowToast.getTextOfLatestToast());
    }

    private PrefsFragment openSettings() {
        JianrongStreamPlayActivity play = openCamera();
        play.findViewById(tortenia.com.GPCamDemo.R.id.llDevSetting).performClick();
        // The settings are shown in a second JianrongStreamPlayActivity started from the first
        // one.
        JianrongStreamPlayActivity settings = startNext(play, JianrongStreamPlayActivity.class);
        SettingsFragment settingsFragment = (SettingsFragment) settings.getFragmentManager()
                .findFragmentByTag(SettingsFragment.class.getName());
        // Running the looper carries out the pending fragment work, so the child PrefsFragment
        // exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PrefsFragment prefs = (PrefsFragment) settingsFragment.getChildFragmentManager()
                .findFragmentByTag(PrefsFragment.class.getName());
        assertNotNull(prefs);
        // The cached camera state is read a second after the view is made.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return prefs;
    }

    private static <T extends Preference> T pref(PreferenceFragment prefs, int key) {
        // The cast is not checked here. The type is set by the caller's variable, so a preference
        // of another type fails where the result is assigned.
        return (T) prefs.findPreference(prefs.getString(key));
    }

    @Test
    public void settings() {
        PrefsFragment prefs = openSettings();
        ListPreference cyclic = pref(prefs, R.string.pref_key_cyclic_record);
        ListPreference photoResolution = pref(prefs, R.string.pref_key_photo_resolution);
        SwitchPreference buttonSound = pref(prefs, R.string.pref_key_button_sound);
        // These starting values come from the camera state read one second after the settings view
        // was made.
        assertEquals("2", cyclic.getValue());
        assertEquals("3", photoResolution.getValue());
        assertTrue(buttonSound.isChecked());

        // What the list dialog and the switch do on a choice: ask the listener, which sends it.
        assertTrue(cyclic.getOnPreferenceChangeListener().onPreferenceChange(cyclic, "5"));
        assertTrue(photoResolution.getOnPreferenceChangeListener().onPreferenceChange(photoResolution, "5"));
        assertTrue(buttonSound.getOnPreferenceChangeListener().onPreferenceChange(buttonSound, false));
        // The checks pass only once the camera holds all three changes, together with the switch's
        // off state.
        waitFor(() -> camera.getSetting(19) == 5 && camera.getSetting(24) == 4 && camera.getSetting(88) == 0);
        waitFor(() -> !buttonSound.isChecked());

        // A change made on the camera shows up.
        camera.report(32, 6);
        ListPreference whiteBalance = pref(prefs, R.string.pref_key_white_balance);
        // A change reported by the camera updates the white balance list without any user action.
        waitFor(() -> "5".equals(whiteBalance.getValue()));
    }

    private <T extends Activity> T clickPreference(PreferenceFragment prefs, int titleRes, Class<T> type) {
        ListView list = prefs.getView().findViewById(android.R.id.list);
        String title = prefs.getString(titleRes);
        // The preference is found by its shown title in the ListView's adapter and clicked as a
        // list row. The screen it starts is then opened.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && title.contentEquals(((Preference) item).getTitle())) {
                shadowOf(list).performItemClick(i);
                return startNext(prefs.getActivity(), type);
            }
        }
        throw new AssertionError("no preference " + title);
    }

    @Test
    public void timeCalibration() {
        TimeCalibrationActivity activity = clickPreference(openSettings(), R.string.pref_title_time_calibration,
                TimeCalibrationActivity.class);
        TextView info = activity.findViewById(R.id.info_textView);
        activity.findViewById(R.id.calibrate_button).performClick();
        // The button is off while calibration runs and comes back on once the camera has answered.
        assertFalse(activity.findViewById(R.id.calibrate_button).isEnabled());
        waitFor(() -> activity.findViewById(R.id.calibrate_button).isEnabled());
        assertEquals(activity.getString(R.string.time_calibration_completion), info.getText().toString());

        Calendar now = Calendar.getInstance();
        byte[] clock = camera.getClock();
        // The camera's clock stores the year minus 2000, the month counted from 1, and then the
        // day. These are compared with the test's own clock.
        assertEquals(now.get(Calendar.YEAR) - 2000, clock[0]);
        assertEquals(now.get(Calendar.MONTH) + 1, clock[1]);
        assertEquals(now.get(Calendar.DATE), clock[2]);

        // Without the camera nothing is sent and the button stays usable.
        MessageCenter.getInstance().stop();
        activity.findViewById(R.id.calibrate_button).performClick();
        assertEquals(activity.getString(R.string.device_disconnected), ShadowToast.getTextOfLatestToast());
        // Without a connection the button never turns off, since nothing is sent.
        assertTrue(activity.findViewById(R.id.calibrate_button).isEnabled());
    }

    @Test
    public void about() {
        PrefsFragment prefs = openSettings();
        // The left navigation button belongs to the enclosing SettingsFragment, not to the
        // preference list.
        SettingsFragment settings = (SettingsFragment) prefs.getParentFragment();
        settings.getView().findViewById(R.id.navigation_left_button).performClick();
        AboutActivity about = startNext(prefs.getActivity(), AboutActivity.class);
        assertEquals(about.getString(tortenia.com.GPCamDemo.R.string.app_name),
                ((TextView) about.findViewById(R.id.about_app_name_text)).getText().toString());
    }

    /**
     * The engine of the camera's media grid (the grid itself has no concrete screen): a download
     * marked for resume continues the partial file, any other starts over; deletion removes the
     * file from the camera.
     */
    @Test
    public void mediaDownloadResumeAndDelete() throws Exception {
        openCamera();
        byte[] video = new byte[100_000];
        // A fixed seed gives the same 100,000 bytes on every run.
        new Random(1).nextBytes(video);
        camera.addFile("video", "A001.mp4", video, new byte[]{1});
        RemoteFile file = new RemoteFile();
        file.setName("/DCIM/A001.mp4");
        file.setSize(video.length);
        // Fills in the temporary and final local paths of the remote file, which are read below.
        MediaManagerHelper.completePathForRemoteVideoFile(file);
        List<RemoteFile> files = Collections.singletonList(file);

        byte[] partial = new byte[40_000];
        for (boolean resume : new boolean[]{true, false}) {
            // Each pass first writes 40,000 zero bytes to the temporary path as a partial
            // download.
            Files.write(new File(file.getTempPath()).toPath(), partial);
            file.setResumeDownload(resume);
            CountDownLatch done = new CountDownLatch(1);
            MediaManager.getInstance().downloadRemoteVideoFiles(files, new MediaDownloadListener() {
                public void started(String filename, long totalBytes) {}
                public void transferred(long downloadedBytes, long totalBytes) {}
                public void singleCompleted(File file) {}
                public void completed() { done.countDown(); }
                public void aborted() {}
                public void failed() {}
                public void transVideoProgress(int progress, long num) {}
                public void onTransVideoStart() {}
            });
            assertTrue(done.await(5, TimeUnit.SECONDS));
            byte[] stored = Files.readAllBytes(new File(file.getStorePath()).toPath());
            byte[] expected = video.clone();
            // With resume on, the first 40,000 bytes come from the partial file and the rest from
            // the camera, so the expected data is the video with those bytes zeroed. With resume
            // off, the partial file is ignored and the whole video is expected.
            if (resume) {
                System.arraycopy(partial, 0, expected, 0, partial.length);
            }
            assertArrayEquals(expected, stored);
        }

        CountDownLatch deleted = new CountDownLatch(1);
        MediaManager.getInstance().deleteRemoteVideoFiles(files, new MediaDeletionListener() {
            public void started() {}
            // The latch opens when the single file is deleted. The file must then be gone from the
            // camera's video folder.
            public void singleCompleted(RemoteFile remoteFile) { deleted.countDown(); }
            public void singleFailed(RemoteFile remoteFile) {}
            public void completed() {}
            public void aborted() {}
            public void failed() {}
        });
        assertTrue(deleted.await(5, TimeUnit.SECONDS));
        assertFalse(camera.hasFile("video", "A001.mp4"));
    }
}
