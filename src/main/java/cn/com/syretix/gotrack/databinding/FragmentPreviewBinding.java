/*
 * Binds the preview fragment layout, exposing two action buttons, two select buttons, an action
 * view and a previewer container under a LinearLayout root. Callers get a binding from either
 * inflate overload, which both delegate to bind, or from bind directly with a view they already
 * hold. bind resolves all six children by id in a fixed order and builds the binding only when
 * every lookup succeeds; the first missing view ends the search and its resource name goes into a
 * NullPointerException. The binding keeps only final references to these views and adds no
 * behaviour of its own.
 */
package cn.com.syretix.gotrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.syretix.gotrack.R;

public final class FragmentPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton previewActionPhoto;

  @NonNull
  public final ImageButton previewActionVideo;

  @NonNull
  public final ConstraintLayout previewActionView;

  @NonNull
  public final FrameLayout previewPreviewerContainer;

  @NonNull
  public final ImageButton previewSelectPhoto;

  @NonNull
  public final ImageButton previewSelectVideo;

  private FragmentPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton previewActionPhoto, @NonNull ImageButton previewActionVideo,
      @NonNull ConstraintLayout previewActionView,
      @NonNull FrameLayout previewPreviewerContainer, @NonNull ImageButton previewSelectPhoto,
      @NonNull ImageButton previewSelectVideo) {
    this.rootView = rootView;
    this.previewActionPhoto = previewActionPhoto;
    this.previewActionVideo = previewActionVideo;
    this.previewActionView = previewActionView;
    this.previewPreviewerContainer = previewPreviewerContainer;
    this.previewSelectPhoto = previewSelectPhoto;
    this.previewSelectVideo = previewSelectVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching applies its layout parameters; a true
    // attachToParent with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreviewBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Each step sets id before its lookup, so the break leaves id on the failing view; e.g. with
    // preview_action_view absent, the two action buttons are found, the third lookup returns null
    // and id is R.id.preview_action_view.
    missingId: {
      id = R.id.preview_action_photo;
      ImageButton previewActionPhoto = ViewBindings.findChildViewById(rootView, id);
      if (previewActionPhoto == null) {
        break missingId;
      }

      id = R.id.preview_action_video;
      ImageButton previewActionVideo = ViewBindings.findChildViewById(rootView, id);
      if (previewActionVideo == null) {
        break missingId;
      }

      id = R.id.preview_action_view;
      // The lookup result takes its type from this variable, so a view with this id that is not a
      // ConstraintLayout throws ClassCastException here instead of being reported as missing.
      ConstraintLayout previewActionView = ViewBindings.findChildViewById(rootView, id);
      if (previewActionView == null) {
        break missingId;
      }

      id = R.id.preview_previewer_container;
      // Same typing rule applies: the view with this id must be a FrameLayout.
      FrameLayout previewPreviewerContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewPreviewerContainer == null) {
        break missingId;
      }

      id = R.id.preview_select_photo;
      ImageButton previewSelectPhoto = ViewBindings.findChildViewById(rootView, id);
      if (previewSelectPhoto == null) {
        break missingId;
      }

      id = R.id.preview_select_video;
      ImageButton previewSelectVideo = ViewBindings.findChildViewById(rootView, id);
      if (previewSelectVideo == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout; the cast throws ClassCastException for any other
      // type.
      return new FragmentPreviewBinding((LinearLayout) rootView, previewActionPhoto,
          previewActionVideo, previewActionView, previewPreviewerContainer, previewSelectPhoto,
          previewSelectVideo);
    }
    // This line runs only after a break, and getResourceName expects id to exist in the view's
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
