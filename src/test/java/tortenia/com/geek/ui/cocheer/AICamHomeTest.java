/*
 * Tests the AI camera home and CocheerVoiceActivity against CoCheerCloudStandIn, a local cloud
 * whose base URL replaces CoCheerApi.BASE_URL before each test. The cloud holds two voices for
 * key-1, with voice 2 set on SN0001. The test opens the voice list from the home screen and
 * switches the camera to voice 1. It then counts the tokens issued to check that an expired token
 * is replaced and a live one is reused.
 */
package tortenia.com.geek.ui.cocheer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static tortenia.com.geek.ui.ble.BleTestSupport.waitUntil;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cocheer.CoCheerCloudStandIn;
import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.ui.ble.BleTestSupport;

/** The AI camera home and its voice page against the CoCheer cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AICamHomeTest {

    private CoCheerCloudStandIn mCloud;

    @Before
    public void startCloud() throws Exception {
        // Built with the app's own key and secret, so requests made with the app's credentials
        // match.
        mCloud = new CoCheerCloudStandIn(CoCheerApi.APP_KEY, CoCheerApi.APP_SECRET);
        mCloud.addVoice("key-1", 1, "Nova", "en", "girl");
        mCloud.addVoice("key-1", 2, "Orion", "en", "boy");
        mCloud.setDeviceVoice("key-1", "SN0001", 2);
        // BASE_URL is static, so it must be set before any screen makes a request.
        CoCheerApi.BASE_URL = mCloud.getBaseUrl();
    }

    @After
    public void stopCloud() {
        mCloud.close();
        BleTestSupport.closeAll();
    }

    private CocheerVoiceActivity openVoices(Intent intent) {
        CocheerVoiceActivity activity = BleTestSupport.launch(CocheerVoiceActivity.class, intent);
        // Ready once both voices are listed and no dialog is showing.
        waitUntil(() -> activity.mAdapterList.size() == 2 && !activity.isShowDialog());
        return activity;
    }

    @Test
    public void aiCameraHomeOpensTheVoiceListOfACamera() {
        // The stored device is what puts an item at list position 0 on the home screen.
        CoCheerDataStore.addOrUpdateDevice("key-1", "SN0001", null, null);
        AICamHomeFragment home = BleTestSupport.startHome(2, AICamHomeFragment.class);
        androidx.recyclerview.widget.RecyclerView list = home.getView().findViewById(R.id.recyclerView);
        BleTestSupport.clickItem(list, 0);
        Intent intent = shadowOf(home.requireActivity()).getNextStartedActivity();
        assertEquals("SN0001", intent.getStringExtra("devSn"));

        // the first token expires at once, later ones last an hour
        mCloud.tokenSeconds = 0;
        CocheerVoiceActivity voices = openVoices(intent);
        // Raised only after the first screen has its token, so only that one is born expired.
        mCloud.tokenSeconds = 3600;
        assertEquals("Nova", voices.mAdapterList.get(0).name);
        // Picks Nova, voice 1, replacing voice 2 set in startCloud.
        BleTestSupport.clickItem(voices.mBinding.recyclerView, 0);
        voices.mBinding.tvConfirm.performClick();
        waitUntil(() -> mCloud.getDeviceVoice("key-1", "SN0001") == 1 && !voices.isShowDialog());

        // the first token had expired, so the next screen asks again; the second one is kept
        openVoices(intent);
        openVoices(intent);
        // Two tokens over three screens: one refetch after the expired token, after which the
        // hour-long token is reused.
        assertEquals(2, mCloud.getTokensIssued());
    }
}
