package org.syrelio.imageloader.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static tortenia.com.geek.ui.jieli.JieliDeviceTestBase.waitUntil;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.syrelio.imageloader.core.listener.SimpleLoadingListener;
import org.syrelio.imageloader.core.model.UriInfo;

import java.io.File;

import standin.jieli.JieliCameraStandIn;

/** Thumbnails and downloads from the camera's HTTP server, as the Jieli file screens load them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoaderTest {
    private JieliCameraStandIn camera;
    /**
     * A one-element array lets the anonymous listener write the outcome; null means the load has
     * not finished yet.
     */
    private final String[] result = new String[1];

    @Before
    public void setUp() throws Exception {
        camera = new JieliCameraStandIn();
        camera.addFile(new JieliCameraStandIn.MediaFile("/DCIM/2/IMG_1.JPG", "20240101120000", 0, false,
                JieliCameraStandIn.image(16, 12, 0x00FF00)));
        ImageLoader.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        camera.close();
    }

    @Test
    public void thumbnailIsShownAndCached() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoader.getInstance().displayImage(view, uri("/DCIM/2/IMG_1.JPG", "thumb-1", null), null, listener());
        // Loading runs off the test thread, so the test polls until a listener callback fills the
        // slot.
        waitUntil(() -> result[0] != null);
        assertEquals("complete", result[0]);
        assertNotNull(view.getDrawable());
        // The cache is looked up by the key set on the UriInfo, not by the URL.
        assertTrue(ImageLoader.getInstance().isCached("thumb-1"));
    }

    @Test
    public void downloadSavesTheFileAndReportsAMissingOne() {
        File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl/IMG_1.JPG");
        ImageLoader.getInstance().downloadImage(uri("/DCIM/2/IMG_1.JPG", "dl-1", saved.getPath()), listener());
        waitUntil(() -> result[0] != null);
        assertEquals("complete", result[0]);
        // The saved file must be byte-for-byte as long as the data the camera holds.
        assertEquals(camera.files().get(0).data.length, saved.length());

        // Cleared so the wait below sees the second load's outcome rather than the first one's
        // "complete".
        result[0] = null;
        ImageLoader.getInstance().downloadImage(uri("/DCIM/2/GONE.JPG", "dl-2", saved.getPath() + "2"), listener());
        waitUntil(() -> result[0] != null);
        assertEquals("failed: HTTP 404", result[0]);
    }

    private static UriInfo uri(String path, String key, String savePath) {
        UriInfo uriInfo = new UriInfo();
        uriInfo.setUrl("http://" + JieliCameraStandIn.HOST + ":" + JieliCameraStandIn.HTTP_PORT + path);
        uriInfo.setKey(key);
        uriInfo.setSavePath(savePath);
        return uriInfo;
    }

    private SimpleLoadingListener listener() {
        return new SimpleLoadingListener() {
            @Override
            public void onLoadingFailed(UriInfo uriInfo, View view, String failReason) {
                result[0] = "failed: " + failReason;
            }

            @Override
            public void onLoadingComplete(UriInfo uriInfo, View view, Bitmap loadedImage) {
                result[0] = "complete";
            }
        };
    }
}
