/*
 * Checks push registration against a PushGatewayStandIn. setUp points the static
 * PushManager.PUSH_GATEWAY_HOST at that gateway and tearDown restores it, so a test's requests
 * land there. The tests set the phone brand with ShadowBuild, call PushManager.init and wait until
 * a token or a per-device mid appears. They then compare the gateway's mappings and request log
 * with what PushParamUtils stored. waitFor and idleFor run the main looper while real time passes,
 * so gateway replies can be handled between checks.
 */
package tortenia.com.geek.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.push.PushGatewayStandIn;
import tortenia.com.geek.p2p.P2PDeviceStore;

/**
 * Push: the maker's push service registers, the token goes to the push gateway (a stand-in
 * on 127.0.0.1) with the alarm clocks of the phone, so that their calls are pushed to it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    /**
     * The same device id as in the alarm clock call test.
     */
    private static final String ALARM_CLOCK = "ALRM-000123-KXWPT";

    private PushGatewayStandIn mGateway;
    /**
     * Holds the real host so tearDown can put it back; the field is static, so the test's value
     * would otherwise carry into later tests.
     */
    private String mHost;

    @Before
    public void setUp() throws Exception {
        mGateway = new PushGatewayStandIn();
        mHost = PushManager.PUSH_GATEWAY_HOST;
        PushManager.PUSH_GATEWAY_HOST = mGateway.getHost();
    }

    @After
    public void tearDown() {
        PushManager.PUSH_GATEWAY_HOST = mHost;
        mGateway.close();
    }

    @Test
    public void pushRegistersAndReportsTheToken() {
        Application app = ApplicationProvider.getApplicationContext();
        // Added before any token exists: nothing can be bound yet.
        P2PDeviceStore.addOrUpdateDevice(ALARM_CLOCK, "Bedroom clock", "admin", "888888", 3);
        // The gateway must have received no request yet.
        assertTrue(mGateway.requests.isEmpty());

        // The brand decides which push channel init uses; the gateway records it as os 4.
        ShadowBuild.setBrand("Xiaomi");
        PushManager.getInstance().init(app);
        // The device's mid is stored only after the token has been reported and the device bound.
        waitFor(() -> !PushParamUtils.getPushMid(ALARM_CLOCK).isEmpty());

        String token = PushParamUtils.getPushToken();
        assertFalse(token.isEmpty());
        // The single device stored gives the single mapping at index 0.
        PushGatewayStandIn.Mapping mapping = mGateway.getMappings().get(0);
        assertEquals(ALARM_CLOCK, mapping.did);
        assertEquals("4", mapping.os);
        assertEquals(mapping.mid, PushParamUtils.getPushMid(ALARM_CLOCK));
        // A call of the alarm clock is pushed to this phone.
        assertEquals(Collections.singletonList(token), mGateway.tokensToCall(ALARM_CLOCK));
    }

    @Test
    public void eachMakerChannelReportsItsOwnToken() {
        Application app = ApplicationProvider.getApplicationContext();
        P2PDeviceStore.addOrUpdateDevice(ALARM_CLOCK, "Bedroom clock", "admin", "888888", 3);
        // Pairs of brand and the os code the gateway should record; each brand adds its own
        // mapping, 4 in the end.
        String[][] brands = {{"HUAWEI", "6"}, {"HONOR", "9"}, {"OPPO", "8"}, {"vivo", "7"}};
        for (String[] brand : brands) {
            ShadowBuild.setBrand(brand[0]);
            PushManager.getInstance().init(app);
            waitFor(() -> mappingWithOs(brand[1]) != null);
            // The brand is the failure message; the mapping's token must equal the token
            // PushParamUtils just saved.
            assertEquals(brand[0], mappingWithOs(brand[1]).token, PushParamUtils.getPushToken());
        }
        assertEquals(4, mGateway.getMappings().size());

        // Same maker again: the token is unchanged, so nothing is sent.
        int sent = mGateway.requests.size();
        PushManager.getInstance().init(app);
        // idleFor is used rather than waitFor because the expected outcome is that nothing
        // happens; 300 ms of idling gives a request time to show up.
        idleFor(300);
        assertEquals(sent, mGateway.requests.size());
    }

    @Test
    public void devicesBindSwitchAndUnbindWithTheirMid() {
        // With a token saved first, adding the device binds it at once.
        PushParamUtils.savePushToken("phone-token-1");
        P2PDeviceStore.addOrUpdateDevice(ALARM_CLOCK, "Bedroom clock", "admin", "888888", 3);
        waitFor(() -> !PushParamUtils.getPushMid(ALARM_CLOCK).isEmpty());
        assertEquals(Collections.singletonList("phone-token-1"), mGateway.tokensToCall(ALARM_CLOCK));

        boolean[] answered = new boolean[1];
        // Switch value 0 turns pushes off; a reply status of "0" is treated as success, after
        // which the gateway lists no token to call.
        PushManager.getInstance().updatePushSwitch2Server(null, ALARM_CLOCK, 0,
                new com.hjq.http.listener.OnHttpListener<tortenia.com.geek.push.api.PushSwitchApi.Response>() {
                    @Override
                    public void onHttpSuccess(tortenia.com.geek.push.api.PushSwitchApi.Response response) {
                        answered[0] = "0".equals(response.status);
                    }

                    @Override
                    public void onHttpFail(Throwable throwable) {
                    }
                });
        waitFor(() -> answered[0]);
        assertTrue(mGateway.tokensToCall(ALARM_CLOCK).isEmpty());

        // Removing the device unbinds it, clears its mid and empties the gateway's mappings.
        P2PDeviceStore.removeDevice(ALARM_CLOCK);
        waitFor(() -> PushParamUtils.getPushMid(ALARM_CLOCK).isEmpty());
        assertTrue(mGateway.getMappings().isEmpty());

        // Without a mid there is nothing to switch or unbind: no request goes out.
        int sent = mGateway.requests.size();
        PushManager.getInstance().updatePushSwitch2Server(null, ALARM_CLOCK, 1, null);
        PushManager.getInstance().unbindPushToken2Server(null, ALARM_CLOCK);
        idleFor(200);
        assertEquals(sent, mGateway.requests.size());
    }

    private PushGatewayStandIn.Mapping mappingWithOs(String os) {
        List<PushGatewayStandIn.Mapping> mappings = mGateway.getMappings();
        for (PushGatewayStandIn.Mapping mapping : mappings) {
            if (mapping.os.equals(os)) {
                return mapping;
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) {
        // Fails with "timed out" once 5 s pass. The condition is checked before each 20 ms idle,
        // so a condition that is already true returns at once.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idleFor(20);
        }
    }

    private static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        // do-while runs at least one round even for 0 ms; each round idles the main looper, then
        // sleeps 10 ms of real time.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupted sleep fails the test instead of being ignored.
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
    }
}
