/*
 * Recycler adapter in which each String item is passed to Glide as the image source for one
 * image_preview_item row. A default picture is shown when loading fails. Every row uses the same
 * holder, so viewType is ignored.
 */
package tortenia.com.geek.app;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.base.BaseAdapter;

/**
 * 图片预览
 */
public final class ImagePreviewAdapter extends AppAdapter<String> {

    public ImagePreviewAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private ViewHolder() {
            super(R.layout.image_preview_item);
        }

        @Override
        public void onBindView(int position) {
            // The row's root view is cast to ImageView, so the image_preview_item layout must have
            // an ImageView at its root.
            Glide.with(getContext()).load(getItem(position))
                    .error(R.drawable.ic_pic_default)
                    .into((ImageView) getItemView());
        }
    }
}
