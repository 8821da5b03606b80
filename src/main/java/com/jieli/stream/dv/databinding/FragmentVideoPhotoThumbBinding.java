/*
 * Binds the fragment_video_photo_thumb layout to typed fields. inflate creates the tree and passes
 * its root to bind, which resolves two child views and one included element, then wraps them with
 * a RelativeLayout root. The included element is itself bound by ViewEmptyBinding, so this binding
 * holds another binding inside it.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jieli.stream.dv.R;
import com.jieli.stream.dv.running2.ui.widget.refreshView.PullRefreshLayout;

public final class FragmentVideoPhotoThumbBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView devPhotoView;

  @NonNull
  public final PullRefreshLayout refreshPhotoLayout;

  /**
   * Nested binding for the view_empty element, built in bind from the plain view found under that
   * id.
   */
  @NonNull
  public final ViewEmptyBinding viewEmpty;

  private FragmentVideoPhotoThumbBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView devPhotoView, @NonNull PullRefreshLayout refreshPhotoLayout,
      @NonNull ViewEmptyBinding viewEmpty) {
    this.rootView = rootView;
    this.devPhotoView = devPhotoView;
    this.refreshPhotoLayout = refreshPhotoLayout;
    this.viewEmpty = viewEmpty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoPhotoThumbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoPhotoThumbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other overload, attachToRoot stays false so the inflater returns this layout's
    // root for bind; attaching happens afterwards by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_video_photo_thumb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoPhotoThumbBinding bind(@NonNull View rootView) {
    // Any missing view breaks out so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.dev_photo_view;
      RecyclerView devPhotoView = ViewBindings.findChildViewById(rootView, id);
      if (devPhotoView == null) {
        break missingId;
      }

      id = R.id.refresh_photo_layout;
      PullRefreshLayout refreshPhotoLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshPhotoLayout == null) {
        break missingId;
      }

      id = R.id.view_empty;
      // Looked up as a plain View because only its presence is checked here; its own children are
      // resolved by ViewEmptyBinding.bind on the next line.
      View viewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewEmpty == null) {
        break missingId;
      }
      // Runs only after all three lookups succeeded; any exception it raises passes straight out
      // of this bind.
      ViewEmptyBinding binding_viewEmpty = ViewEmptyBinding.bind(viewEmpty);

      // Requires the bound root to be a RelativeLayout, otherwise the cast throws
      // ClassCastException.
      return new FragmentVideoPhotoThumbBinding((RelativeLayout) rootView, devPhotoView,
          refreshPhotoLayout, binding_viewEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
