/*
 * Binds the activity_fwgrade layout, whose root is a LinearLayout, to one looked-up Button and a
 * second field for the root itself. inflate inflates the layout, optionally adds it to a parent,
 * and hands the root to bind. bind throws a NullPointerException that names button1's resource if
 * that view is not found.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tortenia.com.GPCamDemo.R;

public final class ActivityFwgradeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button1;

  @NonNull
  public final LinearLayout fragmentGpcam;

  /**
   * Private, so instances come only from bind after button1 has been found.
   */
  private ActivityFwgradeBinding(@NonNull LinearLayout rootView, @NonNull Button button1,
      @NonNull LinearLayout fragmentGpcam) {
    this.rootView = rootView;
    this.button1 = button1;
    this.fragmentGpcam = fragmentGpcam;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFwgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFwgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done with addView below rather than by the inflater, so the returned view is
    // the layout root; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_fwgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFwgradeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.button1;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      // No lookup is made here: this field is the root view cast to LinearLayout, so it cannot be
      // missing and refers to the same object as rootView.
      LinearLayout fragmentGpcam = (LinearLayout) rootView;

      return new ActivityFwgradeBinding((LinearLayout) rootView, button1, fragmentGpcam);
    }
    // Reached only when button1 was not found; id still holds R.id.button1, which is converted to
    // its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
