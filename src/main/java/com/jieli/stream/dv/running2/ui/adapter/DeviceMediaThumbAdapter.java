/*
 * Strip adapter for recent device media that keeps a placeholder entry, a FileInfo with a null
 * path drawn as a grey gallery icon, at the end of its list. A bulk load replaces the list and
 * re-appends the placeholder; a single new file is pushed to the front, and the oldest real entry
 * is dropped once the list is full. Videos show a thumbnail and duration only when the image
 * loader already holds their key, while photos are requested from the device on port 8080.
 */
package com.jieli.stream.dv.running2.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jieli.stream.dv.R;
import com.jieli.stream.dv.running2.bean.FileInfo;
import com.jieli.stream.dv.running2.tool.ClientManager;
import com.jieli.stream.dv.running2.ui.MainApplication;
import com.jieli.stream.dv.running2.util.AppUtils;
import com.jieli.stream.dv.running2.util.TimeFormat;

import java.util.ArrayList;
import java.util.List;

import org.syrelio.imageloader.core.ImageLoader;
import org.syrelio.imageloader.core.model.UriInfo;

public class DeviceMediaThumbAdapter extends RecyclerView.Adapter<DeviceMediaThumbAdapter.ViewHolder> {

    private final List<FileInfo> sortedList = new ArrayList<>();
    private com.jieli.stream.dv.running2.interfaces.OnItemClickListener mOnItemClickListener;
    /**
     * Thumbnail size in pixels, shared by all holders and computed by the first ViewHolder; -1
     * marks it as not yet computed.
     */
    private static int picWidth = -1;
    private static int picHeight = -1;

    public DeviceMediaThumbAdapter() {
        sortedList.add(addSpecialThumb());
    }

    public void addData(List<FileInfo> list) {
        this.sortedList.clear();
        this.sortedList.addAll(list);
        // Re-appending the null-path entry keeps the placeholder last after the list is replaced.
        this.sortedList.add(sortedList.size(), addSpecialThumb());
    }

    public void addData(FileInfo file) {
        int size = this.sortedList.size();
        // With more than seven entries, the one at size - 2, the last real file just before the
        // placeholder, is dropped: with 8 entries index 6 goes, leaving 7, and the insert brings
        // it back to 8. An empty list first gets the placeholder so the new file lands in front of
        // it.
        if (size > 7) {
            this.sortedList.remove(size - 2);
        } else if (size <= 0) {
            this.sortedList.add(addSpecialThumb());
        }
        this.sortedList.add(0, file);
    }

    private FileInfo addSpecialThumb() {
        FileInfo info = new FileInfo();
        info.setPath(null);
        return info;
    }

    public List<FileInfo> getList() {
        return sortedList;
    }

    public void clear() {
        if (sortedList != null) {
            sortedList.clear();
            sortedList.add(addSpecialThumb());
        }
    }

    public Object getItem(int pos) {
        // Returns null for an empty list or a position at or past its end.
        return (sortedList != null && sortedList.size() > 0 && pos < sortedList.size() ? sortedList.get(pos) : null);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return (sortedList != null ? sortedList.size() : 0);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is read at click time and reported without the file itself.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(v, pos);
                }
            });
        }
        if (sortedList == null) {
            return;
        }
        FileInfo photo = sortedList.get(position);
        if (photo == null) {
            return;
        }
        if (photo.getPath() == null) {
            holder.rlVideoInfoLayout.setVisibility(View.GONE);
            holder.ivPicture.setImageResource(R.mipmap.ic_gallery_gary);
            return;
        }

        if (photo.isVideo()) {
            // A video thumbnail is shown only when the loader already holds one under the file's
            // key; the request carries only that key and no URL, and uncached videos get the
            // default thumbnail background.
            if (ImageLoader.getInstance().isCached(photo.generateKey())) {
                holder.rlVideoInfoLayout.setVisibility(View.VISIBLE);
                holder.tvTime.setText(TimeFormat.getTimeFormatValue(photo.getDuration()));

                UriInfo uriInfo = new UriInfo();
                uriInfo.setKey(photo.generateKey());
                ImageLoader.getInstance().displayImage(holder.ivPicture, uriInfo);
            } else {
                holder.ivPicture.setImageResource(R.mipmap.bg_thumbnail_default);
            }
        } else {
            holder.rlVideoInfoLayout.setVisibility(View.GONE);
            // The grey placeholder is set first, so the view shows it until the loader supplies
            // the device image.
            holder.ivPicture.setImageResource(R.mipmap.ic_gallery_gary);

            String url = AppUtils.formatUrl(ClientManager.getClient().getAddress(), 8080, photo.getPath());
            UriInfo uriInfo = new UriInfo();
            uriInfo.setKey(photo.generateKey());
            uriInfo.setUrl(url);
            ImageLoader.getInstance().displayImage(holder.ivPicture, uriInfo);
        }
    }

    public void setOnItemClickListener(com.jieli.stream.dv.running2.interfaces.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public long getItemId(int pos) {
        // Item ids are plain positions, so they change whenever entries shift.
        return pos;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTime;
        private final ImageView ivPicture;
        private final RelativeLayout rlVideoInfoLayout;

        ViewHolder(View itemView) {
            super(itemView);
            ivPicture = itemView.findViewById(R.id.item_image_iv);
            if (picWidth < 0 && picHeight < 0) {
                // Four thumbnails across with five 2dp gaps, at a 16:9 shape: on a 1080-pixel-wide
                // screen where 2dp is 6 px, the width is (1080 - 30) / 4 = 262 and the height is
                // 262 * 9 / 16 = 147 after integer division.
                picWidth = (AppUtils.getScreenWidth(MainApplication.getApplication()) - 5 * AppUtils.dp2px(MainApplication.getApplication(), 2)) / 4;
                picHeight = picWidth * 9 / 16;
            }
            ivPicture.setLayoutParams(new RelativeLayout.LayoutParams(picWidth, picHeight));
            ivPicture.setScaleType(ImageView.ScaleType.FIT_XY);

            tvTime = itemView.findViewById(R.id.item_image_duration);
            rlVideoInfoLayout = itemView.findViewById(R.id.item_image_video_layout);
        }
    }
}
