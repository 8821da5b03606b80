/*
 * Gives typed access to the fragment_app_storage layout: a LinearLayout root holding a PieChart,
 * two text views and a ListView. Both inflate overloads build that tree and call bind, which looks
 * up the four children by id and only then builds the binding; the first absent one raises a
 * NullPointerException with its resource name.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.PieChart;
import com.jieli.stream.dv.R;

public final class FragmentAppStorageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PieChart appPieChart;

  @NonNull
  public final TextView appStorageTv;

  @NonNull
  public final ListView appStorageView;

  @NonNull
  public final TextView fullScreenModeRbtn;

  private FragmentAppStorageBinding(@NonNull LinearLayout rootView,
      @NonNull PieChart appPieChart, @NonNull TextView appStorageTv,
      @NonNull ListView appStorageView, @NonNull TextView fullScreenModeRbtn) {
    this.rootView = rootView;
    this.appPieChart = appPieChart;
    this.appStorageTv = appStorageTv;
    this.appStorageView = appStorageView;
    this.fullScreenModeRbtn = fullScreenModeRbtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppStorageBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: root is left unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppStorageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent gives layout params only; addView below attaches, and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_app_storage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppStorageBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Field order sets which id is reported: with app_storage_tv and full_screen_mode_rbtn both
      // missing, app_storage_tv is named. A root that is not a ViewGroup fails at app_pie_chart.
      id = R.id.app_pie_chart;
      // A view with this id that is not a PieChart throws ClassCastException on assignment, before
      // the null check.
      PieChart appPieChart = ViewBindings.findChildViewById(rootView, id);
      if (appPieChart == null) {
        break missingId;
      }

      id = R.id.app_storage_tv;
      TextView appStorageTv = ViewBindings.findChildViewById(rootView, id);
      if (appStorageTv == null) {
        break missingId;
      }

      id = R.id.app_storage_view;
      ListView appStorageView = ViewBindings.findChildViewById(rootView, id);
      if (appStorageView == null) {
        break missingId;
      }

      id = R.id.full_screen_mode_rbtn;
      TextView fullScreenModeRbtn = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenModeRbtn == null) {
        break missingId;
      }

      // Throws ClassCastException unless rootView is a LinearLayout.
      return new FragmentAppStorageBinding((LinearLayout) rootView, appPieChart, appStorageTv,
          appStorageView, fullScreenModeRbtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
