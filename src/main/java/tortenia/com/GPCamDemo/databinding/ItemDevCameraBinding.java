/*
 * Binds the item_dev_camera layout to typed fields, so callers reach its delete, edit, settings,
 * picture and play images and its id, name and state text views without looking them up again.
 * Both inflate overloads build the view tree from the layout and hand the root to bind. bind finds
 * each child by id and passes them all to the private constructor; bind can also be called
 * directly on a view tree that is already inflated. Every field is final and set once, so one
 * instance always describes one view tree.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;

import tortenia.com.GPCamDemo.R;
import tortenia.com.view.PressAlphaImageView;

public final class ItemDevCameraBinding implements ViewBinding {
  /**
   * Holds the same object as clDevItem. It stays private and is exposed through getRoot, as the
   * ViewBinding interface requires.
   */
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final ShapeConstraintLayout clDevItem;

  @NonNull
  public final PressAlphaImageView ivDelete;

  @NonNull
  public final PressAlphaImageView ivDevPic;

  @NonNull
  public final PressAlphaImageView ivDevPlay;

  @NonNull
  public final PressAlphaImageView ivEdit;

  @NonNull
  public final PressAlphaImageView ivSetting;

  @NonNull
  public final TextView tvDevId;

  @NonNull
  public final TextView tvDevName;

  @NonNull
  public final ShapeTextView tvDevState;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no field is ever null.
   */
  private ItemDevCameraBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ShapeConstraintLayout clDevItem, @NonNull PressAlphaImageView ivDelete,
      @NonNull PressAlphaImageView ivDevPic, @NonNull PressAlphaImageView ivDevPlay,
      @NonNull PressAlphaImageView ivEdit, @NonNull PressAlphaImageView ivSetting,
      @NonNull TextView tvDevId, @NonNull TextView tvDevName, @NonNull ShapeTextView tvDevState) {
    this.rootView = rootView;
    this.clDevItem = clDevItem;
    this.ivDelete = ivDelete;
    this.ivDevPic = ivDevPic;
    this.ivDevPlay = ivDevPlay;
    this.ivEdit = ivEdit;
    this.ivSetting = ivSetting;
    this.tvDevId = tvDevId;
    this.tvDevName = tvDevName;
    this.tvDevState = tvDevState;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a detached row; the caller must add getRoot() to a parent itself.
   */
  @NonNull
  public static ItemDevCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDevCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attach set to false, so the root can take its layout params from that
    // parent while adding stays under the flag below. With a null parent the root's own layout
    // attributes are not applied.
    View root = inflater.inflate(R.layout.item_dev_camera, parent, false);
    // attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDevCameraBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // The root is itself the clDevItem container, so it is cast rather than searched for. A root
      // of another type throws ClassCastException before any lookup runs.
      ShapeConstraintLayout clDevItem = (ShapeConstraintLayout) rootView;

      id = R.id.ivDelete;
      PressAlphaImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivDevPic;
      PressAlphaImageView ivDevPic = ViewBindings.findChildViewById(rootView, id);
      if (ivDevPic == null) {
        break missingId;
      }

      id = R.id.ivDevPlay;
      PressAlphaImageView ivDevPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivDevPlay == null) {
        break missingId;
      }

      id = R.id.ivEdit;
      PressAlphaImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.ivSetting;
      PressAlphaImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.tvDevId;
      TextView tvDevId = ViewBindings.findChildViewById(rootView, id);
      if (tvDevId == null) {
        break missingId;
      }

      id = R.id.tvDevName;
      TextView tvDevName = ViewBindings.findChildViewById(rootView, id);
      if (tvDevName == null) {
        break missingId;
      }

      id = R.id.tvDevState;
      ShapeTextView tvDevState = ViewBindings.findChildViewById(rootView, id);
      if (tvDevState == null) {
        break missingId;
      }

      return new ItemDevCameraBinding((ShapeConstraintLayout) rootView, clDevItem, ivDelete,
          ivDevPic, ivDevPlay, ivEdit, ivSetting, tvDevId, tvDevName, tvDevState);
    }
    // Example: ivDelete and ivDevPic are found but ivDevPlay is not. id then still holds
    // R.id.ivDevPlay, and its full resource name, of the form package:id/ivDevPlay, ends up in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
