/*
 * Sends a cropped album photo to a BLE print camera through PrintCameraSendAlbumImageActivity and
 * checks the frames the app writes. Before each test a BleCameraStandIn advertises and the
 * activity opens from the BLE home. A generated 1400×800 JPEG comes back from the picker and
 * passes through UCropActivity; once the file info shows, onWrite starts recording each written
 * frame whose command byte is not 0x20, together with its uptime. Each test chains its replies
 * onto onWrite with andThen, so recording runs first and a reply sees the updated list.
 */
package tortenia.com.geek.ui.printCamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static tortenia.com.geek.ui.ble.BleTestSupport.idle;
import static tortenia.com.geek.ui.ble.BleTestSupport.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import com.yalantis.ucrop.UCropActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.ui.ble.BleCameraStandIn;
import tortenia.com.geek.ui.ble.BleHelper;
import tortenia.com.geek.ui.ble.BleTestSupport;
import tortenia.com.geek.utils.MMKVManager;

@RunWith(RobolectricTestRunner.class)
public class PrintCameraSendTest {

    private BleCameraStandIn mCamera;
    private PrintCameraSendAlbumImageActivity mActivity;
    private final List<byte[]> mFrames = new ArrayList<>();
    private final List<Long> mTimes = new ArrayList<>();

    /**
     * Frame layout the tests expect: 0xAA 0x55, the command, a big-endian two-byte payload length,
     * the payload, then 0x8F 0x9F, so the size is payload + 7; frame(0x02, 0x01) is 8 bytes with
     * length 0x0001.
     */
    static byte[] frame(int cmd, byte... payload) {
        ByteBuffer buffer = ByteBuffer.allocate(payload.length + 7);
        buffer.put((byte) 0xAA).put((byte) 0x55).put((byte) cmd).putShort((short) payload.length).put(payload);
        return buffer.put((byte) 0x8F).put((byte) 0x9F).array();
    }

    @Before
    public void openPrintCamera() throws IOException {
        mCamera = new BleCameraStandIn("ALK-P1", "33:44:55:66:77:01", "0000ae30-0000-1000-8000-00805f9b34fb",
                "0000ae31-0000-1000-8000-00805f9b34fb", "0000ae32-0000-1000-8000-00805f9b34fb", true).advertise(-40);
        mActivity = BleTestSupport.launch(PrintCameraSendAlbumImageActivity.class, BleTestSupport.openFromBleHome(mCamera));
        idle(0);
        // pick a photo from the album, and crop it
        mActivity.findViewById(R.id.btnPickImagePhoto).performClick();
        ShadowActivity shadow = shadowOf(mActivity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        File photo = new File(mActivity.getCacheDir(), "photo.jpg");
        writeJpeg(photo, 1400, 800);
        // receiveResult hands the photo back as the picker's result; the activity then starts the
        // crop screen.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // the crop screen crops it and hands the result back
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        // The crop screen really runs, and its own result code and intent are passed back.
        shadow.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // tvFileMeta fills once the cropped file is loaded; frames written before this point are
        // not recorded.
        waitUntil(() -> !((TextView) mActivity.findViewById(R.id.tvFileMeta)).getText().toString().isEmpty());
        mCamera.onWrite = value -> {
            // Frames with command byte 0x20 stay out of mFrames and mTimes, so the indices below
            // count only the send sequence.
            if ((value[2] & 0xFF) != 0x20) {
                mFrames.add(value);
                mTimes.add(SystemClock.uptimeMillis());
            }
        };
    }

    private static void writeJpeg(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @After
    public void tearDown() {
        BleTestSupport.closeAll();
    }

    @Test
    public void sendsTheCroppedPhotoInFramesAtTheChosenSpeed() {
        // The slow card must store speed mode 2 and space packets 15 ms apart.
        mActivity.findViewById(R.id.cardSpeedSlow).performClick();
        mCamera.onWrite = mCamera.onWrite.andThen(value -> {
            // Answers the request 0x01 with 0x02 and status 0x01, which lets the send go on, and
            // the end frame 0xF0 with 0xF2.
            if (value[2] == 0x01) {
                mCamera.notifyApp(frame(0x02, (byte) 0x01));
            } else if ((value[2] & 0xFF) == 0xF0) {
                mCamera.notifyApp(frame(0xF2));
            }
        });
        mActivity.findViewById(R.id.btnSendRes).performClick();
        waitUntil(() -> mActivity.getString(R.string.print_send_finished).equals(
                ((TextView) mActivity.findViewById(R.id.tvProgress)).getText().toString()));

        assertEquals(2, MMKVManager.getPrintSendSpeedMode());
        byte[] request = mFrames.get(0);
        assertEquals(0x01, request[2]);
        // Request bytes 5 to 12: a four-byte total size, the packet size 490 and the packet count;
        // total 1000 gives (1000 + 489) / 490 = 3 packets.
        ByteBuffer meta = ByteBuffer.wrap(request, 5, 8);
        int total = meta.getInt();
        assertEquals(490, meta.getShort());
        int packets = meta.getShort();
        assertEquals((total + 489) / 490, packets);
        // The second frame is command 0x03 carrying the same eight bytes.
        assertArrayEquals(frame(0x03, java.util.Arrays.copyOfRange(request, 5, 13)), mFrames.get(1));
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        for (int i = 0; i < packets; i++) {
            byte[] packet = mFrames.get(2 + i);
            assertEquals(0x10, packet[2]);
            // Each data packet holds its index big-endian in bytes 5 and 6; its data runs from
            // byte 7 up to the two trailing bytes, 9 bytes of framing in all.
            assertEquals(i, ((packet[5] & 0xFF) << 8) | (packet[6] & 0xFF));
            image.write(packet, 7, packet.length - 9);
            if (i > 0) {
                // slow mode: 15 ms between packets
                assertEquals(15L, mTimes.get(2 + i) - mTimes.get(1 + i));
            }
        }
        // The joined packet data must have exactly the announced size, and the end frame 0xF0 must
        // follow the last packet.
        assertEquals(total, image.size());
        assertArrayEquals(frame(0xF0), mFrames.get(2 + packets));
    }

    @Test
    public void aRefusalShowsItsReasonAndASilentCameraTimesOut() {
        mCamera.onWrite = mCamera.onWrite.andThen(value -> {
            // mFrames is already updated here, so size 1 means the first request: only it gets
            // status 0x03, and the second request gets no answer.
            if (value[2] == 0x01 && mFrames.size() == 1) {
                mCamera.notifyApp(frame(0x02, (byte) 0x03));
            }
        });
        TextView progress = mActivity.findViewById(R.id.tvProgress);
        TextView button = mActivity.findViewById(R.id.btnSendRes);
        button.performClick();
        // Status 0x03 must show its reason text, and the button then offers a retry.
        waitUntil(() -> "设备未插入 SD 卡".equals(progress.getText().toString()));
        assertEquals(mActivity.getString(R.string.print_send_retry), button.getText().toString());
        BleTestSupport.confirm(BleTestSupport.latestDialog());

        // the second request gets no answer: after 4 s the send fails
        button.performClick();
        // At 3.9 s the send is still waiting and offers cancel; by 4.1 s the 4 s timeout has
        // failed it, and no frame beyond the two requests was written.
        idle(3900);
        assertEquals(mActivity.getString(R.string.print_send_cancel), button.getText().toString());
        idle(200);
        assertEquals(mActivity.getString(R.string.fail), progress.getText().toString());
        assertEquals(2, mFrames.size());
    }
}
