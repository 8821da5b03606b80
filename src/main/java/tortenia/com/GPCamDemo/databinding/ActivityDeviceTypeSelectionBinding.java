/*
 * Holds typed references to the views of the activity_device_type_selection layout: a LinearLayout
 * root with five ShapeConstraintLayouts, ten ImageViews, five ShapeTextViews and a TitleBar. Both
 * inflate overloads build the view tree from that layout and pass it to bind. bind looks up each
 * required child by id and hands all of them to the private constructor, so every public field is
 * set once and is never null afterwards. If any child is absent, bind throws instead of returning
 * a partial binding.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;

import tortenia.com.GPCamDemo.R;

/**
 * All fields are final and only bind can create an instance, so a binding cannot change after
 * construction.
 */
public final class ActivityDeviceTypeSelectionBinding implements ViewBinding {
  /**
   * The layout's root stays private and is reached only through getRoot, which narrows the
   * ViewBinding return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields that share a suffix (Ai, AiClock, Ble, Ipc, Wifi) form five matching sets of container,
   * left icon, right icon and text view. Adding a set needs a field, a constructor parameter, an
   * assignment and a lookup in bind.
   */
  @NonNull
  public final ShapeConstraintLayout clItemAi;

  @NonNull
  public final ShapeConstraintLayout clItemAiClock;

  @NonNull
  public final ShapeConstraintLayout clItemBle;

  @NonNull
  public final ShapeConstraintLayout clItemIpc;

  @NonNull
  public final ShapeConstraintLayout clItemWifi;

  @NonNull
  public final ImageView ivLeftIconAi;

  @NonNull
  public final ImageView ivLeftIconAiClock;

  @NonNull
  public final ImageView ivLeftIconBle;

  @NonNull
  public final ImageView ivLeftIconIpc;

  @NonNull
  public final ImageView ivLeftIconWifi;

  @NonNull
  public final ImageView ivRightIconAi;

  @NonNull
  public final ImageView ivRightIconAiClock;

  @NonNull
  public final ImageView ivRightIconBle;

  @NonNull
  public final ImageView ivRightIconIpc;

  @NonNull
  public final ImageView ivRightIconWifi;

  /**
   * Found through R.id.titleBar, the same id constant the feedback binding uses; each lookup stays
   * within its own root, so the shared id does not clash.
   */
  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final ShapeTextView tvAiCamera;

  @NonNull
  public final ShapeTextView tvAiCameraClock;

  @NonNull
  public final ShapeTextView tvBleCamera;

  @NonNull
  public final ShapeTextView tvIpcMonitor;

  @NonNull
  public final ShapeTextView tvWifiCamera;

  /**
   * Private, so instances only come from bind, which has already checked that each argument is
   * non-null. Many parameters share a type, so the argument list at the end of bind must follow
   * this order; a swap would still compile but store the wrong view in a field.
   */
  private ActivityDeviceTypeSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeConstraintLayout clItemAi, @NonNull ShapeConstraintLayout clItemAiClock,
      @NonNull ShapeConstraintLayout clItemBle, @NonNull ShapeConstraintLayout clItemIpc,
      @NonNull ShapeConstraintLayout clItemWifi, @NonNull ImageView ivLeftIconAi,
      @NonNull ImageView ivLeftIconAiClock, @NonNull ImageView ivLeftIconBle,
      @NonNull ImageView ivLeftIconIpc, @NonNull ImageView ivLeftIconWifi,
      @NonNull ImageView ivRightIconAi, @NonNull ImageView ivRightIconAiClock,
      @NonNull ImageView ivRightIconBle, @NonNull ImageView ivRightIconIpc,
      @NonNull ImageView ivRightIconWifi, @NonNull TitleBar titleBar,
      @NonNull ShapeTextView tvAiCamera, @NonNull ShapeTextView tvAiCameraClock,
      @NonNull ShapeTextView tvBleCamera, @NonNull ShapeTextView tvIpcMonitor,
      @NonNull ShapeTextView tvWifiCamera) {
    this.rootView = rootView;
    this.clItemAi = clItemAi;
    this.clItemAiClock = clItemAiClock;
    this.clItemBle = clItemBle;
    this.clItemIpc = clItemIpc;
    this.clItemWifi = clItemWifi;
    this.ivLeftIconAi = ivLeftIconAi;
    this.ivLeftIconAiClock = ivLeftIconAiClock;
    this.ivLeftIconBle = ivLeftIconBle;
    this.ivLeftIconIpc = ivLeftIconIpc;
    this.ivLeftIconWifi = ivLeftIconWifi;
    this.ivRightIconAi = ivRightIconAi;
    this.ivRightIconAiClock = ivRightIconAiClock;
    this.ivRightIconBle = ivRightIconBle;
    this.ivRightIconIpc = ivRightIconIpc;
    this.ivRightIconWifi = ivRightIconWifi;
    this.titleBar = titleBar;
    this.tvAiCamera = tvAiCamera;
    this.tvAiCameraClock = tvAiCameraClock;
    this.tvBleCamera = tvBleCamera;
    this.tvIpcMonitor = tvIpcMonitor;
    this.tvWifiCamera = tvWifiCamera;
  }

  /**
   * Returns the same view that bind cast from its argument, so it is the exact view to display or
   * attach.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent, so the root is inflated detached and its
   * own layout_ attributes get no parent to turn them into LayoutParams.
   */
  @NonNull
  public static ActivityDeviceTypeSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceTypeSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build LayoutParams that fit it. Attaching is
    // always false here and is done by hand below, so the value returned is the inflated root
    // itself rather than the parent.
    View root = inflater.inflate(R.layout.activity_device_type_selection, parent, false);
    // When attachToParent is true, the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Walks the required ids in alphabetical order and stops at the first one with no view under
   * rootView. When several are missing, only the earliest in this order is reported.
   */
  @NonNull
  public static ActivityDeviceTypeSelectionBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set, for the error below.
    int id;
    missingId: {
      // Each lookup searches the descendants of rootView, so an id set on rootView itself would
      // not match.
      id = R.id.clItemAi;
      ShapeConstraintLayout clItemAi = ViewBindings.findChildViewById(rootView, id);
      if (clItemAi == null) {
        break missingId;
      }

      id = R.id.clItemAiClock;
      ShapeConstraintLayout clItemAiClock = ViewBindings.findChildViewById(rootView, id);
      if (clItemAiClock == null) {
        break missingId;
      }

      id = R.id.clItemBle;
      ShapeConstraintLayout clItemBle = ViewBindings.findChildViewById(rootView, id);
      if (clItemBle == null) {
        break missingId;
      }

      id = R.id.clItemIpc;
      ShapeConstraintLayout clItemIpc = ViewBindings.findChildViewById(rootView, id);
      if (clItemIpc == null) {
        break missingId;
      }

      id = R.id.clItemWifi;
      ShapeConstraintLayout clItemWifi = ViewBindings.findChildViewById(rootView, id);
      if (clItemWifi == null) {
        break missingId;
      }

      id = R.id.ivLeftIconAi;
      ImageView ivLeftIconAi = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftIconAi == null) {
        break missingId;
      }

      id = R.id.ivLeftIconAiClock;
      ImageView ivLeftIconAiClock = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftIconAiClock == null) {
        break missingId;
      }

      id = R.id.ivLeftIconBle;
      ImageView ivLeftIconBle = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftIconBle == null) {
        break missingId;
      }

      id = R.id.ivLeftIconIpc;
      ImageView ivLeftIconIpc = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftIconIpc == null) {
        break missingId;
      }

      id = R.id.ivLeftIconWifi;
      ImageView ivLeftIconWifi = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftIconWifi == null) {
        break missingId;
      }

      id = R.id.ivRightIconAi;
      ImageView ivRightIconAi = ViewBindings.findChildViewById(rootView, id);
      if (ivRightIconAi == null) {
        break missingId;
      }

      id = R.id.ivRightIconAiClock;
      ImageView ivRightIconAiClock = ViewBindings.findChildViewById(rootView, id);
      if (ivRightIconAiClock == null) {
        break missingId;
      }

      id = R.id.ivRightIconBle;
      ImageView ivRightIconBle = ViewBindings.findChildViewById(rootView, id);
      if (ivRightIconBle == null) {
        break missingId;
      }

      id = R.id.ivRightIconIpc;
      ImageView ivRightIconIpc = ViewBindings.findChildViewById(rootView, id);
      if (ivRightIconIpc == null) {
        break missingId;
      }

      id = R.id.ivRightIconWifi;
      ImageView ivRightIconWifi = ViewBindings.findChildViewById(rootView, id);
      if (ivRightIconWifi == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvAiCamera;
      ShapeTextView tvAiCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvAiCamera == null) {
        break missingId;
      }

      id = R.id.tvAiCameraClock;
      ShapeTextView tvAiCameraClock = ViewBindings.findChildViewById(rootView, id);
      if (tvAiCameraClock == null) {
        break missingId;
      }

      id = R.id.tvBleCamera;
      ShapeTextView tvBleCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvBleCamera == null) {
        break missingId;
      }

      id = R.id.tvIpcMonitor;
      ShapeTextView tvIpcMonitor = ViewBindings.findChildViewById(rootView, id);
      if (tvIpcMonitor == null) {
        break missingId;
      }

      id = R.id.tvWifiCamera;
      ShapeTextView tvWifiCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiCamera == null) {
        break missingId;
      }

      // The cast runs only after all twenty-one child lookups succeed. A root of any other type
      // fails here with a ClassCastException.
      return new ActivityDeviceTypeSelectionBinding((LinearLayout) rootView, clItemAi,
          clItemAiClock, clItemBle, clItemIpc, clItemWifi, ivLeftIconAi, ivLeftIconAiClock,
          ivLeftIconBle, ivLeftIconIpc, ivLeftIconWifi, ivRightIconAi, ivRightIconAiClock,
          ivRightIconBle, ivRightIconIpc, ivRightIconWifi, titleBar, tvAiCamera, tvAiCameraClock,
          tvBleCamera, tvIpcMonitor, tvWifiCamera);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the view rather than printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces at bind time, not later at first use, which keeps the @NonNull promise
    // on every field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
