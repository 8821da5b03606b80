/*
 * Binds the home_tab_fragment layout, whose ConstraintLayout root holds a Guideline, four
 * ImageViews, two LinearLayouts and five TextViews, with names split between Ble and Wifi plus a
 * title. inflate produces the view tree, and bind resolves all twelve children by id in one pass
 * before calling the private constructor, so every instance has every field set. A missing child
 * ends the pass with a NullPointerException naming the first id not found. A root of another class
 * fails the cast instead. Callers keep the holder to reach the children and hand getRoot() to
 * whatever hosts the layout.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tortenia.com.GPCamDemo.R;

public final class HomeTabFragmentBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as ConstraintLayout, and the cast in bind requires the
   * layout root to be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guideline is a ConstraintLayout helper; it is bound like any other view and must be present
   * for bind to succeed.
   */
  @NonNull
  public final Guideline guidelineCenter;

  @NonNull
  public final ImageView ivBleLogo;

  @NonNull
  public final ImageView ivGoWifi;

  @NonNull
  public final ImageView ivHomeMax;

  @NonNull
  public final ImageView ivWifiLogo;

  /**
   * llBottomBle and llBottomWifi are containers; only the containers are bound here, not their
   * children.
   */
  @NonNull
  public final LinearLayout llBottomBle;

  @NonNull
  public final LinearLayout llBottomWifi;

  @NonNull
  public final TextView tvBleMsg;

  @NonNull
  public final TextView tvBleSearch;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWifiConnect;

  @NonNull
  public final TextView tvWifiMsg;

  /**
   * Private, so instances come only from bind, which guarantees every argument is non-null.
   */
  private HomeTabFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineCenter, @NonNull ImageView ivBleLogo, @NonNull ImageView ivGoWifi,
      @NonNull ImageView ivHomeMax, @NonNull ImageView ivWifiLogo,
      @NonNull LinearLayout llBottomBle, @NonNull LinearLayout llBottomWifi,
      @NonNull TextView tvBleMsg, @NonNull TextView tvBleSearch, @NonNull TextView tvTitle,
      @NonNull TextView tvWifiConnect, @NonNull TextView tvWifiMsg) {
    this.rootView = rootView;
    this.guidelineCenter = guidelineCenter;
    this.ivBleLogo = ivBleLogo;
    this.ivGoWifi = ivGoWifi;
    this.ivHomeMax = ivHomeMax;
    this.ivWifiLogo = ivWifiLogo;
    this.llBottomBle = llBottomBle;
    this.llBottomWifi = llBottomWifi;
    this.tvBleMsg = tvBleMsg;
    this.tvBleSearch = tvBleSearch;
    this.tvTitle = tvTitle;
    this.tvWifiConnect = tvWifiConnect;
    this.tvWifiMsg = tvWifiMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeTabFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachment is deferred so the inflater returns
    // the layout root itself.
    View root = inflater.inflate(R.layout.home_tab_fragment, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTabFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // Lookups run in the order the fields are declared, which is also alphabetical by id.
      id = R.id.guidelineCenter;
      Guideline guidelineCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCenter == null) {
        break missingId;
      }

      // Each step overwrites id before searching, so at any break id names exactly the view just
      // missed.
      id = R.id.ivBleLogo;
      ImageView ivBleLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivBleLogo == null) {
        break missingId;
      }

      id = R.id.ivGoWifi;
      ImageView ivGoWifi = ViewBindings.findChildViewById(rootView, id);
      if (ivGoWifi == null) {
        break missingId;
      }

      id = R.id.ivHomeMax;
      ImageView ivHomeMax = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeMax == null) {
        break missingId;
      }

      id = R.id.ivWifiLogo;
      ImageView ivWifiLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivWifiLogo == null) {
        break missingId;
      }

      id = R.id.llBottomBle;
      LinearLayout llBottomBle = ViewBindings.findChildViewById(rootView, id);
      if (llBottomBle == null) {
        break missingId;
      }

      id = R.id.llBottomWifi;
      LinearLayout llBottomWifi = ViewBindings.findChildViewById(rootView, id);
      if (llBottomWifi == null) {
        break missingId;
      }

      id = R.id.tvBleMsg;
      TextView tvBleMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvBleMsg == null) {
        break missingId;
      }

      id = R.id.tvBleSearch;
      TextView tvBleSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvBleSearch == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvWifiConnect;
      TextView tvWifiConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiConnect == null) {
        break missingId;
      }

      // Last lookup; control reaches the return only after it succeeds.
      id = R.id.tvWifiMsg;
      TextView tvWifiMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiMsg == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order. Swapping two views of the
      // same type would still compile but would bind the wrong view to a field.
      return new HomeTabFragmentBinding((ConstraintLayout) rootView, guidelineCenter, ivBleLogo,
          ivGoWifi, ivHomeMax, ivWifiLogo, llBottomBle, llBottomWifi, tvBleMsg, tvBleSearch,
          tvTitle, tvWifiConnect, tvWifiMsg);
    }
    // Example: if llBottomWifi and tvTitle are both absent, the block exits at llBottomWifi,
    // seventh in order, and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
