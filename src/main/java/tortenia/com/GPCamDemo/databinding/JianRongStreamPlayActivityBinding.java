/*
 * Collects the ten child views of the jian_rong_stream_play_activity layout under a LinearLayout
 * root. They are the title bar, two LinearLayouts and a plain View, a ConstraintLayout, a
 * FrameLayout, and four ImageButtons. Callers create it through inflate, which inflates the layout
 * and delegates to bind, or call bind directly on an existing root. bind resolves every id in
 * field order and constructs the object once all ten are found. If one is absent, it throws and
 * names that id. The fields are final and public, so callers read views straight from the instance
 * with no further lookups.
 */
package tortenia.com.GPCamDemo.databinding;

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

import com.hjq.bar.TitleBar;

import tortenia.com.GPCamDemo.R;

public final class JianRongStreamPlayActivityBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llDevFile;

  /**
   * Declared as a plain View, so bind accepts a view of any class with this id.
   */
  @NonNull
  public final View llDevLine;

  @NonNull
  public final LinearLayout llDevSetting;

  @NonNull
  public final ImageButton previewActionPhoto;

  @NonNull
  public final ImageButton previewActionVideo;

  /**
   * A ConstraintLayout that is itself a lookup target. The ImageButtons are located with
   * findChildViewById from the outer root, not from this view.
   */
  @NonNull
  public final ConstraintLayout previewActionView;

  /**
   * Bound as a FrameLayout. The lookup in bind fails unless a view with this id is present under
   * the root.
   */
  @NonNull
  public final FrameLayout previewPreviewerContainer;

  @NonNull
  public final ImageButton previewSelectPhoto;

  @NonNull
  public final ImageButton previewSelectVideo;

  @NonNull
  public final TitleBar titleBar;

  private JianRongStreamPlayActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llDevFile, @NonNull View llDevLine,
      @NonNull LinearLayout llDevSetting, @NonNull ImageButton previewActionPhoto,
      @NonNull ImageButton previewActionVideo, @NonNull ConstraintLayout previewActionView,
      @NonNull FrameLayout previewPreviewerContainer, @NonNull ImageButton previewSelectPhoto,
      @NonNull ImageButton previewSelectVideo, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.llDevFile = llDevFile;
    this.llDevLine = llDevLine;
    this.llDevSetting = llDevSetting;
    this.previewActionPhoto = previewActionPhoto;
    this.previewActionVideo = previewActionVideo;
    this.previewActionView = previewActionView;
    this.previewPreviewerContainer = previewPreviewerContainer;
    this.previewSelectPhoto = previewSelectPhoto;
    this.previewSelectVideo = previewSelectVideo;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JianRongStreamPlayActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params. This suits
    // setContentView, which supplies its own container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JianRongStreamPlayActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params, and attachment happens in the next step. A
    // true flag therefore needs a non-null parent, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.jian_rong_stream_play_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JianRongStreamPlayActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    // Each of the ten steps sets id before its lookup. Breaking out at any step leaves that id for
    // the error.
    missingId: {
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

      // This and the following ids use snake case, while the fields use camel case. The mapping is
      // fixed by the id each step assigns.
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
      ConstraintLayout previewActionView = ViewBindings.findChildViewById(rootView, id);
      if (previewActionView == null) {
        break missingId;
      }

      id = R.id.preview_previewer_container;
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

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // All ten lookups must succeed before this line runs. The cast then requires the root to be
      // a LinearLayout, or a ClassCastException is thrown.
      return new JianRongStreamPlayActivityBinding((LinearLayout) rootView, llDevFile, llDevLine,
          llDevSetting, previewActionPhoto, previewActionVideo, previewActionView,
          previewPreviewerContainer, previewSelectPhoto, previewSelectVideo, titleBar);
    }
    // Example: if preview_action_view is absent, the five lookups before it succeed and id holds
    // R.id.preview_action_view. The message carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
