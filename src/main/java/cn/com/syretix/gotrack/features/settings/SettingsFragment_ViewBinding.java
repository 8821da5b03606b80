/*
 * Binds the settings fragment's left navigation button so that a click calls showAbout on the
 * fragment, on top of the bindings set up by the base navigation fragment binding. unbind detaches
 * that listener and then lets the base class clear its own bindings.
 */
package cn.com.syretix.gotrack.features.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.syretix.gotrack.R;
import cn.com.syretix.gotrack.features.base.NavigationFragment_ViewBinding;

public class SettingsFragment_ViewBinding extends NavigationFragment_ViewBinding {
    private SettingsFragment target;

    private View navigationLeftButton;

    public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.navigation_left_button, "method 'showAbout'");
        navigationLeftButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showAbout();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind call fails here, because target is cleared on the first call.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        navigationLeftButton.setOnClickListener(null);
        navigationLeftButton = null;

        super.unbind();
    }
}
