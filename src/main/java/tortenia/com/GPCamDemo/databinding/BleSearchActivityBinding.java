/*
 * Binds R.layout.ble_search_activity to typed fields: a screen with a title bar, a list, a search
 * hint, a search status label and a ripple view. inflate builds the view tree and hands the root
 * to bind, which must find all five children by id before it constructs the object. The first
 * absent id ends the search and is reported in a NullPointerException.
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

public final class BleSearchActivityBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot; bind's cast requires it to be a ConstraintLayout.
   */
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

  @NonNull
  public final WaveRippleView waveRippleView;

  private BleSearchActivityBinding(@NonNull ConstraintLayout rootView,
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
  public static BleSearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BleSearchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout root, which bind needs.
    // The manual addView then attaches it when asked, and a null parent on that path throws.
    View root = inflater.inflate(R.layout.ble_search_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BleSearchActivityBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    // Lookup order matters only for reporting. If recyclerView and titleBar are both missing,
    // recyclerView's id is named because it is checked first.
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

      // All five views are present here; a wrong root class fails in this cast with
      // ClassCastException.
      return new BleSearchActivityBinding((ConstraintLayout) rootView, recyclerView, titleBar,
          tvSearchHint, tvSearchStatus, waveRippleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
