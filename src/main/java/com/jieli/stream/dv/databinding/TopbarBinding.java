/*
 * Holds typed references to the views of the topbar layout, so callers need no lookups of their
 * own. Both inflate overloads inflate the layout and pass it to bind. bind looks up four required
 * child ids in a fixed order and builds the binding only when all of them are found. Otherwise it
 * throws a NullPointerException that names the first missing id.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jieli.stream.dv.R;
import com.shizhefei.view.indicator.FixedIndicatorView;

/**
 * 描述 : 导航栏
 */
public final class TopbarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout generateToolbar;

    @NonNull
    public final FixedIndicatorView localFileIndicator;

    @NonNull
    public final TextView toolbarAction;

    @NonNull
    public final TextView toolbarNavigation;

    @NonNull
    public final TextView toolbarTitle;

    private TopbarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout generateToolbar,
                          @NonNull FixedIndicatorView localFileIndicator,
                          @NonNull TextView toolbarAction, @NonNull TextView toolbarNavigation,
                          @NonNull TextView toolbarTitle) {
        this.rootView = rootView;
        this.generateToolbar = generateToolbar;
        this.localFileIndicator = localFileIndicator;
        this.toolbarAction = toolbarAction;
        this.toolbarNavigation = toolbarNavigation;
        this.toolbarTitle = toolbarTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TopbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TopbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                        boolean attachToParent) {
        // attachToRoot is false, so parent only supplies LayoutParams for the root's layout_
        // attributes. Whether the view is added is decided separately by attachToParent, and
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.topbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TopbarBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        LinearLayout generateToolbar = (LinearLayout) rootView;

        int id;
        // Each step stores its id before the lookup, so a break leaves id holding the id that was
        // missing. For example, if toolbar_action is absent, the throw below names it and the last
        // two ids are never checked.
        missingId:
        {
            id = R.id.local_file_indicator;
            FixedIndicatorView localFileIndicator = ViewBindings.findChildViewById(rootView, id);
            if (localFileIndicator == null) {
                break missingId;
            }

            id = R.id.toolbar_action;
            TextView toolbarAction = ViewBindings.findChildViewById(rootView, id);
            if (toolbarAction == null) {
                break missingId;
            }

            id = R.id.toolbar_navigation;
            TextView toolbarNavigation = ViewBindings.findChildViewById(rootView, id);
            if (toolbarNavigation == null) {
                break missingId;
            }

            id = R.id.toolbar_title;
            TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }

            return new TopbarBinding((LinearLayout) rootView, generateToolbar, localFileIndicator,
                    toolbarAction, toolbarNavigation, toolbarTitle);
        }
        // getResourceName returns the "package:id/entry" form, so the message reads "Missing
        // required view with ID: <package>:id/toolbar_action".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
