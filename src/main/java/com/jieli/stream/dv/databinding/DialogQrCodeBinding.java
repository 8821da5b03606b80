/*
 * Holds the dialog_qr_code layout's image view and button, found by id under a LinearLayout root.
 * The inflate overloads build that layout and delegate to bind, which returns a binding only when
 * both children exist and otherwise throws a NullPointerException naming the first missing id.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jieli.stream.dv.R;

public final class DialogQrCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView qrCodeView;

  @NonNull
  public final Button startSearchBtn;

  private DialogQrCodeBinding(@NonNull LinearLayout rootView, @NonNull ImageView qrCodeView,
      @NonNull Button startSearchBtn) {
    this.rootView = rootView;
    this.qrCodeView = qrCodeView;
    this.startSearchBtn = startSearchBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used for layout params only; attaching happens via addView below and needs a
    // non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQrCodeBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // qr_code_view is checked first, so if both children are missing the error names it; a root
      // that is not a ViewGroup also fails here.
      id = R.id.qr_code_view;
      ImageView qrCodeView = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeView == null) {
        break missingId;
      }

      id = R.id.start_search_btn;
      Button startSearchBtn = ViewBindings.findChildViewById(rootView, id);
      if (startSearchBtn == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new DialogQrCodeBinding((LinearLayout) rootView, qrCodeView, startSearchBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
