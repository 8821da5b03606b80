/*
 * Assigns AboutActivity's two text views from a source view and nulls them again on unbind. The
 * parent binding handles the navigation bar fields first.
 */
package cn.com.syretix.gotrack.features.about;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import cn.com.syretix.gotrack.R;
import cn.com.syretix.gotrack.features.base.NavigationActivity_ViewBinding;

public class AboutActivity_ViewBinding extends NavigationActivity_ViewBinding {
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // With no source given, the window's decor view is searched, so the layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    // The superclass fills the four navigation bar fields before this class looks up its own
    // views.
    super(target, source);

    this.target = target;

    // If either id is missing or has a different type, the required lookup throws.
    target.mAppNameText = Utils.findRequiredViewAsType(source, R.id.about_app_name_text, "field 'mAppNameText'", TextView.class);
    target.mAppVersionText = Utils.findRequiredViewAsType(source, R.id.about_app_version_text, "field 'mAppVersionText'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind call throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppNameText = null;
    target.mAppVersionText = null;

    // The parent's navigation bar fields are cleared last, after this class's own fields.
    super.unbind();
  }
}
