/*
 * Binds fragment_generic, a FrameLayout root with an ExpandableListView and a TextView, to final
 * fields. inflate creates the tree and bind resolves both children by id before the private
 * constructor runs, so a returned binding never holds a null view.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jieli.stream.dv.R;

public final class FragmentGenericBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ExpandableListView genericExpendableListView;

  @NonNull
  public final TextView genericTextView;

  private FragmentGenericBinding(@NonNull FrameLayout rootView,
      @NonNull ExpandableListView genericExpendableListView, @NonNull TextView genericTextView) {
    this.rootView = rootView;
    this.genericExpendableListView = genericExpendableListView;
    this.genericTextView = genericTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGenericBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGenericBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here. Attaching is done
    // separately by addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_generic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGenericBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The list is checked first. If both views are absent, the error names
    // generic_expendable_list_view, and the text view is searched only when the list was found.
    missingId: {
      id = R.id.generic_expendable_list_view;
      ExpandableListView genericExpendableListView = ViewBindings.findChildViewById(rootView, id);
      if (genericExpendableListView == null) {
        break missingId;
      }

      id = R.id.generic_text_view;
      TextView genericTextView = ViewBindings.findChildViewById(rootView, id);
      if (genericTextView == null) {
        break missingId;
      }

      return new FragmentGenericBinding((FrameLayout) rootView, genericExpendableListView,
          genericTextView);
    }
    // The block can only be left without returning through a break, so id here is one of the two
    // ids that were looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
