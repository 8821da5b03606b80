/*
 * Connects the popup_white_balance layout, a CardView containing five TextViews, to typed final
 * fields. inflate creates the view tree and hands its root to bind, which looks up auto, cloudy,
 * daylight, fluorescent and tungsten by ID in that order. The private constructor runs only after
 * every lookup has succeeded, so a binding never holds a null view, and a missing one ends binding
 * with an exception.
 */
package cn.com.syretix.gotrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.syretix.gotrack.R;

public final class PopupWhiteBalanceBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView whiteBalanceAutoTextView;

  @NonNull
  public final TextView whiteBalanceCloudyTextView;

  @NonNull
  public final TextView whiteBalanceDaylightTextView;

  @NonNull
  public final TextView whiteBalanceFluorescentTextView;

  @NonNull
  public final TextView whiteBalanceTungstenTextView;

  private PopupWhiteBalanceBinding(@NonNull CardView rootView,
      @NonNull TextView whiteBalanceAutoTextView, @NonNull TextView whiteBalanceCloudyTextView,
      @NonNull TextView whiteBalanceDaylightTextView,
      @NonNull TextView whiteBalanceFluorescentTextView,
      @NonNull TextView whiteBalanceTungstenTextView) {
    this.rootView = rootView;
    this.whiteBalanceAutoTextView = whiteBalanceAutoTextView;
    this.whiteBalanceCloudyTextView = whiteBalanceCloudyTextView;
    this.whiteBalanceDaylightTextView = whiteBalanceDaylightTextView;
    this.whiteBalanceFluorescentTextView = whiteBalanceFluorescentTextView;
    this.whiteBalanceTungstenTextView = whiteBalanceTungstenTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWhiteBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWhiteBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the CardView root in every case, so bind always receives
    // the layout root and not the parent.
    View root = inflater.inflate(R.layout.popup_white_balance, parent, false);
    // A true attachToParent needs a non-null parent; addView then places the root inside it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWhiteBalanceBinding bind(@NonNull View rootView) {
    // Updated before each lookup; if auto, cloudy and daylight are found but fluorescent is not,
    // id ends as R.id.white_balance_fluorescent_text_view and tungsten is never checked.
    int id;
    missingId: {
      id = R.id.white_balance_auto_text_view;
      TextView whiteBalanceAutoTextView = ViewBindings.findChildViewById(rootView, id);
      if (whiteBalanceAutoTextView == null) {
        break missingId;
      }

      id = R.id.white_balance_cloudy_text_view;
      TextView whiteBalanceCloudyTextView = ViewBindings.findChildViewById(rootView, id);
      if (whiteBalanceCloudyTextView == null) {
        break missingId;
      }

      id = R.id.white_balance_daylight_text_view;
      TextView whiteBalanceDaylightTextView = ViewBindings.findChildViewById(rootView, id);
      if (whiteBalanceDaylightTextView == null) {
        break missingId;
      }

      id = R.id.white_balance_fluorescent_text_view;
      TextView whiteBalanceFluorescentTextView = ViewBindings.findChildViewById(rootView, id);
      if (whiteBalanceFluorescentTextView == null) {
        break missingId;
      }

      id = R.id.white_balance_tungsten_text_view;
      TextView whiteBalanceTungstenTextView = ViewBindings.findChildViewById(rootView, id);
      if (whiteBalanceTungstenTextView == null) {
        break missingId;
      }

      // Reached only with all five views present; a root of another type makes the cast throw
      // ClassCastException.
      return new PopupWhiteBalanceBinding((CardView) rootView, whiteBalanceAutoTextView,
          whiteBalanceCloudyTextView, whiteBalanceDaylightTextView, whiteBalanceFluorescentTextView,
          whiteBalanceTungstenTextView);
    }
    // The raw ID is turned into its resource name so the NullPointerException says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
