/*
 * Binds the image-receiving screen's layout to six typed child views plus its ConstraintLayout
 * root. Either inflate overload inflates the layout and hands the root to bind. bind finds each
 * child by id and stops at the first absent one, so callers either get a fully populated binding
 * or a NullPointerException naming that id.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.hjq.shape.view.ShapeTextView;

import tortenia.com.GPCamDemo.R;

public final class ActivityBleReceiverImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final ShapeTextView tvCancel;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvProgress;

  private ActivityBleReceiverImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivPreview, @NonNull ProgressBar progressBar, @NonNull TitleBar titleBar,
      @NonNull ShapeTextView tvCancel, @NonNull TextView tvHint, @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.ivPreview = ivPreview;
    this.progressBar = progressBar;
    this.titleBar = titleBar;
    this.tvCancel = tvCancel;
    this.tvHint = tvHint;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBleReceiverImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBleReceiverImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is off here and done by hand below, so a true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.activity_ble_receiver_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order ivPreview, progressBar, titleBar, tvCancel, tvHint, tvProgress; only
   * the first missing one is reported.
   */
  @NonNull
  public static ActivityBleReceiverImageBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id kept in "id".
    int id;
    missingId: {
      id = R.id.ivPreview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      ShapeTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      // The root cast comes after all six lookups, so a layout whose root is not a
      // ConstraintLayout fails here with ClassCastException.
      return new ActivityBleReceiverImageBinding((ConstraintLayout) rootView, ivPreview,
          progressBar, titleBar, tvCancel, tvHint, tvProgress);
    }
    // id still holds the last attempted lookup, which is the failed one; for example, a missing
    // progressBar produces a message ending in ":id/progressBar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
