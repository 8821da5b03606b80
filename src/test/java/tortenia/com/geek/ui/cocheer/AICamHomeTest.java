package tortenia.com.geek.ui.cocheer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static tortenia.com.geek.ui.ble.BleTestSupport.waitUntil;

import android.content.Intent;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.ui.ble.BleTestSupport;

/** Stand-in of the CoCheer cloud on 127.0.0.1: app-key tokens, product voices, device voice. */
@RunWith(RobolectricTestRunner.class)
public class AICamHomeTest {

    private HttpServer mCloud;
    private final AtomicInteger mTokens = new AtomicInteger();
    private final List<String> mVoiceSets = new ArrayList<>();

    @Before
    public void startCloud() throws IOException {
        mCloud = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mCloud.createContext("/v1/auth/token", exchange -> {
            // the first token expires at once, later ones last an hour
            int n = mTokens.incrementAndGet();
            reply(exchange, "{\"status\":0,\"data\":{\"token\":\"tok-" + n + "\",\"duration\":" + (n == 1 ? 0 : 3600) + "}}");
        });
        mCloud.createContext("/v1/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (!exchange.getRequestHeaders().getFirst("Authorization").startsWith("Bearer tok-")) {
                reply(exchange, "{\"status\":401}");
            } else if (path.equals("/v1/products/key-1/voices")) {
                reply(exchange, "{\"status\":0,\"data\":{\"voices\":[{\"id\":1,\"name\":\"Nova\",\"language\":\"en\",\"type\":\"girl\"},"
                        + "{\"id\":2,\"name\":\"Orion\",\"language\":\"en\",\"type\":\"boy\"}]}}");
            } else if (path.equals("/v1/devices/key-1/SN0001/voice") && "POST".equals(exchange.getRequestMethod())) {
                mVoiceSets.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                reply(exchange, "{\"status\":0,\"data\":{\"voice_id\":1}}");
            } else if (path.equals("/v1/devices/key-1/SN0001/voice")) {
                reply(exchange, "{\"status\":0,\"data\":{\"id\":2,\"name\":\"Orion\"}}");
            } else {
                reply(exchange, "{\"status\":404}");
            }
        });
        mCloud.start();
        CoCheerApi.BASE_URL = "http://127.0.0.1:" + mCloud.getAddress().getPort();
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @After
    public void stopCloud() {
        mCloud.stop(0);
        BleTestSupport.closeAll();
    }

    private CocheerVoiceActivity openVoices(Intent intent) {
        CocheerVoiceActivity activity = BleTestSupport.launch(CocheerVoiceActivity.class, intent);
        waitUntil(() -> activity.mAdapterList.size() == 2 && !activity.isShowDialog());
        return activity;
    }

    @Test
    public void aiCameraHomeOpensTheVoiceListOfACamera() {
        CoCheerDataStore.addOrUpdateDevice("key-1", "SN0001", null, null);
        AICamHomeFragment home = BleTestSupport.startHome(2, AICamHomeFragment.class);
        androidx.recyclerview.widget.RecyclerView list = home.getView().findViewById(R.id.recyclerView);
        BleTestSupport.clickItem(list, 0);
        Intent intent = shadowOf(home.requireActivity()).getNextStartedActivity();
        assertEquals("SN0001", intent.getStringExtra("devSn"));

        CocheerVoiceActivity voices = openVoices(intent);
        assertEquals("Nova", voices.mAdapterList.get(0).name);
        BleTestSupport.clickItem(voices.mBinding.recyclerView, 0);
        voices.mBinding.tvConfirm.performClick();
        waitUntil(() -> !mVoiceSets.isEmpty() && !voices.isShowDialog());
        assertEquals("{\"voice_id\":1}", mVoiceSets.get(0));

        // the first token had expired, so the next screen asks again; the second one is kept
        openVoices(intent);
        openVoices(intent);
        assertEquals(2, mTokens.get());
    }
}
