/*
 * Binds the item_record_pic layout, whose root is a SquareLayout, to seven typed child fields. The
 * children are an ImageView, a ShapeImageView, four ShapeTextViews and a plain View. Both inflate
 * overloads end in bind. bind finds every child by id under the given root and either returns a
 * complete binding or throws naming the first id it could not find. No field is ever null on a
 * returned instance, because construction happens only after all seven lookups succeed.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeTextView;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.ui.widget.SquareLayout;

public final class ItemRecordPicBinding implements ViewBinding {
  /**
   * The root is typed as SquareLayout, so getRoot returns that type without a cast at call sites.
   */
  @NonNull
  private final SquareLayout rootView;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final ShapeImageView ivSelectStatus;

  @NonNull
  public final ShapeTextView tvDate;

  @NonNull
  public final ShapeTextView tvDownloadStatus;

  @NonNull
  public final ShapeTextView tvLocation;

  @NonNull
  public final ShapeTextView tvSize;

  /**
   * Held only as a View, so a view of any class carrying the viewBg id satisfies the lookup in
   * bind.
   */
  @NonNull
  public final View viewBg;

  private ItemRecordPicBinding(@NonNull SquareLayout rootView, @NonNull ImageView ivPic,
      @NonNull ShapeImageView ivSelectStatus, @NonNull ShapeTextView tvDate,
      @NonNull ShapeTextView tvDownloadStatus, @NonNull ShapeTextView tvLocation,
      @NonNull ShapeTextView tvSize, @NonNull View viewBg) {
    this.rootView = rootView;
    this.ivPic = ivPic;
    this.ivSelectStatus = ivSelectStatus;
    this.tvDate = tvDate;
    this.tvDownloadStatus = tvDownloadStatus;
    this.tvLocation = tvLocation;
    this.tvSize = tvSize;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public SquareLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecordPicBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, layout_ attributes on the root are not applied as params. An adapter that
    // needs them should use the three-argument overload with its container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecordPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding manually gives the same params as inflating against
    // the parent. It also means a true flag requires a non-null parent, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_record_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecordPicBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    // The seven lookups share one id variable. A failure at any step leaves that step's id behind,
    // and the code after the block reports it.
    missingId: {
      id = R.id.ivPic;
      ImageView ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.ivSelectStatus;
      ShapeImageView ivSelectStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectStatus == null) {
        break missingId;
      }

      id = R.id.tvDate;
      ShapeTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDownloadStatus;
      ShapeTextView tvDownloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadStatus == null) {
        break missingId;
      }

      id = R.id.tvLocation;
      ShapeTextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tvSize;
      ShapeTextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.viewBg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      // The cast to SquareLayout happens only after every child is found. A root of another type
      // therefore fails with a ClassCastException rather than the missing-view error.
      return new ItemRecordPicBinding((SquareLayout) rootView, ivPic, ivSelectStatus, tvDate,
          tvDownloadStatus, tvLocation, tvSize, viewBg);
    }
    // Example: if only viewBg is absent, the first six lookups succeed and id is R.id.viewBg. The
    // thrown message then names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
