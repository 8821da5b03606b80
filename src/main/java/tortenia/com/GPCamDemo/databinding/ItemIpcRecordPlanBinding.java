/*
 * Binds the item_ipc_record_plan layout, whose root is a LinearLayout, to typed references for one
 * ImageView, two TextViews and one plain View. inflate creates the tree and delegates to bind.
 * bind resolves the four child ids in order and builds the binding only if none is missing;
 * otherwise it throws a NullPointerException that names the first missing id.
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

public final class ItemIpcRecordPlanBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a LinearLayout, so callers can use that type without casting.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPlanDelete;

  @NonNull
  public final TextView tvPlanDetail;

  @NonNull
  public final TextView tvPlanTitle;

  @NonNull
  public final View vDivider;

  private ItemIpcRecordPlanBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivPlanDelete, @NonNull TextView tvPlanDetail,
      @NonNull TextView tvPlanTitle, @NonNull View vDivider) {
    this.rootView = rootView;
    this.ivPlanDelete = ivPlanDelete;
    this.tvPlanDetail = tvPlanDetail;
    this.tvPlanTitle = tvPlanTitle;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIpcRecordPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIpcRecordPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the result is this layout's root, then adds it to parent
    // by hand when asked; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_ipc_record_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIpcRecordPlanBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order of lookups decides which name is reported when several ids are absent.
    // tv_plan_detail is checked before tv_plan_title, so a layout missing both reports
    // tv_plan_detail.
    missingId: {
      id = R.id.iv_plan_delete;
      ImageView ivPlanDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivPlanDelete == null) {
        break missingId;
      }

      id = R.id.tv_plan_detail;
      TextView tvPlanDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanDetail == null) {
        break missingId;
      }

      id = R.id.tv_plan_title;
      TextView tvPlanTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanTitle == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // If the bound root is not a LinearLayout, the cast throws a ClassCastException even though
      // all four children were found.
      return new ItemIpcRecordPlanBinding((LinearLayout) rootView, ivPlanDelete, tvPlanDetail,
          tvPlanTitle, vDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
