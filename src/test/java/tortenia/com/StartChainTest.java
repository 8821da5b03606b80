/*
 * Drives SplashActivity through its three start paths and checks where each leads. A first run
 * agreeing stores IS_AGREE and opens MainActivity with three tabs. A first run declining finishes
 * the splash and stores nothing. A run with the flag already stored skips the dialog. Each test
 * relies on starting with no stored agreement unless it saves one itself.
 */
package tortenia.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.SplashActivity;
import tortenia.com.geek.ui.MainActivity;
import tortenia.com.utils.SharedPreferenceUtil;

/**
 * The start: a first run asks for the agreement (decline closes, agree is stored and opens
 * the main screen with its three tabs); later runs go straight on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @Test
    public void firstRunAgreementThenMainScreenWithThreeTabs() {
        Application app = ApplicationProvider.getApplicationContext();
        // No @Config override here, so the manifest's CamApplication is the running application.
        assertTrue(app instanceof CamApplication);

        // With no IS_AGREE stored, setting up the splash shows the agreement dialog at once.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.app_name), ((TextView) dialog.findViewById(R.id.tv_ui_title)).getText().toString());

        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        // Runs posted main-thread work so the agreement is saved and the next activity is started
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SharedPreferenceUtil.getBooleanValue(app, "IS_AGREE"));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        // The main screen is built from the very intent the splash started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.findViewById(R.id.vp_home_pager);
        RecyclerView navigation = main.findViewById(R.id.rv_home_navigation);
        // The pager and the navigation list must agree on the same three tabs.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, navigation.getAdapter().getItemCount());
    }

    @Test
    public void declineClosesWithoutStoringAgreement() {
        Application app = ApplicationProvider.getApplicationContext();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Cancel is the decline button of the agreement dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_cancel).performClick();

        assertTrue(splash.get().isFinishing());
        assertFalse(SharedPreferenceUtil.getBooleanValue(app, "IS_AGREE"));
        // Declining starts no further activity.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void laterRunGoesStraightToMain() {
        // Stored before the splash starts, as if an earlier run had agreed.
        SharedPreferenceUtil.saveBoolean(ApplicationProvider.getApplicationContext(), "IS_AGREE", true);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();

        // No dialog at all was shown on this path.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
