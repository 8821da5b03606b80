/*
 * Wraps the main_tab_view layout, whose root is itself a TextView, so there are no child views to
 * look up; inflate builds the view and bind only checks it for null and casts it.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class MainTabViewBinding implements ViewBinding {
  private final TextView rootView;

  private MainTabViewBinding(TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static MainTabViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Parent only lends layout params here; when attachToParent is true, parent must be non-null or
   * addView fails.
   */
  public static MainTabViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_tab_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MainTabViewBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MainTabViewBinding((TextView) rootView);
  }
}
