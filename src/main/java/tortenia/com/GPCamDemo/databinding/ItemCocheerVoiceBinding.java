/*
 * Binds the item_cocheer_voice layout, a ConstraintLayout root holding an ImageView logo, a
 * ShapeImageView status view and three ShapeTextViews. Construction always passes through bind:
 * inflate produces the tree, then bind looks up the five children by id in declaration order. It
 * calls the private constructor only when all five exist. On the first missing id it throws a
 * NullPointerException whose message carries that id's resource name. Nothing here sets content;
 * code holding the binding writes to the public fields.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeTextView;

import tortenia.com.GPCamDemo.R;

public final class ItemCocheerVoiceBinding implements ViewBinding {
  /**
   * Typed ConstraintLayout, so the cast in bind requires the layout root to be one; getRoot
   * returns it with that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLogo;

  /**
   * Declared as ShapeImageView; a view of another class under this id makes the assignment at its
   * lookup throw ClassCastException.
   */
  @NonNull
  public final ShapeImageView ivStatus;

  @NonNull
  public final ShapeTextView tvName;

  @NonNull
  public final ShapeTextView tvSubName;

  @NonNull
  public final ShapeTextView tvTranscodingProgress;

  /**
   * Private, so every instance has all five children, as checked by bind.
   */
  private ItemCocheerVoiceBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivLogo,
      @NonNull ShapeImageView ivStatus, @NonNull ShapeTextView tvName,
      @NonNull ShapeTextView tvSubName, @NonNull ShapeTextView tvTranscodingProgress) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.ivStatus = ivStatus;
    this.tvName = tvName;
    this.tvSubName = tvSubName;
    this.tvTranscodingProgress = tvTranscodingProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCocheerVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: nothing attached and no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCocheerVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so root is the layout root; attaching happens below when requested.
    View root = inflater.inflate(R.layout.item_cocheer_voice, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCocheerVoiceBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // Lookup order is ivLogo, ivStatus, tvName, tvSubName, tvTranscodingProgress; the first
      // absent one is the one reported.
      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ivStatus;
      ShapeImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.tvName;
      ShapeTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSubName;
      ShapeTextView tvSubName = ViewBindings.findChildViewById(rootView, id);
      if (tvSubName == null) {
        break missingId;
      }

      // Final lookup; success here leads straight to the return.
      id = R.id.tvTranscodingProgress;
      ShapeTextView tvTranscodingProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvTranscodingProgress == null) {
        break missingId;
      }

      return new ItemCocheerVoiceBinding((ConstraintLayout) rootView, ivLogo, ivStatus, tvName,
          tvSubName, tvTranscodingProgress);
    }
    // Example: if only tvTranscodingProgress is absent, four lookups succeed and id is left at
    // R.id.tvTranscodingProgress. The message then ends with the name for
    // id/tvTranscodingProgress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
