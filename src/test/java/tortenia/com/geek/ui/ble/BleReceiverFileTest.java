/*
 * Drives BleReceiverFileActivity through a BLE file transfer. notifyApp feeds framed bytes to the
 * app, and mCamera.written collects what the app writes back. openReceiver connects through the
 * BLE home, announces three packets and accepts the prompt, so every test starts mid-transfer. The
 * tests then check where the assembled file lands: the album after a full transfer, the temporary
 * download folder after an early finish.
 */
package tortenia.com.geek.ui.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static tortenia.com.geek.ui.ble.BleTestSupport.confirm;
import static tortenia.com.geek.ui.ble.BleTestSupport.latestDialog;
import static tortenia.com.geek.ui.ble.BleTestSupport.waitUntil;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import tortenia.com.geek.constant.AppStorageHelper;

@RunWith(RobolectricTestRunner.class)
public class BleReceiverFileTest {

    private BleCameraStandIn mCamera;
    private BleReceiverFileActivity mActivity;

    /**
     * Layout is 0xAA 0x55, the command, the payload length as two big-endian bytes, the payload,
     * then 0x8F 0x9F; frame(0x01, 0, 3) gives the 9 bytes AA 55 01 00 02 00 03 8F 9F.
     */
    static byte[] frame(int cmd, byte... payload) {
        byte[] frame = new byte[payload.length + 7];
        frame[0] = (byte) 0xAA;
        frame[1] = 0x55;
        frame[2] = (byte) cmd;
        frame[3] = (byte) (payload.length >> 8);
        frame[4] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 5, payload.length);
        frame[frame.length - 2] = (byte) 0x8F;
        frame[frame.length - 1] = (byte) 0x9F;
        return frame;
    }

    /**
     * Command 0x03 with a big-endian sequence number ahead of the chunk; data(1, "B") is a 10-byte
     * frame whose payload is 00 01 42.
     */
    static byte[] data(int seq, byte[] chunk) {
        byte[] payload = new byte[chunk.length + 2];
        payload[0] = (byte) (seq >> 8);
        payload[1] = (byte) seq;
        System.arraycopy(chunk, 0, payload, 2, chunk.length);
        return frame(0x03, payload);
    }

    /** The camera notifies; each notification is handled before the next, as the link delivers them. */
    private void send(byte[] value) {
        mCamera.notifyApp(value);
        BleTestSupport.settle();
    }

    /**
     * Compares by content, since each frame built for the check is a new array.
     */
    private boolean wrote(byte[] frame) {
        return mCamera.written.stream().anyMatch(w -> Arrays.equals(w, frame));
    }

    private static File[] files(String dir) {
        // Only files starting with ble_ count, so other files in the folder leave the tallies
        // alone; a missing folder yields an empty array rather than null.
        File[] files = new File(dir).listFiles((d, name) -> name.startsWith("ble_"));
        return files == null ? new File[0] : files;
    }

    @Before
    public void openReceiver() {
        mCamera = new BleCameraStandIn("172491-CAM", "22:33:44:55:66:01", "0000fff0-0000-1000-8000-00805f9b34fb",
                "0000fff2-0000-1000-8000-00805f9b34fb", "0000fff1-0000-1000-8000-00805f9b34fb", true).advertise(-45);
        mActivity = BleTestSupport.launch(BleReceiverFileActivity.class, BleTestSupport.openFromBleHome(mCamera));
        // the camera asks to send 3 packets; the user accepts
        mCamera.notifyApp(frame(0x01, (byte) 0, (byte) 3));
        waitUntil(() -> latestDialog() != null && latestDialog().isShowing());
        confirm(latestDialog());
        // Accepting must produce command 0x02 with payload 1 before any data is sent.
        waitUntil(() -> wrote(frame(0x02, (byte) 1)));
    }

    @After
    public void tearDown() {
        BleTestSupport.closeAll();
    }

    @Test
    public void receivesPicturesOverBleIntoTheAlbum() {
        byte[][] chunks = {"JPEG-part-one|".getBytes(), "part-two|".getBytes(), "end".getBytes()};
        // Packets 0, 1 and 2 in order, so one album file should hold the chunks joined in that
        // order.
        for (int seq = 0; seq < 3; seq++) {
            send(data(seq, chunks[seq]));
        }
        String album = AppStorageHelper.getAppLocalFileSaveDirPath();
        waitUntil(() -> files(album).length == 1);
        assertArrayEquals("JPEG-part-one|part-two|end".getBytes(), readAll(files(album)[0]));
        // the camera's heartbeat is answered
        mCamera.notifyApp(frame(0x05));
        waitUntil(() -> wrote(frame(0x05)));
    }

    @Test
    public void brokenSplitAndRepeatedFramesAreSortedOutAndAnEarlyFinishStaysOutOfTheAlbum() {
        byte[] second = data(1, "B".getBytes());
        // noise, a frame whose tail is wrong, then packet 1 split over two notifications
        byte[] broken = data(0, "XX".getBytes());
        // Zeroing the last tail byte breaks this frame, so its XX must never reach the file.
        broken[broken.length - 1] = 0x00;
        // 17 bytes: two noise bytes, the 11-byte broken frame, and the first 4 of packet 1's 10
        // bytes, which stop before its length is complete.
        byte[] burst = new byte[2 + broken.length + 4];
        burst[0] = 0x11;
        burst[1] = 0x22;
        System.arraycopy(broken, 0, burst, 2, broken.length);
        System.arraycopy(second, 0, burst, 2 + broken.length, 4);
        send(burst);
        // The other 6 bytes finish packet 1 across a second notification.
        send(Arrays.copyOfRange(second, 4, second.length));
        // A repeat of packet 1, then packet 0; the expected AB shows data is placed by sequence
        // number and each packet is kept once.
        send(second);
        send(data(0, "A".getBytes()));
        // packet 2 never comes: the camera ends the transfer
        send(frame(0x04));
        String temp = AppStorageHelper.getAppDownloadTempPath();
        // The cancel button turning invisible marks the transfer as ended.
        waitUntil(() -> mActivity.mBinding.tvCancel.getVisibility() == View.INVISIBLE);
        // two of three packets: not reported as received
        assertEquals(2, mActivity.mBinding.progressBar.getProgress());
        // The partial file stays in the temp folder, and the album remains empty.
        assertEquals(1, files(temp).length);
        assertArrayEquals("AB".getBytes(), readAll(files(temp)[0]));
        assertEquals(0, files(AppStorageHelper.getAppLocalFileSaveDirPath()).length);
    }

    /**
     * Turns a read failure into an assertion error, so callers need no throws clause.
     */
    private static byte[] readAll(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
