/*
 * Binds the item_dev_ipc layout to typed fields for one device row: logo, picture and play images,
 * cloud, delete, file and settings actions, and the name and state texts. inflate builds the tree
 * and delegates to bind. bind resolves the nine child views by id in a fixed order and fails on
 * the first one that is absent, so a constructed instance always has every field set. The root
 * container doubles as clDevItem.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;

import tortenia.com.GPCamDemo.R;
import tortenia.com.view.DrawableTextView;
import tortenia.com.view.PressAlphaImageView;

public final class ItemDevIpcBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final ShapeConstraintLayout clDevItem;

  /**
   * ivCloud, ivDelete, ivFile and ivSetting are DrawableTextView instances despite their prefix.
   * Code that changes them must use text-view methods, not image-view ones.
   */
  @NonNull
  public final DrawableTextView ivCloud;

  @NonNull
  public final DrawableTextView ivDelete;

  @NonNull
  public final ImageView ivDevLogo;

  @NonNull
  public final PressAlphaImageView ivDevPic;

  @NonNull
  public final PressAlphaImageView ivDevPlay;

  @NonNull
  public final DrawableTextView ivFile;

  @NonNull
  public final DrawableTextView ivSetting;

  @NonNull
  public final TextView tvDevName;

  @NonNull
  public final ShapeTextView tvDevState;

  /**
   * Private; bind is the only way an instance is made, and it passes only views it has found.
   */
  private ItemDevIpcBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ShapeConstraintLayout clDevItem, @NonNull DrawableTextView ivCloud,
      @NonNull DrawableTextView ivDelete, @NonNull ImageView ivDevLogo,
      @NonNull PressAlphaImageView ivDevPic, @NonNull PressAlphaImageView ivDevPlay,
      @NonNull DrawableTextView ivFile, @NonNull DrawableTextView ivSetting,
      @NonNull TextView tvDevName, @NonNull ShapeTextView tvDevState) {
    this.rootView = rootView;
    this.clDevItem = clDevItem;
    this.ivCloud = ivCloud;
    this.ivDelete = ivDelete;
    this.ivDevLogo = ivDevLogo;
    this.ivDevPic = ivDevPic;
    this.ivDevPlay = ivDevPlay;
    this.ivFile = ivFile;
    this.ivSetting = ivSetting;
    this.tvDevName = tvDevName;
    this.tvDevState = tvDevState;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent, so the returned root has no parent and no
   * parent-derived layout params.
   */
  @NonNull
  public static ItemDevIpcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDevIpcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the flag below, so the parent only supplies layout params here.
    View root = inflater.inflate(R.layout.item_dev_ipc, parent, false);
    // When true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDevIpcBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // The root is cast to ShapeConstraintLayout, not looked up. Any other root type fails here,
      // before the nine lookups.
      ShapeConstraintLayout clDevItem = (ShapeConstraintLayout) rootView;

      id = R.id.ivCloud;
      DrawableTextView ivCloud = ViewBindings.findChildViewById(rootView, id);
      if (ivCloud == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      DrawableTextView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivDevLogo;
      ImageView ivDevLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivDevLogo == null) {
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

      id = R.id.ivFile;
      DrawableTextView ivFile = ViewBindings.findChildViewById(rootView, id);
      if (ivFile == null) {
        break missingId;
      }

      id = R.id.ivSetting;
      DrawableTextView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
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

      // Reached only when all nine lookups returned a view.
      return new ItemDevIpcBinding((ShapeConstraintLayout) rootView, clDevItem, ivCloud, ivDelete,
          ivDevLogo, ivDevPic, ivDevPlay, ivFile, ivSetting, tvDevName, tvDevState);
    }
    // id holds the first id whose lookup failed. If only tvDevState were absent, every earlier
    // lookup succeeds and the message names the tvDevState resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
