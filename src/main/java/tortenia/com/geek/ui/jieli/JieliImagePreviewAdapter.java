/*
 * Binds each FileInfo to a preview page whose root view is used directly as the ImageView. Glide
 * loads the full file over HTTP from the connected device on port 8080 at the file's path, and the
 * file's thumbnail request is shown while the full image arrives. Both original and transformed
 * results are kept in the disk cache under a signature built from fi.generateKey(), so a different
 * key yields a separate cache entry. A failed load shows the default picture.
 */
package tortenia.com.geek.ui.jieli;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.jieli.stream.dv.running2.bean.FileInfo;
import com.jieli.stream.dv.running2.tool.ClientManager;
import com.jieli.stream.dv.running2.util.AppUtils;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.app.AppAdapter;
import tortenia.com.geek.base.BaseAdapter;
import tortenia.com.geek.utils.DeviceUtil;

public final class JieliImagePreviewAdapter extends AppAdapter<FileInfo> {

    public JieliImagePreviewAdapter(Context context) { super(context); }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * The cast in onBindView requires the root of photo_fragment to be an ImageView.
     */
    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private ViewHolder() { super(R.layout.photo_fragment); }

        @Override
        public void onBindView(int position) {
            FileInfo fi = JieliImagePreviewAdapter.this.getItem(position);
            String originalUrl = AppUtils.formatUrl(ClientManager.getClient().getAddress(),
                    8080, fi.getPath());
            Object thumbUrl = DeviceUtil.getJieliFileThumbnailUrl(fi);

            Glide.with(JieliImagePreviewAdapter.this.getContext())
                    .load(originalUrl)
                    .thumbnail(Glide.with(JieliImagePreviewAdapter.this.getContext()).load(thumbUrl))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .signature(new ObjectKey(fi.generateKey()))
                    .error(R.drawable.ic_pic_default)
                    .into((ImageView) getItemView());
        }
    }
}
