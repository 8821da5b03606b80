/*
 * Binds the dialog_download layout: a RelativeLayout root with two text views, a button, a
 * NumberProgressBar and a nested RelativeLayout. inflate creates the tree, may add it to a parent,
 * and delegates to bind. bind resolves the five children by id in a fixed order and either returns
 * the binding or throws, naming the first absent id.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.jieli.stream.dv.R;

public final class DialogDownloadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button dialogDownloadCancelBtn;

  @NonNull
  public final TextView dialogDownloadContent;

  /**
   * Typed as the library's NumberProgressBar, so the view under this id must be of that class for
   * bind to succeed.
   */
  @NonNull
  public final NumberProgressBar dialogDownloadProgressBar;

  @NonNull
  public final TextView dialogDownloadTitle;

  @NonNull
  public final RelativeLayout topBarLayout;

  /**
   * Only bind constructs this, after every lookup has returned a non-null view.
   */
  private DialogDownloadBinding(@NonNull RelativeLayout rootView,
      @NonNull Button dialogDownloadCancelBtn, @NonNull TextView dialogDownloadContent,
      @NonNull NumberProgressBar dialogDownloadProgressBar, @NonNull TextView dialogDownloadTitle,
      @NonNull RelativeLayout topBarLayout) {
    this.rootView = rootView;
    this.dialogDownloadCancelBtn = dialogDownloadCancelBtn;
    this.dialogDownloadContent = dialogDownloadContent;
    this.dialogDownloadProgressBar = dialogDownloadProgressBar;
    this.dialogDownloadTitle = dialogDownloadTitle;
    this.topBarLayout = topBarLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the dialog root; a parent still supplies
    // the root's layout parameters.
    View root = inflater.inflate(R.layout.dialog_download, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDownloadBinding bind(@NonNull View rootView) {
    int id;
    // The first null breaks out with id still holding that lookup's id; later lookups are then
    // skipped.
    missingId: {
      id = R.id.dialog_download_cancel_btn;
      Button dialogDownloadCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogDownloadCancelBtn == null) {
        break missingId;
      }

      id = R.id.dialog_download_content;
      TextView dialogDownloadContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogDownloadContent == null) {
        break missingId;
      }

      id = R.id.dialog_download_progress_bar;
      // A view of another class under this id causes a ClassCastException at this assignment, not
      // a missing-id exception.
      NumberProgressBar dialogDownloadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (dialogDownloadProgressBar == null) {
        break missingId;
      }

      id = R.id.dialog_download_title;
      TextView dialogDownloadTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogDownloadTitle == null) {
        break missingId;
      }

      id = R.id.top_bar_layout;
      RelativeLayout topBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (topBarLayout == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new DialogDownloadBinding((RelativeLayout) rootView, dialogDownloadCancelBtn,
          dialogDownloadContent, dialogDownloadProgressBar, dialogDownloadTitle, topBarLayout);
    }
    // The resource name of id goes into the exception message, so it names the view that was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
