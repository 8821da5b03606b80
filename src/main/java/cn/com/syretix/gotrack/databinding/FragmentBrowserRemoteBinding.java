/*
 * Binds the remote browser fragment layout and exposes nothing but its LinearLayout root. Because
 * no children are looked up, inflate and bind can only fail on the root itself.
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

public final class FragmentBrowserRemoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentBrowserRemoteBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrowserRemoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBrowserRemoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout parameters only; when attachToParent is true the root is added by
    // hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_browser_remote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrowserRemoteBinding bind(@NonNull View rootView) {
    // The explicit null check keeps a null view from reaching the cast, which would pass null
    // through silently.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentBrowserRemoteBinding((LinearLayout) rootView);
  }
}
