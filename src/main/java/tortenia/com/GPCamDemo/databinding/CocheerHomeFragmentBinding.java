/*
 * Binds the cocheer_home_fragment layout to five typed fields: a title bar container, a menu
 * switch image, a list, a shaped text view and a title text. Callers either call inflate, which
 * creates the tree from the layout and forwards its root to bind, or call bind directly on a root
 * they already have. bind resolves the views in field order and throws NullPointerException naming
 * the first ID it cannot find, so a returned binding always has every field filled.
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
import tortenia.com.view.PressAlphaImageView;

public final class CocheerHomeFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTitleBar;

  @NonNull
  public final PressAlphaImageView ivMenuSwitch;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ShapeTextView tvBleConfig;

  @NonNull
  public final TextView tvTitle;

  private CocheerHomeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitleBar, @NonNull PressAlphaImageView ivMenuSwitch,
      @NonNull RecyclerView recyclerView, @NonNull ShapeTextView tvBleConfig,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clTitleBar = clTitleBar;
    this.ivMenuSwitch = ivMenuSwitch;
    this.recyclerView = recyclerView;
    this.tvBleConfig = tvBleConfig;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CocheerHomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // This form inflates with no parent, so the root gets no layout params from a container and is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CocheerHomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cocheer_home_fragment, parent, false);
    // Adding the root after inflation keeps the returned binding's root the layout root itself
    // rather than the parent, which is what the inflater would return if it attached the view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CocheerHomeFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Order matters only for reporting. If both ivMenuSwitch and tvTitle are missing, the block is
    // left at the second check with id holding ivMenuSwitch's ID, and that is the name in the
    // message.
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

      id = R.id.tvBleConfig;
      ShapeTextView tvBleConfig = ViewBindings.findChildViewById(rootView, id);
      if (tvBleConfig == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new CocheerHomeFragmentBinding((ConstraintLayout) rootView, clTitleBar, ivMenuSwitch,
          recyclerView, tvBleConfig, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
