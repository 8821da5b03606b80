/*
 * Binds the item_l9_grid_album layout, whose root is a ConstraintLayout, to an ImageView and two
 * TextViews. Both inflate overloads end in bind, which resolves the three child ids in order. bind
 * constructs the binding only when none of the ids is missing, and otherwise throws a
 * NullPointerException naming the missing one.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tortenia.com.GPCamDemo.R;

public final class ItemL9GridAlbumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivFilePhoto;

  @NonNull
  public final TextView tvAlbumName;

  @NonNull
  public final TextView tvFilePhotoSize;

  private ItemL9GridAlbumBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivFilePhoto, @NonNull TextView tvAlbumName,
      @NonNull TextView tvFilePhotoSize) {
    this.rootView = rootView;
    this.ivFilePhoto = ivFilePhoto;
    this.tvAlbumName = tvAlbumName;
    this.tvFilePhotoSize = tvFilePhotoSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemL9GridAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemL9GridAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the returned view the layout root and not parent; the attach that
    // follows requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_l9_grid_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemL9GridAlbumBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookup order sets the reported name. With both tv_album_name and tv_file_photo_size
    // missing, only tv_album_name appears in the exception.
    missingId: {
      id = R.id.iv_file_photo;
      ImageView ivFilePhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivFilePhoto == null) {
        break missingId;
      }

      id = R.id.tv_album_name;
      TextView tvAlbumName = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumName == null) {
        break missingId;
      }

      id = R.id.tv_file_photo_size;
      TextView tvFilePhotoSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFilePhotoSize == null) {
        break missingId;
      }

      // Throws a ClassCastException if the root passed in is not a ConstraintLayout.
      return new ItemL9GridAlbumBinding((ConstraintLayout) rootView, ivFilePhoto, tvAlbumName,
          tvFilePhotoSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
