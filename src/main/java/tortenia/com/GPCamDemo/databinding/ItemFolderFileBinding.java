/*
 * Turns the item_folder_file layout into typed view references. Both inflate overloads build the
 * view tree and pass its root to bind, which looks up eight child ids in a fixed order and calls
 * the private constructor only when every one is found. A caller that already has an inflated root
 * can call bind on it directly. Each instance holds only views from its own tree: they are exposed
 * as final fields, and the root is exposed through getRoot.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;

import tortenia.com.GPCamDemo.R;

public final class ItemFolderFileBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which narrows the View return type declared by
   * ViewBinding to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clSelect;

  @NonNull
  public final ImageView ivFilePhoto;

  @NonNull
  public final ImageView ivSelected;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvBeenDownloaded;

  /**
   * Declared as the shape library's ShapeTextView. The view found under tv_camera_type is assigned
   * to this type in bind, so a view of any other class there throws a ClassCastException.
   */
  @NonNull
  public final ShapeTextView tvCameraType;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final View viewUnselect;

  private ItemFolderFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSelect, @NonNull ImageView ivFilePhoto,
      @NonNull ImageView ivSelected, @NonNull ProgressBar progressBar,
      @NonNull TextView tvBeenDownloaded, @NonNull ShapeTextView tvCameraType,
      @NonNull TextView tvFileName, @NonNull View viewUnselect) {
    this.rootView = rootView;
    this.clSelect = clSelect;
    this.ivFilePhoto = ivFilePhoto;
    this.ivSelected = ivSelected;
    this.progressBar = progressBar;
    this.tvBeenDownloaded = tvBeenDownloaded;
    this.tvCameraType = tvCameraType;
    this.tvFileName = tvFileName;
    this.viewUnselect = viewUnselect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFolderFileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not resolved against any container, and
    // the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFolderFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false so that the returned view is the layout's own root, not
    // parent; parent still supplies the layout params. Attaching is done by hand below, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_folder_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFolderFileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup and is left as it is on break, so after the block it holds the
    // first id whose view came back null. For example, if cl_select is found but iv_file_photo is
    // not, the message names iv_file_photo and the later ids are never checked.
    missingId: {
      id = R.id.cl_select;
      ConstraintLayout clSelect = ViewBindings.findChildViewById(rootView, id);
      if (clSelect == null) {
        break missingId;
      }

      id = R.id.iv_file_photo;
      ImageView ivFilePhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivFilePhoto == null) {
        break missingId;
      }

      id = R.id.iv_selected;
      ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_been_downloaded;
      TextView tvBeenDownloaded = ViewBindings.findChildViewById(rootView, id);
      if (tvBeenDownloaded == null) {
        break missingId;
      }

      id = R.id.tv_camera_type;
      ShapeTextView tvCameraType = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraType == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.view_unselect;
      View viewUnselect = ViewBindings.findChildViewById(rootView, id);
      if (viewUnselect == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; if the root is not a ConstraintLayout, the
      // cast throws a ClassCastException.
      return new ItemFolderFileBinding((ConstraintLayout) rootView, clSelect, ivFilePhoto,
          ivSelected, progressBar, tvBeenDownloaded, tvCameraType, tvFileName, viewUnselect);
    }
    // Converts the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
