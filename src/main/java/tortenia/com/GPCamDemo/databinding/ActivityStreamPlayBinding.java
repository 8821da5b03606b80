/*
 * Holds typed references to the views of the activity_stream_play layout so callers reach them
 * without repeated id lookups. Both inflate overloads build that layout and hand the new tree to
 * bind. Bind looks up 22 required children by id in a fixed order and only then calls the private
 * constructor. The root must be a LinearLayout and every child must exist; the first absent one
 * ends binding with a NullPointerException naming its id. Each reference is final, so one binding
 * describes exactly one inflated tree.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.hjq.shape.view.ShapeTextView;

import tortenia.com.GPCamDemo.R;
import tortenia.com.view.PressAlphaImageView;

/**
 * Instances come only from bind, because the constructor is private; each public field is one
 * descendant of the tree whose root getRoot returns.
 */
public final class ActivityStreamPlayBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a LinearLayout so callers need
   * no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnFull;

  @NonNull
  public final ConstraintLayout clBottomTab;

  @NonNull
  public final ConstraintLayout clCameraVideoPhoto;

  @NonNull
  public final ConstraintLayout clDrivingVideoPhoto;

  @NonNull
  public final ConstraintLayout clVideoRoot;

  @NonNull
  public final ImageView ivAudio;

  @NonNull
  public final ImageView ivCameraSwitch;

  @NonNull
  public final ImageView ivModePic;

  @NonNull
  public final ImageView ivModeVideo;

  /**
   * Typed as PressAlphaImageView, so the layout's ivVideoPhotoAction view must be that class or a
   * subclass. The lookup in bind is generic, so a view of another class fails with
   * ClassCastException at the assignment, before the null check is reached.
   */
  @NonNull
  public final PressAlphaImageView ivVideoPhotoAction;

  @NonNull
  public final LinearLayout llDevFile;

  @NonNull
  public final View llDevLine;

  @NonNull
  public final LinearLayout llDevSetting;

  @NonNull
  public final LinearLayout llRecordingStatus;

  /**
   * A plain TextureView here; ActivityStreamPlayJieliBinding declares a field of the same name as
   * IjkVideoView, so the two fields are not interchangeable.
   */
  @NonNull
  public final TextureView textureView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvCurrentMode;

  @NonNull
  public final ShapeTextView tvPhotoMenu;

  @NonNull
  public final ShapeTextView tvRecordMenu;

  @NonNull
  public final ShapeTextView tvSDStatus;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final View viewRecordDot;

  /**
   * Stores each reference as given and checks nothing; bind calls it only after every lookup has
   * returned a non-null view.
   */
  private ActivityStreamPlayBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnFull,
      @NonNull ConstraintLayout clBottomTab, @NonNull ConstraintLayout clCameraVideoPhoto,
      @NonNull ConstraintLayout clDrivingVideoPhoto, @NonNull ConstraintLayout clVideoRoot,
      @NonNull ImageView ivAudio, @NonNull ImageView ivCameraSwitch, @NonNull ImageView ivModePic,
      @NonNull ImageView ivModeVideo, @NonNull PressAlphaImageView ivVideoPhotoAction,
      @NonNull LinearLayout llDevFile, @NonNull View llDevLine, @NonNull LinearLayout llDevSetting,
      @NonNull LinearLayout llRecordingStatus, @NonNull TextureView textureView,
      @NonNull TitleBar titleBar, @NonNull TextView tvCurrentMode,
      @NonNull ShapeTextView tvPhotoMenu, @NonNull ShapeTextView tvRecordMenu,
      @NonNull ShapeTextView tvSDStatus, @NonNull TextView tvTime, @NonNull View viewRecordDot) {
    this.rootView = rootView;
    this.btnFull = btnFull;
    this.clBottomTab = clBottomTab;
    this.clCameraVideoPhoto = clCameraVideoPhoto;
    this.clDrivingVideoPhoto = clDrivingVideoPhoto;
    this.clVideoRoot = clVideoRoot;
    this.ivAudio = ivAudio;
    this.ivCameraSwitch = ivCameraSwitch;
    this.ivModePic = ivModePic;
    this.ivModeVideo = ivModeVideo;
    this.ivVideoPhotoAction = ivVideoPhotoAction;
    this.llDevFile = llDevFile;
    this.llDevLine = llDevLine;
    this.llDevSetting = llDevSetting;
    this.llRecordingStatus = llRecordingStatus;
    this.textureView = textureView;
    this.titleBar = titleBar;
    this.tvCurrentMode = tvCurrentMode;
    this.tvPhotoMenu = tvPhotoMenu;
    this.tvRecordMenu = tvRecordMenu;
    this.tvSDStatus = tvSDStatus;
    this.tvTime = tvTime;
    this.viewRecordDot = viewRecordDot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout_ attributes on the root of the XML are not resolved against
   * any container. The caller must place getRoot() itself, for example by passing it to
   * setContentView.
   */
  @NonNull
  public static ActivityStreamPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStreamPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because inflating with true would return the
    // parent rather than the new root, and bind needs the root. Passing parent still lets the root
    // get layout parameters generated for that parent.
    View root = inflater.inflate(R.layout.activity_stream_play, parent, false);
    // With attachToParent true, parent must be non-null, since it is dereferenced here; with false
    // the caller decides where the view goes.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStreamPlayBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first null, so if several views are
      // missing only the earliest is reported, for example btn_full before clBottomTab.
      // ViewBindings.findChildViewById searches the children of rootView, so an id carried by
      // rootView itself would not match.
      id = R.id.btn_full;
      ImageView btnFull = ViewBindings.findChildViewById(rootView, id);
      if (btnFull == null) {
        break missingId;
      }

      id = R.id.clBottomTab;
      ConstraintLayout clBottomTab = ViewBindings.findChildViewById(rootView, id);
      if (clBottomTab == null) {
        break missingId;
      }

      id = R.id.clCameraVideoPhoto;
      ConstraintLayout clCameraVideoPhoto = ViewBindings.findChildViewById(rootView, id);
      if (clCameraVideoPhoto == null) {
        break missingId;
      }

      id = R.id.clDrivingVideoPhoto;
      ConstraintLayout clDrivingVideoPhoto = ViewBindings.findChildViewById(rootView, id);
      if (clDrivingVideoPhoto == null) {
        break missingId;
      }

      id = R.id.clVideoRoot;
      ConstraintLayout clVideoRoot = ViewBindings.findChildViewById(rootView, id);
      if (clVideoRoot == null) {
        break missingId;
      }

      id = R.id.ivAudio;
      ImageView ivAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivAudio == null) {
        break missingId;
      }

      id = R.id.ivCameraSwitch;
      ImageView ivCameraSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraSwitch == null) {
        break missingId;
      }

      id = R.id.ivModePic;
      ImageView ivModePic = ViewBindings.findChildViewById(rootView, id);
      if (ivModePic == null) {
        break missingId;
      }

      id = R.id.ivModeVideo;
      ImageView ivModeVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivModeVideo == null) {
        break missingId;
      }

      id = R.id.ivVideoPhotoAction;
      PressAlphaImageView ivVideoPhotoAction = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoPhotoAction == null) {
        break missingId;
      }

      id = R.id.llDevFile;
      LinearLayout llDevFile = ViewBindings.findChildViewById(rootView, id);
      if (llDevFile == null) {
        break missingId;
      }

      id = R.id.llDevLine;
      View llDevLine = ViewBindings.findChildViewById(rootView, id);
      if (llDevLine == null) {
        break missingId;
      }

      id = R.id.llDevSetting;
      LinearLayout llDevSetting = ViewBindings.findChildViewById(rootView, id);
      if (llDevSetting == null) {
        break missingId;
      }

      id = R.id.ll_recording_status;
      LinearLayout llRecordingStatus = ViewBindings.findChildViewById(rootView, id);
      if (llRecordingStatus == null) {
        break missingId;
      }

      id = R.id.textureView;
      TextureView textureView = ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvCurrentMode;
      TextView tvCurrentMode = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentMode == null) {
        break missingId;
      }

      id = R.id.tvPhotoMenu;
      ShapeTextView tvPhotoMenu = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoMenu == null) {
        break missingId;
      }

      id = R.id.tvRecordMenu;
      ShapeTextView tvRecordMenu = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordMenu == null) {
        break missingId;
      }

      id = R.id.tvSDStatus;
      ShapeTextView tvSDStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSDStatus == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.viewRecordDot;
      View viewRecordDot = ViewBindings.findChildViewById(rootView, id);
      if (viewRecordDot == null) {
        break missingId;
      }

      // Reached only when all 22 lookups succeeded. The LinearLayout cast comes last, so a root of
      // another type passes every null check and then fails here with ClassCastException.
      return new ActivityStreamPlayBinding((LinearLayout) rootView, btnFull, clBottomTab,
          clCameraVideoPhoto, clDrivingVideoPhoto, clVideoRoot, ivAudio, ivCameraSwitch, ivModePic,
          ivModeVideo, ivVideoPhotoAction, llDevFile, llDevLine, llDevSetting, llRecordingStatus,
          textureView, titleBar, tvCurrentMode, tvPhotoMenu, tvRecordMenu, tvSDStatus, tvTime,
          viewRecordDot);
    }
    // id still holds the lookup that failed, and getResourceName turns it into a name of the form
    // package:id/entry, so a missing tvTime yields a message ending in :id/tvTime. An id with no
    // resource entry would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
