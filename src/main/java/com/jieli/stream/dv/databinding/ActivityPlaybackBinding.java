/*
 * Wraps the playback screen layout in a typed holder with seven children: a video view with its
 * loading ProgressBar and play button, a time seek bar, and three nested bindings for the top bar
 * and the browse and preview mode panels. inflate creates the tree, optionally attaches it, and
 * passes it to bind. bind resolves the children in declaration order and wraps the three included
 * panels in their own bindings. It constructs the holder only after every lookup succeeds.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jieli.stream.dv.R;
import com.jieli.stream.dv.running2.ui.widget.PlaybackSeekbar;
import com.jieli.stream.dv.running2.ui.widget.media.IjkVideoView;

public final class ActivityPlaybackBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewPlaybackBrowseModeBinding playbackBrowseMode;

  @NonNull
  public final ViewPlaybackPreviewModeBinding playbackPreviewMode;

  @NonNull
  public final ProgressBar playbackRtStreamLoading;

  @NonNull
  public final IjkVideoView playbackRtStreamView;

  @NonNull
  public final ViewPlaybackTopBarBinding playbackTopBar;

  @NonNull
  public final ImageButton rtsPlay;

  @NonNull
  public final PlaybackSeekbar timeSeekbar;

  /**
   * The constructor is private, so instances come only from bind, which checks that every field is
   * non-null.
   */
  private ActivityPlaybackBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewPlaybackBrowseModeBinding playbackBrowseMode,
      @NonNull ViewPlaybackPreviewModeBinding playbackPreviewMode,
      @NonNull ProgressBar playbackRtStreamLoading, @NonNull IjkVideoView playbackRtStreamView,
      @NonNull ViewPlaybackTopBarBinding playbackTopBar, @NonNull ImageButton rtsPlay,
      @NonNull PlaybackSeekbar timeSeekbar) {
    this.rootView = rootView;
    this.playbackBrowseMode = playbackBrowseMode;
    this.playbackPreviewMode = playbackPreviewMode;
    this.playbackRtStreamLoading = playbackRtStreamLoading;
    this.playbackRtStreamView = playbackRtStreamView;
    this.playbackTopBar = playbackTopBar;
    this.rtsPlay = rtsPlay;
    this.timeSeekbar = timeSeekbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching keeps the parent's layout parameters while
    // returning the layout root for bind.
    View root = inflater.inflate(R.layout.activity_playback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws NullPointerException here, a view already added to parent stays attached.
    return bind(root);
  }

  @NonNull
  public static ActivityPlaybackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.playback_browse_mode;
      View playbackBrowseMode = ViewBindings.findChildViewById(rootView, id);
      if (playbackBrowseMode == null) {
        break missingId;
      }
      // Each nested binding is built immediately after its view is found, before the next sibling
      // is looked up.
      ViewPlaybackBrowseModeBinding binding_playbackBrowseMode = ViewPlaybackBrowseModeBinding.bind(playbackBrowseMode);

      id = R.id.playback_preview_mode;
      View playbackPreviewMode = ViewBindings.findChildViewById(rootView, id);
      if (playbackPreviewMode == null) {
        break missingId;
      }
      ViewPlaybackPreviewModeBinding binding_playbackPreviewMode = ViewPlaybackPreviewModeBinding.bind(playbackPreviewMode);

      id = R.id.playback_rt_stream_loading;
      ProgressBar playbackRtStreamLoading = ViewBindings.findChildViewById(rootView, id);
      if (playbackRtStreamLoading == null) {
        break missingId;
      }

      id = R.id.playback_rt_stream_view;
      // Typed lookups like this one infer the target class from the variable, so a view of a
      // different type under this id fails with ClassCastException at this assignment.
      IjkVideoView playbackRtStreamView = ViewBindings.findChildViewById(rootView, id);
      if (playbackRtStreamView == null) {
        break missingId;
      }

      id = R.id.playback_top_bar;
      View playbackTopBar = ViewBindings.findChildViewById(rootView, id);
      if (playbackTopBar == null) {
        break missingId;
      }
      ViewPlaybackTopBarBinding binding_playbackTopBar = ViewPlaybackTopBarBinding.bind(playbackTopBar);

      id = R.id.rts_play;
      ImageButton rtsPlay = ViewBindings.findChildViewById(rootView, id);
      if (rtsPlay == null) {
        break missingId;
      }

      id = R.id.time_seekbar;
      // This is the last required view; once it is found, every field is set and the holder is
      // built.
      PlaybackSeekbar timeSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (timeSeekbar == null) {
        break missingId;
      }

      return new ActivityPlaybackBinding((RelativeLayout) rootView, binding_playbackBrowseMode,
          binding_playbackPreviewMode, playbackRtStreamLoading, playbackRtStreamView,
          binding_playbackTopBar, rtsPlay, timeSeekbar);
    }
    // For example, if rts_play is missing, the five earlier lookups succeed, id is R.id.rts_play
    // at the break, and its resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
