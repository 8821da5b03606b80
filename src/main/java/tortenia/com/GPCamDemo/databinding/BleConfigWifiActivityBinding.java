/*
 * Binds the Wi-Fi configuration layout R.layout.ble_config_wifi_activity to typed fields. These
 * cover two text inputs, a selector image, a title bar, a send button, three labels and two plain
 * View children. inflate builds the tree, and bind finds ten required children by id in a fixed
 * order. It stops at the first one absent and throws with that view's resource name.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.hjq.shape.view.ShapeTextView;

import tortenia.com.GPCamDemo.R;

public final class BleConfigWifiActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etWifiName;

  @NonNull
  public final EditText etWifiPwd;

  @NonNull
  public final ImageView ivSelectWifi;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final ShapeTextView tvSend;

  @NonNull
  public final TextView tvWifi;

  @NonNull
  public final TextView tvWifiHint;

  @NonNull
  public final TextView tvWifiPwd;

  /**
   * Declared only as View, so any view class placed in the layout under this id satisfies the
   * lookup.
   */
  @NonNull
  public final View viewWifiLine;

  @NonNull
  public final View viewWifiPwdLine;

  private BleConfigWifiActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etWifiName, @NonNull EditText etWifiPwd, @NonNull ImageView ivSelectWifi,
      @NonNull TitleBar titleBar, @NonNull ShapeTextView tvSend, @NonNull TextView tvWifi,
      @NonNull TextView tvWifiHint, @NonNull TextView tvWifiPwd, @NonNull View viewWifiLine,
      @NonNull View viewWifiPwdLine) {
    this.rootView = rootView;
    this.etWifiName = etWifiName;
    this.etWifiPwd = etWifiPwd;
    this.ivSelectWifi = ivSelectWifi;
    this.titleBar = titleBar;
    this.tvSend = tvSend;
    this.tvWifi = tvWifi;
    this.tvWifiHint = tvWifiHint;
    this.tvWifiPwd = tvWifiPwd;
    this.viewWifiLine = viewWifiLine;
    this.viewWifiPwdLine = viewWifiPwdLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BleConfigWifiActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so layout_ attributes on the root element are not turned into layout params
    // until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BleConfigWifiActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root itself, which bind
    // needs. The view is added afterwards only when attachToParent is true, and that path needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.ble_config_wifi_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BleConfigWifiActivityBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    // Setting id before each lookup leaves the failed id in place for the message below. With
    // etWifiName and tvSend both absent, etWifiName is the one reported.
    missingId: {
      id = R.id.etWifiName;
      EditText etWifiName = ViewBindings.findChildViewById(rootView, id);
      if (etWifiName == null) {
        break missingId;
      }

      id = R.id.etWifiPwd;
      EditText etWifiPwd = ViewBindings.findChildViewById(rootView, id);
      if (etWifiPwd == null) {
        break missingId;
      }

      id = R.id.ivSelectWifi;
      ImageView ivSelectWifi = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectWifi == null) {
        break missingId;
      }

      id = R.id.titleBar;
      // TitleBar and ShapeTextView come from a library. If the view under this id is a different
      // class, the assignment throws ClassCastException instead of breaking out.
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvSend;
      ShapeTextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      id = R.id.tvWifi;
      TextView tvWifi = ViewBindings.findChildViewById(rootView, id);
      if (tvWifi == null) {
        break missingId;
      }

      id = R.id.tvWifiHint;
      TextView tvWifiHint = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiHint == null) {
        break missingId;
      }

      id = R.id.tvWifiPwd;
      TextView tvWifiPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiPwd == null) {
        break missingId;
      }

      id = R.id.viewWifiLine;
      View viewWifiLine = ViewBindings.findChildViewById(rootView, id);
      if (viewWifiLine == null) {
        break missingId;
      }

      id = R.id.viewWifiPwdLine;
      View viewWifiPwdLine = ViewBindings.findChildViewById(rootView, id);
      if (viewWifiPwdLine == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the root cast fails with ClassCastException if
      // the layout's top element is not a ConstraintLayout.
      return new BleConfigWifiActivityBinding((ConstraintLayout) rootView, etWifiName, etWifiPwd,
          ivSelectWifi, titleBar, tvSend, tvWifi, tvWifiHint, tvWifiPwd, viewWifiLine,
          viewWifiPwdLine);
    }
    // getResourceName gives the full name, for example ending in "id/etWifiPwd", so the message
    // names the layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
