/*
 * Displays file rows in a ListView through SimpleAdapter, but replaces its binding with its own
 * getView. For each row map, the file name stored under the key from[1] is read. A thumbnail is
 * then loaded from the thumbnail folder as "Thumbnail_" plus that name, and the name is shown in
 * red or black. Red means a file in the device save folder shares the name's stem. Views are
 * reused through a holder kept in each row's tag.
 */
package tortenia.com.GPCamDemo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamLib.CamWrapper;

import java.io.File;
import java.util.List;
import java.util.Map;

public class MySimpleAdapter extends SimpleAdapter {

  private Context mContext;
  private int layout;
  private String[] from;

  /**
   * getView reads from[1], so from needs at least two keys, and the layout must contain imageView1
   * and textView1; the to ids are handed only to the superclass.
   */
  public MySimpleAdapter(
      Context context,
      List<? extends Map<String, ?>> data,
      int resource,
      String[] from,
      int[] to) {
    super(context, data, resource, from, to);
    mContext = context;
    this.from = from;
    this.layout = resource;
  }

  @SuppressLint("ResourceAsColor")
  public View getView(int position, View convertView, ViewGroup parent) {
    MySimpleAdapter.ViewHolder viewHolder = null;
    // A new row is inflated and its child views looked up once, then the holder is stored in the
    // tag; recycled rows take the holder from the tag instead.
    if (convertView == null) {
      viewHolder = new MySimpleAdapter.ViewHolder();
      convertView = LayoutInflater.from(mContext).inflate(layout, parent, false);
      viewHolder.imageView1 = convertView.findViewById(R.id.imageView1);
      viewHolder.textView1 = convertView.findViewById(R.id.textView1);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (MySimpleAdapter.ViewHolder) convertView.getTag();
    }

    Map map = (Map) getItem(position);
    // The value is cast to String and must contain a "." for the later stem match, or substring(0,
    // -1) throws.
    String filename = (String) map.get(from[1]);
    File file = new File(CamWrapper.CamDefaultFolderNameThumbnail + "/Thumbnail_" + filename);
    File dir = new File(CamWrapper.saveFileToDevicePath + "/");

    RequestBuilder<Drawable> load = Glide.with(mContext).load(file.getAbsolutePath());
    // Disk caching is switched off, so Glide neither stores nor reads this thumbnail from its disk
    // cache; the loading drawable serves as both placeholder and error image.
    load.diskCacheStrategy(DiskCacheStrategy.NONE)
        .error(mContext.getResources().getDrawable(R.drawable.loading))
        .placeholder(mContext.getResources().getDrawable(R.drawable.loading))
        .into(viewHolder.imageView1);
    viewHolder.textView1.setText(filename);
    // The save folder is listed again on every getView call for each row.
    boolean isDown = getDownPath(dir, filename);
    if (isDown) {
      viewHolder.textView1.setTextColor(Color.RED);
    } else {
      viewHolder.textView1.setTextColor(Color.BLACK);
    }
    return convertView;
  }

  public static class ViewHolder {
    public ImageView imageView1;
    public TextView textView1;
  }

  /**
   * Creates a MINI_KIND frame from the video at the given path using the platform ThumbnailUtils.
   */
  public Bitmap getVideoThumbnail(String videoPath) {
    return ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
  }

  /**
   * Returns true when a saved file's name, cut at its first "_", equals the given name cut at its
   * first ".". For example, "IMG001_2.mp4" gives "IMG001", and "IMG001.jpg" gives "IMG001", a
   * match. Files whose names are 8 characters or shorter, lack "_", or begin with "_" are skipped,
   * and a folder that cannot be listed gives false.
   */
  private boolean getDownPath(File dir, String filename) {
    if (dir.listFiles() == null) {
      return false;
    }
    for (File file : dir.listFiles()) {
      if (file.isFile()) {
        if (file.getName().length() > 8) {
          if (file.getName().indexOf("_") > 0) {
            String OldFileName = file.getName().split("_")[0];
            String newFilename = filename.substring(0, filename.indexOf("."));
            if (OldFileName.equals(newFilename)) {
              return true;
            }
          }
        }
      }
    }
    return false;
  }
}
