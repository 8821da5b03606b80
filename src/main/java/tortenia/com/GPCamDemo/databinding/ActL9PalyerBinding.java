/*
 * Binds the views of the act_l9_palyer layout to typed final fields, so callers reach them without
 * their own findViewById calls. Either inflate overload builds the view tree and hands its root to
 * bind. bind looks up all 37 child views by resource ID and passes them, with the root cast to
 * ConstraintLayout, to the private constructor. Every field is required: if any lookup returns
 * null, bind throws instead of returning, so any binding that exists has no null fields. getRoot
 * returns that same root, for use as the content view or as a child of another view.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tortenia.com.GPCamDemo.R;

public final class ActL9PalyerBinding implements ViewBinding {
  /**
   * The root view that bind received; it stays private and is exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnFull;

  @NonNull
  public final ImageView btnFull2;

  @NonNull
  public final ImageView btnPic;

  @NonNull
  public final ConstraintLayout clVideo;

  @NonNull
  public final ImageButton imgbtnAudio;

  /**
   * Declared as ImageView while imgbtnAudio is an ImageButton; each field's type must match the
   * class of the view in the layout, or bind fails with a ClassCastException.
   */
  @NonNull
  public final ImageView imgbtnAudio2;

  @NonNull
  public final ImageButton imgbtnDisconnect;

  @NonNull
  public final ImageButton imgbtnFile;

  @NonNull
  public final ImageButton imgbtnMenu;

  @NonNull
  public final ImageButton imgbtnMode;

  @NonNull
  public final ImageView imgbtnMode2;

  @NonNull
  public final ImageButton imgbtnPIP;

  @NonNull
  public final ImageButton imgbtnRecordMode;

  @NonNull
  public final ImageView imgbtnRecordMode2;

  @NonNull
  public final ImageButton imgbtnRecordorcapture;

  /**
   * Typed ImageButton, as are imgviewMultiShotStatus and imgviewRecordStatus, so callers get
   * ImageButton members on these even though the other imgview fields are plain ImageView.
   */
  @NonNull
  public final ImageButton imgviewAudioStatus;

  @NonNull
  public final ImageView imgviewBatteryStatus;

  @NonNull
  public final ImageView imgviewBatteryStatus2;

  @NonNull
  public final ImageButton imgviewMultiShotStatus;

  @NonNull
  public final ImageButton imgviewRecordStatus;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearRecordStatus;

  @NonNull
  public final LinearLayout llFileList;

  @NonNull
  public final LinearLayout llMiddleBtns;

  @NonNull
  public final LinearLayout llRecord1;

  /**
   * A SurfaceView, so anything drawing into it must work through its SurfaceHolder, not through a
   * view-level draw.
   */
  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final TextView tvMainViewVideo;

  @NonNull
  public final TextView tvRecordText;

  @NonNull
  public final TextView tvRecordText2;

  @NonNull
  public final TextView tvResStatus;

  @NonNull
  public final TextView tvTimeRemain;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvtime;

  @NonNull
  public final LinearLayout vlcContainer;

  @NonNull
  public final FrameLayout vlcOverlay;

  /**
   * Private, so bind is the only way to build an instance, and it calls this only after every
   * lookup has returned non-null. The fields are final, so a binding never changes which views it
   * points to; a fresh tree needs a fresh binding.
   */
  private ActL9PalyerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnFull,
      @NonNull ImageView btnFull2, @NonNull ImageView btnPic, @NonNull ConstraintLayout clVideo,
      @NonNull ImageButton imgbtnAudio, @NonNull ImageView imgbtnAudio2,
      @NonNull ImageButton imgbtnDisconnect, @NonNull ImageButton imgbtnFile,
      @NonNull ImageButton imgbtnMenu, @NonNull ImageButton imgbtnMode,
      @NonNull ImageView imgbtnMode2, @NonNull ImageButton imgbtnPIP,
      @NonNull ImageButton imgbtnRecordMode, @NonNull ImageView imgbtnRecordMode2,
      @NonNull ImageButton imgbtnRecordorcapture, @NonNull ImageButton imgviewAudioStatus,
      @NonNull ImageView imgviewBatteryStatus, @NonNull ImageView imgviewBatteryStatus2,
      @NonNull ImageButton imgviewMultiShotStatus, @NonNull ImageButton imgviewRecordStatus,
      @NonNull ImageView ivBack, @NonNull LinearLayout linearLayout2,
      @NonNull LinearLayout linearRecordStatus, @NonNull LinearLayout llFileList,
      @NonNull LinearLayout llMiddleBtns, @NonNull LinearLayout llRecord1,
      @NonNull SurfaceView surfaceView, @NonNull RelativeLayout topBar,
      @NonNull TextView tvMainViewVideo, @NonNull TextView tvRecordText,
      @NonNull TextView tvRecordText2, @NonNull TextView tvResStatus,
      @NonNull TextView tvTimeRemain, @NonNull TextView tvTitle, @NonNull TextView tvtime,
      @NonNull LinearLayout vlcContainer, @NonNull FrameLayout vlcOverlay) {
    this.rootView = rootView;
    this.btnFull = btnFull;
    this.btnFull2 = btnFull2;
    this.btnPic = btnPic;
    this.clVideo = clVideo;
    this.imgbtnAudio = imgbtnAudio;
    this.imgbtnAudio2 = imgbtnAudio2;
    this.imgbtnDisconnect = imgbtnDisconnect;
    this.imgbtnFile = imgbtnFile;
    this.imgbtnMenu = imgbtnMenu;
    this.imgbtnMode = imgbtnMode;
    this.imgbtnMode2 = imgbtnMode2;
    this.imgbtnPIP = imgbtnPIP;
    this.imgbtnRecordMode = imgbtnRecordMode;
    this.imgbtnRecordMode2 = imgbtnRecordMode2;
    this.imgbtnRecordorcapture = imgbtnRecordorcapture;
    this.imgviewAudioStatus = imgviewAudioStatus;
    this.imgviewBatteryStatus = imgviewBatteryStatus;
    this.imgviewBatteryStatus2 = imgviewBatteryStatus2;
    this.imgviewMultiShotStatus = imgviewMultiShotStatus;
    this.imgviewRecordStatus = imgviewRecordStatus;
    this.ivBack = ivBack;
    this.linearLayout2 = linearLayout2;
    this.linearRecordStatus = linearRecordStatus;
    this.llFileList = llFileList;
    this.llMiddleBtns = llMiddleBtns;
    this.llRecord1 = llRecord1;
    this.surfaceView = surfaceView;
    this.topBar = topBar;
    this.tvMainViewVideo = tvMainViewVideo;
    this.tvRecordText = tvRecordText;
    this.tvRecordText2 = tvRecordText2;
    this.tvResStatus = tvResStatus;
    this.tvTimeRemain = tvTimeRemain;
    this.tvTitle = tvTitle;
    this.tvtime = tvtime;
    this.vlcContainer = vlcContainer;
    this.vlcOverlay = vlcOverlay;
  }

  /**
   * Returns the ConstraintLayout that the other fields were found under, for example to pass to
   * setContentView.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the root gets no layout params from a parent
   * container.
   */
  @NonNull
  public static ActL9PalyerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, since it is dereferenced
   * to add the root.
   */
  @NonNull
  public static ActL9PalyerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params suited to that parent
    // while still returning the inflated root rather than the parent, which bind needs.
    View root = inflater.inflate(R.layout.act_l9_palyer, parent, false);
    if (attachToParent) {
      // Attaching happens here instead of inside inflate, so the view passed to bind is always the
      // layout root.
      parent.addView(root);
    }
    // bind runs after any attach, so if a required view is missing the exception is thrown with
    // the root already added to parent.
    return bind(root);
  }

  /**
   * Works on any view tree already built from this layout, not only ones from inflate; rootView
   * must be a ConstraintLayout containing all 37 IDs.
   */
  @NonNull
  public static ActL9PalyerBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // A break leaves this block early and falls through to the throw below, with id still holding
    // the ID of the lookup that failed.
    missingId: {
      // Lookups run in this fixed order, so only the first missing view is reported. Example: if
      // btn_full exists but btn_full2 and btn_pic do not, id is R.id.btn_full2 at the break and
      // btn_pic is never looked up.
      id = R.id.btn_full;
      ImageView btnFull = ViewBindings.findChildViewById(rootView, id);
      if (btnFull == null) {
        break missingId;
      }

      id = R.id.btn_full2;
      ImageView btnFull2 = ViewBindings.findChildViewById(rootView, id);
      if (btnFull2 == null) {
        break missingId;
      }

      id = R.id.btn_pic;
      ImageView btnPic = ViewBindings.findChildViewById(rootView, id);
      if (btnPic == null) {
        break missingId;
      }

      id = R.id.cl_video;
      ConstraintLayout clVideo = ViewBindings.findChildViewById(rootView, id);
      if (clVideo == null) {
        break missingId;
      }

      id = R.id.imgbtn_audio;
      ImageButton imgbtnAudio = ViewBindings.findChildViewById(rootView, id);
      if (imgbtnAudio == null) {
        break missingId;
      }

      id = R.id.imgbtn_audio2;
      ImageView imgbtnAudio2 = ViewBindings.findChildViewById(rootView, id);
      if (imgbtnAudio2 == null) {
        break missingId;
      }

      id = R.id.imgbtn_disconnect;
      ImageButton imgbtnDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (imgbtnDisconnect == null) {
        break missingId;
      }

      id = R.id.imgbtn_file;
      ImageButton imgbtnFile = ViewBindings.findChildViewById(rootView, id);
      if (imgbtnFile == null) {
        break missingId;
      }

      id = R.id.imgbtn_menu;
      ImageButton imgbtnMenu = ViewBindings.findChildViewById(rootView, id);
      if (imgbtnMenu == null) {
        break missingId;
      }

      id = R.id.imgbtn_mode;
      ImageButton imgbtnMode = ViewBindings.findChildViewById(rootView, id);
      if (imgbtnMode == null) {
        break missingId;
      }

      id = R.id.imgbtn_mode2;
      ImageView imgbtnMode2 = ViewBindings.findChildViewById(rootView, id);
      if (imgbtnMode2 == null) {
        break missingId;
      }

      id = R.id.imgbtn_PIP;
      ImageButton imgbtnPIP = ViewBindings.findChildViewById(rootView, id);
      if (imgbtnPIP == null) {
        break missingId;
      }

      id = R.id.imgbtn_record_mode;
      ImageButton imgbtnRecordMode = ViewBindings.findChildViewById(rootView, id);
      if (imgbtnRecordMode == null) {
        break missingId;
      }

      id = R.id.imgbtn_record_mode2;
      ImageView imgbtnRecordMode2 = ViewBindings.findChildViewById(rootView, id);
      if (imgbtnRecordMode2 == null) {
        break missingId;
      }

      id = R.id.imgbtn_recordorcapture;
      ImageButton imgbtnRecordorcapture = ViewBindings.findChildViewById(rootView, id);
      if (imgbtnRecordorcapture == null) {
        break missingId;
      }

      id = R.id.imgview_audio_status;
      // findChildViewById is generic, so the found view is cast to ImageButton at this assignment;
      // a view of another class under this ID throws ClassCastException here rather than the
      // missing-view exception.
      ImageButton imgviewAudioStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgviewAudioStatus == null) {
        break missingId;
      }

      id = R.id.imgview_battery_status;
      ImageView imgviewBatteryStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgviewBatteryStatus == null) {
        break missingId;
      }

      id = R.id.imgview_battery_status2;
      ImageView imgviewBatteryStatus2 = ViewBindings.findChildViewById(rootView, id);
      if (imgviewBatteryStatus2 == null) {
        break missingId;
      }

      id = R.id.imgview_multi_shot_status;
      ImageButton imgviewMultiShotStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgviewMultiShotStatus == null) {
        break missingId;
      }

      id = R.id.imgview_record_status;
      ImageButton imgviewRecordStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgviewRecordStatus == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.linear_record_status;
      LinearLayout linearRecordStatus = ViewBindings.findChildViewById(rootView, id);
      if (linearRecordStatus == null) {
        break missingId;
      }

      id = R.id.ll_file_list;
      LinearLayout llFileList = ViewBindings.findChildViewById(rootView, id);
      if (llFileList == null) {
        break missingId;
      }

      id = R.id.ll_middle_btns;
      LinearLayout llMiddleBtns = ViewBindings.findChildViewById(rootView, id);
      if (llMiddleBtns == null) {
        break missingId;
      }

      id = R.id.ll_record_1;
      LinearLayout llRecord1 = ViewBindings.findChildViewById(rootView, id);
      if (llRecord1 == null) {
        break missingId;
      }

      id = R.id.surface_view;
      // Same check as the others: a layout without surface_view fails here and no binding is made.
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.top_bar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_main_view_video;
      TextView tvMainViewVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvMainViewVideo == null) {
        break missingId;
      }

      id = R.id.tv_record_text;
      TextView tvRecordText = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordText == null) {
        break missingId;
      }

      id = R.id.tv_record_text2;
      TextView tvRecordText2 = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordText2 == null) {
        break missingId;
      }

      id = R.id.tv_res_status;
      TextView tvResStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvResStatus == null) {
        break missingId;
      }

      id = R.id.tv_time_remain;
      TextView tvTimeRemain = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeRemain == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvtime;
      TextView tvtime = ViewBindings.findChildViewById(rootView, id);
      if (tvtime == null) {
        break missingId;
      }

      id = R.id.vlc_container;
      LinearLayout vlcContainer = ViewBindings.findChildViewById(rootView, id);
      if (vlcContainer == null) {
        break missingId;
      }

      id = R.id.vlc_overlay;
      FrameLayout vlcOverlay = ViewBindings.findChildViewById(rootView, id);
      if (vlcOverlay == null) {
        break missingId;
      }

      // The root is cast only after all 37 lookups succeed, so a tree missing a child reports the
      // missing view first, and a root that is not a ConstraintLayout then throws
      // ClassCastException.
      return new ActL9PalyerBinding((ConstraintLayout) rootView, btnFull, btnFull2, btnPic, clVideo,
          imgbtnAudio, imgbtnAudio2, imgbtnDisconnect, imgbtnFile, imgbtnMenu, imgbtnMode,
          imgbtnMode2, imgbtnPIP, imgbtnRecordMode, imgbtnRecordMode2, imgbtnRecordorcapture,
          imgviewAudioStatus, imgviewBatteryStatus, imgviewBatteryStatus2, imgviewMultiShotStatus,
          imgviewRecordStatus, ivBack, linearLayout2, linearRecordStatus, llFileList, llMiddleBtns,
          llRecord1, surfaceView, topBar, tvMainViewVideo, tvRecordText, tvRecordText2, tvResStatus,
          tvTimeRemain, tvTitle, tvtime, vlcContainer, vlcOverlay);
    }
    // Turns the failed ID into its full resource name, in Android's package:type/entry form; for a
    // missing tvtime the entry part is id/tvtime.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException, so code that binds a layout that may lack
    // views has to catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
