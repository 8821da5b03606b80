/*
 * Binds the fragment_container layout, a RelativeLayout root, to its single ViewPager child. The
 * inflate overloads build the layout and call bind, which throws a NullPointerException naming
 * container_view_pager if that child is missing and otherwise returns the binding.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.jieli.stream.dv.R;

public final class FragmentContainerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewPager containerViewPager;

  private FragmentContainerBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewPager containerViewPager) {
    this.rootView = rootView;
    this.containerViewPager = containerViewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attachToParent true calls addView on it and so needs it
    // non-null.
    View root = inflater.inflate(R.layout.fragment_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContainerBinding bind(@NonNull View rootView) {
    int id = R.id.container_view_pager;
    // Also null when rootView is not a ViewGroup; a found view of another class throws
    // ClassCastException here.
    ViewPager containerViewPager = ViewBindings.findChildViewById(rootView, id);
    if (containerViewPager == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // Root must be a RelativeLayout or the cast throws.
    return new FragmentContainerBinding((RelativeLayout) rootView, containerViewPager);
  }
}
