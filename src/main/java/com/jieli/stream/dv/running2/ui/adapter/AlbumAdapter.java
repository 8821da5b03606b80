/*
 * Grid adapter that shows one thumbnail per FileInfo, with a duration overlay for videos and a
 * check mark in edit mode. Files arrive through addData into an internal list, and binding builds
 * an image-loader request whose URL depends on where the file lives: a local file, or the
 * connected device's HTTP server. In edit mode a click flips the file's selection before the
 * registered listener receives the file and its position.
 */
package com.jieli.stream.dv.running2.ui.adapter;

import android.content.Context;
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
import com.jieli.stream.dv.running2.util.AppUtils;
import com.jieli.stream.dv.running2.util.Dbug;
import com.jieli.stream.dv.running2.util.TimeFormat;

import java.util.ArrayList;
import java.util.List;

import org.syrelio.imageloader.core.ImageLoader;
import org.syrelio.imageloader.core.model.UriInfo;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {

    private final Context mContext;
    private final List<FileInfo> mDataList = new ArrayList<>();
    /**
     * Click and long-click handlers are attached only to rows bound while this is set; rows bound
     * while it is null get no handler.
     */
    private OnItemClickListener<FileInfo> mOnItemClickListener;
    private boolean isEditMode;
    private final String tag = getClass().getSimpleName();

    AlbumAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.album_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (mOnItemClickListener != null) {
            // The position is read when the click happens rather than captured at bind time, so it
            // stays correct after rows move; in edit mode the selection flag is flipped and the
            // row redrawn before the listener sees the file.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    if (isEditMode) {
                        mDataList.get(pos).setSelected(!mDataList.get(pos).isSelected());
                        notifyItemChanged(pos);
                    }
                    mOnItemClickListener.onItemClick(v, mDataList.get(pos), pos);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemLongClick(v, mDataList.get(pos), pos);
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }
        FileInfo file = mDataList.get(position);
        if (file == null) {
            return;
        }
        // A file without a path gets the grey placeholder and nothing else is bound for it.
        if (file.getPath() == null) {
            holder.img.setImageResource(R.mipmap.ic_gallery_gary);
            return;
        }
        if (file.isVideo()) {
            holder.rlVideoInfo.setVisibility(View.VISIBLE);
            holder.ivVideoFlag.setVisibility(View.VISIBLE);
            holder.tvDuration.setText(TimeFormat.getTimeFormatValue(file.getDuration()));
        } else {
            holder.rlVideoInfo.setVisibility(View.GONE);
            holder.ivVideoFlag.setVisibility(View.GONE);
        }

        UriInfo uriInfo = new UriInfo();
        uriInfo.setKey(file.generateKey());
        String url;
        if (file.getSource() == 1) {
            url = "file://" + file.getPath();
        } else if (file.getSource() == 0) {
            url = AppUtils.formatUrl(ClientManager.getClient().getAddress(), 8080, file.getPath());
        } else {
            url = null;
            Dbug.e(tag, "Not support the source:" + file.getSource());
        }
        uriInfo.setUrl(url);
        ImageLoader.getInstance().displayImage(holder.img, uriInfo);
        // Outside edit mode the check mark is hidden; inside it the icon follows the file's
        // selected flag.
        if (isEditMode) {
            holder.ivSelectState.setVisibility(View.VISIBLE);
            if (file.isSelected()) {
                holder.ivSelectState.setImageResource(R.mipmap.ic_check_round_blue);
            } else {
                holder.ivSelectState.setImageResource(R.mipmap.ic_uncheck_round);
            }
        } else {
            holder.ivSelectState.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends without notifying RecyclerView and ignores a null list.
     */
    void addData(List<FileInfo> list) {
        if (list != null) {
            mDataList.addAll(list);
        }
    }

    /**
     * Out-of-range positions are ignored, and removal does not notify the view.
     */
    public void remove(int pos) {
        if (pos >= 0 && pos < mDataList.size()) {
            FileInfo file = mDataList.remove(pos);
            if (file != null) {
                Dbug.i(tag, "mDataList del file -> name= " + file.getPath());
            }
        }
    }

    public FileInfo getItem(int pos) {
        // Returns null instead of throwing for a position outside the list.
        return pos >= 0 && pos < mDataList.size() ? mDataList.get(pos) : null;
    }


    /**
     * Only stores the flag; rows reflect it at their next bind.
     */
    void setEditMode(boolean flag) {
        this.isEditMode = flag;
    }

    public void setOnItemClickListener(OnItemClickListener<FileInfo> mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView img;
        private final ImageView ivSelectState;
        private final RelativeLayout rlVideoInfo;
        private final TextView tvDuration;
        private final ImageView ivVideoFlag;

        ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.cover_image);
            ivSelectState = itemView.findViewById(R.id.item_media_select_state);
            rlVideoInfo = itemView.findViewById(R.id.item_media_video_layout);
            tvDuration = itemView.findViewById(R.id.item_media_duration);
            ivVideoFlag = itemView.findViewById(R.id.item_media_video_state);
        }
    }
}
