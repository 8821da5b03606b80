/*
 * Gives typed, non-null access to the child views of the dialog_input_content layout, whose root
 * is a RelativeLayout. Both inflate overloads build the view tree and pass it to bind, which finds
 * each required child by id and feeds them to the private constructor. A missing child makes bind
 * throw a NullPointerException naming its id instead of returning a partial binding.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jieli.stream.dv.R;

public final class DialogInputContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView createDirTitleTv;

  @NonNull
  public final LinearLayout dialogBtnLayout;

  @NonNull
  public final EditText dialogEditText;

  @NonNull
  public final Button dialogInputCancelBtn;

  @NonNull
  public final Button dialogInputConfirmBtn;

  /**
   * Called only from bind, after every view has been checked non-null.
   */
  private DialogInputContentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView createDirTitleTv, @NonNull LinearLayout dialogBtnLayout,
      @NonNull EditText dialogEditText, @NonNull Button dialogInputCancelBtn,
      @NonNull Button dialogInputConfirmBtn) {
    this.rootView = rootView;
    this.createDirTitleTv = createDirTitleTv;
    this.dialogBtnLayout = dialogBtnLayout;
    this.dialogEditText = dialogEditText;
    this.dialogInputCancelBtn = dialogInputCancelBtn;
    this.dialogInputConfirmBtn = dialogInputConfirmBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a parent and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is left to the addView below, and
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_input_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputContentBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Checks run in field order, so if both dialog_edit_text and dialog_input_confirm_btn are
      // absent, the message names only dialog_edit_text.
      id = R.id.create_dir_title_tv;
      // findChildViewById returns null when rootView is not a ViewGroup, so such a root fails here
      // with create_dir_title_tv.
      TextView createDirTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (createDirTitleTv == null) {
        break missingId;
      }

      id = R.id.dialog_btn_layout;
      LinearLayout dialogBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogBtnLayout == null) {
        break missingId;
      }

      id = R.id.dialog_edit_text;
      EditText dialogEditText = ViewBindings.findChildViewById(rootView, id);
      if (dialogEditText == null) {
        break missingId;
      }

      id = R.id.dialog_input_cancel_btn;
      Button dialogInputCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogInputCancelBtn == null) {
        break missingId;
      }

      id = R.id.dialog_input_confirm_btn;
      Button dialogInputConfirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogInputConfirmBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout, even after all
      // children were found.
      return new DialogInputContentBinding((RelativeLayout) rootView, createDirTitleTv,
          dialogBtnLayout, dialogEditText, dialogInputCancelBtn, dialogInputConfirmBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
