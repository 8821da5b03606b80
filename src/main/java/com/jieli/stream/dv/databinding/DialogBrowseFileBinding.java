/*
 * Exposes the dialog_browse_file layout through typed, final references: a LinearLayout root, a
 * nested LinearLayout, two buttons, two plain views, a list and a text view. inflate creates the
 * tree and hands it to bind. bind looks up the seven children by id in a fixed order and returns a
 * binding only if every one is present; otherwise it throws, naming the first missing id.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jieli.stream.dv.R;

public final class DialogBrowseFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dialogBtnLayout;

  @NonNull
  public final Button dialogFileCancelBtn;

  @NonNull
  public final Button dialogFileConfirmBtn;

  @NonNull
  public final View dialogFileLine;

  @NonNull
  public final View dialogFileLine2;

  @NonNull
  public final ListView dialogFileList;

  @NonNull
  public final TextView dialogFilePath;

  /**
   * Reachable only through bind, which checks each argument for null first.
   */
  private DialogBrowseFileBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dialogBtnLayout, @NonNull Button dialogFileCancelBtn,
      @NonNull Button dialogFileConfirmBtn, @NonNull View dialogFileLine,
      @NonNull View dialogFileLine2, @NonNull ListView dialogFileList,
      @NonNull TextView dialogFilePath) {
    this.rootView = rootView;
    this.dialogBtnLayout = dialogBtnLayout;
    this.dialogFileCancelBtn = dialogFileCancelBtn;
    this.dialogFileConfirmBtn = dialogFileConfirmBtn;
    this.dialogFileLine = dialogFileLine;
    this.dialogFileLine2 = dialogFileLine2;
    this.dialogFileList = dialogFileList;
    this.dialogFilePath = dialogFilePath;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBrowseFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBrowseFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so it returns the dialog root; a given
    // parent still supplies that root's layout parameters.
    View root = inflater.inflate(R.layout.dialog_browse_file, parent, false);
    // parent must not be null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBrowseFileBinding bind(@NonNull View rootView) {
    int id;
    // The first null result breaks out with id left at the failing lookup, so with several views
    // absent only the earliest in this order is reported.
    missingId: {
      id = R.id.dialog_btn_layout;
      LinearLayout dialogBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogBtnLayout == null) {
        break missingId;
      }

      id = R.id.dialog_file_cancel_btn;
      Button dialogFileCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogFileCancelBtn == null) {
        break missingId;
      }

      id = R.id.dialog_file_confirm_btn;
      Button dialogFileConfirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogFileConfirmBtn == null) {
        break missingId;
      }

      id = R.id.dialog_file_line;
      View dialogFileLine = ViewBindings.findChildViewById(rootView, id);
      if (dialogFileLine == null) {
        break missingId;
      }

      // dialog_file_line and dialog_file_line2 are separate ids, and each is required on its own.
      id = R.id.dialog_file_line2;
      View dialogFileLine2 = ViewBindings.findChildViewById(rootView, id);
      if (dialogFileLine2 == null) {
        break missingId;
      }

      id = R.id.dialog_file_list;
      // dialog_file_list must be a ListView, or the typed assignment throws a ClassCastException.
      ListView dialogFileList = ViewBindings.findChildViewById(rootView, id);
      if (dialogFileList == null) {
        break missingId;
      }

      id = R.id.dialog_file_path;
      TextView dialogFilePath = ViewBindings.findChildViewById(rootView, id);
      if (dialogFilePath == null) {
        break missingId;
      }

      // Unlike the RelativeLayout bindings, this cast needs the root to be a LinearLayout.
      return new DialogBrowseFileBinding((LinearLayout) rootView, dialogBtnLayout,
          dialogFileCancelBtn, dialogFileConfirmBtn, dialogFileLine, dialogFileLine2,
          dialogFileList, dialogFilePath);
    }
    // Reached only after a break; the resource name of id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
