/*
 * Binds the grid_item_tf layout: a RelativeLayout root holding a CheckBox, a RoundAngleImageView,
 * an ImageView and a TextView. inflate creates the views and bind finds each by ID, throwing with
 * the missing view's name if any is absent.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tortenia.com.GPCamDemo.R;
import tortenia.com.view.RoundAngleImageView;

public final class GridItemTfBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox gridCb;

  @NonNull
  public final RoundAngleImageView gridItem;

  @NonNull
  public final ImageView imgVideo;

  @NonNull
  public final TextView tvTime;

  private GridItemTfBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox gridCb,
      @NonNull RoundAngleImageView gridItem, @NonNull ImageView imgVideo, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.gridCb = gridCb;
    this.gridItem = gridItem;
    this.imgVideo = imgVideo;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridItemTfBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridItemTfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; with attachToParent true the root is added by addView, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.grid_item_tf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItemTfBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // On a null lookup the break jumps past the constructor to the throw, with id still holding
    // the ID just searched.
    missingId: {
      id = R.id.grid_cb;
      CheckBox gridCb = ViewBindings.findChildViewById(rootView, id);
      if (gridCb == null) {
        break missingId;
      }

      id = R.id.grid_item;
      // The view at grid_item must be a RoundAngleImageView, as the result is cast to that type.
      RoundAngleImageView gridItem = ViewBindings.findChildViewById(rootView, id);
      if (gridItem == null) {
        break missingId;
      }

      id = R.id.img_video;
      ImageView imgVideo = ViewBindings.findChildViewById(rootView, id);
      if (imgVideo == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Requires the item's root to be a RelativeLayout; otherwise this cast fails.
      return new GridItemTfBinding((RelativeLayout) rootView, gridCb, gridItem, imgVideo, tvTime);
    }
    // getResourceName gives the ID's name so the exception message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
