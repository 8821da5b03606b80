/*
 * Shows recorded files in a RecyclerView, one row per RecordHashMap. Each row shows the file's
 * time and size formatted by StringUtils, a thumbnail loaded by Glide from a local path, and a
 * label that appears only for downloaded files. One row at a time is highlighted: the row whose
 * index equals viewPosition gets rectangle_border, and every other row gets
 * rectangle_border_white. Taps on a row's frame go to the listener with that row's position.
 */
package tortenia.com.GPCamDemo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.bean.RecordHashMap;
import tortenia.com.geek.utils.StringUtils;

import java.util.ArrayList;

public class FileVideoAdapter extends RecyclerView.Adapter<FileVideoAdapter.ViewHolder> {

  /**
   * Replaced in the constructor by the caller's list, so getDatas returns that same instance;
   * changes made through it show up only after the adapter is notified.
   */
  ArrayList<RecordHashMap> datas = new ArrayList<>();
  Context mContext;
  OnItemClickListener onItemClickListener;
  Boolean isVideo;

  /**
   * Defaults to 0, so the first row is highlighted until setViewPosition picks another.
   */
  int viewPosition;

  public FileVideoAdapter(
      Context context,
      ArrayList<RecordHashMap> arrayList,
      boolean isVideo,
      OnItemClickListener onItemClickListener) {
    this.datas = arrayList;
    this.mContext = context;
    this.isVideo = isVideo;
    this.onItemClickListener = onItemClickListener;
  }

  public interface OnSurfaceViewClickListener {
    void onSurfaceViewClick(SurfaceView surfaceView);
  }

  public interface OnItemClickListener {
    public void onClick(int position, View view);
  }

  public ArrayList<RecordHashMap> getDatas() {
    return datas;
  }

  /**
   * Rebinds every row so the old highlight is cleared along with the new one drawn. For example,
   * moving from 2 to 5 redraws row 2 white and row 5 with the border.
   */
  public void setViewPosition(int viewPosition) {
    this.viewPosition = viewPosition;
    notifyDataSetChanged();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    TextView tv_download_status;
    TextView tv_size;
    TextView tv_time;
    ImageView iv_video;
    FrameLayout fl_item;

    public ViewHolder(View itemView) {
      super(itemView);
      this.tv_download_status = itemView.findViewById(R.id.tvDownloadStatus);
      this.tv_size = itemView.findViewById(R.id.tv_size);
      this.tv_time = itemView.findViewById(R.id.tv_time);
      this.iv_video = itemView.findViewById(R.id.iv_video);
      this.fl_item = itemView.findViewById(R.id.fl_item);
    }
  }

  @NonNull
  @Override
  public FileVideoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flie_video, parent, false);
    return new FileVideoAdapter.ViewHolder(view);
  }

  @SuppressLint("RecyclerView")
  @Override
  public void onBindViewHolder(
      @NonNull FileVideoAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
    RecordHashMap recordHashMap = datas.get(position);

    // Picks the border drawable by comparing this row's index with the selected viewPosition.
    holder.iv_video.setBackgroundResource(
        viewPosition == position
            ? R.drawable.rectangle_border
            : R.drawable.rectangle_border_white);
    holder.tv_time.setText(StringUtils.getTime(recordHashMap.getFileTime()));

    holder.tv_size.setText(StringUtils.getMemorySize(recordHashMap.getFileSize()));

    // The same ic_pic_default drawable is shown while the thumbnail loads and when loading fails,
    // such as for a missing file.
    Glide.with(mContext)
        .load(recordHashMap.getThumbnailLocalFilePath())
        .placeholder(R.drawable.ic_pic_default)
        .error(R.drawable.ic_pic_default)
        .into(holder.iv_video);
    holder.fl_item.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Reports the position captured when this row was bound, together with the tapped
            // view.
            onItemClickListener.onClick(position, view);
          }
        });
    // Uses GONE rather than INVISIBLE, so the download label takes no space on rows that are not
    // downloaded.
    holder.tv_download_status.setVisibility(recordHashMap.isDownloaded() ? View.VISIBLE : View.GONE);
  }

  @Override
  public int getItemCount() {
    return datas.size();
  }
}
