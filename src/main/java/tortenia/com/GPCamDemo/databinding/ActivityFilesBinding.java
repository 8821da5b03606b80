/*
 * Wraps the view tree of the activity_files layout, whose root is a LinearLayout, exposing its
 * children as typed final fields. inflate creates the tree, optionally attaches it, and hands it
 * to bind. bind looks up each child by ID and stops at the first one it cannot find, throwing a
 * NullPointerException that names that ID. Only a fully resolved set of views reaches the private
 * constructor.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tortenia.com.GPCamDemo.R;

public final class ActivityFilesBinding implements ViewBinding {
  /**
   * A LinearLayout because bind casts the root to that type; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridView gridView1;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBleRefresh;

  @NonNull
  public final ImageView ivFilePhoto;

  @NonNull
  public final ImageView ivFileVideo;

  @NonNull
  public final LinearLayout llVideoImage;

  @NonNull
  public final LinearLayout llViewDetail;

  @NonNull
  public final TextView tvFilePhotoSize;

  @NonNull
  public final TextView tvFileVideoSize;

  @NonNull
  public final TextView tvTitle;

  private ActivityFilesBinding(@NonNull LinearLayout rootView, @NonNull GridView gridView1,
      @NonNull ImageView ivBack, @NonNull ImageView ivBleRefresh, @NonNull ImageView ivFilePhoto,
      @NonNull ImageView ivFileVideo, @NonNull LinearLayout llVideoImage,
      @NonNull LinearLayout llViewDetail, @NonNull TextView tvFilePhotoSize,
      @NonNull TextView tvFileVideoSize, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.gridView1 = gridView1;
    this.ivBack = ivBack;
    this.ivBleRefresh = ivBleRefresh;
    this.ivFilePhoto = ivFilePhoto;
    this.ivFileVideo = ivFileVideo;
    this.llVideoImage = llVideoImage;
    this.llViewDetail = llViewDetail;
    this.tvFilePhotoSize = tvFilePhotoSize;
    this.tvFileVideoSize = tvFileVideoSize;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflating with no parent and no attachment, so the root gets no parent-derived
   * LayoutParams at this point.
   */
  @NonNull
  public static ActivityFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; that is done below, only when attachToParent is set.
    View root = inflater.inflate(R.layout.activity_files, parent, false);
    // parent is not null-checked, so true with a null parent throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFilesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any null lookup breaks out of this block to the throw below, with id left at the missing
    // view's ID. If gridView1 is absent, the first check fails and no other lookup runs.
    missingId: {
      id = R.id.gridView1;
      // Null when nothing under rootView has this ID. A view with this ID but of another class
      // throws ClassCastException at this assignment.
      GridView gridView1 = ViewBindings.findChildViewById(rootView, id);
      if (gridView1 == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_ble_refresh;
      ImageView ivBleRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivBleRefresh == null) {
        break missingId;
      }

      id = R.id.iv_file_photo;
      ImageView ivFilePhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivFilePhoto == null) {
        break missingId;
      }

      id = R.id.iv_file_video;
      ImageView ivFileVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivFileVideo == null) {
        break missingId;
      }

      id = R.id.ll_video_image;
      LinearLayout llVideoImage = ViewBindings.findChildViewById(rootView, id);
      if (llVideoImage == null) {
        break missingId;
      }

      id = R.id.ll_view_detail;
      LinearLayout llViewDetail = ViewBindings.findChildViewById(rootView, id);
      if (llViewDetail == null) {
        break missingId;
      }

      id = R.id.tv_file_photo_size;
      TextView tvFilePhotoSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFilePhotoSize == null) {
        break missingId;
      }

      id = R.id.tv_file_video_size;
      TextView tvFileVideoSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFileVideoSize == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after every child is found, so a root of another type
      // fails here and not earlier.
      return new ActivityFilesBinding((LinearLayout) rootView, gridView1, ivBack, ivBleRefresh,
          ivFilePhoto, ivFileVideo, llVideoImage, llViewDetail, tvFilePhotoSize, tvFileVideoSize,
          tvTitle);
    }
    // Builds the message from the resource name of the last ID tried, which is the first one
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
