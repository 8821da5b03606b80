/*
 * Binds pull_up_loading_layout: a LinearLayout root with a ProgressBar, pb_loading, and a
 * TextView, tv_load_label. inflate inflates the layout and hands its root to bind. bind looks up
 * both children in that order and throws on the first one missing.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jieli.stream.dv.R;

public final class PullUpLoadingLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView tvLoadLabel;

  private PullUpLoadingLayoutBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar pbLoading,
      @NonNull TextView tvLoadLabel) {
    this.rootView = rootView;
    this.pbLoading = pbLoading;
    this.tvLoadLabel = tvLoadLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PullUpLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PullUpLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent lends layout params without adopting the view; addView attaches it only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.pull_up_loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PullUpLoadingLayoutBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the resource id reported in the exception.
    int id;
    // id is set before each lookup, so after a break it names the missing view. pb_loading is
    // checked first, so if both children are missing only pb_loading is reported.
    missingId: {
      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.tv_load_label;
      TextView tvLoadLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadLabel == null) {
        break missingId;
      }

      // Casts the root after both lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException.
      return new PullUpLoadingLayoutBinding((LinearLayout) rootView, pbLoading, tvLoadLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
