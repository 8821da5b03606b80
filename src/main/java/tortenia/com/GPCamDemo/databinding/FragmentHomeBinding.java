/*
 * Binds the fragment_home layout to typed fields, including the custom CameraAnimatorView and
 * MyTextView. Inflation hands the root to bind, which resolves eleven children in a fixed order
 * and builds the binding only after all of them are found. Unlike the other fields, topView is not
 * looked up: it is the root LinearLayout itself, so the same object fills both rootView and
 * topView. A missing child ends the lookups with an exception naming its resource.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tortenia.com.GPCamDemo.R;
import tortenia.com.view.CameraAnimatorView;
import tortenia.com.view.MyTextView;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CameraAnimatorView cameraView;

  @NonNull
  public final ImageView cameraView1;

  @NonNull
  public final LinearLayout imbtnView;

  @NonNull
  public final ImageView ivConnectWifi;

  @NonNull
  public final LinearLayout llBottomItem;

  @NonNull
  public final LinearLayout llHomestart;

  @NonNull
  public final LinearLayout llHomevideo;

  @NonNull
  public final RelativeLayout topRelativeLayout;

  /**
   * Always the same object as rootView, because bind assigns the cast root to both fields.
   */
  @NonNull
  public final LinearLayout topView;

  /**
   * Typed as the custom MyTextView, so the layout must declare that class or a subclass for the
   * assignment in bind to succeed.
   */
  @NonNull
  public final MyTextView toptitle;

  @NonNull
  public final TextView tvConnect1;

  @NonNull
  public final TextView tvConnect2;

  private FragmentHomeBinding(@NonNull LinearLayout rootView,
      @NonNull CameraAnimatorView cameraView, @NonNull ImageView cameraView1,
      @NonNull LinearLayout imbtnView, @NonNull ImageView ivConnectWifi,
      @NonNull LinearLayout llBottomItem, @NonNull LinearLayout llHomestart,
      @NonNull LinearLayout llHomevideo, @NonNull RelativeLayout topRelativeLayout,
      @NonNull LinearLayout topView, @NonNull MyTextView toptitle, @NonNull TextView tvConnect1,
      @NonNull TextView tvConnect2) {
    this.rootView = rootView;
    this.cameraView = cameraView;
    this.cameraView1 = cameraView1;
    this.imbtnView = imbtnView;
    this.ivConnectWifi = ivConnectWifi;
    this.llBottomItem = llBottomItem;
    this.llHomestart = llHomestart;
    this.llHomevideo = llHomevideo;
    this.topRelativeLayout = topRelativeLayout;
    this.topView = topView;
    this.toptitle = toptitle;
    this.tvConnect1 = tvConnect1;
    this.tvConnect2 = tvConnect2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is returned detached and without layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The root is attached afterwards by addView when
    // requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id at the lookup that failed and jumps to the error code after the block.
    // Lookups run in the order below, so the earliest missing one is reported.
    missingId: {
      id = R.id.cameraView;
      CameraAnimatorView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.cameraView1;
      ImageView cameraView1 = ViewBindings.findChildViewById(rootView, id);
      if (cameraView1 == null) {
        break missingId;
      }

      id = R.id.imbtn_view;
      LinearLayout imbtnView = ViewBindings.findChildViewById(rootView, id);
      if (imbtnView == null) {
        break missingId;
      }

      id = R.id.iv_connect_wifi;
      ImageView ivConnectWifi = ViewBindings.findChildViewById(rootView, id);
      if (ivConnectWifi == null) {
        break missingId;
      }

      id = R.id.ll_bottom_item;
      LinearLayout llBottomItem = ViewBindings.findChildViewById(rootView, id);
      if (llBottomItem == null) {
        break missingId;
      }

      id = R.id.ll_homestart;
      LinearLayout llHomestart = ViewBindings.findChildViewById(rootView, id);
      if (llHomestart == null) {
        break missingId;
      }

      id = R.id.ll_homevideo;
      LinearLayout llHomevideo = ViewBindings.findChildViewById(rootView, id);
      if (llHomevideo == null) {
        break missingId;
      }

      id = R.id.top_relativeLayout;
      RelativeLayout topRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (topRelativeLayout == null) {
        break missingId;
      }

      // The cast happens here, between lookups, so a root that is not a LinearLayout throws
      // ClassCastException only after the first eight children were found. The cast result is
      // reused for both rootView and topView.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.toptitle;
      MyTextView toptitle = ViewBindings.findChildViewById(rootView, id);
      if (toptitle == null) {
        break missingId;
      }

      id = R.id.tv_connect1;
      TextView tvConnect1 = ViewBindings.findChildViewById(rootView, id);
      if (tvConnect1 == null) {
        break missingId;
      }

      id = R.id.tv_connect2;
      TextView tvConnect2 = ViewBindings.findChildViewById(rootView, id);
      if (tvConnect2 == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null views.
      return new FragmentHomeBinding(llRoot, cameraView, cameraView1, imbtnView, ivConnectWifi,
          llBottomItem, llHomestart, llHomevideo, topRelativeLayout, llRoot, toptitle, tvConnect1,
          tvConnect2);
    }
    // Converts the failing id into its resource name for the message. For example, it names
    // R.id.tv_connect2 when only the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
