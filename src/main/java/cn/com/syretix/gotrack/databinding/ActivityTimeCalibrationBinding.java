/*
 * Wraps the time calibration screen's layout so callers get its button, two text views and
 * progress bar as typed, non-null fields. Both inflate overloads end in bind, which is also the
 * entry point for a view that is already inflated. bind resolves every child by id and throws if
 * any is absent, so a constructed binding never holds a null field.
 */
package cn.com.syretix.gotrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.syretix.gotrack.R;

public final class ActivityTimeCalibrationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button calibrateButton;

  @NonNull
  public final TextView infoTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView timeTextView;

  private ActivityTimeCalibrationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button calibrateButton, @NonNull TextView infoTextView,
      @NonNull ProgressBar progressBar, @NonNull TextView timeTextView) {
    this.rootView = rootView;
    this.calibrateButton = calibrateButton;
    this.infoTextView = infoTextView;
    this.progressBar = progressBar;
    this.timeTextView = timeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimeCalibrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimeCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the parent only supplies layout parameters and attaching happens
    // once, below; with attachToParent true and a null parent, addView throws.
    View root = inflater.inflate(R.layout.activity_time_calibration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimeCalibrationBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Lookups run in field order and the first absent view breaks out; e.g. if calibrate_button
    // exists but info_textView does not, id still equals R.id.info_textView when control lands
    // below.
    missingId: {
      id = R.id.calibrate_button;
      Button calibrateButton = ViewBindings.findChildViewById(rootView, id);
      if (calibrateButton == null) {
        break missingId;
      }

      id = R.id.info_textView;
      TextView infoTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.time_textView;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ActivityTimeCalibrationBinding((ConstraintLayout) rootView, calibrateButton,
          infoTextView, progressBar, timeTextView);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
