/*
 * Wraps the item_select_wifi layout, whose root is a single TextView. inflate builds it, and bind
 * checks and casts it with no child lookup.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class ItemSelectWifiBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same object as rootView, since bind passes one cast value for both.
   */
  @NonNull
  public final TextView itemSelectWifiTv;

  private ItemSelectWifiBinding(@NonNull TextView rootView, @NonNull TextView itemSelectWifiTv) {
    this.rootView = rootView;
    this.itemSelectWifiTv = itemSelectWifiTv;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Calling with attachToParent true and a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.item_select_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectWifiBinding bind(@NonNull View rootView) {
    // The null test and the cast are the only checks; a root that is not a TextView throws
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView itemSelectWifiTv = (TextView) rootView;

    return new ItemSelectWifiBinding((TextView) rootView, itemSelectWifiTv);
  }
}
