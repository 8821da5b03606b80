/*
 * Binds the item_flie_video layout, a FrameLayout row with a video image, a download-status label
 * and size and time texts. inflate builds the tree and delegates to bind. bind resolves the four
 * children in a fixed order, stopping at the first one that is absent. The root container doubles
 * as flItem, so the same FrameLayout is reachable both as flItem and through getRoot.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;

import tortenia.com.GPCamDemo.R;

public final class ItemFlieVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the same object as the root.
   */
  @NonNull
  public final FrameLayout flItem;

  @NonNull
  public final ImageView ivVideo;

  @NonNull
  public final ShapeTextView tvDownloadStatus;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvTime;

  private ItemFlieVideoBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flItem,
      @NonNull ImageView ivVideo, @NonNull ShapeTextView tvDownloadStatus,
      @NonNull TextView tvSize, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.flItem = flItem;
    this.ivVideo = ivVideo;
    this.tvDownloadStatus = tvDownloadStatus;
    this.tvSize = tvSize;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFlieVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFlieVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; with attachToParent true it must be non-null.
    View root = inflater.inflate(R.layout.item_flie_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFlieVideoBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Cast, not looked up; a root of another type throws ClassCastException before the four
      // lookups.
      FrameLayout flItem = (FrameLayout) rootView;

      id = R.id.iv_video;
      ImageView ivVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivVideo == null) {
        break missingId;
      }

      id = R.id.tvDownloadStatus;
      ShapeTextView tvDownloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadStatus == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new ItemFlieVideoBinding((FrameLayout) rootView, flItem, ivVideo, tvDownloadStatus,
          tvSize, tvTime);
    }
    // Example: if iv_video and tvDownloadStatus are found but tv_size is not, id holds
    // R.id.tv_size. That name goes into the message, and tv_time is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
