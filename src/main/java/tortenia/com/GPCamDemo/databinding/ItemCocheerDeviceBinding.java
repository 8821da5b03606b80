/*
 * Binds the item_cocheer_device layout, a ShapeConstraintLayout root with two ImageViews, ivDelete
 * and ivSetVoice, and two TextViews, tvName and tvSub. inflate creates the tree, and bind looks up
 * the four children by id in that order, building the holder only when all are found. If one is
 * missing, bind throws a NullPointerException carrying the resource name of the first missing id.
 * This class sets no listeners or text.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;

import tortenia.com.GPCamDemo.R;

public final class ItemCocheerDeviceBinding implements ViewBinding {
  /**
   * Reached only via getRoot; the cast in bind requires the layout root to be a
   * ShapeConstraintLayout.
   */
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivSetVoice;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSub;

  /**
   * Only bind calls this, after every lookup has returned non-null.
   */
  private ItemCocheerDeviceBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ImageView ivDelete, @NonNull ImageView ivSetVoice, @NonNull TextView tvName,
      @NonNull TextView tvSub) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.ivSetVoice = ivSetVoice;
    this.tvName = tvName;
    this.tvSub = tvSub;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCocheerDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCocheerDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Deferring the attach keeps root as the inflated layout, rather than the parent that an
    // attaching inflate would return.
    View root = inflater.inflate(R.layout.item_cocheer_device, parent, false);
    if (attachToParent) {
      // Throws if asked to attach to a null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCocheerDeviceBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // Each step sets id before its lookup, so the error path knows which one failed.
      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivSetVoice;
      ImageView ivSetVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivSetVoice == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSub;
      TextView tvSub = ViewBindings.findChildViewById(rootView, id);
      if (tvSub == null) {
        break missingId;
      }

      // The cast root and the four found views become the holder's final fields.
      return new ItemCocheerDeviceBinding((ShapeConstraintLayout) rootView, ivDelete, ivSetVoice,
          tvName, tvSub);
    }
    // Example: if ivSetVoice and tvSub are both missing, the block exits at ivSetVoice, the second
    // lookup, and the message names only that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
