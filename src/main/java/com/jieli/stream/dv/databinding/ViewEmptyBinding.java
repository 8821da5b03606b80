/*
 * Binds the empty-state layout and exposes its LinearLayout root and the TextView text_empty_tips.
 * Both inflate overloads end in bind, so an inflated layout goes through the same check as a view
 * passed in directly. If the TextView is absent under the root, bind throws a NullPointerException
 * with the id's resource name instead of returning.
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

/**
 * 描述 : 视图无数据
 */
public final class ViewEmptyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView textEmptyTips;

    private ViewEmptyBinding(@NonNull LinearLayout rootView, @NonNull TextView textEmptyTips) {
        this.rootView = rootView;
        this.textEmptyTips = textEmptyTips;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewEmptyBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_empty, parent, false);
        // The view is added here rather than by the inflater, so the binding's root is the
        // inflated view itself whether or not it was attached to parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewEmptyBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId:
        {
            id = R.id.text_empty_tips;
            TextView textEmptyTips = ViewBindings.findChildViewById(rootView, id);
            if (textEmptyTips == null) {
                break missingId;
            }

            return new ViewEmptyBinding((LinearLayout) rootView, textEmptyTips);
        }
        // id can only hold text_empty_tips here, because it is the one id tried and the break is
        // the only path to this line.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
