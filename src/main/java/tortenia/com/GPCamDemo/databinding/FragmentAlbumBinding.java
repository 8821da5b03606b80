/*
 * Binds the fragment_album layout to typed fields: a top RelativeLayout, a
 * StickyGridHeadersGridView, two LinearLayout panels, three buttons and a hint text. Inflation
 * produces the tree, and bind resolves the eight children in declaration order. It returns a
 * binding only when none is missing; the first null lookup ends the sequence with an exception
 * naming that id's resource.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tortenia.com.GPCamDemo.R;
import tortenia.com.stickygridheadersshix.StickyGridHeadersGridView;

public final class FragmentAlbumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from R.id.Relative_top; the capital letter in the field name follows the id as it is
   * written.
   */
  @NonNull
  public final RelativeLayout RelativeTop;

  /**
   * Declared as the custom grid class from the stickygridheadersshix package, and the lookup
   * result is assigned to that type. The layout must therefore declare this class or a subclass
   * under asset_grid.
   */
  @NonNull
  public final StickyGridHeadersGridView assetGrid;

  @NonNull
  public final LinearLayout llAnim;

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

  private FragmentAlbumBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout RelativeTop, @NonNull StickyGridHeadersGridView assetGrid,
      @NonNull LinearLayout llAnim, @NonNull LinearLayout llEmpshow, @NonNull Button ok,
      @NonNull Button picturePhone, @NonNull Button pictureRemote, @NonNull TextView tvAlbumHint) {
    this.rootView = rootView;
    this.RelativeTop = RelativeTop;
    this.assetGrid = assetGrid;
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
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent only to get layout params and forces attachToParent to false, so
    // attaching stays under this method's control.
    View root = inflater.inflate(R.layout.fragment_album, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlbumBinding bind(@NonNull View rootView) {
    int id;
    // Ids such as asset_grid and ll_anim are looked up under their layout names while the fields
    // use camel case, so a rename in the layout has to be mirrored in these lookups.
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

      id = R.id.ll_anim;
      LinearLayout llAnim = ViewBindings.findChildViewById(rootView, id);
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

      // The cast requires the root of fragment_album to be a LinearLayout.
      return new FragmentAlbumBinding((LinearLayout) rootView, RelativeTop, assetGrid, llAnim,
          llEmpshow, ok, picturePhone, pictureRemote, tvAlbumHint);
    }
    // id still holds the failing lookup. For example, it is R.id.ok when the first four resolve
    // but ok does not, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
