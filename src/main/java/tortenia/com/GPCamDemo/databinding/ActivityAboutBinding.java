/*
 * Binds the views of the activity_about layout to typed fields. The layout is a ConstraintLayout
 * root with thirteen required children: four icons, the back and menu controls, the bar, four
 * clickable rows and two text views. inflate creates the layout and passes its root to bind, and
 * callers that already have a root can call bind directly. bind looks up every child in a fixed
 * order and builds the instance only if all are present. Otherwise it throws a
 * NullPointerException naming the first absent view, so every public field of a returned instance
 * is non-null.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tortenia.com.GPCamDemo.R;

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgCheck;

  @NonNull
  public final ImageView imgShare;

  @NonNull
  public final ImageView imgYhxy;

  @NonNull
  public final ImageView imgYszc;

  @NonNull
  public final ImageButton imgbtnMenu;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout rlBar;

  @NonNull
  public final RelativeLayout rlCheck;

  @NonNull
  public final RelativeLayout rlShare;

  @NonNull
  public final RelativeLayout rlYh;

  @NonNull
  public final RelativeLayout rlYs;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVersion;

  /**
   * Only bind calls this constructor, and only after all thirteen child lookups have returned
   * non-null views.
   */
  private ActivityAboutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgCheck,
      @NonNull ImageView imgShare, @NonNull ImageView imgYhxy, @NonNull ImageView imgYszc,
      @NonNull ImageButton imgbtnMenu, @NonNull ImageView ivBack, @NonNull RelativeLayout rlBar,
      @NonNull RelativeLayout rlCheck, @NonNull RelativeLayout rlShare, @NonNull RelativeLayout rlYh,
      @NonNull RelativeLayout rlYs, @NonNull TextView tvTitle, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.imgCheck = imgCheck;
    this.imgShare = imgShare;
    this.imgYhxy = imgYhxy;
    this.imgYszc = imgYszc;
    this.imgbtnMenu = imgbtnMenu;
    this.ivBack = ivBack;
    this.rlBar = rlBar;
    this.rlCheck = rlCheck;
    this.rlShare = rlShare;
    this.rlYh = rlYh;
    this.rlYs = rlYs;
    this.tvTitle = tvTitle;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes no parent, so the root's layout_ attributes are not resolved, and the
    // view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the call returns the new root rather than the parent. bind
    // must receive that root to find its children and cast it.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    // This branch requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // id tracks the required view being looked up so a missing one can be reported.
    int id;
    // The labeled block works like a goto for failures: each break skips the return and lands on
    // the throw, with id naming the view that was not found. Because the checks run top to bottom,
    // only the first missing view is reported, even if several are absent.
    missingId: {
      id = R.id.img_check;
      ImageView imgCheck = ViewBindings.findChildViewById(rootView, id);
      if (imgCheck == null) {
        break missingId;
      }

      id = R.id.img_share;
      ImageView imgShare = ViewBindings.findChildViewById(rootView, id);
      if (imgShare == null) {
        break missingId;
      }

      id = R.id.img_yhxy;
      ImageView imgYhxy = ViewBindings.findChildViewById(rootView, id);
      if (imgYhxy == null) {
        break missingId;
      }

      id = R.id.img_yszc;
      ImageView imgYszc = ViewBindings.findChildViewById(rootView, id);
      if (imgYszc == null) {
        break missingId;
      }

      id = R.id.imgbtn_menu;
      ImageButton imgbtnMenu = ViewBindings.findChildViewById(rootView, id);
      if (imgbtnMenu == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rlBar;
      RelativeLayout rlBar = ViewBindings.findChildViewById(rootView, id);
      if (rlBar == null) {
        break missingId;
      }

      id = R.id.rl_check;
      RelativeLayout rlCheck = ViewBindings.findChildViewById(rootView, id);
      if (rlCheck == null) {
        break missingId;
      }

      id = R.id.rl_share;
      RelativeLayout rlShare = ViewBindings.findChildViewById(rootView, id);
      if (rlShare == null) {
        break missingId;
      }

      id = R.id.rl_yh;
      RelativeLayout rlYh = ViewBindings.findChildViewById(rootView, id);
      if (rlYh == null) {
        break missingId;
      }

      id = R.id.rl_ys;
      RelativeLayout rlYs = ViewBindings.findChildViewById(rootView, id);
      if (rlYs == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // All children are found by now. The remaining risk is the cast, which throws a
      // ClassCastException if the root is not a ConstraintLayout.
      return new ActivityAboutBinding((ConstraintLayout) rootView, imgCheck, imgShare, imgYhxy,
          imgYszc, imgbtnMenu, ivBack, rlBar, rlCheck, rlShare, rlYh, rlYs, tvTitle, tvVersion);
    }
    // For example, a layout missing both rl_share and tv_version stops at rl_share, since it is
    // checked first. id is then R.id.rl_share, and the message ends with that id's name in
    // package:id/rl_share form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
