/*
 * Binds the activity_filesplay layout to typed fields: buttons, image, text and layout views, an
 * IjkVideoView and a SeekBar. inflate creates the view tree and passes it to bind, which resolves
 * every child by ID in a fixed order. bind throws, naming the first missing view, if any lookup
 * fails, so all seventeen public fields are non-null once construction succeeds.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tortenia.com.GPCamDemo.R;
import tortenia.com.view.MyTextView;

import tv.danmaku.ijk.media.widget.IjkVideoView;

public final class ActivityFilesplayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout RelativeTop;

  @NonNull
  public final Button back;

  @NonNull
  public final Button done;

  @NonNull
  public final FrameLayout frPlay;

  @NonNull
  public final ImageView imPic;

  @NonNull
  public final ImageView imVideo;

  @NonNull
  public final ImageView ivBattery;

  @NonNull
  public final LinearLayout llPic;

  @NonNull
  public final LinearLayout llVideo;

  /**
   * The view at mVideoView must be an IjkVideoView, or assigning the lookup result fails with a
   * ClassCastException.
   */
  @NonNull
  public final IjkVideoView mVideoView;

  @NonNull
  public final SeekBar progress;

  @NonNull
  public final LinearLayout shixLLButtom;

  /**
   * Not looked up by ID: bind assigns the root itself here, so topView and getRoot() return the
   * same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout topView;

  @NonNull
  public final TextView tvElectricity;

  @NonNull
  public final MyTextView tvHead;

  @NonNull
  public final TextView tvPic;

  @NonNull
  public final TextView tvVideo;

  private ActivityFilesplayBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout RelativeTop, @NonNull Button back, @NonNull Button done,
      @NonNull FrameLayout frPlay, @NonNull ImageView imPic, @NonNull ImageView imVideo,
      @NonNull ImageView ivBattery, @NonNull LinearLayout llPic, @NonNull LinearLayout llVideo,
      @NonNull IjkVideoView mVideoView, @NonNull SeekBar progress,
      @NonNull LinearLayout shixLLButtom, @NonNull RelativeLayout topView,
      @NonNull TextView tvElectricity, @NonNull MyTextView tvHead, @NonNull TextView tvPic,
      @NonNull TextView tvVideo) {
    this.rootView = rootView;
    this.RelativeTop = RelativeTop;
    this.back = back;
    this.done = done;
    this.frPlay = frPlay;
    this.imPic = imPic;
    this.imVideo = imVideo;
    this.ivBattery = ivBattery;
    this.llPic = llPic;
    this.llVideo = llVideo;
    this.mVideoView = mVideoView;
    this.progress = progress;
    this.shixLLButtom = shixLLButtom;
    this.topView = topView;
    this.tvElectricity = tvElectricity;
    this.tvHead = tvHead;
    this.tvPic = tvPic;
    this.tvVideo = tvVideo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFilesplayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFilesplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the root is added to parent afterwards when
    // requested, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_filesplay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFilesplayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups fill id first so that a null result, after the break, leaves the failing view's ID
    // for the error message.
    missingId: {
      id = R.id.Relative_top;
      RelativeLayout RelativeTop = ViewBindings.findChildViewById(rootView, id);
      if (RelativeTop == null) {
        break missingId;
      }

      id = R.id.back;
      Button back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.done;
      Button done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.fr_play;
      FrameLayout frPlay = ViewBindings.findChildViewById(rootView, id);
      if (frPlay == null) {
        break missingId;
      }

      id = R.id.im_pic;
      ImageView imPic = ViewBindings.findChildViewById(rootView, id);
      if (imPic == null) {
        break missingId;
      }

      id = R.id.im_video;
      ImageView imVideo = ViewBindings.findChildViewById(rootView, id);
      if (imVideo == null) {
        break missingId;
      }

      id = R.id.ivBattery;
      ImageView ivBattery = ViewBindings.findChildViewById(rootView, id);
      if (ivBattery == null) {
        break missingId;
      }

      id = R.id.ll_pic;
      LinearLayout llPic = ViewBindings.findChildViewById(rootView, id);
      if (llPic == null) {
        break missingId;
      }

      id = R.id.ll_video;
      LinearLayout llVideo = ViewBindings.findChildViewById(rootView, id);
      if (llVideo == null) {
        break missingId;
      }

      id = R.id.mVideoView;
      IjkVideoView mVideoView = ViewBindings.findChildViewById(rootView, id);
      if (mVideoView == null) {
        break missingId;
      }

      id = R.id.progress;
      SeekBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.shix_LL_buttom;
      LinearLayout shixLLButtom = ViewBindings.findChildViewById(rootView, id);
      if (shixLLButtom == null) {
        break missingId;
      }

      // The root doubles as topView, so no lookup or null check is needed for it; the cast
      // requires the root to be a RelativeLayout.
      RelativeLayout topView = (RelativeLayout) rootView;

      id = R.id.tv_Electricity;
      TextView tvElectricity = ViewBindings.findChildViewById(rootView, id);
      if (tvElectricity == null) {
        break missingId;
      }

      id = R.id.tv_head;
      // tvHead must be a MyTextView in the layout; a plain TextView at that ID would fail the
      // implicit cast.
      MyTextView tvHead = ViewBindings.findChildViewById(rootView, id);
      if (tvHead == null) {
        break missingId;
      }

      id = R.id.tv_pic;
      TextView tvPic = ViewBindings.findChildViewById(rootView, id);
      if (tvPic == null) {
        break missingId;
      }

      id = R.id.tv_video;
      TextView tvVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvVideo == null) {
        break missingId;
      }

      // rootView is cast again for the root field; it is the same object already stored as
      // topView.
      return new ActivityFilesplayBinding((RelativeLayout) rootView, RelativeTop, back, done,
          frPlay, imPic, imVideo, ivBattery, llPic, llVideo, mVideoView, progress, shixLLButtom,
          topView, tvElectricity, tvHead, tvPic, tvVideo);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message; a
    // NullPointerException is thrown for any absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
