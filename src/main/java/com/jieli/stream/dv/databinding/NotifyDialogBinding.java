/*
 * Holds typed references to the notify_dialog layout's views: a LinearLayout root with a checkbox,
 * two plain views, a spinning and a horizontal progress bar, title and content text, and three
 * buttons. inflate builds the view tree from the layout and hands its root to bind. bind finds
 * every child by id in a fixed order and fails on the first one that is absent. Callers reach the
 * views through the public final fields and reach the root through getRoot.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jieli.stream.dv.R;

public final class NotifyDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final View dividerId;

  @NonNull
  public final View lineId;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressBarHorizon;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final Button tvLeft;

  @NonNull
  public final Button tvMiddle;

  @NonNull
  public final Button tvRight;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, and only after every lookup has returned a non-null view.
   */
  private NotifyDialogBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkbox,
      @NonNull View dividerId, @NonNull View lineId, @NonNull ProgressBar progressBar,
      @NonNull ProgressBar progressBarHorizon, @NonNull TextView tvContent, @NonNull Button tvLeft,
      @NonNull Button tvMiddle, @NonNull Button tvRight, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.dividerId = dividerId;
    this.lineId = lineId;
    this.progressBar = progressBar;
    this.progressBarHorizon = progressBarHorizon;
    this.tvContent = tvContent;
    this.tvLeft = tvLeft;
    this.tvMiddle = tvMiddle;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotifyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotifyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent without adding it. The addView below then attaches the view only on request, and it
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.notify_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotifyDialogBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the resource id reported in the exception.
    int id;
    // The labeled block lets any failed lookup jump straight to the throw below. Each step sets id
    // before its lookup, so id names the first missing view. For example, if checkbox is found but
    // divider_id is not, the later eight ids are never searched and the message names divider_id.
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.divider_id;
      View dividerId = ViewBindings.findChildViewById(rootView, id);
      if (dividerId == null) {
        break missingId;
      }

      id = R.id.line_id;
      View lineId = ViewBindings.findChildViewById(rootView, id);
      if (lineId == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBar_horizon;
      ProgressBar progressBarHorizon = ViewBindings.findChildViewById(rootView, id);
      if (progressBarHorizon == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_left;
      Button tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_middle;
      Button tvMiddle = ViewBindings.findChildViewById(rootView, id);
      if (tvMiddle == null) {
        break missingId;
      }

      id = R.id.tv_right;
      Button tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new NotifyDialogBinding((LinearLayout) rootView, checkbox, dividerId, lineId,
          progressBar, progressBarHorizon, tvContent, tvLeft, tvMiddle, tvRight, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message ends
    // in "id/divider_id" rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
