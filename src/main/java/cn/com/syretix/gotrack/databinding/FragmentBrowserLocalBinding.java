/*
 * Binds the local browser fragment layout, exposing only its LinearLayout root. bind does no child
 * lookups, so it fails only on a null root or one that is not a LinearLayout.
 */
package cn.com.syretix.gotrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.com.syretix.gotrack.R;

public final class FragmentBrowserLocalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentBrowserLocalBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrowserLocalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBrowserLocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_browser_local, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrowserLocalBinding bind(@NonNull View rootView) {
    // Casting null does not throw, so without this check a null input would produce a binding
    // whose root is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than LinearLayout throws ClassCastException here.
    return new FragmentBrowserLocalBinding((LinearLayout) rootView);
  }
}
