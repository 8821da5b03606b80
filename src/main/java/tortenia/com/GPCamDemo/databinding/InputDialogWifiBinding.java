/*
 * Binds the input_dialog_wifi layout, a LinearLayout root with a single ClearEditText. It uses the
 * same id, tv_input_message, as the input_dialog binding, but each class resolves the id only
 * within the tree it is given. bind throws a NullPointerException naming that id if the view is
 * absent.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.ui.widget.ClearEditText;

public final class InputDialogWifiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child bound; if the id resolves to a view of another class, the assignment at its
   * lookup throws ClassCastException.
   */
  @NonNull
  public final ClearEditText tvInputMessage;

  private InputDialogWifiBinding(@NonNull LinearLayout rootView,
      @NonNull ClearEditText tvInputMessage) {
    this.rootView = rootView;
    this.tvInputMessage = tvInputMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputDialogWifiBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputDialogWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is handled after inflation, so root is the LinearLayout that bind expects, not
    // the parent.
    View root = inflater.inflate(R.layout.input_dialog_wifi, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputDialogWifiBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.tv_input_message;
      ClearEditText tvInputMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvInputMessage == null) {
        break missingId;
      }

      // Reached only when the single lookup succeeded.
      return new InputDialogWifiBinding((LinearLayout) rootView, tvInputMessage);
    }
    // With one lookup, id here is always R.id.tv_input_message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
