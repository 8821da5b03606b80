/*
 * Fills NavigationFragment's five navigation bar fields from a given root view and nulls them on
 * unbind. It has only a constructor that takes an explicit source, and uses no window decor view.
 */
package cn.com.syretix.gotrack.features.base;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.syretix.gotrack.R;

public class NavigationFragment_ViewBinding implements Unbinder {
  private NavigationFragment target;

  @UiThread
  public NavigationFragment_ViewBinding(NavigationFragment target, View source) {
    this.target = target;

    // Every lookup is required, so a missing id or wrong type throws while the fragment view is
    // being created.
    target.mTopNavigationView = Utils.findRequiredView(source, R.id.navigation_top_navigation_view, "field 'mTopNavigationView'");
    target.mNavigationTitle = Utils.findRequiredViewAsType(source, R.id.navigation_title, "field 'mNavigationTitle'", TextView.class);
    target.mNavigationLeftButton = Utils.findRequiredViewAsType(source, R.id.navigation_left_button, "field 'mNavigationLeftButton'", ImageButton.class);
    target.mNavigationRightButton = Utils.findRequiredViewAsType(source, R.id.navigation_right_button, "field 'mNavigationRightButton'", ImageButton.class);
    // Unlike the activity binding, this class also binds the dividing line.
    target.mNavigationDividingLine = Utils.findRequiredView(source, R.id.navigation_dividing_line, "field 'mNavigationDividingLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NavigationFragment target = this.target;
    // A repeated unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopNavigationView = null;
    target.mNavigationTitle = null;
    target.mNavigationLeftButton = null;
    target.mNavigationRightButton = null;
    target.mNavigationDividingLine = null;
  }
}
