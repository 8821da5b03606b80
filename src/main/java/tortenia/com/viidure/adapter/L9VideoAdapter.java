/*
 * Shows camera files as RecyclerView rows with a size, a reformatted creation time and a thumbnail
 * fetched over HTTP from the camera's command address. It also draws a highlight border on the row
 * whose name equals fileName and a white border on every other row.
 */
package tortenia.com.viidure.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.geek.utils.StringUtils;
import tortenia.com.viidure.model.CameraFileModel;
import tortenia.com.viidure.network.HttpRequestUtil;

import java.util.List;
import java.util.Objects;

public class L9VideoAdapter extends BaseQuickAdapter<CameraFileModel, BaseViewHolder> {
    /**
     * Name of the row to highlight, compared with each row's name through Objects.equals; rows
     * only show a change of this value once they are rebound.
     */
    public String fileName;

    public L9VideoAdapter(int layoutId, List<CameraFileModel> data, String fileName) {
        super(layoutId, data);

        this.fileName = fileName;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CameraFileModel L9CameraVideoPhotoModel) {
        helper.setText(R.id.tv_size, StringUtils.getMemorySize(L9CameraVideoPhotoModel.size));

        String createTimeStr = L9CameraVideoPhotoModel.getCreateTimeStr();
        String formattedTime = createTimeStr;
        // Strings of 13 or fewer characters are shown unchanged. Longer ones are cut into fixed
        // two-character fields and everything after the tenth character is dropped, e.g.
        // "24031512304500" becomes "24/03/15 12:30".
        if (createTimeStr.length() > 13) {
            String mmdd = createTimeStr.substring(0, 2) + "/" + createTimeStr.substring(2, 4) + "/" + createTimeStr.substring(4, 6);
            String hhmm = createTimeStr.substring(6, 8) + ":" + createTimeStr.substring(8, 10);
            formattedTime = mmdd + " " + hhmm;
        }

        helper.setText(R.id.tv_time, formattedTime);

        // L9 图片地址提供的是 缩略图地址
        String url = "http://" + CamWrapper.COMMAND_URL + ":" + CamWrapper.COMMAND_PORT;
        url = HttpRequestUtil.getThumbnail(url, L9CameraVideoPhotoModel.name);
        Glide.with(((ImageView) helper.getView(R.id.iv_video)))
                .load(url)
                .into((ImageView) helper.getView(R.id.iv_video));

        // 点击回放 当前文件名选框
        helper.getView(R.id.iv_video).setBackgroundResource(
                Objects.equals(fileName, L9CameraVideoPhotoModel.name) ?
                        R.drawable.rectangle_border : R.drawable.rectangle_border_white);
    }
}
