/*
 * Binds sta_device_list_fragment: a LinearLayout root containing a RelativeLayout top bar, a title
 * TextView, the ImageView deviceListSwitchSearchMode, a pull_to_refresh TextView, a
 * SwipeRefreshLayout and a ListView. inflate inflates the layout and passes the root to bind. bind
 * resolves all six children by id in a fixed order and throws on the first one missing. Callers
 * reach each view through its public final field.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jieli.stream.dv.R;

public final class StaDeviceListFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deviceListSwitchSearchMode;

  @NonNull
  public final TextView deviceListTitle;

  @NonNull
  public final RelativeLayout deviceListTopBar;

  @NonNull
  public final ListView list;

  @NonNull
  public final TextView pullToRefresh;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private StaDeviceListFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView deviceListSwitchSearchMode, @NonNull TextView deviceListTitle,
      @NonNull RelativeLayout deviceListTopBar, @NonNull ListView list,
      @NonNull TextView pullToRefresh, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.deviceListSwitchSearchMode = deviceListSwitchSearchMode;
    this.deviceListTitle = deviceListTitle;
    this.deviceListTopBar = deviceListTopBar;
    this.list = list;
    this.pullToRefresh = pullToRefresh;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StaDeviceListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StaDeviceListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent lends layout params without adopting the view; addView attaches it only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.sta_device_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StaDeviceListFragmentBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the resource id reported in the exception.
    int id;
    // Each id is stored before its lookup, so breaking out leaves id on the missing view. With the
    // top bar present but the list absent, the message names the list's id, and pull_to_refresh
    // and swipe_refresh are never searched.
    missingId: {
      id = R.id.device_list_switch_search_mode;
      ImageView deviceListSwitchSearchMode = ViewBindings.findChildViewById(rootView, id);
      if (deviceListSwitchSearchMode == null) {
        break missingId;
      }

      id = R.id.device_list_title;
      TextView deviceListTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceListTitle == null) {
        break missingId;
      }

      id = R.id.device_list_top_bar;
      RelativeLayout deviceListTopBar = ViewBindings.findChildViewById(rootView, id);
      if (deviceListTopBar == null) {
        break missingId;
      }

      // The list is the only child found by the platform id android.R.id.list, so the layout must
      // give it that id and not an app id; getResourceName below then reports it under the android
      // package.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.pull_to_refresh;
      TextView pullToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (pullToRefresh == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // Casts the root after all six lookups pass; a root that is not a LinearLayout throws
      // ClassCastException.
      return new StaDeviceListFragmentBinding((LinearLayout) rootView, deviceListSwitchSearchMode,
          deviceListTitle, deviceListTopBar, list, pullToRefresh, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
