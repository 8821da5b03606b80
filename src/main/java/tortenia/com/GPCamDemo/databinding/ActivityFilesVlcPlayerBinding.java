/*
 * Wraps the activity_files_vlc_player layout, a FrameLayout root holding five required children,
 * as a binding with typed fields. inflate creates the tree and passes it to bind. bind resolves
 * each ID in order and either builds the binding or throws a NullPointerException naming the first
 * ID it could not find.
 */
package tortenia.com.GPCamDemo.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tortenia.com.GPCamDemo.R;

public final class ActivityFilesVlcPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as ImageView, so the lookup also accepts any ImageView subclass, such as ImageButton,
   * carrying this ID.
   */
  @NonNull
  public final ImageView imgbtnPlaypause;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final LinearLayout vlcContainer;

  @NonNull
  public final FrameLayout vlcOverlay;

  @NonNull
  public final GLSurfaceView vlcSurface;

  private ActivityFilesVlcPlayerBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imgbtnPlaypause, @NonNull TextView tvTime,
      @NonNull LinearLayout vlcContainer, @NonNull FrameLayout vlcOverlay,
      @NonNull GLSurfaceView vlcSurface) {
    this.rootView = rootView;
    this.imgbtnPlaypause = imgbtnPlaypause;
    this.tvTime = tvTime;
    this.vlcContainer = vlcContainer;
    this.vlcOverlay = vlcOverlay;
    this.vlcSurface = vlcSurface;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFilesVlcPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFilesVlcPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the manual addView below is the only attachment; a null
    // parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.activity_files_vlc_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFilesVlcPlayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block acts as one failure exit: each break skips the return, leaving id at the
    // unresolved ID. For example, if only vlc_overlay is missing, the first three lookups succeed
    // and the message names vlc_overlay.
    missingId: {
      id = R.id.imgbtn_playpause;
      ImageView imgbtnPlaypause = ViewBindings.findChildViewById(rootView, id);
      if (imgbtnPlaypause == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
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

      id = R.id.vlc_surface;
      GLSurfaceView vlcSurface = ViewBindings.findChildViewById(rootView, id);
      if (vlcSurface == null) {
        break missingId;
      }

      // The FrameLayout cast assumes the root type; any other root throws ClassCastException after
      // all lookups succeed.
      return new ActivityFilesVlcPlayerBinding((FrameLayout) rootView, imgbtnPlaypause, tvTime,
          vlcContainer, vlcOverlay, vlcSurface);
    }
    // getResourceName maps the integer ID back to its package:type/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
