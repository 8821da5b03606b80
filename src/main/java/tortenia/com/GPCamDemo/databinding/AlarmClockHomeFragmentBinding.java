/*
 * Binds the alarm clock home layout to typed view fields. inflate builds the tree from
 * R.layout.alarm_clock_home_fragment and passes its root to bind, which finds each required child
 * by id and stores it. If any of the five children is absent, bind throws an exception naming the
 * first missing id, so no field is ever left null.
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

import tortenia.com.GPCamDemo.R;
import tortenia.com.view.PressAlphaImageView;

public final class AlarmClockHomeFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTitleBar;

  @NonNull
  public final PressAlphaImageView ivMenuSwitch;

  @NonNull
  public final PressAlphaImageView ivTitleAdd;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvTitle;

  private AlarmClockHomeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitleBar, @NonNull PressAlphaImageView ivMenuSwitch,
      @NonNull PressAlphaImageView ivTitleAdd, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clTitleBar = clTitleBar;
    this.ivMenuSwitch = ivMenuSwitch;
    this.ivTitleAdd = ivTitleAdd;
    this.recyclerView = recyclerView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlarmClockHomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlarmClockHomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout's own root, which bind
    // needs. The view is added afterwards only when attachToParent is true, and that path throws a
    // NullPointerException at addView if parent is null.
    View root = inflater.inflate(R.layout.alarm_clock_home_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlarmClockHomeFragmentBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    // id is set before each lookup, so a break leaves the id of the first absent view. When
    // several are missing, this order decides which one is reported.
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

      id = R.id.ivTitleAdd;
      PressAlphaImageView ivTitleAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleAdd == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups found a view; a root that is not a ConstraintLayout
      // fails here with ClassCastException.
      return new AlarmClockHomeFragmentBinding((ConstraintLayout) rootView, clTitleBar,
          ivMenuSwitch, ivTitleAdd, recyclerView, tvTitle);
    }
    // getResourceName turns the int id into its full "package:id/name" text, for example ending in
    // "id/tvTitle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
