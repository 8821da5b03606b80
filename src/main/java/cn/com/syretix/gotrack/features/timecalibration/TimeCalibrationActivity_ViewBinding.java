/*
 * Wires TimeCalibrationActivity to its layout. It looks up the time text, info text, progress bar
 * and calibrate button by id and stores them in the activity's fields. It routes button clicks to
 * calibrate through a debouncing listener, and it loads the four bound strings from resources.
 * unbind reverses these steps: it nulls the activity's view fields, detaches the click listener
 * and then defers to the base navigation binding. It also fails if it is called twice.
 */
package cn.com.syretix.gotrack.features.timecalibration;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.syretix.gotrack.R;
import cn.com.syretix.gotrack.features.base.NavigationActivity_ViewBinding;

public class TimeCalibrationActivity_ViewBinding extends NavigationActivity_ViewBinding {
    private TimeCalibrationActivity target;

    private View calibrateButtonView;

    public TimeCalibrationActivity_ViewBinding(TimeCalibrationActivity target) {
        // With no explicit source view, the activity's decor view is searched, which covers the
        // whole window content.
        this(target, target.getWindow().getDecorView());
    }

    public TimeCalibrationActivity_ViewBinding(final TimeCalibrationActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.time_textView, "field 'mTimeTextView'", TextView.class);
        target.mInfoTextView = Utils.findRequiredViewAsType(source, R.id.info_textView, "field 'mInfoTextView'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        // findRequiredView fails with the given description if the id is absent. The same view is
        // then cast to Button for the field and kept for unbinding.
        view = Utils.findRequiredView(source, R.id.calibrate_button, "field 'mCalibrateButton' and method 'calibrate'");
        target.mCalibrateButton = Utils.castView(view, R.id.calibrate_button, "field 'mCalibrateButton'", Button.class);
        this.calibrateButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.calibrate();
            }
        });

        // The strings are read from the source view's context, so they follow that context's
        // current configuration, such as its locale.
        Context context = source.getContext();
        Resources resources = context.getResources();
        target.strTimeCalibrationConfirmation = resources.getString(R.string.time_calibration_confirmation);
        target.strTimeCalibrationCompletion = resources.getString(R.string.time_calibration_completion);
        target.strDeviceIsDisconnected = resources.getString(R.string.device_disconnected);
        target.strDeviceIsBusy = resources.getString(R.string.device_is_busy);
    }

    @Override
    public void unbind() {
        TimeCalibrationActivity target = this.target;
        // The field is copied into a local first, so the activity's fields can still be cleared
        // after this.target is set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mTimeTextView = null;
        target.mInfoTextView = null;
        target.mProgressBar = null;
        target.mCalibrateButton = null;

        // The listener holds a reference to the activity, so it is removed before the view
        // reference is dropped.
        this.calibrateButtonView.setOnClickListener(null);
        this.calibrateButtonView = null;

        super.unbind();
    }
}
