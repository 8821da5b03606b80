/*
 * Holds typed references to the views of the item_record_download layout: a ConstraintLayout root
 * with one ImageView and five ShapeTextView children. Both inflate overloads end in bind, and bind
 * can also be given a root that was already inflated. bind looks up each child by id in field
 * order and builds the object only when all six are found. If any is absent, it throws an error
 * naming the first absent id. All fields are final, so an instance stays tied to the views under
 * the single root it was built from.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;

import tortenia.com.GPCamDemo.R;

public final class ItemRecordDownloadBinding implements ViewBinding {
  /**
   * Returned by getRoot. The cast in bind means it is always the ConstraintLayout that was passed
   * there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final ShapeTextView tvDateSize;

  @NonNull
  public final ShapeTextView tvDownloadProgress;

  @NonNull
  public final ShapeTextView tvName;

  @NonNull
  public final ShapeTextView tvStatus;

  @NonNull
  public final ShapeTextView tvTranscodingProgress;

  private ItemRecordDownloadBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivPic,
      @NonNull ShapeTextView tvDateSize, @NonNull ShapeTextView tvDownloadProgress,
      @NonNull ShapeTextView tvName, @NonNull ShapeTextView tvStatus,
      @NonNull ShapeTextView tvTranscodingProgress) {
    this.rootView = rootView;
    this.ivPic = ivPic;
    this.tvDateSize = tvDateSize;
    this.tvDownloadProgress = tvDownloadProgress;
    this.tvName = tvName;
    this.tvStatus = tvStatus;
    this.tvTranscodingProgress = tvTranscodingProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecordDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to build layout params from. The root's
    // own layout_ attributes are then not turned into params, so code that adds it to a container
    // later must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecordDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params, and attachment
    // is done by hand below. Because of this, attachToParent true with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_record_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecordDownloadBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    // id is overwritten before each lookup. So when several views are absent, the error names the
    // earliest one in this order.
    missingId: {
      id = R.id.ivPic;
      ImageView ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.tvDateSize;
      ShapeTextView tvDateSize = ViewBindings.findChildViewById(rootView, id);
      if (tvDateSize == null) {
        break missingId;
      }

      id = R.id.tvDownloadProgress;
      ShapeTextView tvDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadProgress == null) {
        break missingId;
      }

      id = R.id.tvName;
      ShapeTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      ShapeTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvTranscodingProgress;
      ShapeTextView tvTranscodingProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvTranscodingProgress == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the given root is not a ConstraintLayout, even
      // when every child was found.
      return new ItemRecordDownloadBinding((ConstraintLayout) rootView, ivPic, tvDateSize,
          tvDownloadProgress, tvName, tvStatus, tvTranscodingProgress);
    }
    // Example: with ivPic and tvDateSize present but tvDownloadProgress absent, id still holds
    // R.id.tvDownloadProgress. The message then ends in that id's full package:id/entry resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
