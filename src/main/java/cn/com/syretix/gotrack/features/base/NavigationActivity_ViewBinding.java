/*
 * Fills and clears NavigationActivity's four navigation bar fields. Subclass bindings extend it
 * and call unbind last.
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

public class NavigationActivity_ViewBinding implements Unbinder {
  private NavigationActivity target;

  @UiThread
  public NavigationActivity_ViewBinding(NavigationActivity target) {
    // This constructor searches the decor view, so the bar must already be in the window when it
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NavigationActivity_ViewBinding(NavigationActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or wrong view type throws instead of leaving a
    // field null.
    target.mTopNavigationView = Utils.findRequiredView(source, R.id.navigation_top_navigation_view, "field 'mTopNavigationView'");
    target.mNavigationTitle = Utils.findRequiredViewAsType(source, R.id.navigation_title, "field 'mNavigationTitle'", TextView.class);
    target.mNavigationLeftButton = Utils.findRequiredViewAsType(source, R.id.navigation_left_button, "field 'mNavigationLeftButton'", ImageButton.class);
    target.mNavigationRightButton = Utils.findRequiredViewAsType(source, R.id.navigation_right_button, "field 'mNavigationRightButton'", ImageButton.class);
  }

  /**
   * CallSuper requires subclass unbind methods to reach this method, so the bar fields are cleared
   * too.
   */
  @Override
  @CallSuper
  public void unbind() {
    NavigationActivity target = this.target;
    // target is cleared before the fields, so any repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopNavigationView = null;
    target.mNavigationTitle = null;
    target.mNavigationLeftButton = null;
    target.mNavigationRightButton = null;
  }
}
