/*
 * Checks two pieces of the Allwinner camera code against a local AllwinnerCameraStandIn, which is
 * opened before each test and closed after it. The first test sends real HTTP requests through
 * HttpRequestUtil.requestHttp. The request helper turns whichever of the three callbacks fires
 * into text. The second test calls Allwinner10CamStatusApi.Bean.getNextCurid directly, with no
 * network.
 */
package tortenia.com.viidure;

import static org.junit.Assert.assertEquals;

import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Type;

import standin.camera.AllwinnerCameraStandIn;
import tortenia.com.geek.net.allwinner10.Allwinner10CamStatusApi;
import tortenia.com.geek.ui.allwinner.Waits;
import tortenia.com.viidure.network.HttpRequestUtil;
import tortenia.com.viidure.network.ResponseBasicTypeModel;

@RunWith(RobolectricTestRunner.class)
public class AllwinnerRulesTest {

    private AllwinnerCameraStandIn camera;

    @Before
    public void setUp() throws Exception {
        camera = new AllwinnerCameraStandIn();
    }

    @After
    public void tearDown() {
        camera.close();
    }

    /** The camera's envelope: result 0 gives the info, another result its code; HTTP and parse errors fail. */
    @Test
    public void replyEnvelopeDecidesTheCallback() {
        String base = "http://127.0.0.1:" + camera.getHttpPort();
        // Gson needs the full generic type ResponseBasicTypeModel<Integer> to parse the envelope's
        // value as an Integer, because a raw class loses the type argument.
        Type value = TypeToken.getParameterized(ResponseBasicTypeModel.class, Integer.class).getType();
        // An unclosed brace as this path's body makes the camera-mode request below fail in JSON
        // parsing rather than at the HTTP level.
        camera.info.put("/app/getcameramode", "{");

        assertEquals("success 1", request(HttpRequestUtil.getParamValue(base, "mic"), value));
        assertEquals("status -1", request(HttpRequestUtil.deleteFile(base, "/mnt/card/none.ts"), String.class));
        assertEquals("failed parse json model failed", request(HttpRequestUtil.getCameraMode(base), value));
        assertEquals("failed response failed: code=404, message=Not Found", request(base + "/none.jpg", value));
    }

    /** Switching lenses walks the channel list round, and an unknown id starts at its head. */
    @Test
    public void nextCameraIdWrapsAround() {
        Allwinner10CamStatusApi.Bean bean = new Allwinner10CamStatusApi.Bean();
        bean.setChannel("0,1,2");
        bean.setCurid("2");
        assertEquals("0", bean.getNextCurid());
        bean.setCurid("1");
        assertEquals("2", bean.getNextCurid());
        bean.setCurid("9");
        assertEquals("0", bean.getNextCurid());
        // With a single channel the current id comes back unchanged, even 9, which is not in the
        // list.
        bean.setChannel("0");
        assertEquals("9", bean.getNextCurid());
    }

    private static String request(String url, Type type) {
        // A one-element array lets the anonymous callback store its text, since a captured local
        // must be effectively final.
        String[] result = new String[1];
        HttpRequestUtil.requestHttp(url, new HttpRequestUtil.RequestCallBack<Object>() {
            @Override
            public void success(Object data) {
                // An envelope is shown by its value, so a reply whose value is 1 gives "success
                // 1".
                result[0] = "success " + (data instanceof ResponseBasicTypeModel ? ((ResponseBasicTypeModel<?>) data).value : data);
            }

            @Override
            public void succeedButStatusNotZero(int status) {
                result[0] = "status " + status;
            }

            @Override
            public void failed(String errorMessage) {
                result[0] = "failed " + errorMessage;
            }
        }, type);
        // requestHttp answers only through the callback, so this blocks until one of the three
        // callbacks has written a result.
        Waits.until(url, () -> result[0] != null);
        return result[0];
    }
}
