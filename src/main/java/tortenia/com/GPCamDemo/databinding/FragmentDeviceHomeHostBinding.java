/*
 * Binds the fragment_device_home_host layout, whose ConstraintLayout root must contain a
 * FrameLayout with id fl_device_home_container. The inflate overloads pass the inflated root to
 * bind. bind returns the binding if that one child is found and otherwise throws an exception
 * naming the missing id.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tortenia.com.GPCamDemo.R;

public final class FragmentDeviceHomeHostBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flDeviceHomeContainer;

  private FragmentDeviceHomeHostBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flDeviceHomeContainer) {
    this.rootView = rootView;
    this.flDeviceHomeContainer = flDeviceHomeContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceHomeHostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceHomeHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only. attachToParent is honoured by the explicit addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_device_home_host, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceHomeHostBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_device_home_container;
      FrameLayout flDeviceHomeContainer = ViewBindings.findChildViewById(rootView, id);
      if (flDeviceHomeContainer == null) {
        break missingId;
      }

      // Casting the root requires the layout root to be a ConstraintLayout, matching the return
      // type of getRoot.
      return new FragmentDeviceHomeHostBinding((ConstraintLayout) rootView,
          flDeviceHomeContainer);
    }
    // With a single lookup, this message can only ever name fl_device_home_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
