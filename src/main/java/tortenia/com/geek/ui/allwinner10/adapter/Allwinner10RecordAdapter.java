/*
 * Adapter for a grid of device files grouped by date. View type 1 rows are RecordDate headers
 * spanning the full row, and type 2 rows are file entries showing time, size, source, a download
 * badge and a remote thumbnail. In edit mode each file shows a check icon; setEditMode sets every
 * file's selection at once and rebinds, and getSelectedItems collects the selected files.
 * Selection is stored on the beans themselves, so it survives rebinding.
 */
package tortenia.com.geek.ui.allwinner10.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.GridSpanSizeLookup;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.bean.RecordDate;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.net.allwinner10.BaseAllwinner10Api;
import tortenia.com.geek.net.allwinner10.Allwinner10FileListApi;
import tortenia.com.geek.utils.DeviceUtil;
import tortenia.com.geek.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class Allwinner10RecordAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> implements GridSpanSizeLookup {
    // 当前是否处于编辑模式（显示选择框）
    private boolean isEditMode = false;

    public Allwinner10RecordAdapter(List<MultiItemEntity> data) {
        super(data);
        init();
    }

    private void init() {
        // Type 1 items must be RecordDate and type 2 items must be
        // Allwinner10FileListApi.Bean.ListBean, since convert casts by type.
        addItemType(1, R.layout.item_record_date);
        addItemType(2, R.layout.item_record_pic);
        // 网格布局显示设置
        setGridSpanSizeLookup(this);
    }

    /**
     * 设置编辑模式：控制多选状态的切换与 UI 刷新
     * @param editMode 是否开启
     * @param defaultSelect 默认是否选中状态
     */
    public void setEditMode(boolean editMode, boolean defaultSelect) {
        if (this.isEditMode != editMode) {
            this.isEditMode = editMode;
        }
        // Every file's selection is reset to defaultSelect on each call, even when the mode does
        // not change; date headers are skipped.
        selectAll(defaultSelect);
        // A full rebind is needed because any file row's check icon may change.
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()) {
            case 1: // 日期分组头
                RecordDate recordDate = (RecordDate) item;
                // Today's date shows the localized today label instead of the date string.
                helper.setText(R.id.txtDate, StringUtils.checkTodayDate(recordDate.getDate()) ? getContext().getString(R.string.today) : recordDate.getDate());
                break;

            case 2: // 照片条目
                Allwinner10FileListApi.Bean.ListBean bean = (Allwinner10FileListApi.Bean.ListBean) item;

                // 1. 解析基础信息 (时间、大小、来源)
                String time = String.valueOf(bean.getTime());
                helper.setText(R.id.tvDate, StringUtils.getTime(time));
                helper.setText(R.id.tvSize, StringUtils.getMemorySizeFromByte(bean.getSize()));

                // The source label comes from the file type first and falls back to the file name
                // when that gives an empty string; an empty result hides the label.
                String location = StringUtils.checkFileLocationByAllwinner10Type(bean.getType());
                if (location.isEmpty()) {
                    location = StringUtils.checkFileLocation(bean.getName());
                }
                helper.setText(R.id.tvLocation, location);
                helper.setVisible(R.id.tvLocation, !location.isEmpty());

                // 2. 识别文件类型
                String fileName = DeviceUtil.getAllwinner10FileName(bean);
                // 使用工具类判断是否为图片
                DeviceUtil.isImageFile(fileName);
                // 是否已下载到本地
                boolean isAllwinner10Downloaded = DeviceUtil.isAllwinner10Downloaded(bean);

                // 控制下载状态文字的显示逻辑
                helper.setVisible(R.id.tvDownloadStatus, isAllwinner10Downloaded);

                // 3. 加载远程缩略图
                String previewUrl = DeviceUtil.getAllwinner10ThumbnailUrl(bean, BaseAllwinner10Api.getBaseUrl());
                // The thumbnail is cached on disk and in memory; the listener only logs failures
                // under LogScene.P2P and returns false, so Glide still applies the error drawable.
                Glide.with(getContext())
                        .load(previewUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(false)
                        .placeholder(R.drawable.ic_pic_default)
                        .dontAnimate()
                        .error(R.drawable.ic_pic_default)
                        .addListener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                AppLog.e(LogScene.P2P, "glide", "GLIDE LOAD URL: " + previewUrl + " RESULT: FAILED");
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into((ImageView) helper.getView(R.id.ivPic));

                // 4. 处理多选状态
                ImageView ivCheck = helper.getView(R.id.ivSelectStatus);
                // The check icon appears only in edit mode and reflects the bean's selected flag;
                // outside edit mode it is GONE and takes no space.
                if (isEditMode) {
                    ivCheck.setVisibility(View.VISIBLE);
                    ivCheck.setImageResource(bean.isSelected() ? R.mipmap.checkbox_select : R.mipmap.checkbox_unselect);
                } else {
                    ivCheck.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 获取选中项
     */
    public List<Allwinner10FileListApi.Bean.ListBean> getSelectedItems() {
        // Walks the adapter data in order and returns only the file beans marked selected; an
        // empty list means nothing is selected.
        List<Allwinner10FileListApi.Bean.ListBean> selectedList = new ArrayList<>();
        for (MultiItemEntity item : getData()) {
            if (item instanceof Allwinner10FileListApi.Bean.ListBean) {
                Allwinner10FileListApi.Bean.ListBean bean = (Allwinner10FileListApi.Bean.ListBean) item;
                if (bean.isSelected()) {
                    selectedList.add(bean);
                }
            }
        }
        return selectedList;
    }

    /**
     * 批量更新选中状态
     */
    public void selectAll(boolean select) {
        // Changes the flags only; callers must notify the adapter to redraw check icons, as
        // setEditMode does.
        for (MultiItemEntity item : getData()) {
            if (item instanceof Allwinner10FileListApi.Bean.ListBean) {
                ((Allwinner10FileListApi.Bean.ListBean) item).setSelected(select);
            }
        }
    }

    /**
     * Header rows take the whole span count, so with 3 columns a date occupies 3 cells and each
     * file 1.
     */
    @Override
    public int getSpanSize(GridLayoutManager gridLayoutManager, int viewType, int position) {
        // 日期头部占满一行，图片占据一列
        return getItem(position).getItemType() == 1 ? gridLayoutManager.getSpanCount() : 1;
    }
}
