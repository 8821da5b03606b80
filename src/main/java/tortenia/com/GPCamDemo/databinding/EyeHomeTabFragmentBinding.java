/*
 * Binds the views of the eye_home_tab_fragment layout to typed fields so callers can reach them
 * without separate lookups. Either inflate overload builds the view tree and hands its root to
 * bind. bind looks up eighteen child ids in a fixed order and constructs the binding only once
 * every one resolves. A lookup that returns null stops the sequence and raises an exception naming
 * that id's resource, so a binding object never holds a null field. The constructor is private, so
 * bind is the only path to an instance.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeTextView;

import tortenia.com.GPCamDemo.R;
import tortenia.com.view.DrawableTextView;
import tortenia.com.view.PressAlphaImageView;

/**
 * Each public field is final and set once in the constructor, so it refers to the same view for
 * the whole life of the binding.
 */
public final class EyeHomeTabFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeButton btConnectDev;

  @NonNull
  public final ShapeButton btConnectWifi;

  @NonNull
  public final ConstraintLayout clTitleBar;

  /**
   * A Guideline is a ConstraintLayout helper that draws nothing, but it is still a required id
   * here, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guidelineCenter;

  @NonNull
  public final PressAlphaImageView ivDeviceList;

  @NonNull
  public final ImageView ivHomeMax;

  @NonNull
  public final PressAlphaImageView ivMenuSwitch;

  @NonNull
  public final ImageView ivWifiLogo;

  @NonNull
  public final ImageView ivWifiRefresh;

  @NonNull
  public final ImageView ivWifiSetting;

  @NonNull
  public final ShapeLinearLayout llWifiTab;

  @NonNull
  public final DrawableTextView tvDevConnectHint;

  @NonNull
  public final DrawableTextView tvDevWifiHint;

  @NonNull
  public final ShapeTextView tvHintNum1;

  @NonNull
  public final ShapeTextView tvHintNum2;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWifiMsg;

  @NonNull
  public final View viewTopBg;

  /**
   * Receives the root and all eighteen children already resolved and non-null, which bind checks
   * before calling.
   */
  private EyeHomeTabFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeButton btConnectDev, @NonNull ShapeButton btConnectWifi,
      @NonNull ConstraintLayout clTitleBar, @NonNull Guideline guidelineCenter,
      @NonNull PressAlphaImageView ivDeviceList, @NonNull ImageView ivHomeMax,
      @NonNull PressAlphaImageView ivMenuSwitch, @NonNull ImageView ivWifiLogo,
      @NonNull ImageView ivWifiRefresh, @NonNull ImageView ivWifiSetting,
      @NonNull ShapeLinearLayout llWifiTab, @NonNull DrawableTextView tvDevConnectHint,
      @NonNull DrawableTextView tvDevWifiHint, @NonNull ShapeTextView tvHintNum1,
      @NonNull ShapeTextView tvHintNum2, @NonNull TextView tvTitle, @NonNull TextView tvWifiMsg,
      @NonNull View viewTopBg) {
    this.rootView = rootView;
    this.btConnectDev = btConnectDev;
    this.btConnectWifi = btConnectWifi;
    this.clTitleBar = clTitleBar;
    this.guidelineCenter = guidelineCenter;
    this.ivDeviceList = ivDeviceList;
    this.ivHomeMax = ivHomeMax;
    this.ivMenuSwitch = ivMenuSwitch;
    this.ivWifiLogo = ivWifiLogo;
    this.ivWifiRefresh = ivWifiRefresh;
    this.ivWifiSetting = ivWifiSetting;
    this.llWifiTab = llWifiTab;
    this.tvDevConnectHint = tvDevConnectHint;
    this.tvDevWifiHint = tvDevWifiHint;
    this.tvHintNum1 = tvHintNum1;
    this.tvHintNum2 = tvHintNum2;
    this.tvTitle = tvTitle;
    this.tvWifiMsg = tvWifiMsg;
    this.viewTopBg = viewTopBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EyeHomeTabFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a parent and is
    // returned detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EyeHomeTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent but never attaches here, so the parent is used only to build the
    // root's layout params. Attaching is done by hand below.
    View root = inflater.inflate(R.layout.eye_home_tab_fragment, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and then parent must be non-null because addView is
      // called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EyeHomeTabFragmentBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. After a break, it identifies the view that was not
    // found.
    int id;
    // The labeled block acts as a shared failure exit: any break jumps past the return to the
    // error code below, so the first missing id in this order is the one reported. For example, if
    // btConnectDev resolves but btConnectWifi does not, id still holds R.id.btConnectWifi when the
    // exception is built.
    missingId: {
      id = R.id.btConnectDev;
      ShapeButton btConnectDev = ViewBindings.findChildViewById(rootView, id);
      if (btConnectDev == null) {
        break missingId;
      }

      id = R.id.btConnectWifi;
      ShapeButton btConnectWifi = ViewBindings.findChildViewById(rootView, id);
      if (btConnectWifi == null) {
        break missingId;
      }

      id = R.id.clTitleBar;
      ConstraintLayout clTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (clTitleBar == null) {
        break missingId;
      }

      id = R.id.guidelineCenter;
      Guideline guidelineCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCenter == null) {
        break missingId;
      }

      id = R.id.ivDeviceList;
      PressAlphaImageView ivDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceList == null) {
        break missingId;
      }

      id = R.id.ivHomeMax;
      ImageView ivHomeMax = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeMax == null) {
        break missingId;
      }

      id = R.id.ivMenuSwitch;
      PressAlphaImageView ivMenuSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuSwitch == null) {
        break missingId;
      }

      id = R.id.ivWifiLogo;
      ImageView ivWifiLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivWifiLogo == null) {
        break missingId;
      }

      id = R.id.ivWifiRefresh;
      ImageView ivWifiRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivWifiRefresh == null) {
        break missingId;
      }

      id = R.id.ivWifiSetting;
      ImageView ivWifiSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivWifiSetting == null) {
        break missingId;
      }

      id = R.id.llWifiTab;
      ShapeLinearLayout llWifiTab = ViewBindings.findChildViewById(rootView, id);
      if (llWifiTab == null) {
        break missingId;
      }

      id = R.id.tvDevConnectHint;
      DrawableTextView tvDevConnectHint = ViewBindings.findChildViewById(rootView, id);
      if (tvDevConnectHint == null) {
        break missingId;
      }

      id = R.id.tvDevWifiHint;
      DrawableTextView tvDevWifiHint = ViewBindings.findChildViewById(rootView, id);
      if (tvDevWifiHint == null) {
        break missingId;
      }

      id = R.id.tvHintNum1;
      ShapeTextView tvHintNum1 = ViewBindings.findChildViewById(rootView, id);
      if (tvHintNum1 == null) {
        break missingId;
      }

      id = R.id.tvHintNum2;
      ShapeTextView tvHintNum2 = ViewBindings.findChildViewById(rootView, id);
      if (tvHintNum2 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvWifiMsg;
      TextView tvWifiMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiMsg == null) {
        break missingId;
      }

      id = R.id.viewTopBg;
      View viewTopBg = ViewBindings.findChildViewById(rootView, id);
      if (viewTopBg == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded. The cast requires the layout's root to
      // be a ConstraintLayout; any other root type throws ClassCastException here.
      return new EyeHomeTabFragmentBinding((ConstraintLayout) rootView, btConnectDev, btConnectWifi,
          clTitleBar, guidelineCenter, ivDeviceList, ivHomeMax, ivMenuSwitch, ivWifiLogo,
          ivWifiRefresh, ivWifiSetting, llWifiTab, tvDevConnectHint, tvDevWifiHint, tvHintNum1,
          tvHintNum2, tvTitle, tvWifiMsg, viewTopBg);
    }
    // Turns the numeric id into its full resource name so the message points to the layout entry
    // that lacks it.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so callers see the same exception type as a null
    // dereference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
