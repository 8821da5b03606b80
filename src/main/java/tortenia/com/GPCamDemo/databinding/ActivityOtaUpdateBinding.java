/*
 * Gives typed access to the views of the activity_ota_update layout, whose root is a LinearLayout.
 * inflate creates the view tree and passes its root to bind, and bind can also be called directly
 * on a tree inflated elsewhere. bind fetches each child by id in the listed order and constructs
 * the binding only if every one exists; otherwise it reports the first missing id through a
 * NullPointerException. Several fields use view classes from outside the Android framework, so
 * each layout element's class must match its field type for binding to succeed.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeLinearLayout;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.ui.widget.AdaptiveAlignTextView;

public final class ActivityOtaUpdateBinding implements ViewBinding {
  /**
   * The inflated layout's root, kept private and exposed through getRoot; it is the object bind
   * received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOtaAction;

  @NonNull
  public final ImageView ivStateIcon;

  @NonNull
  public final ImageView ivTipIcon;

  @NonNull
  public final ShapeLinearLayout layoutInfoPanel;

  @NonNull
  public final LinearLayout layoutPackageSizeRow;

  @NonNull
  public final LinearLayout layoutProgressPanel;

  @NonNull
  public final ShapeLinearLayout layoutStatusCard;

  @NonNull
  public final ShapeLinearLayout layoutTipCard;

  @NonNull
  public final ProgressBar pbDownload;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final AdaptiveAlignTextView tvActionHint;

  @NonNull
  public final TextView tvCurrentVersionValue;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvLatestVersionValue;

  @NonNull
  public final TextView tvPackageSizeValue;

  @NonNull
  public final TextView tvPageTitle;

  @NonNull
  public final TextView tvProgressMeta;

  @NonNull
  public final TextView tvProgressText;

  @NonNull
  public final TextView tvTipText;

  /**
   * Private, so the only way to get an instance is through bind, after all nineteen views have
   * been found.
   */
  private ActivityOtaUpdateBinding(@NonNull LinearLayout rootView, @NonNull Button btnOtaAction,
      @NonNull ImageView ivStateIcon, @NonNull ImageView ivTipIcon,
      @NonNull ShapeLinearLayout layoutInfoPanel, @NonNull LinearLayout layoutPackageSizeRow,
      @NonNull LinearLayout layoutProgressPanel, @NonNull ShapeLinearLayout layoutStatusCard,
      @NonNull ShapeLinearLayout layoutTipCard, @NonNull ProgressBar pbDownload,
      @NonNull TitleBar titleBar, @NonNull AdaptiveAlignTextView tvActionHint,
      @NonNull TextView tvCurrentVersionValue, @NonNull TextView tvDeviceName,
      @NonNull TextView tvLatestVersionValue, @NonNull TextView tvPackageSizeValue,
      @NonNull TextView tvPageTitle, @NonNull TextView tvProgressMeta, @NonNull TextView tvProgressText,
      @NonNull TextView tvTipText) {
    this.rootView = rootView;
    this.btnOtaAction = btnOtaAction;
    this.ivStateIcon = ivStateIcon;
    this.ivTipIcon = ivTipIcon;
    this.layoutInfoPanel = layoutInfoPanel;
    this.layoutPackageSizeRow = layoutPackageSizeRow;
    this.layoutProgressPanel = layoutProgressPanel;
    this.layoutStatusCard = layoutStatusCard;
    this.layoutTipCard = layoutTipCard;
    this.pbDownload = pbDownload;
    this.titleBar = titleBar;
    this.tvActionHint = tvActionHint;
    this.tvCurrentVersionValue = tvCurrentVersionValue;
    this.tvDeviceName = tvDeviceName;
    this.tvLatestVersionValue = tvLatestVersionValue;
    this.tvPackageSizeValue = tvPackageSizeValue;
    this.tvPageTitle = tvPageTitle;
    this.tvProgressMeta = tvProgressMeta;
    this.tvProgressText = tvProgressText;
    this.tvTipText = tvTipText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached with no parent, so the root gets no LayoutParams from a container and the
   * caller must attach the returned root itself.
   */
  @NonNull
  public static ActivityOtaUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOtaUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the inflated root instead of
    // parent; parent is still passed so the root's layout attributes become LayoutParams suited to
    // that container.
    View root = inflater.inflate(R.layout.activity_ota_update, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of an activity_ota_update tree; each lookup searches beneath it, and
   * a null result for any id ends the block.
   */
  @NonNull
  public static ActivityOtaUpdateBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      // The assignment to id precedes each lookup, so if, say, btn_ota_action is found but
      // ivStateIcon is not, id holds R.id.ivStateIcon when the block is left.
      id = R.id.btn_ota_action;
      Button btnOtaAction = ViewBindings.findChildViewById(rootView, id);
      if (btnOtaAction == null) {
        break missingId;
      }

      id = R.id.ivStateIcon;
      ImageView ivStateIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivStateIcon == null) {
        break missingId;
      }

      id = R.id.ivTipIcon;
      ImageView ivTipIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTipIcon == null) {
        break missingId;
      }

      id = R.id.layoutInfoPanel;
      ShapeLinearLayout layoutInfoPanel = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfoPanel == null) {
        break missingId;
      }

      id = R.id.layoutPackageSizeRow;
      LinearLayout layoutPackageSizeRow = ViewBindings.findChildViewById(rootView, id);
      if (layoutPackageSizeRow == null) {
        break missingId;
      }

      id = R.id.layoutProgressPanel;
      LinearLayout layoutProgressPanel = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgressPanel == null) {
        break missingId;
      }

      id = R.id.layoutStatusCard;
      ShapeLinearLayout layoutStatusCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutStatusCard == null) {
        break missingId;
      }

      id = R.id.layoutTipCard;
      ShapeLinearLayout layoutTipCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutTipCard == null) {
        break missingId;
      }

      id = R.id.pb_download;
      ProgressBar pbDownload = ViewBindings.findChildViewById(rootView, id);
      if (pbDownload == null) {
        break missingId;
      }

      // findChildViewById is generic, so the cast to TitleBar happens at this assignment; an
      // element of another class under this id throws ClassCastException here rather than breaking
      // out of the block.
      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The same applies to AdaptiveAlignTextView: a plain TextView under this id would fail the
      // implicit cast.
      id = R.id.tvActionHint;
      AdaptiveAlignTextView tvActionHint = ViewBindings.findChildViewById(rootView, id);
      if (tvActionHint == null) {
        break missingId;
      }

      id = R.id.tvCurrentVersionValue;
      TextView tvCurrentVersionValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentVersionValue == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tvLatestVersionValue;
      TextView tvLatestVersionValue = ViewBindings.findChildViewById(rootView, id);
      if (tvLatestVersionValue == null) {
        break missingId;
      }

      id = R.id.tvPackageSizeValue;
      TextView tvPackageSizeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageSizeValue == null) {
        break missingId;
      }

      id = R.id.tvPageTitle;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      id = R.id.tvProgressMeta;
      TextView tvProgressMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressMeta == null) {
        break missingId;
      }

      // Ids in this layout mix underscore and camel-case names; field names are the camel-case
      // form of each id, so tv_progress_text becomes tvProgressText while tvProgressMeta keeps its
      // id unchanged.
      id = R.id.tv_progress_text;
      TextView tvProgressText = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressText == null) {
        break missingId;
      }

      id = R.id.tvTipText;
      TextView tvTipText = ViewBindings.findChildViewById(rootView, id);
      if (tvTipText == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeed; the root is cast to LinearLayout, so a
      // root of another class throws ClassCastException.
      return new ActivityOtaUpdateBinding((LinearLayout) rootView, btnOtaAction, ivStateIcon,
          ivTipIcon, layoutInfoPanel, layoutPackageSizeRow, layoutProgressPanel, layoutStatusCard,
          layoutTipCard, pbDownload, titleBar, tvActionHint, tvCurrentVersionValue, tvDeviceName,
          tvLatestVersionValue, tvPackageSizeValue, tvPageTitle, tvProgressMeta, tvProgressText,
          tvTipText);
    }
    // Resolves the failing id to its package:type/entry resource name, so the message names the
    // missing element rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
