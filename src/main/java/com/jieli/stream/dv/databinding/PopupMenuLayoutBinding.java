/*
 * Binds popup_menu_layout, a LinearLayout root containing the ListView pop_list_view. inflate
 * inflates the layout and attaches it to parent only when asked. bind finds the list by id and
 * throws NullPointerException with its resource name if it is absent.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jieli.stream.dv.R;

public final class PopupMenuLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView popListView;

  private PopupMenuLayoutBinding(@NonNull LinearLayout rootView, @NonNull ListView popListView) {
    this.rootView = rootView;
    this.popListView = popListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, when given, only supplies layout params here; addView attaches the view on request
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMenuLayoutBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the resource id reported in the exception.
    int id;
    // Only one id is checked, so a break always reports pop_list_view.
    missingId: {
      id = R.id.pop_list_view;
      ListView popListView = ViewBindings.findChildViewById(rootView, id);
      if (popListView == null) {
        break missingId;
      }

      // Casts the root, so a view whose root is not a LinearLayout throws ClassCastException here.
      return new PopupMenuLayoutBinding((LinearLayout) rootView, popListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
