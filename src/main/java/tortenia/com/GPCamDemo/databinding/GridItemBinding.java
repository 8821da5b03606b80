/*
 * Binds the grid_item layout: a RelativeLayout root holding a CheckBox, a MyImageView and an
 * ImageView. inflate builds the tree and passes its root to bind. bind looks the three views up by
 * id in the order grid_cb, grid_item, img_video. It returns a binding with all of them, or throws
 * NullPointerException naming the first id not found.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tortenia.com.GPCamDemo.R;
import tortenia.com.gridview.MyImageView;

public final class GridItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox gridCb;

  /**
   * Typed as the project's MyImageView, so the view under grid_item must be that class; another
   * class causes ClassCastException in bind.
   */
  @NonNull
  public final MyImageView gridItem;

  @NonNull
  public final ImageView imgVideo;

  private GridItemBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox gridCb,
      @NonNull MyImageView gridItem, @NonNull ImageView imgVideo) {
    this.rootView = rootView;
    this.gridCb = gridCb;
    this.gridItem = gridItem;
    this.imgVideo = imgVideo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; when attachToParent is true the root is added below, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can be called again on a recycled row's root to get fresh typed references without inflating.
   * Each call repeats all three lookups.
   */
  @NonNull
  public static GridItemBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by its resource name.
    int id;
    missingId: {
      // Lookups stop at the first null: if both grid_cb and img_video are missing, only grid_cb is
      // reported.
      id = R.id.grid_cb;
      CheckBox gridCb = ViewBindings.findChildViewById(rootView, id);
      if (gridCb == null) {
        break missingId;
      }

      id = R.id.grid_item;
      MyImageView gridItem = ViewBindings.findChildViewById(rootView, id);
      if (gridItem == null) {
        break missingId;
      }

      id = R.id.img_video;
      ImageView imgVideo = ViewBindings.findChildViewById(rootView, id);
      if (imgVideo == null) {
        break missingId;
      }

      // Cast to RelativeLayout; a grid_item layout with a different top element throws
      // ClassCastException here after all three lookups passed.
      return new GridItemBinding((RelativeLayout) rootView, gridCb, gridItem, imgVideo);
    }
    // Example: with img_video missing, id holds R.id.img_video and the message reads Missing
    // required view with ID: package:id/img_video.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
