/*
 * Binds recording file rows into item_flie_video with size, date, a downloaded marker and a
 * thumbnail, and outlines the row whose file name matches the currently selected record.
 */
package tortenia.com.geek.ui.lingtong;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.bean.RecordHashMap;
import tortenia.com.geek.utils.StringUtils;

import java.util.List;

public class GPRecordItemAdapter extends BaseQuickAdapter<RecordHashMap, BaseViewHolder> {
    private RecordHashMap mCurrentRecordHashMap;

    /**
     * Only rows bound after this call pick up the new border; rows already on screen keep theirs
     * until rebound, for example by notifyDataSetChanged.
     */
    public void setCurrentRecordHashMap(RecordHashMap mCurrentRecordHashMap) {
        this.mCurrentRecordHashMap = mCurrentRecordHashMap;
    }

    public GPRecordItemAdapter(RecordHashMap select, List<RecordHashMap> data) {
        super(R.layout.item_flie_video, data);
        this.mCurrentRecordHashMap = select;
    }

    @Override
    protected void convert(BaseViewHolder holder, RecordHashMap hashMap) {
        holder.setText(R.id.tv_size, StringUtils.getMemorySize(hashMap.getFileSize()));
        holder.setText(R.id.tv_time, StringUtils.getDate(hashMap.getFileTime()));
        holder.setVisible(R.id.tvDownloadStatus, hashMap.isDownloaded());
        // File names are compared ignoring case; with no selection every row gets the white
        // border.
        int borderRes = mCurrentRecordHashMap != null && mCurrentRecordHashMap.getFileName().equalsIgnoreCase(hashMap.getFileName()) ? R.drawable.rectangle_border : R.drawable.rectangle_border_white;
        holder.setBackgroundResource(R.id.iv_video, borderRes);
        // Downloaded files load from the saved path and others from the thumbnail; placeholder and
        // error share the default picture.
        Glide.with(getContext()).load(hashMap.isDownloaded() ? hashMap.getSaveLocalFilePath() : hashMap.getThumbnailLocalFilePath())
                .placeholder(R.drawable.ic_pic_default)
                .error(R.drawable.ic_pic_default)
                .into((ImageView) holder.getView(R.id.iv_video));
    }
}
