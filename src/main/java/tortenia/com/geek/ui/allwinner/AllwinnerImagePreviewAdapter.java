/*
 * Binds each camera file model to a full-screen ImageView and loads it with Glide. For a
 * downloaded file, both the image request and the thumbnail request use the local path. Otherwise
 * the full file and the thumbnail come from the camera's paths, and the thumbnail shows while the
 * full image loads.
 */
package tortenia.com.geek.ui.allwinner;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.app.AppAdapter;
import tortenia.com.geek.base.BaseAdapter;
import tortenia.com.viidure.camera.CameraManager;
import tortenia.com.viidure.model.CameraFileModel;

/**
 * Full-size image pager for camera files: shows the local copy when one exists, otherwise the
 * camera's file with its thumbnail first.
 */
public final class AllwinnerImagePreviewAdapter extends AppAdapter<CameraFileModel> {

    public AllwinnerImagePreviewAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private ViewHolder() {
            super(R.layout.photo_fragment);
        }

        @Override
        public void onBindView(int position) {
            CameraFileModel model = getItem(position);
            boolean isDownloaded = model.isDownloaded();
            // For a downloaded file, url and previewUrl are equal, so the thumbnail request loads
            // the same local file.
            String url = isDownloaded ? model.getLocalSaveFilePath() : CameraManager.getFilePath(model.name);
            String previewUrl = isDownloaded ? url : CameraManager.getThumbnailPath(model.name);

            // The error drawable replaces the image when the main request fails.
            Glide.with(getContext())
                    .load(url)
                    .thumbnail(Glide.with(getContext()).load(previewUrl))
                    .error(R.drawable.ic_pic_default)
                    .into((ImageView) getItemView());
        }
    }
}
