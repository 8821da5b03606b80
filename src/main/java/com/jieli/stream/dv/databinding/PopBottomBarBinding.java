/*
 * Binds the pop_bottom_bar layout: a LinearLayout root holding three LinearLayouts named for
 * delete, download and share. inflate inflates the layout and passes its root to bind. bind looks
 * up the three children by id in that order and throws on the first one missing.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jieli.stream.dv.R;

public final class PopBottomBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout popBottomBarDelete;

  @NonNull
  public final LinearLayout popBottomBarDownload;

  @NonNull
  public final LinearLayout popBottomBarShare;

  private PopBottomBarBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout popBottomBarDelete, @NonNull LinearLayout popBottomBarDownload,
      @NonNull LinearLayout popBottomBarShare) {
    this.rootView = rootView;
    this.popBottomBarDelete = popBottomBarDelete;
    this.popBottomBarDownload = popBottomBarDownload;
    this.popBottomBarShare = popBottomBarShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView keeps one path for both cases; a
    // null parent is allowed only when attachToParent is false.
    View root = inflater.inflate(R.layout.pop_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopBottomBarBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the resource id reported in the exception.
    int id;
    // Each step stores the id before its lookup, so breaking out leaves id pointing at the missing
    // view. If delete and download are found but share is not, the exception names the share id.
    missingId: {
      id = R.id.pop_bottom_bar_delete;
      LinearLayout popBottomBarDelete = ViewBindings.findChildViewById(rootView, id);
      if (popBottomBarDelete == null) {
        break missingId;
      }

      id = R.id.pop_bottom_bar_download;
      LinearLayout popBottomBarDownload = ViewBindings.findChildViewById(rootView, id);
      if (popBottomBarDownload == null) {
        break missingId;
      }

      id = R.id.pop_bottom_bar_share;
      LinearLayout popBottomBarShare = ViewBindings.findChildViewById(rootView, id);
      if (popBottomBarShare == null) {
        break missingId;
      }

      // The root is cast only after all three lookups pass; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new PopBottomBarBinding((LinearLayout) rootView, popBottomBarDelete,
          popBottomBarDownload, popBottomBarShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
