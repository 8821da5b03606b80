/*
 * Binds eight child views of the fragment_about layout, whose root is a LinearLayout, to public
 * typed fields. Callers create it through an inflate overload or bind; bind resolves the children
 * by id in field order and hands them to the private constructor. Any missing child stops the
 * sequence and bind throws a NullPointerException with that child's resource name, so no binding
 * exists with an absent view.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jieli.stream.dv.R;

public final class FragmentAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView aboutAppLogo;

  @NonNull
  public final TextView aboutAppVersion;

  @NonNull
  public final TextView aboutFwVersion;

  @NonNull
  public final ListView aboutListView;

  @NonNull
  public final TextView aboutSdkVersion;

  @NonNull
  public final Switch debugLog;

  @NonNull
  public final LinearLayout llLogLayout;

  @NonNull
  public final TextView tvLogPath;

  /**
   * Only bind calls this, once every argument has been found.
   */
  private FragmentAboutBinding(@NonNull LinearLayout rootView, @NonNull ImageView aboutAppLogo,
      @NonNull TextView aboutAppVersion, @NonNull TextView aboutFwVersion,
      @NonNull ListView aboutListView, @NonNull TextView aboutSdkVersion,
      @NonNull Switch debugLog, @NonNull LinearLayout llLogLayout, @NonNull TextView tvLogPath) {
    this.rootView = rootView;
    this.aboutAppLogo = aboutAppLogo;
    this.aboutAppVersion = aboutAppVersion;
    this.aboutFwVersion = aboutFwVersion;
    this.aboutListView = aboutListView;
    this.aboutSdkVersion = aboutSdkVersion;
    this.debugLog = debugLog;
    this.llLogLayout = llLogLayout;
    this.tvLogPath = tvLogPath;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: no parent layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used for layout params only; attaching happens via addView below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing child throws here after any addView, leaving the root in parent.
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Order matters only for the message: if about_list_view and tv_log_path are both missing,
      // only about_list_view is reported. A root that is not a ViewGroup fails on about_app_logo.
      id = R.id.about_app_logo;
      ImageView aboutAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (aboutAppLogo == null) {
        break missingId;
      }

      id = R.id.about_app_version;
      TextView aboutAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (aboutAppVersion == null) {
        break missingId;
      }

      id = R.id.about_fw_version;
      TextView aboutFwVersion = ViewBindings.findChildViewById(rootView, id);
      if (aboutFwVersion == null) {
        break missingId;
      }

      id = R.id.about_list_view;
      ListView aboutListView = ViewBindings.findChildViewById(rootView, id);
      if (aboutListView == null) {
        break missingId;
      }

      id = R.id.about_sdk_version;
      TextView aboutSdkVersion = ViewBindings.findChildViewById(rootView, id);
      if (aboutSdkVersion == null) {
        break missingId;
      }

      id = R.id.debug_log;
      // Each lookup is cast to its local's type, so a child with the right id but another class
      // fails with ClassCastException rather than at the null check.
      Switch debugLog = ViewBindings.findChildViewById(rootView, id);
      if (debugLog == null) {
        break missingId;
      }

      id = R.id.ll_log_layout;
      LinearLayout llLogLayout = ViewBindings.findChildViewById(rootView, id);
      if (llLogLayout == null) {
        break missingId;
      }

      id = R.id.tv_log_path;
      TextView tvLogPath = ViewBindings.findChildViewById(rootView, id);
      if (tvLogPath == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless rootView is a LinearLayout.
      return new FragmentAboutBinding((LinearLayout) rootView, aboutAppLogo, aboutAppVersion,
          aboutFwVersion, aboutListView, aboutSdkVersion, debugLog, llLogLayout, tvLogPath);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
