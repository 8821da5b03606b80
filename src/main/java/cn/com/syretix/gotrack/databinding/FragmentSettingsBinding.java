/*
 * Binds the fragment_settings layout, whose only required descendant is the FrameLayout with id
 * settings_fragment_container. inflate builds the tree and passes the root to bind. bind looks up
 * that single id and either returns the binding or throws, naming the resource.
 */
package cn.com.syretix.gotrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.syretix.gotrack.R;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout settingsFragmentContainer;

  private FragmentSettingsBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout settingsFragmentContainer) {
    this.rootView = rootView;
    this.settingsFragmentContainer = settingsFragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root is returned. When attachToParent is true,
    // parent must be non-null for the addView call that follows.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // With only one required view, the failure is handled inline and no labeled block is needed.
    int id = R.id.settings_fragment_container;
    FrameLayout settingsFragmentContainer = ViewBindings.findChildViewById(rootView, id);
    if (settingsFragmentContainer == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast to FrameLayout only after the container lookup succeeds.
    return new FragmentSettingsBinding((FrameLayout) rootView, settingsFragmentContainer);
  }
}
