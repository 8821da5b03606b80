/*
 * Shows each RecordHashMap as a full image in a list, loading the saved file once it is downloaded
 * and the local thumbnail before that.
 */
package tortenia.com.geek.ui.lingtong;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.app.AppAdapter;
import tortenia.com.geek.bean.RecordHashMap;

/**
 * 灵通图片预览列表 Adapter。
 */
public final class GPImagePreviewAdapter extends AppAdapter<RecordHashMap> {

    public GPImagePreviewAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same ViewHolder.
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private ViewHolder() {
            // The root of photo_fragment is cast to ImageView in onBindView, so it must stay an
            // ImageView.
            super(R.layout.photo_fragment);
        }

        @Override
        public void onBindView(int position) {
            final RecordHashMap entity = GPImagePreviewAdapter.this.getItem(position);
            // No placeholder is set; a failed load shows ic_pic_default.
            Glide.with(GPImagePreviewAdapter.this.getContext())
                    .load(entity.isDownloaded() ? entity.getSaveLocalFilePath() : entity.getThumbnailLocalFilePath())
                    .error(R.drawable.ic_pic_default)
                    .into((ImageView) getItemView());
        }
    }
}
