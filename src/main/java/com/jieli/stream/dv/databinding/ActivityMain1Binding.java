/*
 * Wraps the main activity layout in a typed holder: a LinearLayout root, the bottom navigation
 * bar, a FrameLayout content container and a nested binding for the edit-mode bar. inflate
 * produces the view tree, and bind checks each required child in turn, stopping at the first
 * absent one. The activityMain field refers to the same object as the root rather than to a
 * separate child.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jieli.stream.dv.R;
import com.roughike.bottombar.BottomBar;

public final class ActivityMain1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout activityMain;

  @NonNull
  public final BottomBar bottombar;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final PopBottomBarBinding editModeBar;

  private ActivityMain1Binding(@NonNull LinearLayout rootView, @NonNull LinearLayout activityMain,
      @NonNull BottomBar bottombar, @NonNull FrameLayout container,
      @NonNull PopBottomBarBinding editModeBar) {
    this.rootView = rootView;
    this.activityMain = activityMain;
    this.bottombar = bottombar;
    this.container = container;
    this.editModeBar = editModeBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMain1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMain1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMain1Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // There is no lookup here: the layout's root carries this id, so the root itself is cast and
      // stored as activityMain, and this field can never be the cause of the missing-id exception.
      LinearLayout activityMain = (LinearLayout) rootView;

      id = R.id.bottombar;
      BottomBar bottombar = ViewBindings.findChildViewById(rootView, id);
      if (bottombar == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.edit_mode_bar;
      // This is fetched as a plain View and wrapped by PopBottomBarBinding.bind below to expose
      // the bar's inner views.
      View editModeBar = ViewBindings.findChildViewById(rootView, id);
      if (editModeBar == null) {
        break missingId;
      }
      PopBottomBarBinding binding_editModeBar = PopBottomBarBinding.bind(editModeBar);

      return new ActivityMain1Binding((LinearLayout) rootView, activityMain, bottombar, container,
          binding_editModeBar);
    }
    // For example, if container is absent, id is R.id.container when the break happens, and the
    // message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
