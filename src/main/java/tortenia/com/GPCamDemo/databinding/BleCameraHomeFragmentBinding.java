/*
 * Binds R.layout.ble_camera_home_fragment to typed fields. inflate creates the tree, and bind
 * resolves seven required children by id in a fixed order, failing with an exception that names
 * the first absent id. The resulting object only holds references and keeps no other state.
 * getRoot hands back the same root that bind was given, so callers can attach it or use it as
 * content.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.ui.widget.WaveRippleView;
import tortenia.com.view.PressAlphaImageView;

public final class BleCameraHomeFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTitleBar;

  @NonNull
  public final PressAlphaImageView ivMenuSwitch;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvSearchHint;

  /**
   * Typed as the library's ShapeTextView rather than a plain TextView. The layout must use that
   * class for this id, or the assignment in bind fails with ClassCastException instead of
   * reporting a missing view.
   */
  @NonNull
  public final ShapeTextView tvSearchStatus;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WaveRippleView waveRippleView;

  private BleCameraHomeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitleBar, @NonNull PressAlphaImageView ivMenuSwitch,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvSearchHint,
      @NonNull ShapeTextView tvSearchStatus, @NonNull TextView tvTitle,
      @NonNull WaveRippleView waveRippleView) {
    this.rootView = rootView;
    this.clTitleBar = clTitleBar;
    this.ivMenuSwitch = ivMenuSwitch;
    this.recyclerView = recyclerView;
    this.tvSearchHint = tvSearchHint;
    this.tvSearchStatus = tvSearchStatus;
    this.tvTitle = tvTitle;
    this.waveRippleView = waveRippleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BleCameraHomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BleCameraHomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout's own root. It is
    // attached by hand only if requested, and a null parent with attachToParent true fails in
    // addView.
    View root = inflater.inflate(R.layout.ble_camera_home_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BleCameraHomeFragmentBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    // A break out of this block skips construction and jumps to the error below, with id still
    // holding the id that was not found.
    missingId: {
      id = R.id.clTitleBar;
      ConstraintLayout clTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (clTitleBar == null) {
        break missingId;
      }

      id = R.id.ivMenuSwitch;
      PressAlphaImageView ivMenuSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuSwitch == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvSearchHint;
      TextView tvSearchHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchHint == null) {
        break missingId;
      }

      id = R.id.tvSearchStatus;
      ShapeTextView tvSearchStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchStatus == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.waveRippleView;
      WaveRippleView waveRippleView = ViewBindings.findChildViewById(rootView, id);
      if (waveRippleView == null) {
        break missingId;
      }

      // Each of the seven locals is non-null here, matching the NonNull fields; a wrong root class
      // fails in the cast.
      return new BleCameraHomeFragmentBinding((ConstraintLayout) rootView, clTitleBar, ivMenuSwitch,
          recyclerView, tvSearchHint, tvSearchStatus, tvTitle, waveRippleView);
    }
    // Turns the numeric id into a readable name ending in, for example, "id/waveRippleView" for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
