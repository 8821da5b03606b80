/*
 * Binds the activity_feedback_submit layout: a LinearLayout root holding the ShapeTextView
 * btnSubmit, two AppCompatEditText fields, a FrameLayout, an inner LinearLayout, a TitleBar and a
 * TextView. inflate builds the tree, and bind resolves the seven children by id, throwing if any
 * is absent, before the private constructor stores them in final fields.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.hjq.shape.view.ShapeTextView;

import tortenia.com.GPCamDemo.R;

public final class ActivityFeedbackSubmitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeTextView btnSubmit;

  @NonNull
  public final AppCompatEditText etFeedbackContact;

  @NonNull
  public final AppCompatEditText etFeedbackDescription;

  @NonNull
  public final FrameLayout layoutAddImage;

  /**
   * A child found under rootView and distinct from the root, although both are LinearLayouts,
   * because the lookup never matches rootView itself.
   */
  @NonNull
  public final LinearLayout layoutFeedbackImages;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvFeedbackImageTitle;

  /**
   * Argument order must match the call at the end of bind. The two AppCompatEditText parameters
   * sit side by side, so swapping them compiles but stores each in the other's field.
   */
  private ActivityFeedbackSubmitBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeTextView btnSubmit, @NonNull AppCompatEditText etFeedbackContact,
      @NonNull AppCompatEditText etFeedbackDescription, @NonNull FrameLayout layoutAddImage,
      @NonNull LinearLayout layoutFeedbackImages, @NonNull TitleBar titleBar,
      @NonNull TextView tvFeedbackImageTitle) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etFeedbackContact = etFeedbackContact;
    this.etFeedbackDescription = etFeedbackDescription;
    this.layoutAddImage = layoutAddImage;
    this.layoutFeedbackImages = layoutFeedbackImages;
    this.titleBar = titleBar;
    this.tvFeedbackImageTitle = tvFeedbackImageTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackSubmitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackSubmitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView call below, so the inflated root, not the parent, is what
    // gets bound.
    View root = inflater.inflate(R.layout.activity_feedback_submit, parent, false);
    // attachToParent true requires a non-null parent here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids here are snake_case resource names mapped to camelCase fields, for example
   * R.id.et_feedback_contact to etFeedbackContact. Renaming an id in the layout breaks compilation
   * of its lookup.
   */
  @NonNull
  public static ActivityFeedbackSubmitBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set, for the error below.
    int id;
    missingId: {
      id = R.id.btn_submit;
      ShapeTextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_feedback_contact;
      AppCompatEditText etFeedbackContact = ViewBindings.findChildViewById(rootView, id);
      if (etFeedbackContact == null) {
        break missingId;
      }

      id = R.id.et_feedback_description;
      AppCompatEditText etFeedbackDescription = ViewBindings.findChildViewById(rootView, id);
      if (etFeedbackDescription == null) {
        break missingId;
      }

      id = R.id.layout_add_image;
      FrameLayout layoutAddImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddImage == null) {
        break missingId;
      }

      id = R.id.layout_feedback_images;
      LinearLayout layoutFeedbackImages = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeedbackImages == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_feedback_image_title;
      TextView tvFeedbackImageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackImageTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null; the cast assumes the layout's top
      // element is a LinearLayout.
      return new ActivityFeedbackSubmitBinding((LinearLayout) rootView, btnSubmit,
          etFeedbackContact, etFeedbackDescription, layoutAddImage, layoutFeedbackImages, titleBar,
          tvFeedbackImageTitle);
    }
    // If btn_submit is missing, for example, the message ends with that id's full resource name,
    // not its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
