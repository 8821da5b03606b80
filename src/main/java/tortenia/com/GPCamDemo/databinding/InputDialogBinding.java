/*
 * Binds the input_dialog layout, a LinearLayout root with a TextView for the hint and a
 * ClearEditText for the message. inflate defers to bind, which checks for both children. If either
 * is missing, bind throws a NullPointerException naming the first missing id, so a built holder
 * always has both.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.ui.widget.ClearEditText;

public final class InputDialogBinding implements ViewBinding {
  /**
   * Reached via getRoot; because it is typed LinearLayout, the layout root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvInputHint;

  /**
   * If the view with this id is of another class, the assignment at its lookup throws
   * ClassCastException.
   */
  @NonNull
  public final ClearEditText tvInputMessage;

  private InputDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView tvInputHint,
      @NonNull ClearEditText tvInputMessage) {
    this.rootView = rootView;
    this.tvInputHint = tvInputHint;
    this.tvInputMessage = tvInputMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: no layout params from a container and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is false here, so the inflater returns the layout root that bind casts.
    View root = inflater.inflate(R.layout.input_dialog, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // The hint is checked before the message, and that order decides which id is reported when
      // both are missing.
      id = R.id.tv_input_hint;
      TextView tvInputHint = ViewBindings.findChildViewById(rootView, id);
      if (tvInputHint == null) {
        break missingId;
      }

      id = R.id.tv_input_message;
      ClearEditText tvInputMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvInputMessage == null) {
        break missingId;
      }

      return new InputDialogBinding((LinearLayout) rootView, tvInputHint, tvInputMessage);
    }
    // id is left at the lookup that failed; getResourceName turns it into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
