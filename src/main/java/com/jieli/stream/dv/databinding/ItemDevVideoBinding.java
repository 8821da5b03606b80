/*
 * Binds the item_dev_video layout, a LinearLayout root with a single ImageView, so callers get
 * that view as a typed field. inflate creates the tree detached and passes its root to bind, which
 * looks up item_dev_video_iv and either returns a binding or throws naming that id.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jieli.stream.dv.R;

public final class ItemDevVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemDevVideoIv;

  private ItemDevVideoBinding(@NonNull LinearLayout rootView, @NonNull ImageView itemDevVideoIv) {
    this.rootView = rootView;
    this.itemDevVideoIv = itemDevVideoIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDevVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root's layout width and height attributes are not turned into
    // layout params at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDevVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_dev_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDevVideoBinding bind(@NonNull View rootView) {
    // Any missing view breaks out so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.item_dev_video_iv;
      ImageView itemDevVideoIv = ViewBindings.findChildViewById(rootView, id);
      if (itemDevVideoIv == null) {
        break missingId;
      }

      return new ItemDevVideoBinding((LinearLayout) rootView, itemDevVideoIv);
    }
    // With one lookup, a break always leaves id at R.id.item_dev_video_iv, so that is the only
    // name this message can carry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
