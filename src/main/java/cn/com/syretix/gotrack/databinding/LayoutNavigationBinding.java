/*
 * Binds the layout_navigation layout: a LinearLayout root holding two FrameLayouts, two
 * ImageButtons and a TextView. inflate builds the tree from the resource and passes the root to
 * bind. bind checks the five required ids in a fixed order and then either builds the immutable
 * binding or throws a NullPointerException naming the first missing id.
 */
package cn.com.syretix.gotrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.syretix.gotrack.R;

public final class LayoutNavigationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout navigationDividingLine;

  @NonNull
  public final ImageButton navigationLeftButton;

  @NonNull
  public final ImageButton navigationRightButton;

  @NonNull
  public final TextView navigationTitle;

  @NonNull
  public final FrameLayout navigationTopNavigationView;

  /**
   * The two FrameLayout parameters and the two ImageButton parameters are each interchangeable by
   * type. The positional order in bind's constructor call is therefore the only thing that keeps
   * each field tied to the right view.
   */
  private LayoutNavigationBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout navigationDividingLine, @NonNull ImageButton navigationLeftButton,
      @NonNull ImageButton navigationRightButton, @NonNull TextView navigationTitle,
      @NonNull FrameLayout navigationTopNavigationView) {
    this.rootView = rootView;
    this.navigationDividingLine = navigationDividingLine;
    this.navigationLeftButton = navigationLeftButton;
    this.navigationRightButton = navigationRightButton;
    this.navigationTitle = navigationTitle;
    this.navigationTopNavigationView = navigationTopNavigationView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout's root, not parent. The
    // root is then attached by hand only when asked. attachToParent true with a null parent throws
    // from addView.
    View root = inflater.inflate(R.layout.layout_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, a root already added to parent stays attached.
    return bind(root);
  }

  @NonNull
  public static LayoutNavigationBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id left in `id`.
    int id;
    // Only a break can leave this block, because it ends in a return. So the code after it runs
    // only when a lookup returned null, with `id` holding that lookup's id.
    missingId: {
      // The order of these lookups decides which id is reported. If both navigation_left_button
      // and navigation_title are missing, the break fires at the left button, and only that name
      // appears in the message.
      id = R.id.navigation_dividing_line;
      FrameLayout navigationDividingLine = ViewBindings.findChildViewById(rootView, id);
      if (navigationDividingLine == null) {
        break missingId;
      }

      id = R.id.navigation_left_button;
      ImageButton navigationLeftButton = ViewBindings.findChildViewById(rootView, id);
      if (navigationLeftButton == null) {
        break missingId;
      }

      id = R.id.navigation_right_button;
      ImageButton navigationRightButton = ViewBindings.findChildViewById(rootView, id);
      if (navigationRightButton == null) {
        break missingId;
      }

      id = R.id.navigation_title;
      TextView navigationTitle = ViewBindings.findChildViewById(rootView, id);
      if (navigationTitle == null) {
        break missingId;
      }

      id = R.id.navigation_top_navigation_view;
      FrameLayout navigationTopNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationTopNavigationView == null) {
        break missingId;
      }

      // The LinearLayout cast on the root happens only after all five lookups succeed.
      return new LayoutNavigationBinding((LinearLayout) rootView, navigationDividingLine,
          navigationLeftButton, navigationRightButton, navigationTitle,
          navigationTopNavigationView);
    }
    // getResourceName gives the full package:type/entry name of the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
