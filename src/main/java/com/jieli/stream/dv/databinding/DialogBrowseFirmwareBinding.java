/*
 * Binds the dialog_browse_firmware layout: a RelativeLayout root plus ten required child views,
 * among them a nested RelativeLayout and an image view. inflate builds a fresh tree and may add it
 * to a parent, then passes it to bind. bind tries the ten ids one after another and builds the
 * binding only when every lookup succeeds. Several ids match those in DialogBrowseFileBinding,
 * which is fine because each binding searches only the tree it is given.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jieli.stream.dv.R;

public final class DialogBrowseFirmwareBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same id constant as the button row in DialogBrowseFileBinding; here it is resolved inside this
   * layout's tree.
   */
  @NonNull
  public final LinearLayout dialogBtnLayout;

  @NonNull
  public final TextView dialogChooseTip;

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
   * A RelativeLayout nested under the root, distinct from rootView even though both have this
   * type.
   */
  @NonNull
  public final RelativeLayout dialogFileTopLayout;

  @NonNull
  public final ImageView dialogReturnPath;

  /**
   * Private, so bind is the only caller, and it has already rejected every null child.
   */
  private DialogBrowseFirmwareBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout dialogBtnLayout, @NonNull TextView dialogChooseTip,
      @NonNull Button dialogFileCancelBtn, @NonNull Button dialogFileConfirmBtn,
      @NonNull View dialogFileLine, @NonNull View dialogFileLine2, @NonNull ListView dialogFileList,
      @NonNull TextView dialogFilePath, @NonNull RelativeLayout dialogFileTopLayout,
      @NonNull ImageView dialogReturnPath) {
    this.rootView = rootView;
    this.dialogBtnLayout = dialogBtnLayout;
    this.dialogChooseTip = dialogChooseTip;
    this.dialogFileCancelBtn = dialogFileCancelBtn;
    this.dialogFileConfirmBtn = dialogFileConfirmBtn;
    this.dialogFileLine = dialogFileLine;
    this.dialogFileLine2 = dialogFileLine2;
    this.dialogFileList = dialogFileList;
    this.dialogFilePath = dialogFilePath;
    this.dialogFileTopLayout = dialogFileTopLayout;
    this.dialogReturnPath = dialogReturnPath;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBrowseFirmwareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBrowseFirmwareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the returned view is the dialog root; a non-null
    // parent still sets its layout parameters.
    View root = inflater.inflate(R.layout.dialog_browse_firmware, parent, false);
    // attachToParent true with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBrowseFirmwareBinding bind(@NonNull View rootView) {
    int id;
    // Ten lookups run in constructor order, from dialog_btn_layout to dialog_return_path; the
    // first null breaks out of the block with id still naming it.
    missingId: {
      id = R.id.dialog_btn_layout;
      LinearLayout dialogBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogBtnLayout == null) {
        break missingId;
      }

      id = R.id.dialog_choose_tip;
      TextView dialogChooseTip = ViewBindings.findChildViewById(rootView, id);
      if (dialogChooseTip == null) {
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

      id = R.id.dialog_file_line2;
      View dialogFileLine2 = ViewBindings.findChildViewById(rootView, id);
      if (dialogFileLine2 == null) {
        break missingId;
      }

      id = R.id.dialog_file_list;
      ListView dialogFileList = ViewBindings.findChildViewById(rootView, id);
      if (dialogFileList == null) {
        break missingId;
      }

      id = R.id.dialog_file_path;
      TextView dialogFilePath = ViewBindings.findChildViewById(rootView, id);
      if (dialogFilePath == null) {
        break missingId;
      }

      id = R.id.dialog_file_top_layout;
      // dialog_file_top_layout must be a RelativeLayout, or this typed assignment throws a
      // ClassCastException instead of breaking out.
      RelativeLayout dialogFileTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogFileTopLayout == null) {
        break missingId;
      }

      id = R.id.dialog_return_path;
      ImageView dialogReturnPath = ViewBindings.findChildViewById(rootView, id);
      if (dialogReturnPath == null) {
        break missingId;
      }

      // The cast requires the root of the tree to be a RelativeLayout.
      return new DialogBrowseFirmwareBinding((RelativeLayout) rootView, dialogBtnLayout,
          dialogChooseTip, dialogFileCancelBtn, dialogFileConfirmBtn, dialogFileLine,
          dialogFileLine2, dialogFileList, dialogFilePath, dialogFileTopLayout, dialogReturnPath);
    }
    // Only reached after a break; the id is resolved to its resource name so the message names the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
