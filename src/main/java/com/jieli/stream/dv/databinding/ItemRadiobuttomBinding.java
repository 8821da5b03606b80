/*
 * Wraps the item_radiobuttom layout, whose root view is itself a RadioButton, so no child lookup
 * is needed. inflate builds that view and bind casts it.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class ItemRadiobuttomBinding implements ViewBinding {
  @NonNull
  private final RadioButton rootView;

  /**
   * Refers to the same object as rootView, because both fields are filled from one cast in bind.
   */
  @NonNull
  public final RadioButton zhRRbtn;

  private ItemRadiobuttomBinding(@NonNull RadioButton rootView, @NonNull RadioButton zhRRbtn) {
    this.rootView = rootView;
    this.zhRRbtn = zhRRbtn;
  }

  @Override
  @NonNull
  public RadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRadiobuttomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRadiobuttomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_radiobuttom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRadiobuttomBinding bind(@NonNull View rootView) {
    // This explicit null test and the cast are the only checks. The cast throws ClassCastException
    // for any view that is not a RadioButton.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RadioButton zhRRbtn = (RadioButton) rootView;

    return new ItemRadiobuttomBinding((RadioButton) rootView, zhRRbtn);
  }
}
