/*
 * Binds one row of the connect_wifi_list_item layout: an image, a row container and three text
 * views. inflate creates the row and passes its root to bind, which looks up the image and the
 * text views by ID and throws NullPointerException naming the first one missing.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tortenia.com.GPCamDemo.R;

public final class ConnectWifiListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView img;

  /**
   * Points at the same LinearLayout object as rootView, since bind takes it from the root rather
   * than from a lookup.
   */
  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final TextView searchDevID;

  @NonNull
  public final TextView searchDevName;

  @NonNull
  public final TextView showTv;

  private ConnectWifiListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView img,
      @NonNull LinearLayout llItem, @NonNull TextView searchDevID,
      @NonNull TextView searchDevName, @NonNull TextView showTv) {
    this.rootView = rootView;
    this.img = img;
    this.llItem = llItem;
    this.searchDevID = searchDevID;
    this.searchDevName = searchDevName;
    this.showTv = showTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectWifiListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectWifiListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A row inflated with a parent but with attachToParent false gets layout params from that
    // parent while staying detached, which suits a caller that adds the row itself later.
    View root = inflater.inflate(R.layout.connect_wifi_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectWifiListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      // The root itself is the row container, so it is cast rather than searched for, and this
      // step can never take the missing-ID path.
      LinearLayout llItem = (LinearLayout) rootView;

      id = R.id.searchDevID;
      TextView searchDevID = ViewBindings.findChildViewById(rootView, id);
      if (searchDevID == null) {
        break missingId;
      }

      id = R.id.searchDevName;
      TextView searchDevName = ViewBindings.findChildViewById(rootView, id);
      if (searchDevName == null) {
        break missingId;
      }

      id = R.id.showTv;
      TextView showTv = ViewBindings.findChildViewById(rootView, id);
      if (showTv == null) {
        break missingId;
      }

      return new ConnectWifiListItemBinding((LinearLayout) rootView, img, llItem, searchDevID,
          searchDevName, showTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
