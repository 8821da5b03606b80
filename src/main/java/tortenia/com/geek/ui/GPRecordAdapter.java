/*
 * Shows recorded files in a grid grouped under date headers: item type 1 is a header spanning the
 * whole row, and type 2 is a file cell with thumbnail, time, size and a checkbox. The owning
 * fragment passes in the data list and rebuilds it. The adapter toggles selection flags and, on
 * delete, replaces the list with the unselected files. Every change of edit mode goes through
 * selectAll, whose full refresh redraws the checkboxes.
 */
package tortenia.com.geek.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.GridSpanSizeLookup;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.bean.RecordDate;
import tortenia.com.geek.bean.RecordHashMap;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GPRecordAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> implements GridSpanSizeLookup {


    private boolean isEditMode = false;

    /**
     * Always calls selectAll, so entering or leaving edit mode also sets every file's selection to
     * selectAll, and the full refresh inside it makes the checkboxes appear or disappear.
     */
    public void setEditMode(boolean editable,boolean selectAll) {
        if (isEditMode != editable) {
            isEditMode = editable;
        }
        selectAll(selectAll);
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public GPRecordAdapter(List<MultiItemEntity> data) {
        super(data);
        init();
    }

    private void init() {
        // 1: date header, 2: file item
        addItemType(1, R.layout.item_record_date);
        addItemType(2, R.layout.item_record_pic);
        setGridSpanSizeLookup(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        int itemType = item.getItemType();
        switch (itemType) {
            case 1:
                RecordDate recordDate = (RecordDate) item;
                // A header dated today reads as the localized today string; any other date is
                // shown as stored.
                String todayString = StringUtils.checkTodayDate(recordDate.getDate()) ? getContext().getString(R.string.today) : recordDate.getDate();
                helper.setText(R.id.txtDate, todayString);
                break;
            case 2:
                RecordHashMap recordHashMap = (RecordHashMap) item;
                helper.setText(R.id.tvDate, StringUtils.getTime(recordHashMap.getFileTime()));
                helper.setText(R.id.tvSize, StringUtils.getMemorySize(recordHashMap.getFileSize()));
                // The location label is only shown when GPRecordFileActivity.sMoreCamera is set,
                // and its text is blanked otherwise.
                helper.setVisible(R.id.tvLocation, GPRecordFileActivity.sMoreCamera);
                helper.setVisible(R.id.tvDownloadStatus, recordHashMap.isDownloaded());
                String location = StringUtils.checkFileLocation(recordHashMap.getFileName());
                helper.setText(R.id.tvLocation, GPRecordFileActivity.sMoreCamera ? location : "");
                AppLog.d(LogScene.ALBUM, "GPRecordAdapter","bind item thumbPath="+recordHashMap.getThumbnailFilePath());
                // With no disk caching, the thumbnail is reloaded from its path on each bind; the
                // default picture is shown while loading and when loading fails.
                Glide.with(getContext()).load(recordHashMap.getThumbnailFilePath()).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.ic_pic_default).error(R.drawable.ic_pic_default).into((ImageView) helper.getView(R.id.ivPic));

                ImageView ivSelectStatus = helper.getView(R.id.ivSelectStatus);
                if (isEditMode) {
                    ivSelectStatus.setVisibility(View.VISIBLE);
                    ivSelectStatus.setImageResource(recordHashMap.isSelected() ? R.mipmap.checkbox_select : R.mipmap.checkbox_unselect);
                } else {
                    ivSelectStatus.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }


    public List<RecordHashMap> getSelectedItems() {
        List<RecordHashMap> selectedItems = new ArrayList<>();
        for (MultiItemEntity item : getData()) {
            if (item instanceof RecordHashMap && ((RecordHashMap) item).isSelected()) {
                selectedItems.add((RecordHashMap) item);
            }
        }
        return selectedItems;
    }


    public void selectAll(boolean selected) {
        for (MultiItemEntity item : getData()) {
            if (item instanceof RecordHashMap) {
                ((RecordHashMap) item).setSelected(selected);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps unselected files in order and adds a header whenever a kept file's date differs from
     * the last header, so a date with no kept files loses its header. Files A and C on day 1 with
     * A selected, and D on day 2, give [header, C, header, D], with C at position 1 and D at 3.
     */
    public void deleteSelectedItems() {
        List<MultiItemEntity> newData = new ArrayList<>();
        RecordDate recordDate = null;

        for (int i = 0; i < getData().size(); i++) {
            MultiItemEntity item = getData().get(i);
            if (item instanceof RecordHashMap && !((RecordHashMap) item).isSelected()) {
                RecordHashMap recordHashMap = (RecordHashMap) item;
                String date = StringUtils.getDate( recordHashMap.getFileTime());
                if (!TextUtils.isEmpty(date) && (recordDate == null || !recordDate.getDate().equals(date))) {
                    recordDate = new RecordDate(date);
                    newData.add(recordDate);

                }
                // The value passed is the index the file is about to take in the new list, which
                // the fragments' click search starts from.
                newData.add(recordHashMap.setLayoutPosition(newData.size()));


            }
        }

        setList(newData);
    }

    @Override
    public int getSpanSize(GridLayoutManager gridLayoutManager, int viewType, int position) {
        int dataSize = getData().size() ;
        // Positions past the data list, as when the empty view is shown for an empty list, take
        // one column.
        if (dataSize <= position){
            return 1;
        }
        return  getData().get(position) instanceof RecordDate ? gridLayoutManager.getSpanCount():1;
    }
}
