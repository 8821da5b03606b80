/*
 * Provides typed fields for the five children of the lan_search_activity layout under a
 * ConstraintLayout root. They are a RecyclerView, a TitleBar, a TextView, a ShapeTextView and a
 * WaveRippleView. Both inflate overloads route into bind. bind locates each view by id and returns
 * a full binding only if none is missing, otherwise it throws naming the first absent id. Fields
 * are final, so the instance keeps pointing at the views of its original root.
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

import com.hjq.bar.TitleBar;
import com.hjq.shape.view.ShapeTextView;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.ui.widget.WaveRippleView;

public final class LanSearchActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvSearchHint;

  @NonNull
  public final ShapeTextView tvSearchStatus;

  /**
   * Typed as WaveRippleView, so a view with this id must be that class or a subclass. The generic
   * lookup's result is assigned to it without an explicit cast.
   */
  @NonNull
  public final WaveRippleView waveRippleView;

  private LanSearchActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TitleBar titleBar,
      @NonNull TextView tvSearchHint, @NonNull ShapeTextView tvSearchStatus,
      @NonNull WaveRippleView waveRippleView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.tvSearchHint = tvSearchHint;
    this.tvSearchStatus = tvSearchStatus;
    this.waveRippleView = waveRippleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanSearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container until one is supplied
    // elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanSearchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params. Attachment is done manually below,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.lan_search_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanSearchActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    // The lookup order is recyclerView, titleBar, tvSearchHint, tvSearchStatus, waveRippleView. id
    // tracks the current step, so the error reports the earliest absent view.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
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

      id = R.id.waveRippleView;
      WaveRippleView waveRippleView = ViewBindings.findChildViewById(rootView, id);
      if (waveRippleView == null) {
        break missingId;
      }

      // Throws a ClassCastException if the root is not a ConstraintLayout, even though all
      // children were found.
      return new LanSearchActivityBinding((ConstraintLayout) rootView, recyclerView, titleBar,
          tvSearchHint, tvSearchStatus, waveRippleView);
    }
    // Example: with the first three views present and tvSearchStatus absent, id equals
    // R.id.tvSearchStatus. Its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
