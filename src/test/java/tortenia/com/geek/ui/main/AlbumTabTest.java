/*
 * Drives the album tab of MainActivity under Robolectric, against real files written to
 * CamWrapper.saveFileToDevicePath and a row stored through DatabaseManager. Each test empties that
 * folder and writes files with chosen modification times. It then builds MainActivity, switches to
 * tab 1 and idles the main looper before reading the asset grid, so queued work has run. The
 * helpers find the album fragment, pick out the grid positions whose adapter item is a GridItem,
 * and click a cell with a view built by the adapter, so each click goes through the grid's own
 * item click listener.
 */
package tortenia.com.geek.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.database.DatabaseManager;
import tortenia.com.database.entity.DownloadDataEntityModel;
import tortenia.com.geek.ui.LocalImagePreviewActivity;
import tortenia.com.geek.ui.LocalVideoPlayActivity;
import tortenia.com.geek.ui.MainActivity;
import tortenia.com.gridview.GridItem;

/**
 * The Album: the saved photos grouped by day, the preview of a photo, the player of a
 * video, and the deletion of the selected files with their database rows.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumTabTest {

    /**
     * One day in milliseconds, 24 × 3600 × 1000 = 86,400,000; the long literal keeps products such
     * as 40 * DAY from overflowing int.
     */
    private static final long DAY = 24L * 3600 * 1000;

    /**
     * Writes a three-byte file into the album folder and sets its modification time, the time the
     * tests rely on for grouping by day; mkdirs covers a folder that does not exist yet.
     */
    private static File saved(String name, long modified) throws Exception {
        File dir = new File(CamWrapper.saveFileToDevicePath);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        file.setLastModified(modified);
        return file;
    }

    /** The grid cells that hold files (the others are day headers and fillers). */
    private static List<Integer> fileCells(GridView grid) {
        List<Integer> cells = new ArrayList<>();
        ListAdapter adapter = grid.getAdapter();
        // Walks every adapter position, so the returned numbers are adapter positions that can be
        // passed to click or offset by getFirstVisiblePosition.
        for (int cell = 0; cell < adapter.getCount(); cell++) {
            if (adapter.getItem(cell) instanceof GridItem) {
                cells.add(cell);
            }
        }
        return cells;
    }

    private static void click(GridView grid, int cell) {
        // A view from getView with no convertView serves as the clicked child; performItemClick
        // then runs the grid's item click listener with both position and id set to the cell.
        grid.performItemClick(grid.getAdapter().getView(cell, null, grid), cell, cell);
    }

    private static AlbumTabFragment album(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AlbumTabFragment) {
                return (AlbumTabFragment) fragment;
            }
        }
        throw new AssertionError("no album tab");
    }

    /**
     * Three files share one time, and the preview indicator must read 1/2: the second file cell
     * opens as the first of two previewed images rather than at its own grid index.
     */
    @Test
    public void aPhotoAfterAMarkerNamedFileOpensItself() throws Exception {
        // Empties the shared album folder first; listFiles returns null when the folder does not
        // exist, hence the empty-array fallback.
        File[] earlier = new File(CamWrapper.saveFileToDevicePath).listFiles();
        for (File file : earlier == null ? new File[0] : earlier) {
            file.delete();
        }
        long now = System.currentTimeMillis();
        saved("PICT0001.dat", now);
        saved("PICT0002.jpg", now);
        saved("PICT0003.jpg", now);
        // setup() runs create, start and resume, so MainActivity is on screen before switchTab(1)
        // selects the album.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = album(main).getView().findViewById(R.id.asset_grid);

        click(grid, fileCells(grid).get(1));
        // The intent the click started is replayed into a fresh LocalImagePreviewActivity to check
        // what it shows.
        Intent preview = shadowOf(main).getNextStartedActivity();
        LocalImagePreviewActivity previewActivity = Robolectric.buildActivity(LocalImagePreviewActivity.class, preview).setup().get();
        assertEquals("1/2", ((android.widget.TextView) previewActivity.findViewById(R.id.tv_image_preview_indicator)).getText().toString());
    }

    @Test
    public void listsPreviewsPlaysAndDeletes() throws Exception {
        // The album folder is a static path of the process: files other tests downloaded are not this test's.
        File[] earlier = new File(CamWrapper.saveFileToDevicePath).listFiles();
        for (File file : earlier == null ? new File[0] : earlier) {
            file.delete();
        }
        long now = System.currentTimeMillis();
        // Forty days older than the other files, so this photo falls into a day group of its own.
        File older = saved("PICT0001.jpg", now - 40 * DAY);
        File newer = saved("PICT0002.jpg", now);
        // The video must stay out of the photo grid and show only after switching to the video
        // list with picture_remote.
        File video = saved("MOVI0001.mp4", now);
        // DatabaseManager.insert answers through a callback, so the latch holds the test until the
        // row exists before the album loads; failed() leaves the latch closed and the 10 s await
        // then fails.
        CountDownLatch inserted = new CountDownLatch(1);
        DownloadDataEntityModel row = new DownloadDataEntityModel();
        row.simpleName = newer.getName();
        row.fullName = newer.getName();
        row.savePath = newer.getAbsolutePath();
        DatabaseManager.insert(row, new DatabaseManager.DatabaseCallback() {
            @Override
            public void succeed(List<DownloadDataEntityModel> data) {
                inserted.countDown();
            }

            @Override
            public void failed() {
            }
        });
        assertTrue(inserted.await(10, TimeUnit.SECONDS));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = album(main).getView().findViewById(R.id.asset_grid);

        // Photos only, newest day first, each day under its own header.
        List<Integer> cells = fileCells(grid);
        // Two cells: the video is left out. cells.get(0) is the newer photo because the newest day
        // comes first, and position 0 has another view type because it is a header.
        assertEquals(2, cells.size());
        assertEquals(newer.getAbsolutePath(), ((GridItem) grid.getAdapter().getItem(cells.get(0))).getPath());
        // Child views are indexed from the first visible position, hence the subtraction; the
        // older photo's top must lie below the newer photo's bottom.
        assertNotEquals(grid.getAdapter().getItemViewType(0), grid.getAdapter().getItemViewType(cells.get(0)));
        // The two days' photos sit in rows of their own, one under the other.
        assertTrue(grid.getChildAt(cells.get(1) - grid.getFirstVisiblePosition()).getTop()
                > grid.getChildAt(cells.get(0) - grid.getFirstVisiblePosition()).getBottom());

        // The older photo is the second cell, so the preview opens at 2/2: two photos, the second
        // one shown.
        click(grid, cells.get(1));
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(LocalImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        LocalImagePreviewActivity previewActivity = Robolectric.buildActivity(LocalImagePreviewActivity.class, preview).setup().get();
        assertEquals("2/2", ((android.widget.TextView) previewActivity.findViewById(R.id.tv_image_preview_indicator)).getText().toString());

        // picture_remote switches the album to videos; idleFor advances the looper clock by one
        // second so delayed work posted by the switch runs.
        main.findViewById(R.id.picture_remote).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        cells = fileCells(grid);
        assertEquals(1, cells.size());
        click(grid, cells.get(0));
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(LocalVideoPlayActivity.class.getName(), player.getComponent().getClassName());
        // The player gets the video's absolute path in the filePath extra.
        assertEquals(video.getAbsolutePath(), player.getStringExtra("filePath"));
        LocalVideoPlayActivity playerActivity = Robolectric.buildActivity(LocalVideoPlayActivity.class, player).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) playerActivity.findViewById(R.id.surfaceView).getLayoutParams()).gravity);

        // Back to photos, select the newest and delete it.
        main.findViewById(R.id.picture_phone).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // R.id.ok is tapped before the cell so that the cell click selects the newest photo for
        // deletion instead of opening the preview.
        main.findViewById(R.id.ok).performClick();
        click(grid, fileCells(grid).get(0));
        main.findViewById(R.id.ivDelete).performClick();
        // The latest dialog is the confirmation raised by ivDelete; tv_ui_confirm starts the
        // deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        // Idles the looper every 20 ms until the file is gone; the deadline is 10 s after now,
        // which was taken at the test's start, not at the click.
        while (newer.exists() && System.currentTimeMillis() < now + 10_000) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(newer.exists());
        // Only the selected photo goes: the older one stays and one file cell is left.
        assertTrue(older.exists());
        assertEquals(1, fileCells(grid).size());
        CountDownLatch searched = new CountDownLatch(1);
        List<DownloadDataEntityModel> left = new ArrayList<>();
        // The row inserted for the newer photo must be gone too; failed() also releases the latch
        // so the wait ends either way.
        DatabaseManager.getDataBySimpleName(newer.getName(), new DatabaseManager.DatabaseCallback() {
            @Override
            public void succeed(List<DownloadDataEntityModel> data) {
                left.addAll(data);
                searched.countDown();
            }

            @Override
            public void failed() {
                searched.countDown();
            }
        });
        assertTrue(searched.await(10, TimeUnit.SECONDS));
        assertTrue(left.isEmpty());
    }
}
