/*
 * Wraps the data_empty_view layout, which exposes no child views, so the binding holds only its
 * ConstraintLayout root. inflate builds the view and bind casts and wraps it.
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

public final class DataEmptyViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private DataEmptyViewBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DataEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DataEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.data_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DataEmptyViewBinding bind(@NonNull View rootView) {
    // bind does no ID lookups here, so this check is what turns a null root into a
    // NullPointerException naming rootView instead of a binding holding null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A non-null root of any type other than ConstraintLayout throws ClassCastException.
    return new DataEmptyViewBinding((ConstraintLayout) rootView);
  }
}
