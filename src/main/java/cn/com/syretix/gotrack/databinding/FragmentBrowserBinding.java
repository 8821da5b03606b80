/*
 * Binds the browser fragment layout, exposing a TabLayout and a BrowserViewPager under a
 * LinearLayout root. Callers either inflate through one of the inflate overloads or hand an
 * existing view to bind; bind fetches both children by id and throws a NullPointerException naming
 * the first one it cannot find.
 */
package cn.com.syretix.gotrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.syretix.gotrack.R;
import cn.com.syretix.gotrack.features.browser.BrowserViewPager;

import com.google.android.material.tabs.TabLayout;

public final class FragmentBrowserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout browserTabLayout;

  @NonNull
  public final BrowserViewPager browserViewPager;

  private FragmentBrowserBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout browserTabLayout, @NonNull BrowserViewPager browserViewPager) {
    this.rootView = rootView;
    this.browserTabLayout = browserTabLayout;
    this.browserViewPager = browserViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false in this call; the attachToParent flag is honoured by the explicit
    // addView instead.
    View root = inflater.inflate(R.layout.fragment_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrowserBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      // The tab layout is looked up before the pager, so that order decides which id is reported
      // when both are missing.
      id = R.id.browser_tab_layout;
      TabLayout browserTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (browserTabLayout == null) {
        break missingId;
      }

      id = R.id.browser_view_pager;
      // findChildViewById is generic and its result is typed by this variable, so a view with this
      // id that is not a BrowserViewPager fails with ClassCastException at this assignment.
      BrowserViewPager browserViewPager = ViewBindings.findChildViewById(rootView, id);
      if (browserViewPager == null) {
        break missingId;
      }

      // The root has to be a LinearLayout for this cast to succeed.
      return new FragmentBrowserBinding((LinearLayout) rootView, browserTabLayout,
          browserViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
