/*
 * Gives typed access to the views of the activity_p2p_call layout, including a CameraX PreviewView
 * and two PressAlphaImageView controls. The root ConstraintLayout is exposed twice, as the private
 * root and as clVideoRoot; both fields hold the same object, because bind uses the root itself as
 * clVideoRoot instead of searching for it. As in the other bindings, inflate hands the inflated
 * root to bind. bind then looks up the remaining children by id and throws a NullPointerException
 * naming the first id it cannot find.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tortenia.com.GPCamDemo.R;
import tortenia.com.view.PressAlphaImageView;

public final class ActivityP2pCallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same ConstraintLayout that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout clVideoRoot;

  @NonNull
  public final PressAlphaImageView ivAnswer;

  @NonNull
  public final PressAlphaImageView ivHangUp;

  @NonNull
  public final PreviewView localPreviewView;

  @NonNull
  public final TextView tvAnswer;

  @NonNull
  public final TextView tvCallHint;

  @NonNull
  public final TextView tvDevId;

  @NonNull
  public final TextView tvDevName;

  @NonNull
  public final TextView tvHangUp;

  /**
   * Private, so instances are created only by bind once every view is non-null.
   */
  private ActivityP2pCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clVideoRoot, @NonNull PressAlphaImageView ivAnswer,
      @NonNull PressAlphaImageView ivHangUp, @NonNull PreviewView localPreviewView,
      @NonNull TextView tvAnswer, @NonNull TextView tvCallHint, @NonNull TextView tvDevId,
      @NonNull TextView tvDevName, @NonNull TextView tvHangUp) {
    this.rootView = rootView;
    this.clVideoRoot = clVideoRoot;
    this.ivAnswer = ivAnswer;
    this.ivHangUp = ivHangUp;
    this.localPreviewView = localPreviewView;
    this.tvAnswer = tvAnswer;
    this.tvCallHint = tvCallHint;
    this.tvDevId = tvDevId;
    this.tvDevName = tvDevName;
    this.tvHangUp = tvHangUp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityP2pCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityP2pCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root that bind needs;
    // parent only supplies LayoutParams, and attaching happens below when requested.
    View root = inflater.inflate(R.layout.activity_p2p_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of an activity_p2p_call tree, since it is both cast to
   * ConstraintLayout and used as the starting point for every child lookup.
   */
  @NonNull
  public static ActivityP2pCallBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      // The root is taken directly, because findChildViewById searches only below the view it is
      // given. A root that is not a ConstraintLayout throws ClassCastException here, before any
      // lookup.
      ConstraintLayout clVideoRoot = (ConstraintLayout) rootView;

      // Each id is assigned before its lookup, so a missing ivAnswer leaves id equal to
      // R.id.ivAnswer for the message built after the block.
      id = R.id.ivAnswer;
      PressAlphaImageView ivAnswer = ViewBindings.findChildViewById(rootView, id);
      if (ivAnswer == null) {
        break missingId;
      }

      id = R.id.ivHangUp;
      PressAlphaImageView ivHangUp = ViewBindings.findChildViewById(rootView, id);
      if (ivHangUp == null) {
        break missingId;
      }

      id = R.id.localPreviewView;
      PreviewView localPreviewView = ViewBindings.findChildViewById(rootView, id);
      if (localPreviewView == null) {
        break missingId;
      }

      id = R.id.tvAnswer;
      TextView tvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswer == null) {
        break missingId;
      }

      id = R.id.tvCallHint;
      TextView tvCallHint = ViewBindings.findChildViewById(rootView, id);
      if (tvCallHint == null) {
        break missingId;
      }

      id = R.id.tvDevId;
      TextView tvDevId = ViewBindings.findChildViewById(rootView, id);
      if (tvDevId == null) {
        break missingId;
      }

      id = R.id.tvDevName;
      TextView tvDevName = ViewBindings.findChildViewById(rootView, id);
      if (tvDevName == null) {
        break missingId;
      }

      id = R.id.tvHangUp;
      TextView tvHangUp = ViewBindings.findChildViewById(rootView, id);
      if (tvHangUp == null) {
        break missingId;
      }

      // rootView is passed both as the root and, through clVideoRoot, as the video root, so
      // getRoot() and clVideoRoot return the same object.
      return new ActivityP2pCallBinding((ConstraintLayout) rootView, clVideoRoot, ivAnswer, ivHangUp,
          localPreviewView, tvAnswer, tvCallHint, tvDevId, tvDevName, tvHangUp);
    }
    // Converts the failing id to its package:type/entry resource name; only a missing view reaches
    // this point, and binding stops with the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
