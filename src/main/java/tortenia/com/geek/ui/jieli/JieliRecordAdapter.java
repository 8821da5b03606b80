/*
 * Adapter for a grid of device recordings that mixes full-row date headers (type 1, RecordDate)
 * with media cells (type 2, JieliMediaItem wrapping a FileInfo). convert binds each cell and reads
 * the shared edit-mode flag to show or hide a checkbox. Selection itself lives in each FileInfo's
 * selected flag, so getSelectedItems and selectAll simply walk the data list. The adapter also
 * acts as its own span lookup, so headers stretch across the grid. Callers switch modes with
 * setEditMode, which also sets every item's selection and rebinds the list.
 */
package tortenia.com.geek.ui.jieli;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.GridSpanSizeLookup;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jieli.stream.dv.running2.bean.FileInfo;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.bean.RecordDate;
import tortenia.com.geek.utils.DeviceUtil;
import tortenia.com.geek.utils.JieliThumbnailLoader;
import tortenia.com.geek.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class JieliRecordAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> implements GridSpanSizeLookup {

    private static final int DEFAULT_HTTP_PORT = 8080;
    private boolean isEditMode = false;

    public JieliRecordAdapter(List<MultiItemEntity> files) {
        super(files);
        init();
    }

    /**
     * Type 2 matches JieliMediaItem.getItemType and type 1 is the date header layout. Registering
     * this adapter as the span lookup is what makes the grid consult getSpanSize below.
     */
    private void init() {
        addItemType(1, R.layout.item_record_date);
        addItemType(2, R.layout.item_record_pic);
        setGridSpanSizeLookup(this);
    }

    /**
     * Sets the mode flag, then applies isDeleteFile as the selected state of every media item. The
     * notifyDataSetChanged inside selectAll is what redraws the checkboxes for the new mode.
     */
    public void setEditMode(boolean editMode, boolean isDeleteFile) {
        isEditMode = editMode;
        selectAll(isDeleteFile);
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MultiItemEntity multiItemEntity) {
        int itemType = multiItemEntity.getItemType();
        if (itemType == 1) {
            RecordDate dayItem = (RecordDate) multiItemEntity;
            // Shows the localized "today" label when checkTodayDate accepts the header's date
            // string; otherwise it shows the raw string.
            baseViewHolder.setText(R.id.txtDate, StringUtils.checkTodayDate(dayItem.getDate()) ? getContext().getString(R.string.today) : dayItem.getDate());
        } else if (itemType == 2) {
            // A type-2 entity that is not a JieliMediaItem is left unbound.
            if (!(multiItemEntity instanceof JieliMediaItem)) return;
            JieliMediaItem mediaItem = (JieliMediaItem) multiItemEntity;
            FileInfo fileInfo = mediaItem.getFileInfo();

            baseViewHolder.setText(R.id.tvDate, StringUtils.getTime(fileInfo.getCreateTime()));
            baseViewHolder.setVisible(R.id.tvSize, false);
            // The file-list parser in JieliRecordFileActivity sets camera type "1" for rear files,
            // so "1" picks the back label and any other value picks the front label.
            baseViewHolder.setText(R.id.tvLocation, com.blankj.utilcode.util.StringUtils.getString(fileInfo.getCameraType().equals("1") ? R.string.act_folder_files_item_camera_flag_back : R.string.act_folder_files_item_camera_flag_front));
            baseViewHolder.setVisible(R.id.tvLocation, true);
            // The download badge appears only when DeviceUtil reports that this file is already
            // saved locally.
            baseViewHolder.setVisible(R.id.tvDownloadStatus, DeviceUtil.isJieliFileDownloaded(fileInfo));

            ImageView ivPic = baseViewHolder.getView(R.id.ivPic);
            JieliThumbnailLoader.getInstance().loadThumbnail(getContext(), ivPic, fileInfo);

            ImageView ivSelectStatus = baseViewHolder.getView(R.id.ivSelectStatus);
            // In edit mode the checkbox mirrors FileInfo.isSelected. Outside edit mode it is GONE,
            // so it takes no space in the cell.
            if (isEditMode) {
                ivSelectStatus.setVisibility(View.VISIBLE);
                ivSelectStatus.setImageResource(fileInfo.isSelected() ? R.mipmap.checkbox_select : R.mipmap.checkbox_unselect);
            } else {
                ivSelectStatus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns selected files in list order and skips headers. The result is an empty list when
     * nothing is selected, and callers check for that.
     */
    public List<FileInfo> getSelectedItems() {
        List<FileInfo> temp = new ArrayList<>();
        for (MultiItemEntity entity : getData()) {
            if (!(entity instanceof JieliMediaItem)) continue;
            FileInfo fileInfo = ((JieliMediaItem) entity).getFileInfo();
            if (fileInfo.isSelected()) {
                temp.add(fileInfo);
            }
        }
        return temp;
    }

    /**
     * Headers carry no selection state and are skipped. The full refresh rebinds every visible
     * checkbox to the new state.
     */
    public void selectAll(boolean isSelect) {
        for (MultiItemEntity entity : getData()) {
            if (!(entity instanceof JieliMediaItem)) continue;
            ((JieliMediaItem) entity).getFileInfo().setSelected(isSelect);
        }
        notifyDataSetChanged();
    }

    public void deleteSelectedItems() {
        List<MultiItemEntity> temp = new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            MultiItemEntity entity = getData().get(i);
            if (!(entity instanceof JieliMediaItem)) {
                temp.add(entity);
                continue;
            }
            JieliMediaItem mediaItem = (JieliMediaItem) entity;
            if (!mediaItem.getFileInfo().isSelected()) {
                temp.add(entity);
            }
        }

    }

    @Override
    public int getSpanSize(GridLayoutManager gridLayoutManager, int viewType, int position) {
        // Positions past the end of the data list get one span instead of causing an index error.
        if (getData().size() <= position) return 1;
        // Headers take a whole row. For example, with a span count of 3 a RecordDate gets all 3
        // cells, while each media item gets 1.
        return (getData().get(position) instanceof RecordDate) ? gridLayoutManager.getSpanCount() : 1;
    }

    /**
     * Media cell entity that always reports type 2. Besides the wrapped FileInfo, it holds a local
     * thumbnail path and a load-failure flag that callers can set and read per item.
     */
    public static class JieliMediaItem implements MultiItemEntity {
        private final FileInfo fileInfo;
        private String localThumbnailPath;
        private boolean isThumbLoadFailed = false;

        public JieliMediaItem(FileInfo fileInfo) {
            this.fileInfo = fileInfo;
        }

        public FileInfo getFileInfo() {
            return fileInfo;
        }

        public String getLocalThumbnailPath() {
            return localThumbnailPath;
        }

        public void setLocalThumbnailPath(String localThumbnailPath) {
            this.localThumbnailPath = localThumbnailPath;
        }

        public boolean isThumbLoadFailed() {
            return isThumbLoadFailed;
        }

        public void setThumbLoadFailed(boolean thumbLoadFailed) {
            isThumbLoadFailed = thumbLoadFailed;
        }

        @Override
        public int getItemType() {
            return 2;
        }
    }
}
