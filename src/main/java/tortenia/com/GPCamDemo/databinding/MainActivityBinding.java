/*
 * Binds the main_activity layout: a LinearLayout root holding a RecyclerView and a
 * NoScrollViewPager. Either inflate overload inflates that layout and calls bind. bind looks up
 * both children by their snake-case ids and builds the binding, or throws naming the first id not
 * found.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.ui.widget.NoScrollViewPager;

public final class MainActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvHomeNavigation;

  /**
   * Typed as NoScrollViewPager, so the view with the vp_home_pager id must be that class or a
   * subclass of it.
   */
  @NonNull
  public final NoScrollViewPager vpHomePager;

  private MainActivityBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvHomeNavigation, @NonNull NoScrollViewPager vpHomePager) {
    this.rootView = rootView;
    this.rvHomeNavigation = rvHomeNavigation;
    this.vpHomePager = vpHomePager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params are attached to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the layout params, and attaching happens in the next lines.
    // A true flag needs a non-null parent, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    // rv_home_navigation is checked first. When both children are absent, it is the one named in
    // the error.
    missingId: {
      id = R.id.rv_home_navigation;
      RecyclerView rvHomeNavigation = ViewBindings.findChildViewById(rootView, id);
      if (rvHomeNavigation == null) {
        break missingId;
      }

      id = R.id.vp_home_pager;
      NoScrollViewPager vpHomePager = ViewBindings.findChildViewById(rootView, id);
      if (vpHomePager == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Any other type fails this cast with a ClassCastException.
      return new MainActivityBinding((LinearLayout) rootView, rvHomeNavigation, vpHomePager);
    }
    // Example: if vp_home_pager is absent, id holds R.id.vp_home_pager, and the message gives that
    // resource's package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
