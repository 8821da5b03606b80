/*
 * Wraps the view tree of the activity_playback_dialog layout as typed, non-null references to
 * fifteen named child views plus the root RelativeLayout. An instance comes from inflate, which
 * inflates the layout and may add it to a parent, or from bind on a tree that is already inflated.
 * Both paths end in bind, which looks up each child by id in a fixed order and throws as soon as
 * one is absent. All references are final, so a binding never points at a different view after it
 * is built.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jieli.stream.dv.R;
import com.jieli.stream.dv.running2.ui.widget.media.IjkVideoView;

public final class ActivityPlaybackDialogBinding implements ViewBinding {
  /**
   * Root of the layout: bind casts the view it receives to RelativeLayout, so this is the same
   * object passed to bind and the one getRoot hands back.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView cancelPlayback;

  @NonNull
  public final ImageView expandButton;

  @NonNull
  public final ImageButton fastForward;

  @NonNull
  public final TableLayout hudView;

  @NonNull
  public final ImageButton movRecordBtn;

  @NonNull
  public final TextView playBackTimeTv;

  @NonNull
  public final ImageButton playPause;

  @NonNull
  public final ProgressBar playbackProgress;

  @NonNull
  public final LinearLayout playbackWidgetParent;

  @NonNull
  public final ProgressBar rtsBuffering;

  @NonNull
  public final ImageView shrinkButton;

  @NonNull
  public final ImageButton stopFastForwardBtn;

  @NonNull
  public final IjkVideoView videoView;

  @NonNull
  public final View viewLine;

  @NonNull
  public final LinearLayout workLayout;

  /**
   * Private so that bind is the only way to build an instance; by the time it runs, bind has
   * already checked every argument for null.
   */
  private ActivityPlaybackDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView cancelPlayback, @NonNull ImageView expandButton,
      @NonNull ImageButton fastForward, @NonNull TableLayout hudView,
      @NonNull ImageButton movRecordBtn, @NonNull TextView playBackTimeTv,
      @NonNull ImageButton playPause, @NonNull ProgressBar playbackProgress,
      @NonNull LinearLayout playbackWidgetParent, @NonNull ProgressBar rtsBuffering,
      @NonNull ImageView shrinkButton, @NonNull ImageButton stopFastForwardBtn,
      @NonNull IjkVideoView videoView, @NonNull View viewLine, @NonNull LinearLayout workLayout) {
    this.rootView = rootView;
    this.cancelPlayback = cancelPlayback;
    this.expandButton = expandButton;
    this.fastForward = fastForward;
    this.hudView = hudView;
    this.movRecordBtn = movRecordBtn;
    this.playBackTimeTv = playBackTimeTv;
    this.playPause = playPause;
    this.playbackProgress = playbackProgress;
    this.playbackWidgetParent = playbackWidgetParent;
    this.rtsBuffering = rtsBuffering;
    this.shrinkButton = shrinkButton;
    this.stopFastForwardBtn = stopFastForwardBtn;
    this.videoView = videoView;
    this.viewLine = viewLine;
    this.workLayout = workLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and stays
   * detached; the caller must add it to a view itself.
   */
  @NonNull
  public static ActivityPlaybackDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlaybackDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching, so the inflater returns the layout's own root rather than
    // the parent. A non-null parent still supplies layout parameters for that root, and attaching
    // is then done by hand below.
    View root = inflater.inflate(R.layout.activity_playback_dialog, parent, false);
    // With attachToParent true, parent must not be null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlaybackDialogBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup being tried, so after a break it names exactly the view that was
    // not found.
    int id;
    // Each lookup breaks out of this labelled block on its first null. Lookups run in field order,
    // so if both cancel_playback and video_view are absent, only cancel_playback is reported.
    missingId: {
      id = R.id.cancel_playback;
      ImageView cancelPlayback = ViewBindings.findChildViewById(rootView, id);
      if (cancelPlayback == null) {
        break missingId;
      }

      id = R.id.expand_button;
      ImageView expandButton = ViewBindings.findChildViewById(rootView, id);
      if (expandButton == null) {
        break missingId;
      }

      id = R.id.fast_forward;
      // The lookup is generic, so if the view under this id is not an ImageButton, the assignment
      // throws a ClassCastException instead of returning null.
      ImageButton fastForward = ViewBindings.findChildViewById(rootView, id);
      if (fastForward == null) {
        break missingId;
      }

      id = R.id.hud_view;
      TableLayout hudView = ViewBindings.findChildViewById(rootView, id);
      if (hudView == null) {
        break missingId;
      }

      id = R.id.mov_record_btn;
      ImageButton movRecordBtn = ViewBindings.findChildViewById(rootView, id);
      if (movRecordBtn == null) {
        break missingId;
      }

      id = R.id.play_back_time_tv;
      TextView playBackTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (playBackTimeTv == null) {
        break missingId;
      }

      id = R.id.play_pause;
      ImageButton playPause = ViewBindings.findChildViewById(rootView, id);
      if (playPause == null) {
        break missingId;
      }

      id = R.id.playback_progress;
      ProgressBar playbackProgress = ViewBindings.findChildViewById(rootView, id);
      if (playbackProgress == null) {
        break missingId;
      }

      id = R.id.playback_widget_parent;
      LinearLayout playbackWidgetParent = ViewBindings.findChildViewById(rootView, id);
      if (playbackWidgetParent == null) {
        break missingId;
      }

      id = R.id.rts_buffering;
      ProgressBar rtsBuffering = ViewBindings.findChildViewById(rootView, id);
      if (rtsBuffering == null) {
        break missingId;
      }

      id = R.id.shrink_button;
      ImageView shrinkButton = ViewBindings.findChildViewById(rootView, id);
      if (shrinkButton == null) {
        break missingId;
      }

      id = R.id.stop_fast_forward_btn;
      ImageButton stopFastForwardBtn = ViewBindings.findChildViewById(rootView, id);
      if (stopFastForwardBtn == null) {
        break missingId;
      }

      id = R.id.video_view;
      IjkVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.work_layout;
      LinearLayout workLayout = ViewBindings.findChildViewById(rootView, id);
      if (workLayout == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed; the cast throws a ClassCastException if the
      // tree's root is not a RelativeLayout.
      return new ActivityPlaybackDialogBinding((RelativeLayout) rootView, cancelPlayback,
          expandButton, fastForward, hudView, movRecordBtn, playBackTimeTv, playPause,
          playbackProgress, playbackWidgetParent, rtsBuffering, shrinkButton, stopFastForwardBtn,
          videoView, viewLine, workLayout);
    }
    // Reached only through a break: the numeric id is turned into its resource name so the
    // exception message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
