/*
 * Exercises the More tab, tab 2 of MainActivity, and the screens it opens, with
 * BaseServerApi.sHost pointed at an AppServerStandIn made before and closed after each test.
 * Asynchronous results are awaited by polling, idling the main looper between checks. Dialogs are
 * read through ShadowDialog.getLatestDialog with helpers that turn a missing dialog or view into
 * an empty string. The tests cover the update dialog, the help page, feedback with its zipped
 * logs, the log switch behind ten logo taps, and the language choice.
 */
package tortenia.com.geek.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.hjq.language.MultiLanguages;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipInputStream;

import standin.server.AppServerStandIn;
import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.app.BrowserActivity;
import tortenia.com.geek.log.AppLogManager;
import tortenia.com.geek.net.server.BaseServerApi;
import tortenia.com.geek.ui.FeedbackSubmitActivity;
import tortenia.com.geek.ui.LanguageSelectActivity;
import tortenia.com.geek.ui.MainActivity;
import tortenia.com.geek.ui.allwinner.Waits;

/**
 * The More tab: the update check and the feedback against the server's stand-in, the
 * language, the asset pages and the hidden log switch.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {

    private AppServerStandIn mServer;

    @Before
    public void startServer() throws Exception {
        mServer = new AppServerStandIn();
        BaseServerApi.sHost = mServer.getHost();
    }

    @After
    public void stopServer() {
        mServer.close();
    }

    /**
     * Polls every 20 ms for up to 10 s, idling the main looper so posted callbacks run, then
     * asserts once more so a timeout fails with the condition still false.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static MainActivity moreTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static void clickItem(MainActivity main, int id) {
        // Each setting row is found by its own id and clicked through its inner
        // cl_setting_item_root.
        main.findViewById(id).findViewById(R.id.cl_setting_item_root).performClick();
    }

    private static String message(Dialog dialog) {
        // Yields an empty string when there is no dialog or no such view in it, so await
        // conditions compare without null checks.
        TextView view = dialog == null ? null : dialog.findViewById(R.id.tv_message_message);
        return view == null ? "" : view.getText().toString();
    }

    private static String title(Dialog dialog) {
        TextView view = dialog == null ? null : dialog.findViewById(R.id.tv_ui_title);
        return view == null ? "" : view.getText().toString();
    }

    @Test
    public void updateCheckOffersTheServersNewerVersionAndHelpPageOpens() throws Exception {
        // A version code of Integer.MAX_VALUE is at least any installed version code, so the check
        // must offer the update.
        mServer.setLatestApp(Integer.MAX_VALUE, "9.9.9", false);
        MainActivity main = moreTab();
        clickItem(main, R.id.svVersion);
        await(() -> ShadowDialog.getLatestDialog() != null
                && main.getString(R.string.app_new_version).equals(title(ShadowDialog.getLatestDialog())));

        clickItem(main, R.id.svHelp);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("url");
        String asset = url.substring("file:///android_asset/".length());
        assertNotNull(main.getAssets().open(asset));
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, page).setup().get();
        // The WebView shadow records the last URL loaded, and it must be the URL the intent
        // carried.
        assertEquals(url, shadowOf((android.webkit.WebView) browser.findViewById(R.id.wv_browser_view)).getLastLoadedUrl());

    }

    @Test
    public void feedbackReachesTheServerWithTheLogPackage() throws Exception {
        FeedbackSubmitActivity feedback = Robolectric.buildActivity(FeedbackSubmitActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_feedback_description)).setText("live view freezes");
        ((EditText) feedback.findViewById(R.id.et_feedback_contact)).setText("user@example.com");
        feedback.findViewById(R.id.btn_submit).performClick();

        String success = feedback.getString(R.string.feedback_submit_success);
        // Waits both for the server to record the feedback and for the success message dialog.
        await(() -> !mServer.getFeedbacks().isEmpty() && success.equals(message(ShadowDialog.getLatestDialog())));
        Map<String, String> sent = mServer.getFeedbacks().get(0);
        assertEquals("live view freezes", sent.get("description"));
        // No issue type is picked on screen, and the request must carry other.
        assertEquals("other", sent.get("issue_type"));
        assertTrue(sent.get("log_file").endsWith(".zip"));
        // the zip's bytes, not its path: the metadata first, then the logs
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(mServer.getFeedbackFile(0, "log_file")));
        assertEquals("metadata.json", zip.getNextEntry().getName());
        assertTrue(zip.getNextEntry().getName().startsWith("app_logs/"));
    }

    @Test
    public void tenLogoTapsOfferTheLogSwitch() {
        AppLogManager logs = AppLogManager.getInstance(ApplicationProvider.getApplicationContext());
        boolean before = logs.isVerboseLoggingEnabled();
        MainActivity main = moreTab();
        // Nine taps; the latest dialog is kept so the tenth tap can be shown to raise a new one
        // that is showing.
        for (int i = 0; i < 9; i++) {
            main.findViewById(R.id.ivLogo).performClick();
        }
        Dialog beforeTenth = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.ivLogo).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != beforeTenth && dialog.isShowing());
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        // Confirming flips verbose logging from whatever state it had before the test.
        assertEquals(!before, logs.isVerboseLoggingEnabled());
    }

    @Test
    public void chosenLanguageIsStoredAndApplied() {
        MainActivity main = moreTab();
        clickItem(main, R.id.svLanguage);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(LanguageSelectActivity.class.getName(), page.getComponent().getClassName());
        LanguageSelectActivity languages = Robolectric.buildActivity(LanguageSelectActivity.class, page).setup().get();
        RecyclerView rows = languages.findViewById(R.id.rvLanguage);
        // Row 2 of the language list is expected to be Simplified Chinese.
        Waits.row(rows, 2).performClick();

        assertEquals(Locale.SIMPLIFIED_CHINESE, MultiLanguages.getAppLanguage(languages));
        // The application's configuration, not only the screen's, must now carry zh.
        Locale applied = ApplicationProvider.getApplicationContext().getResources().getConfiguration().getLocales().get(0);
        assertEquals("zh", applied.getLanguage());
        // The language screen then starts MainActivity; a new More tab is built to read the first
        // navigation row's title in the new language.
        assertEquals(MainActivity.class.getName(), shadowOf(languages).getNextStartedActivity().getComponent().getClassName());
        View camera = Waits.row(moreTab().findViewById(R.id.rv_home_navigation), 0);
        assertEquals("相机", ((TextView) camera.findViewById(R.id.tv_home_navigation_title)).getText().toString());
    }
}
