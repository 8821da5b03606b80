/*
 * Wraps the item_upgrade_file layout: a LinearLayout root with two ImageViews, a ProgressBar and
 * three TextViews. inflate creates the tree and defers to bind. bind looks up all six children in
 * a fixed order and throws a NullPointerException naming the first id it cannot find. The first
 * three ids match those ItemFilePathBinding looks up.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jieli.stream.dv.R;

public final class ItemUpgradeFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView fileIcon;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final ImageView fileSelected;

  @NonNull
  public final ProgressBar pbUpgrade;

  @NonNull
  public final TextView tvFileSize;

  @NonNull
  public final TextView tvProgress;

  /**
   * Private, so instances come only from bind, with every view already checked for null.
   */
  private ItemUpgradeFileBinding(@NonNull LinearLayout rootView, @NonNull ImageView fileIcon,
      @NonNull TextView fileName, @NonNull ImageView fileSelected, @NonNull ProgressBar pbUpgrade,
      @NonNull TextView tvFileSize, @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.fileIcon = fileIcon;
    this.fileName = fileName;
    this.fileSelected = fileSelected;
    this.pbUpgrade = pbUpgrade;
    this.tvFileSize = tvFileSize;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUpgradeFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUpgradeFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root, not the parent, so bind gets the right
    // view. The parent still sets layout params, and attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.item_upgrade_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUpgradeFileBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds that view's id for the error message.
    int id;
    // The six lookups run in sequence. For example, if the first four succeed and tv_file_size is
    // missing, the fifth break runs and id is R.id.tv_file_size, so tv_progress is never searched.
    missingId: {
      id = R.id.file_icon;
      ImageView fileIcon = ViewBindings.findChildViewById(rootView, id);
      if (fileIcon == null) {
        break missingId;
      }

      id = R.id.file_name;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.file_selected;
      ImageView fileSelected = ViewBindings.findChildViewById(rootView, id);
      if (fileSelected == null) {
        break missingId;
      }

      id = R.id.pb_upgrade;
      ProgressBar pbUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (pbUpgrade == null) {
        break missingId;
      }

      id = R.id.tv_file_size;
      TextView tvFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSize == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new ItemUpgradeFileBinding((LinearLayout) rootView, fileIcon, fileName, fileSelected,
          pbUpgrade, tvFileSize, tvProgress);
    }
    // getResourceName turns the int id into a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
