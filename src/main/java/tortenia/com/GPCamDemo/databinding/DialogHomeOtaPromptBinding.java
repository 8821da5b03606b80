/*
 * Binds the views of the dialog_home_ota_prompt layout on a CardView root: cancel and confirm
 * texts, plus texts for the title, description, device name, current version and latest version.
 * inflate creates the card and hands it to bind, which resolves all seven text views in a fixed
 * order and wraps them with the root. If any lookup fails, bind throws instead of returning, so a
 * caller holding the binding can set text on every field without null checks.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tortenia.com.GPCamDemo.R;

public final class DialogHomeOtaPromptBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tvHomeOtaPromptCancel;

  @NonNull
  public final TextView tvHomeOtaPromptConfirm;

  @NonNull
  public final TextView tvHomeOtaPromptCurrentVersion;

  @NonNull
  public final TextView tvHomeOtaPromptDesc;

  @NonNull
  public final TextView tvHomeOtaPromptDeviceName;

  @NonNull
  public final TextView tvHomeOtaPromptLatestVersion;

  @NonNull
  public final TextView tvHomeOtaPromptTitle;

  /**
   * All seven parameters after the root share the TextView type, so the compiler cannot catch a
   * swapped pair; bind passes them in the same order in which the fields are declared.
   */
  private DialogHomeOtaPromptBinding(@NonNull CardView rootView,
      @NonNull TextView tvHomeOtaPromptCancel, @NonNull TextView tvHomeOtaPromptConfirm,
      @NonNull TextView tvHomeOtaPromptCurrentVersion, @NonNull TextView tvHomeOtaPromptDesc,
      @NonNull TextView tvHomeOtaPromptDeviceName, @NonNull TextView tvHomeOtaPromptLatestVersion,
      @NonNull TextView tvHomeOtaPromptTitle) {
    this.rootView = rootView;
    this.tvHomeOtaPromptCancel = tvHomeOtaPromptCancel;
    this.tvHomeOtaPromptConfirm = tvHomeOtaPromptConfirm;
    this.tvHomeOtaPromptCurrentVersion = tvHomeOtaPromptCurrentVersion;
    this.tvHomeOtaPromptDesc = tvHomeOtaPromptDesc;
    this.tvHomeOtaPromptDeviceName = tvHomeOtaPromptDeviceName;
    this.tvHomeOtaPromptLatestVersion = tvHomeOtaPromptLatestVersion;
    this.tvHomeOtaPromptTitle = tvHomeOtaPromptTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHomeOtaPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHomeOtaPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The card is inflated detached; when a parent is supplied and attachToParent is false, it
    // still gets layout params from that parent.
    View root = inflater.inflate(R.layout.dialog_home_ota_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHomeOtaPromptBinding bind(@NonNull View rootView) {
    int id;
    // The seven lookups run in declaration order. For example, if only the description and the
    // title were missing, the checks would stop at tv_home_ota_prompt_desc, the fourth, and report
    // that ID without ever reaching the title.
    missingId: {
      id = R.id.tv_home_ota_prompt_cancel;
      TextView tvHomeOtaPromptCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeOtaPromptCancel == null) {
        break missingId;
      }

      id = R.id.tv_home_ota_prompt_confirm;
      TextView tvHomeOtaPromptConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeOtaPromptConfirm == null) {
        break missingId;
      }

      id = R.id.tv_home_ota_prompt_current_version;
      TextView tvHomeOtaPromptCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeOtaPromptCurrentVersion == null) {
        break missingId;
      }

      id = R.id.tv_home_ota_prompt_desc;
      TextView tvHomeOtaPromptDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeOtaPromptDesc == null) {
        break missingId;
      }

      id = R.id.tv_home_ota_prompt_device_name;
      TextView tvHomeOtaPromptDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeOtaPromptDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_home_ota_prompt_latest_version;
      TextView tvHomeOtaPromptLatestVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeOtaPromptLatestVersion == null) {
        break missingId;
      }

      id = R.id.tv_home_ota_prompt_title;
      TextView tvHomeOtaPromptTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeOtaPromptTitle == null) {
        break missingId;
      }

      // The root must be a CardView, since the cast fails for any other type.
      return new DialogHomeOtaPromptBinding((CardView) rootView, tvHomeOtaPromptCancel,
          tvHomeOtaPromptConfirm, tvHomeOtaPromptCurrentVersion, tvHomeOtaPromptDesc,
          tvHomeOtaPromptDeviceName, tvHomeOtaPromptLatestVersion, tvHomeOtaPromptTitle);
    }
    // getResourceName gives the full package:type/entry form of the ID, which is what follows the
    // fixed prefix in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
