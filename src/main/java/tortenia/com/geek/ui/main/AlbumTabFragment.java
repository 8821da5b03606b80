/*
 * Shows the media saved under CamWrapper.saveFileToDevicePath as a date-sectioned grid, with a
 * photo tab and a video tab. Users can open entries, select several and delete them.
 * reloadData2View drives loading: collectMediaFiles walks the folder tree, setImagesPath filters
 * the files into GridItem objects in mGirdList, then items get section numbers and a new
 * StickyGridAdapter is bound. The Edit/Done button, the select-all icon and grid taps share
 * isDeleteModel, isSelectAllStatus and the static mDeleteList, which handleDeleteFile uses after
 * the confirmation dialog. Reloads happen on resume only while the static REQUEST_UPDATE_TAG is
 * set, and after a tab switch.
 */
package tortenia.com.geek.ui.main;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gyf.immersionbar.ImmersionBar;

import tortenia.com.CamApplication;
import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.database.DatabaseManager;
import tortenia.com.database.entity.DownloadDataEntityModel;
import tortenia.com.geek.app.TitleBarFragment;
import tortenia.com.geek.constant.AppStorageHelper;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.ui.LocalImagePreviewActivity;
import tortenia.com.geek.ui.LocalVideoPlayActivity;
import tortenia.com.geek.ui.MainActivity;
import tortenia.com.geek.ui.dialog.MessageDialog;
import tortenia.com.geek.utils.DeviceUtil;
import tortenia.com.gridview.GridItem;
import tortenia.com.gridview.StickyGridAdapter;
import tortenia.com.gridview.YMComparator;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class AlbumTabFragment extends TitleBarFragment<MainActivity> {
    private static final int DEFAULT_LIST_SIZE = 20;//默认图片集的长度
    private RelativeLayout rlTop;
    private GridView gridview;
    private StickyGridAdapter adapter;
    private String uid = "ALLFile";
    /**
     * Paths of files accepted in photo mode, rebuilt by setImagesPath and reversed into descending
     * path order; removeCorruptImage drops paths from this list that BitmapFactory cannot decode.
     */
    final List<String> IMAGE_FILES = new ArrayList<String>(
            DEFAULT_LIST_SIZE);
    /**
     * Items behind the grid; click positions index straight into this list, so it must stay in
     * step with the adapter's data.
     */
    private ArrayList<tortenia.com.gridview.GridItem> mGirdList = new ArrayList<tortenia.com.gridview.GridItem>();
    /**
     * Static selection shared by the delete-mode handlers; emptied whenever delete mode toggles
     * and after a successful delete.
     */
    public static List<tortenia.com.gridview.GridItem> mDeleteList = new ArrayList<tortenia.com.gridview.GridItem>();

    public static final String EXTRA_GIRDLST = "girdlst";
    public static final String EXTRA_POSITION = "position";
    private static final int ACTIVITY_RESULT_PHOTO_VIEW = 0xA;
    /**
     * Next section number to hand out; being static, numbering carries on across instances of this
     * fragment.
     */
    private static int section = 1;
    /**
     * Read by onResume; initView sets it so the first resume always loads, and it is public static
     * so other screens can ask for a refresh.
     */
    public static boolean REQUEST_UPDATE_TAG = true;
    /**
     * Maps a yyyy-MM-dd date string to its section number; nothing in this class clears it, so
     * later reloads reuse the numbers dates got first.
     */
    private Map<String, Integer> sectionMap = new HashMap<String, Integer>();
    private Button bntPhone, bntRemote;
    private ImageView ivDelete, cbSelectAll;
    private ConstraintLayout mll_anim;
    private boolean isDeleteModel = false;
    private boolean isSelectAllStatus = false; // track select-all state
    private LinearLayout ll_empshow;
    Button btnOk;


    @Override
    protected Object setLayout() {
        return R.layout.album_tab_fragment;
    }

    public static AlbumTabFragment newInstance() {
        return new AlbumTabFragment();
    }

    @Override
    protected void initView() {
        REQUEST_UPDATE_TAG = true;
        rlTop = findViewById(R.id.Relative_top);
        gridview = findViewById(R.id.asset_grid);
        mll_anim = findViewById(R.id.ll_anim);
        ivDelete = findViewById(R.id.ivDelete);
        cbSelectAll = findViewById(R.id.ivSelectAll);
        bntPhone = findViewById(R.id.picture_phone);
        bntRemote = findViewById(R.id.picture_remote);
        ll_empshow = findViewById(R.id.ll_empshow);
        btnOk = findViewById(R.id.ok);

        ImmersionBar.setTitleBar(this, rlTop);

    }

    @Override
    protected void initListener() {
        bntPhone.setOnClickListener(this);
        bntRemote.setOnClickListener(this);
        ivDelete.setOnClickListener(this);

        // Toggles between view and delete mode. Each toggle empties the selection, slides mll_anim
        // to +50dp when leaving or -50dp when entering, and sets the adapter's delete mode to 0 or
        // 1.
        btnOk.setOnClickListener(v -> {
            mDeleteList.clear();
            if (isDeleteModel) {
                btnOk.setText(getString(R.string.album_edit));
                // exit delete mode
                if (adapter != null) {
                    adapter.setDelMode(0);
                }
                loadAnimation(dip2px(getAttachActivity(), 50));
                isDeleteModel = false;
                isSelectAllStatus = false;
            } else {
                btnOk.setText(getString(R.string.Done));
                loadAnimation(dip2px(getAttachActivity(), -50));
                if (adapter != null) {
                    adapter.setDelMode(1);
                }
                // enter delete mode
                isDeleteModel = true;
                isSelectAllStatus = false;
            }
        });

        // select-all click: allows selecting all after unchecking some items
        cbSelectAll.setOnClickListener(v -> {
            if (adapter == null) return;
            // if not in delete mode, do nothing
            if (!isDeleteModel) {
                isSelectAllStatus = false;
                return;
            }
            // toggle state
            isSelectAllStatus = !isSelectAllStatus;
            if (isSelectAllStatus) {
                // select all
                adapter.setAllChecked(true);
                mDeleteList.clear();
                mDeleteList.addAll(mGirdList);
            } else {
                // deselect all
                adapter.setAllChecked(false);
                mDeleteList.clear();
            }
        });

        gridview.setOnItemClickListener((parent, view, position, id) -> {
            if (position < 0) {
                return;
            }
            // In delete mode the tapped cell's checkbox flips, the item is added to or removed
            // from mDeleteList, and adapter.checks records the same state for that position.
            if (isDeleteModel) {
                CheckBox cb = view.findViewById(R.id.grid_cb);
                cb.setChecked(!cb.isChecked());
                if (cb.isChecked()) {
                    mDeleteList.add(mGirdList.get(position));
                } else {
                    mDeleteList.remove(mGirdList.get(position));
                }
                adapter.checks[position] = cb.isChecked();
            } else {
                String file = mGirdList.get(position).getPath();
                ArrayList<String> dataList = new ArrayList<>();
                // Collects only image paths and counts images before the tapped position to get
                // its index among them. Example: items [image, video, image, image], tap position
                // 3: images at 0 and 2 come before it, so imageIndex is 2 and dataList[2] is the
                // tapped file. Videos open alone in the player; files of neither kind do nothing.
                int imageIndex = 0;
                for (int i = 0; i < mGirdList.size(); i++) {
                    String filePath = mGirdList.get(i).getPath();
                    if (DeviceUtil.isImageFile(filePath)) {
                        if (i < position) imageIndex++;
                        dataList.add(filePath);
                    }
                }
                if (DeviceUtil.isImageFile(file)) {
                    LocalImagePreviewActivity.start(getAttachActivity(), dataList, imageIndex);
                } else if (DeviceUtil.isVideoFile(file)) {
                    LocalVideoPlayActivity.start(getAttachActivity(), file);
                }
            }
        });
    }

    /**
     * Animates translationY from its current value to down pixels over 250 ms, so repeating the
     * same target leaves the panel where it is.
     */
    private void loadAnimation(float down) {
        float currentTranslationY = mll_anim.getTranslationY();
        ObjectAnimator animator = ObjectAnimator.ofFloat(mll_anim, "translationY", currentTranslationY, down);
        animator.setDuration(250);
        animator.start();
    }

    /**
     * Rebuilds the grid from disk and touches views, so it runs on the main thread; the folder is
     * created first so a missing folder just gives an empty list.
     */
    private void reloadData2View() {
        mGirdList.clear();
        File file = new File(CamWrapper.saveFileToDevicePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        setImagesPath(file.getAbsolutePath());
        // Fully decodes each accepted photo path and drops unreadable ones from IMAGE_FILES.
        removeCorruptImage();
        Collections.sort(this.mGirdList, new YMComparator());
        // Sections are assigned after sorting, in grid order: the first item with a new date takes
        // the next section number and later items with that date reuse it. Example: dates A, A, B
        // with section at 1 give sections 1, 1, 2 and leave section at 3.
        ListIterator<GridItem> iterator = this.mGirdList.listIterator();
        while (iterator.hasNext()) {
            GridItem gi = iterator.next();
            String date = gi.getTime();
            if (!this.sectionMap.containsKey(date)) {
                gi.setSection(section);
                sectionMap.put(gi.getTime(), section);
                section++;
            } else {
                gi.setSection(sectionMap.get(gi.getTime()));
            }
        }
        if (mGirdList == null || mGirdList.size() == 0) {
            ll_empshow.setVisibility(View.VISIBLE);
        } else {
            ll_empshow.setVisibility(View.GONE);
        }
        // default to view mode: show Edit
        btnOk.setText(getString(R.string.album_edit));
        // Every reload returns to view mode, matching the Edit label, and slides the panel to
        // +50dp.
        isDeleteModel = false;
        isSelectAllStatus = false;
        loadAnimation(dip2px(CamApplication.getInstance(), 50));

        // The adapter is given isVideo, so a tab change takes effect only through this rebuild.
        adapter = new StickyGridAdapter(getActivity(), mGirdList, gridview, isVideo);
        gridview.setAdapter(adapter);
    }

    /**
     * Appends to mGirdList, which the caller clears first, and rebuilds IMAGE_FILES; files are
     * handled in full-path order. Photo mode accepts a path where "PICT" or "Ble" occurs after the
     * first character or that DeviceUtil reports as an image. Video mode accepts only video files
     * and leaves IMAGE_FILES empty. Each item's date comes from lastModified truncated to whole
     * seconds.
     */
    public final synchronized void setImagesPath(final String path) {
        IMAGE_FILES.clear();
        File directory = new File(path);
        List<File> files = new ArrayList<File>();
        collectMediaFiles(directory, files);
        if (!files.isEmpty()) {
            Collections.sort(files, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    return f1.getAbsolutePath().compareTo(f2.getAbsolutePath());
                }
            });

            for (File file : files) {
                if (!shouldDisplayAlbumFile(file)) {
                    continue;
                }
                long lastModif = file.lastModified() / 1000;
                GridItem gridItem = new GridItem(file.getAbsolutePath(), paserTimeToYM(lastModif));
                if (isVideo) {
                    // videos
                    if (DeviceUtil.isVideoFile(gridItem.getPath())) {
                        mGirdList.add(gridItem);
                    }
                } else {
                    // A match must be at index above 0; absolute paths start with a separator, so
                    // any occurrence past it counts.
                    if (gridItem.getPath().indexOf("PICT") > 0
                            || gridItem.getPath().indexOf("Ble") > 0
                            || DeviceUtil.isImageFile(gridItem.getPath())) {
                        IMAGE_FILES.add(gridItem.getPath());
                        mGirdList.add(gridItem);
                    }
                }
            }
            Collections.reverse(IMAGE_FILES);
        }
    }

    /**
     * Rejects null and any path that passes through a folder named exactly snap or preset. For
     * example, /x/snap/a.jpg is hidden but /x/snapshots/a.jpg is kept.
     */
    private boolean shouldDisplayAlbumFile(File file) {
        if (file == null) {
            return false;
        }
        String path = file.getAbsolutePath();
        return !path.contains(File.separator + "snap" + File.separator)
                && !path.contains(File.separator + "preset" + File.separator);
    }

    /**
     * Depth-first: within each folder, entries are taken in name order, plain files are added and
     * subfolders are descended into at their place. listFiles returns null for a path it cannot
     * list, and that folder is skipped.
     */
    private void collectMediaFiles(File directory, List<File> outFiles) {
        if (directory == null || !directory.exists()) {
            return;
        }

        File[] files = directory.listFiles();
        if (files == null || files.length == 0) {
            return;
        }

        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                return f1.getName().compareTo(f2.getName());
            }
        });

        for (File file : files) {
            if (file.isDirectory()) {
                collectMediaFiles(file, outFiles);
            } else {
                outFiles.add(file);
            }
        }
    }

    public final void removeCorruptImage() {
        // Removing through the iterator avoids ConcurrentModificationException; every path costs a
        // full bitmap decode.
        Iterator<String> iterator = this.IMAGE_FILES.iterator();
        while (iterator.hasNext()) {
            Bitmap bmp = BitmapFactory.decodeFile(iterator.next());
            if (bmp == null) {
                iterator.remove();
            }
        }
    }

    /**
     * Converts seconds back to milliseconds and formats the day in the default time zone, e.g. 0
     * gives 1970-01-01 where the zone is UTC. The setDefault call sets the zone to its current
     * value.
     */
    private String paserTimeToYM(long time) {
        TimeZone.setDefault(TimeZone.getDefault());
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return simpledateformat.format(new Date(time * 1000L));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (REQUEST_UPDATE_TAG) {
            // The flag is cleared before reloading, so one request gives one reload.
            REQUEST_UPDATE_TAG = false;
            reloadData2View();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The two tab buttons swap background and text color, set isVideo and reload through
        // setCheckVideoImage; the delete icon first asks for confirmation.
        if (id == R.id.picture_phone) {
            bntPhone.setBackgroundResource(R.drawable.color_main_left_4dp);
            bntRemote.setBackgroundResource(R.drawable.color_white_right_1dp);
            bntPhone.setTextColor(getResources().getColor(R.color.white));
            bntRemote.setTextColor(getResources().getColor(R.color.frg_album_btn_remote));
            isVideo = false;
            setCheckVideoImage(bntPhone);
        } else if (id == R.id.picture_remote) {
            bntRemote.setBackgroundResource(R.drawable.color_main_right_4dp);
            bntPhone.setBackgroundResource(R.drawable.color_white_left_1dp);
            bntRemote.setTextColor(getResources().getColor(R.color.white));
            bntPhone.setTextColor(getResources().getColor(R.color.frg_album_btn_phone));
            isVideo = true;
            setCheckVideoImage(bntRemote);
        } else if (id == R.id.ivDelete) {
            new MessageDialog.Builder(getAttachActivity())
                    .setTitle(R.string.tips)
                    .setMessage(R.string.delete_hint_dialog)
                    .setListener(dialog -> {
                        handleDeleteFile();
                    })
                    .show();
        }
    }

    /**
     * An empty selection only shows a toast. For each selected item, the name after the last '/'
     * is used to delete its download record. Only when that succeeds does the block posted to the
     * main thread delete the local file and its DCIM copy and refresh the grid. If it fails, the
     * file and grid stay as they were.
     */
    private void handleDeleteFile() {
        if (mDeleteList.isEmpty()) {
            toast(R.string.Select_file);
            return;
        }
        try {
            for (tortenia.com.gridview.GridItem item : mDeleteList) {
                File file = new File(item.getPath());
                String deletePath = file.getAbsolutePath();
                String[] split = deletePath.split("/");
                String filename = "";
                if (split.length > 0) {
                    filename = split[split.length - 1];
                }
                AppLog.i(LogScene.ALBUM, "AlbumTabFragment", "delete file="+filename+", deleteCount="+mDeleteList.size());
                DatabaseManager.deleteDataBySimpleName(filename, new DatabaseManager.DatabaseCallback() {
                    @Override
                    public void succeed(List<DownloadDataEntityModel> data) {
                        post(() -> {
                            AppLog.i(LogScene.ALBUM, "AlbumTabFragment", "delete local file path="+file.getAbsolutePath()+", name="+file.getName());
                            file.delete();
                            AppStorageHelper.deleteSavedVideoImageFromDCIM(file.getName());
                            // Drops every item still in mDeleteList from the grid list, then syncs
                            // the adapter's check states to the shorter list before redrawing.
                            mGirdList.removeAll(mDeleteList);
                            adapter.syncChecksWithList();
                            adapter.notifyDataSetChanged();
                            if (mGirdList == null || mGirdList.isEmpty()) {
                                ll_empshow.setVisibility(View.VISIBLE);
                            } else {
                                ll_empshow.setVisibility(View.GONE);
                            }
                            mDeleteList.clear();
                            isSelectAllStatus = false;
                        });
                    }

                    @Override
                    public void failed() {
                    }
                });

            }
        } catch (Exception e) {
        }
    }

    // true when the video list is shown instead of the photo list
    private boolean isVideo = false;

    /**
     * A tab switch always returns to view mode, then reloads after 500 ms through the button's
     * queue; the reload also resets isSelectAllStatus.
     */
    private void setCheckVideoImage(Button checkbtn) {
        isDeleteModel = false;
        btnOk.setText(getString(R.string.album_edit));
        loadAnimation(dip2px(getActivity(), 50));
        checkbtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadData2View();
            }
        }, 500);

    }

    /**
     * Adds 0.5 before the int cast, which rounds positive values and truncates negatives toward
     * zero. With density 3.0, 50dp gives 150.5, which becomes 150, and -50dp gives -149.5, which
     * becomes -149.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Two passes: the first reads only the image bounds into options, the second decodes with the
     * inSampleSize from calculateInSampleSize.
     */
    public Bitmap decodeSampledBitmapFromResource(String filename,
                                                  int reqWidth, int reqHeight) {
        // First set inJustDecodeBounds to true
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filename, options);
    }

    /**
     * Grows the divisor while both halved sides divided by it stay at least the requested size.
     * Example: 4000x3000 with 1000x1000 requested gives halves 2000 and 1500. At 1, 2000 and 1500
     * pass and it becomes 2. At 2, 1000 passes but 750 fails, so it returns 2. Images already
     * within the request return 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options,
                                     int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that keeps both
            // half height and half width at least the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize++;
            }
        }

        return inSampleSize;
    }


}
