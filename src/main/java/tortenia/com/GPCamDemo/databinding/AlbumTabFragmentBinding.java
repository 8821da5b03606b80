/*
 * Binds the album tab layout to typed view fields. inflate builds the tree from
 * R.layout.album_tab_fragment, and bind looks up ten required children by id, in a fixed order,
 * before building the object. Several field names differ from their layout ids: Relative_top,
 * asset_grid and ll_empshow become RelativeTop, assetGrid and llEmpshow. Renaming an id in the
 * layout therefore means changing both the lookup and the field here. The root must be a
 * LinearLayout because bind casts to it.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import tortenia.com.stickygridheadersshix.StickyGridHeadersGridView;

public final class AlbumTabFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout RelativeTop;

  @NonNull
  public final StickyGridHeadersGridView assetGrid;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivSelectAll;

  @NonNull
  public final ConstraintLayout llAnim;

  @NonNull
  public final LinearLayout llEmpshow;

  @NonNull
  public final Button ok;

  @NonNull
  public final Button picturePhone;

  @NonNull
  public final Button pictureRemote;

  @NonNull
  public final TextView tvAlbumHint;

  private AlbumTabFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout RelativeTop, @NonNull StickyGridHeadersGridView assetGrid,
      @NonNull ImageView ivDelete, @NonNull ImageView ivSelectAll,
      @NonNull ConstraintLayout llAnim, @NonNull LinearLayout llEmpshow, @NonNull Button ok,
      @NonNull Button picturePhone, @NonNull Button pictureRemote, @NonNull TextView tvAlbumHint) {
    this.rootView = rootView;
    this.RelativeTop = RelativeTop;
    this.assetGrid = assetGrid;
    this.ivDelete = ivDelete;
    this.ivSelectAll = ivSelectAll;
    this.llAnim = llAnim;
    this.llEmpshow = llEmpshow;
    this.ok = ok;
    this.picturePhone = picturePhone;
    this.pictureRemote = pictureRemote;
    this.tvAlbumHint = tvAlbumHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumTabFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout_ attributes on the root element get no parent layout
    // params and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. Attaching during inflation would make it
    // return the parent, so adding the view afterwards keeps bind working on the layout root.
    // Passing true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.album_tab_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumTabFragmentBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still in "id".
    int id;
    // id is reassigned before every lookup, so a break carries the id of the first view not found.
    // If both ivDelete and ok are missing, ivDelete is reported because it is checked first.
    missingId: {
      id = R.id.Relative_top;
      RelativeLayout RelativeTop = ViewBindings.findChildViewById(rootView, id);
      if (RelativeTop == null) {
        break missingId;
      }

      id = R.id.asset_grid;
      StickyGridHeadersGridView assetGrid = ViewBindings.findChildViewById(rootView, id);
      if (assetGrid == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivSelectAll;
      ImageView ivSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectAll == null) {
        break missingId;
      }

      id = R.id.ll_anim;
      ConstraintLayout llAnim = ViewBindings.findChildViewById(rootView, id);
      if (llAnim == null) {
        break missingId;
      }

      id = R.id.ll_empshow;
      LinearLayout llEmpshow = ViewBindings.findChildViewById(rootView, id);
      if (llEmpshow == null) {
        break missingId;
      }

      id = R.id.ok;
      Button ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.picture_phone;
      Button picturePhone = ViewBindings.findChildViewById(rootView, id);
      if (picturePhone == null) {
        break missingId;
      }

      id = R.id.picture_remote;
      Button pictureRemote = ViewBindings.findChildViewById(rootView, id);
      if (pictureRemote == null) {
        break missingId;
      }

      id = R.id.tvAlbumHint;
      TextView tvAlbumHint = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumHint == null) {
        break missingId;
      }

      // Runs only after all ten lookups succeed; a root that is not a LinearLayout fails here with
      // ClassCastException.
      return new AlbumTabFragmentBinding((LinearLayout) rootView, RelativeTop, assetGrid, ivDelete,
          ivSelectAll, llAnim, llEmpshow, ok, picturePhone, pictureRemote, tvAlbumHint);
    }
    // getResourceName gives the full resource name, such as one ending in "id/asset_grid", so the
    // message shows the layout id rather than the field name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
