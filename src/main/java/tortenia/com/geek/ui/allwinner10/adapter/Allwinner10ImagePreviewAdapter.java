/*
 * Binds each file-list entry to a full-item ImageView. It shows the locally saved copy when
 * DeviceUtil reports the entry as downloaded, and the device's remote file otherwise.
 */
package tortenia.com.geek.ui.allwinner10.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.app.AppAdapter;
import tortenia.com.geek.base.BaseAdapter;
import tortenia.com.geek.net.allwinner10.BaseAllwinner10Api;
import tortenia.com.geek.net.allwinner10.Allwinner10FileListApi;
import tortenia.com.geek.utils.DeviceUtil;

public final class Allwinner10ImagePreviewAdapter extends AppAdapter<Allwinner10FileListApi.Bean.ListBean> {

    public Allwinner10ImagePreviewAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder();
    }

    /**
     * Inflates R.layout.photo_fragment; onBindView casts the item view to ImageView, so that
     * layout's root must be an ImageView.
     */
    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private ViewHolder() {
            super(R.layout.photo_fragment);
        }

        @Override
        public void onBindView(int position) {
            Allwinner10FileListApi.Bean.ListBean bean = getItem(position);

            // 检查本地是否已下载
            boolean isDownloaded = DeviceUtil.isAllwinner10Downloaded(bean);

            // 1. 确定显示的主资源
            String url;
            // A downloaded file loads from its local save path; otherwise it loads from the device
            // base URL followed by the entry's fpath.
            if (isDownloaded) {
                url = DeviceUtil.getAllwinner10LocalSaveFilePath(bean);
            } else {
                url = BaseAllwinner10Api.getBaseUrl() + bean.getFpath();
            }

            // 2. 确定 Thumbnail 资源
            String previewUrl = isDownloaded ? url : DeviceUtil.getAllwinner10ThumbnailUrl(bean, BaseAllwinner10Api.getBaseUrl());

            // The thumbnail request can show first while the main image loads; for a downloaded
            // file both use the same local path, and a failed load shows ic_pic_default.
            Glide.with(getContext())
                    .load(url)
                    .thumbnail(Glide.with(getContext()).load(previewUrl)) // 使用封装好的 URL 获取逻辑
                    .error(R.drawable.ic_pic_default)
                    .into((ImageView) getItemView());
        }
    }
}
