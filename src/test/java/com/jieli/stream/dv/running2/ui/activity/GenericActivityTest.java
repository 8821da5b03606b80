/*
 * Robolectric tests for the running2 widgets. One test inflates the volume bar from its binding
 * and measures it by hand. The other starts GenericActivity's photo pager with the intent extras
 * it reads, against a JieliCameraStandIn that holds only one of the two photos. tearDown releases
 * ClientManager after each test and closes the camera when one was made.
 */
package com.jieli.stream.dv.running2.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jieli.stream.dv.R;
import com.jieli.stream.dv.databinding.ViewVolumeBinding;
import com.jieli.stream.dv.running2.bean.FileInfo;
import com.jieli.stream.dv.running2.tool.ClientManager;
import com.jieli.stream.dv.running2.ui.MainApplication;
import com.jieli.stream.dv.running2.ui.widget.verticalseekbar.VerticalSeekBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.syrelio.imageloader.core.ImageLoader;

import java.time.Duration;
import java.util.ArrayList;

import standin.jieli.JieliCameraStandIn;

/** The running2 photo viewer, opened the way DevicePhotoFragment opens it, on the camera's photos. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class GenericActivityTest {
    /**
     * Set only by the photo test; tearDown closes it when it is not null.
     */
    private JieliCameraStandIn camera;

    @After
    public void tearDown() throws Exception {
        ClientManager.release();
        if (camera != null) {
            camera.close();
        }
    }

    @Test
    public void volumeBarTakesItsProgressFromTheTouchHeight() {
        // The running2 VerticalSeekBar, whose touch handling comes from the IPC player's
        // VerticalSeekBar.
        VerticalSeekBar bar = ViewVolumeBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication())).viewVolumeSeekProgress;
        bar.setMax(100);
        // 40 wide and 200 tall, the bar's upright size.
        bar.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 40, 200);
        // A quarter of the way down the upright bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 50, 0));
        // 100 - (int)(100 * 50 / 200) = 75.
        assertEquals(75, bar.getProgress());
    }

    @Test
    public void photoViewerPagesTheDevicePhotos() throws Exception {
        camera = new JieliCameraStandIn();
        camera.addFile(new JieliCameraStandIn.MediaFile("/DCIM/2/A.JPG", "20240101000000", 0, false, JieliCameraStandIn.image(4, 4, 0xFF0000)));
        // Opens the client connection to the camera's host and port before the activity starts.
        ClientManager.getClient().create(JieliCameraStandIn.HOST, JieliCameraStandIn.CTP_PORT);
        ImageLoader.getInstance().init(RuntimeEnvironment.getApplication());
        ArrayList<FileInfo> photos = new ArrayList<>();
        for (String path : new String[]{"/DCIM/2/A.JPG", "/DCIM/2/B.JPG"}) {
            FileInfo info = new FileInfo();
            info.setPath(path);
            photos.add(info);
        }
        Bundle data = new Bundle();
        data.putParcelableArrayList("path_list", photos);
        // Position 1 opens the second photo, so the counter starts at 2/2.
        data.putInt("position", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenericActivity.class)
                .putExtra("key_fragment_tag", 7).putExtra("key_data", data);
        GenericActivity activity = Robolectric.buildActivity(GenericActivity.class, intent).setup().get();

        assertEquals("2/2", ((TextView) activity.findViewById(R.id.photo_view_counter)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.photo_view_pager);
        pager.setCurrentItem(0);
        assertEquals("1/2", ((TextView) activity.findViewById(R.id.photo_view_counter)).getText().toString());
        // A.JPG is on the camera and gets shown; B.JPG is not there and stays empty.
        // Other tests may have cached A.JPG already, so wait for the page to show it, not for the cache.
        long end = System.currentTimeMillis() + 10000;
        // Counts the pages showing an image; loops until one shows or 10 seconds pass.
        int shown = 0;
        while (shown == 0 && System.currentTimeMillis() < end) {
            // Runs 100 ms of queued main-thread work, then yields real time so loading off the
            // main thread can finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            // Recounted from zero on each pass over the pager's current children.
            shown = 0;
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (((ImageView) pager.getChildAt(i)).getDrawable() != null) {
                    shown++;
                }
            }
        }
        // Exactly one page shows an image; the B.JPG page must stay empty.
        assertEquals(1, shown);
    }
}
