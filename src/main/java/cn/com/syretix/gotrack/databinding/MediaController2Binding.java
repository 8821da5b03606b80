/*
 * Binds the media_controller_2 layout: a LinearLayout root with an ImageButton (id pause) and two
 * TextViews (ids time and time_current). inflate builds the tree and hands the root to bind. bind
 * checks the three ids in that order and returns the binding only if all are present; otherwise it
 * throws, naming the first missing one.
 */
package cn.com.syretix.gotrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.syretix.gotrack.R;

public final class MediaController2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton pause;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView timeCurrent;

  /**
   * time and timeCurrent are both TextView. Their order here and in bind's constructor call must
   * match, or each field would point at the other view without any compile error.
   */
  private MediaController2Binding(@NonNull LinearLayout rootView, @NonNull ImageButton pause,
      @NonNull TextView time, @NonNull TextView timeCurrent) {
    this.rootView = rootView;
    this.pause = pause;
    this.time = time;
    this.timeCurrent = timeCurrent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaController2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaController2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout's own root. When attachToParent is
    // true, parent must be non-null for the addView that follows.
    View root = inflater.inflate(R.layout.media_controller_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaController2Binding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id left in `id`.
    int id;
    // The block ends in a return, so falling out of it means a lookup failed. If pause is present
    // but time and time_current are both missing, `id` holds time when the break fires.
    missingId: {
      id = R.id.pause;
      ImageButton pause = ViewBindings.findChildViewById(rootView, id);
      if (pause == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.time_current;
      TextView timeCurrent = ViewBindings.findChildViewById(rootView, id);
      if (timeCurrent == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all three views were found.
      return new MediaController2Binding((LinearLayout) rootView, pause, time, timeCurrent);
    }
    // Turns that id into its package:type/entry resource name so the exception message identifies
    // the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
