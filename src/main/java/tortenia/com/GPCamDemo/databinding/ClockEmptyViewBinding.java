/*
 * Wraps the root of R.layout.clock_empty_view, a ConstraintLayout, and binds no child views, so
 * bind does no id lookups and only stores the root.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import tortenia.com.GPCamDemo.R;

public final class ClockEmptyViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ClockEmptyViewBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClockEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClockEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached by hand after inflation so bind receives the layout root;
    // attachToParent true with a null parent throws in addView.
    View root = inflater.inflate(R.layout.clock_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClockEmptyViewBinding bind(@NonNull View rootView) {
    // The only check bind makes: a null root gives a NullPointerException with the message
    // "rootView", and a root that is not a ConstraintLayout fails in the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ClockEmptyViewBinding((ConstraintLayout) rootView);
  }
}
