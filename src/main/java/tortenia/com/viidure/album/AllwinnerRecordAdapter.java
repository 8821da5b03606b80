/*
 * Shows a camera's recorded files in a grid where date header rows (type 1, cast to RecordDate)
 * span the whole row and file cells (type 2, cast to CameraFileModel) take one column each.
 * Selection lives on the file models themselves, so getSelectedItems, selectAll and
 * deleteSelectedItems all scan the adapter's data list. An edit-mode flag decides whether file
 * cells show a checkbox. deleteSelectedItems rebuilds the list from the unselected files and
 * regenerates the date headers between them.
 */
package tortenia.com.viidure.album;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.GridSpanSizeLookup;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.bean.RecordDate;
import tortenia.com.geek.utils.DeviceUtil;
import tortenia.com.geek.utils.StringUtils;
import tortenia.com.viidure.camera.CameraManager;
import tortenia.com.viidure.model.CameraFileModel;

import java.util.ArrayList;
import java.util.List;

public class AllwinnerRecordAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> implements GridSpanSizeLookup {

    /**
     * Read in convert to show or hide each cell's checkbox, and by the fragment's click handler to
     * choose between toggling selection and opening playback.
     */
    private boolean isEditMode = false;

    public AllwinnerRecordAdapter(List<MultiItemEntity> data) {
        super(data);
        init();
    }

    private void init() {
        addItemType(1, R.layout.item_record_date);
        addItemType(2, R.layout.item_record_pic);
        // Registers getSpanSize so that date headers stretch across the full grid width.
        setGridSpanSizeLookup(this);
    }

    /**
     * Applies selectAll on every call, even when the mode does not change, so entering or leaving
     * edit mode also sets every file's selection; selectAll's notifyDataSetChanged redraws the
     * checkboxes.
     */
    public void setEditMode(boolean b, boolean selectAll) {
        if (isEditMode != b) {
            isEditMode = b;
        }
        selectAll(selectAll);
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()) {
            case 1:
                RecordDate recordDate = (RecordDate) item;
                // The header shows the localized "today" string when checkTodayDate matches, and
                // otherwise the raw date text.
                helper.setText(R.id.txtDate, StringUtils.checkTodayDate(recordDate.getDate()) ? getContext().getString(R.string.today) : recordDate.getDate());
                break;
            case 2:
                CameraFileModel fileModel = (CameraFileModel) item;
                boolean isDownloaded = fileModel.isDownloaded();

                helper.setText(R.id.tvDate, StringUtils.getTime(fileModel.getCreateTimeStr()));
                helper.setText(R.id.tvSize, StringUtils.getMemorySize(fileModel.size));
                // The location label appears only when the activity found more than one camera;
                // otherwise it is hidden and its text is blanked below.
                helper.setVisible(R.id.tvLocation, AllwinnerRecordFileActivity.sMoreCamera);
                helper.setVisible(R.id.tvDownloadStatus, isDownloaded);
                String fileLocation = StringUtils.checkFileLocation(fileModel.name);
                helper.setText(R.id.tvLocation, AllwinnerRecordFileActivity.sMoreCamera ?  fileLocation : "");
                // Downloaded photos load from their local copy. Videos and files not yet
                // downloaded load the camera thumbnail path.
                String picLoadPath = (isDownloaded && !fileModel.isVideoType()) ? fileModel.getLocalSaveFilePath() : CameraManager.getThumbnailPath(fileModel.name, fileModel.type);
                //泰芯相机未下载的图片直接加载原文件
                if (DeviceUtil.isGalnoVanCamera() && fileModel.isImageType() && !isDownloaded) {
                    picLoadPath = CameraManager.getFilePath(fileModel.name);
                }
                // Files are cached on disk in both original and transformed form. The same default
                // picture serves as placeholder and error image.
                RequestOptions requestOptions = RequestOptions
                        .diskCacheStrategyOf(DiskCacheStrategy.ALL)
                        .skipMemoryCache(false)//true:不做内存缓存；false:默认值，做内存缓存
                        .placeholder(R.drawable.ic_pic_default)
                        .dontAnimate()//取消Glide显示图片的淡入动画
                        .error(R.drawable.ic_pic_default);
                Glide.with(getContext())
                        .load(picLoadPath)
                        .apply(requestOptions)
                        .addListener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        }).into((ImageView) helper.getView(R.id.ivPic));
                ImageView ivSelectStatus = helper.getView(R.id.ivSelectStatus);
                // Outside edit mode the checkbox is GONE, so it takes no space in the cell.
                if (isEditMode) {
                    ivSelectStatus.setVisibility(View.VISIBLE);
                    ivSelectStatus.setImageResource(fileModel.isSelected() ? R.mipmap.checkbox_select : R.mipmap.checkbox_unselect);
                } else {
                    ivSelectStatus.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }


    }

    /**
     * Returns a new list of the selected files in display order and skips headers; it is empty
     * when nothing is selected.
     */
    public List<CameraFileModel> getSelectedItems() {
        List<CameraFileModel> selectedItems = new ArrayList<>();
        List<MultiItemEntity> data = getData();
        for (MultiItemEntity item : data) {
            if (item instanceof CameraFileModel) {
                CameraFileModel fileModel = (CameraFileModel) item;
                if (fileModel.isSelected()) {
                    selectedItems.add(fileModel);
                }
            }
        }
        return selectedItems;
    }

    public void selectAll(boolean status) {
        List<MultiItemEntity> data = getData();
        for (MultiItemEntity item : data) {
            if (item instanceof CameraFileModel) {
                CameraFileModel fileModel = (CameraFileModel) item;
                fileModel.setSelected(status);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the list instead of removing items in place. Old headers and selected files are
     * dropped, and a fresh header is inserted whenever an unselected file's date differs from the
     * last header's, so emptied groups disappear. Example: [D1, a(selected), D2, b] becomes [D2,
     * b]. A file with an empty date gets no header and joins the preceding group.
     */
    public void deleteSelectedItems() {
        RecordDate tmpDate = null;
        List<MultiItemEntity> tmpData = new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            MultiItemEntity item = getData().get(i);
            if (item instanceof CameraFileModel) {
                CameraFileModel fileModel = (CameraFileModel) item;
                if (!fileModel.isSelected()) {
                    String date = StringUtils.getDate(fileModel.getCreateTimeStr());
                    if (!TextUtils.isEmpty(date) && (tmpDate == null || !tmpDate.getDate().equals(date))) {
                        tmpDate = new RecordDate(date);
                        tmpData.add(tmpDate);
                    }
                    tmpData.add(item);
                }
            }
        }
        // Hands the rebuilt list to the adapter in place of its old contents and refreshes the
        // grid.
        setList(tmpData);
    }

    @Override
    public int getSpanSize(GridLayoutManager gridLayoutManager, int viewType, int position) {
        // Positions past the data list fall back to one span rather than indexing out of range.
        if (getData().size() <= position) {
            return 1;
        }
        MultiItemEntity item = getData().get(position);
        if (item instanceof RecordDate) {
            // A header takes every span, which is 4 in the fragment's grid.
            return gridLayoutManager.getSpanCount();
        }
        return 1;
    }
}
