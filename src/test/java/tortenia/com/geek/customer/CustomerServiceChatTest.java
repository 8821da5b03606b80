/*
 * Runs CustomerServiceActivity against a local loader server whose URL replaces the SDK's static
 * default for the length of each test. The tests reach the WebView inside the SDK's chat view and
 * call its WebViewClient, WebChromeClient and JavaScript bridge directly, standing in for the
 * page. Posting JSON to the bridge plays the page's messages; permission and activity results come
 * from Robolectric's shadows. The back test, the attachment chooser test and the permission test
 * each start a fresh activity.
 */
package tortenia.com.geek.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.jalvoria.chatsdk.JalvoriaChatConfig;
import com.jalvoria.chatsdk.JalvoriaChatView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.chat.ChatLoaderStandIn;
import tortenia.com.GPCamDemo.R;

/**
 * Customer-service chat: the screen loads the chat page, whose loader comes from a page
 * server on 127.0.0.1; back, the attachment chooser and the permission bridge work through the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceChatTest {

    private ChatLoaderStandIn mServer;
    /**
     * Holds the SDK's static default so tearDown can put it back.
     */
    private String mDefaultLoader;
    private String mLoaderUrl;

    @Before
    public void setUp() throws IOException {
        mServer = new ChatLoaderStandIn();
        mLoaderUrl = mServer.getLoaderUrl();
        mDefaultLoader = JalvoriaChatConfig.defaultLoaderUrl;
        // The setting is static, so it must be restored after the test or later tests would point
        // at a closed server.
        JalvoriaChatConfig.defaultLoaderUrl = mLoaderUrl;
    }

    @After
    public void tearDown() {
        JalvoriaChatConfig.defaultLoaderUrl = mDefaultLoader;
        mServer.close();
    }

    @Test
    public void customerServiceChat() throws Exception {
        // The entry stays switched off: the More tab offers no chat.
        assertFalse(CustomerServiceManager.isFeatureEnabled());

        CustomerServiceActivity activity = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        WebView web = chatWebView(activity);
        ShadowWebView shadow = shadowOf(web);
        String page = shadow.getLastLoadedUrl();
        assertTrue(page, page.startsWith("https://appassets.androidplatform.net/jalvoria/"));

        // The page is served by the SDK itself and pulls the loader from the page server.
        String html = read(shadow.getWebViewClient().shouldInterceptRequest(web, request(page)).getData());
        Matcher src = Pattern.compile("<script src=\"([^\"]+)\"").matcher(html);
        assertTrue(html, src.find());
        assertEquals(mLoaderUrl, src.group(1));
        assertTrue(read(new URL(src.group(1)).openStream()).contains("JalvoriaAppBridge.postMessage"));
        // The server has one entry, this test's own fetch, so serving the page itself made no
        // request to it.
        assertEquals(Collections.singletonList("/sdk/link.js"), mServer.getServed());

        // What the loader posts once the widget is up, then the widget's own navigation.
        Object bridge = shadow.getJavascriptInterface("JalvoriaAppBridge");
        // The widget reports ready before it sends navigation messages.
        post(bridge, "{\"type\":\"ready\"}");
        // While the widget can go back, back goes to the widget as a script command and the
        // activity stays open.
        post(bridge, "{\"type\":\"navigation\",\"payload\":{\"canGoBack\":true}}");
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(shadow.getLastEvaluatedJavascript().contains("command(\"back\""));

        post(bridge, "{\"type\":\"navigation\",\"payload\":{\"canGoBack\":false}}");
        activity.onBackPressed();
        // Once the widget reports it cannot go back, back closes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void attachmentChooserPicksImagesOrCapturesThroughTheSdkFileProvider() throws Exception {
        // Needed before any chooser result, since turning an activity result into Uris goes
        // through the provider statics.
        installWebViewStatics();
        CustomerServiceActivity activity = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        WebView web = chatWebView(activity);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        ShadowActivity shadowActivity = shadowOf(activity);

        // Images only: the system photo picker; its answer goes back to the page.
        List<Uri[]> answers = new ArrayList<>();
        ValueCallback<Uri[]> callback = answers::add;
        // A true return means the app took the request and will answer through the callback.
        assertTrue(chrome.onShowFileChooser(web, callback, params(false, "image/*")));
        ShadowActivity.IntentForResult pick = shadowActivity.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        Uri picked = Uri.parse("content://media/picker/0/1");
        // Delivers the picker's result to the activity, which hands the picked Uri to the page.
        shadowActivity.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(1, answers.size());
        assertEquals(picked, answers.get(0)[0]);

        // Capture with the camera declared but not granted: the page's own chooser instead.
        assertTrue(chrome.onShowFileChooser(web, callback, params(true, "image/*")));
        Intent own = shadowActivity.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, own.getAction());
        shadowActivity.receiveResult(own, Activity.RESULT_CANCELED, null);
        // A cancelled chooser still answers, with null, so the page is not left waiting.
        assertNull(answers.get(1));

        // Granted: the photo is taken into the SDK's FileProvider and that Uri is the answer.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(chrome.onShowFileChooser(web, callback, params(true, "image/*")));
        Intent capture = shadowActivity.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("tortenia.com.GPCamDemo.jalvoria.capture", output.getAuthority());
        // The capture returns no data, so the answer is the output Uri chosen before the camera
        // started.
        shadowActivity.receiveResult(capture, Activity.RESULT_OK, new Intent());
        assertEquals(output, answers.get(2)[0]);
    }

    @Test
    public void permissionBridgeExplainsThenGrantsOnlyWhatTheUserAllowed() throws Exception {
        CustomerServiceActivity activity = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        WebView web = chatWebView(activity);
        ShadowWebView shadow = shadowOf(web);
        // The bridge must see ready before the page's permission requests are handled.
        post(shadow.getJavascriptInterface("JalvoriaAppBridge"), "{\"type\":\"ready\"}");

        // getUserMedia for camera and microphone: the microphone rationale, then one system request.
        FakePermissionRequest media = new FakePermissionRequest(
                PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE);
        shadow.getWebChromeClient().onPermissionRequest(media);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        // The rationale shown is the one for the microphone.
        assertTrue(shadowOf(rationale).getMessage().toString().contains("麦克风"));
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The user allows only the camera, so only the video resource may be granted to the page.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, grants(asked.requestedPermissions,
                Manifest.permission.CAMERA));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(PermissionRequest.RESOURCE_VIDEO_CAPTURE), media.granted);

        // The page's permission gate: cancelling the rationale answers "not granted", a kind with
        // no runtime permission is granted at once.
        post(shadow.getJavascriptInterface("JalvoriaAppBridge"),
                "{\"type\":\"permissionGate\",\"payload\":{\"requestId\":\"g1\",\"kind\":\"microphone\"}}");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadow.getLastEvaluatedJavascript(),
                shadow.getLastEvaluatedJavascript().contains("{\"requestId\":\"g1\",\"granted\":false}"));
        post(shadow.getJavascriptInterface("JalvoriaAppBridge"),
                "{\"type\":\"permissionGate\",\"payload\":{\"requestId\":\"g2\",\"kind\":\"location-hint\"}}");
        // A kind with no runtime permission is granted without any dialog.
        assertTrue(shadow.getLastEvaluatedJavascript().contains("{\"requestId\":\"g2\",\"granted\":true}"));
    }

    /**
     * The container's first child is the SDK chat view, and that view's first child is its
     * WebView.
     */
    private static WebView chatWebView(Activity activity) {
        FrameLayout container = activity.findViewById(R.id.fl_customer_service_container);
        JalvoriaChatView chat = (JalvoriaChatView) container.getChildAt(0);
        assertNotNull(chat);
        return (WebView) chat.getChildAt(0);
    }

    /**
     * Stand-in for the WebView provider's statics, which Robolectric lacks: a chooser's result is
     * the returned Uri when it succeeded, else none.
     */
    private static void installWebViewStatics() throws Exception {
        // The provider classes are framework internals, so they are found by name without being
        // initialized.
        ClassLoader loader = WebView.class.getClassLoader();
        Class<?> statics = Class.forName("android.webkit.WebViewFactoryProvider$Statics", false, loader);
        Class<?> provider = Class.forName("android.webkit.WebViewFactoryProvider", false, loader);
        // Only parseFileChooserResult is answered; every other call on the statics returns null.
        Object parser = Proxy.newProxyInstance(loader, new Class<?>[]{statics}, (proxy, method, args) -> {
            if (!method.getName().equals("parseFileChooserResult")) {
                return null;
            }
            Intent data = (Intent) args[1];
            // RESULT_OK with data carrying a Uri gives a one-element array; a cancel or an empty
            // Intent gives null.
            return (int) args[0] == Activity.RESULT_OK && data != null && data.getData() != null
                    ? new Uri[]{data.getData()} : null;
        });
        Object factory = Proxy.newProxyInstance(loader, new Class<?>[]{provider},
                (proxy, method, args) -> method.getName().equals("getStatics") ? parser : null);
        // Installed as the framework's provider instance, so FileChooserParams result parsing
        // reaches the proxy above.
        ReflectionHelpers.setStaticField(Class.forName("android.webkit.WebViewFactory", false, loader),
                "sProviderInstance", factory);
    }

    /** What the page's script does: JalvoriaAppBridge.postMessage(json). */
    private static void post(Object bridge, String json) throws Exception {
        // The bridge object's class may not be public, so its method is looked up and made
        // accessible.
        Method postMessage = bridge.getClass().getDeclaredMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        postMessage.invoke(bridge, json);
        // Runs whatever the bridge posted to the main thread before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Marks only the named permission as granted: [CAMERA, RECORD_AUDIO] with CAMERA gives
     * [GRANTED, DENIED].
     */
    private static int[] grants(String[] permissions, String granted) {
        int[] results = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            results[i] = permissions[i].equals(granted) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        return results;
    }

    /**
     * Reads the whole stream as UTF-8 and closes it.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream stream = in) {
            stream.transferTo(out);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    /**
     * A main-frame GET with no headers, enough for the client to decide what to serve.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    private static WebChromeClient.FileChooserParams params(boolean capture, String... accept) {
        return new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return accept; }
            @Override public boolean isCaptureEnabled() { return capture; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            // The intent the app falls back to, a plain GET_CONTENT for the first accepted type.
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType(accept[0]); }
        };
    }

    /** A WebView permission request as the page makes it; records what the app grants. */
    private static final class FakePermissionRequest extends PermissionRequest {
        private final String[] mResources;
        /**
         * Null until the app calls grant, then the exact resources it granted.
         */
        List<String> granted;
        boolean denied;

        FakePermissionRequest(String... resources) {
            mResources = resources;
        }

        @Override public Uri getOrigin() { return Uri.parse("https://appassets.androidplatform.net/"); }
        @Override public String[] getResources() { return mResources; }
        @Override public void grant(String[] resources) { granted = java.util.Arrays.asList(resources); }
        @Override public void deny() { denied = true; }
    }
}
