/*
 * Gives typed access to the views of the fragment_mine layout. inflate builds the tree from
 * R.layout.fragment_mine and hands its root to bind. bind looks up twenty-five child views by id,
 * one after another, and passes them with the root to the private constructor. The first id that
 * resolves to null jumps to a single error path, which throws NullPointerException naming that id.
 * Callers may skip inflate and call bind on a tree they inflated themselves, as long as its root
 * is a ConstraintLayout; after construction the binding only holds references and never looks
 * views up again.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tortenia.com.GPCamDemo.R;

/**
 * Instances come only from bind, because the constructor is private, so every public field of a
 * returned binding points at a view found under the same root that getRoot returns.
 */
public final class FragmentMineBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed through getRoot already typed as
   * ConstraintLayout rather than plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is final and set once from the matching lookup in bind, so it keeps
   * pointing at the same view object for the whole life of the binding.
   */
  @NonNull
  public final RelativeLayout RelativeTop;

  @NonNull
  public final ImageView imUser;

  @NonNull
  public final ImageView imgAbout;

  @NonNull
  public final ImageView imgChek;

  @NonNull
  public final ImageView imgCustomer;

  @NonNull
  public final ImageView imgHead1;

  @NonNull
  public final ImageView imgHead2;

  @NonNull
  public final ImageView imgHead5;

  @NonNull
  public final ImageView ivAbout;

  @NonNull
  public final ImageView ivCustomer;

  @NonNull
  public final ImageView ivSwitch;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final ImageView rim;

  @NonNull
  public final RelativeLayout rlAbout;

  @NonNull
  public final RelativeLayout rlCheck;

  @NonNull
  public final RelativeLayout rlCheckTime;

  @NonNull
  public final RelativeLayout rlCustomer;

  @NonNull
  public final RelativeLayout rlHelp;

  @NonNull
  public final RelativeLayout rlPushCheck;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView tvXy;

  @NonNull
  public final TextView tvZc;

  /**
   * Called only from bind after every lookup succeeded. The parameters follow the order of the
   * field declarations, so adding or removing a view means changing the field, this parameter
   * list, the assignment and the call in bind together.
   */
  private FragmentMineBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout RelativeTop,
      @NonNull ImageView imUser, @NonNull ImageView imgAbout, @NonNull ImageView imgChek,
      @NonNull ImageView imgCustomer, @NonNull ImageView imgHead1, @NonNull ImageView imgHead2,
      @NonNull ImageView imgHead5, @NonNull ImageView ivAbout, @NonNull ImageView ivCustomer,
      @NonNull ImageView ivSwitch, @NonNull LinearLayout linearLayout1, @NonNull ImageView rim,
      @NonNull RelativeLayout rlAbout, @NonNull RelativeLayout rlCheck,
      @NonNull RelativeLayout rlCheckTime, @NonNull RelativeLayout rlCustomer,
      @NonNull RelativeLayout rlHelp, @NonNull RelativeLayout rlPushCheck,
      @NonNull TextView textView, @NonNull TextView tvName, @NonNull TextView tvSize,
      @NonNull TextView tvVersion, @NonNull TextView tvXy, @NonNull TextView tvZc) {
    this.rootView = rootView;
    this.RelativeTop = RelativeTop;
    this.imUser = imUser;
    this.imgAbout = imgAbout;
    this.imgChek = imgChek;
    this.imgCustomer = imgCustomer;
    this.imgHead1 = imgHead1;
    this.imgHead2 = imgHead2;
    this.imgHead5 = imgHead5;
    this.ivAbout = ivAbout;
    this.ivCustomer = ivCustomer;
    this.ivSwitch = ivSwitch;
    this.linearLayout1 = linearLayout1;
    this.rim = rim;
    this.rlAbout = rlAbout;
    this.rlCheck = rlCheck;
    this.rlCheckTime = rlCheckTime;
    this.rlCustomer = rlCustomer;
    this.rlHelp = rlHelp;
    this.rlPushCheck = rlPushCheck;
    this.textView = textView;
    this.tvName = tvName;
    this.tvSize = tvSize;
    this.tvVersion = tvVersion;
    this.tvXy = tvXy;
    this.tvZc = tvZc;
  }

  /**
   * Satisfies ViewBinding by returning the exact view bind received, already cast, so callers can
   * use ConstraintLayout methods on it without casting again.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand with no parent: the root is attached nowhere and gets no LayoutParams from a
   * container.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets attachToRoot false, and the root is added by hand only when asked.
   * Passing parent still lets the inflater build LayoutParams from the layout's layout_
   * attributes. attachToParent true requires a non-null parent, because addView is called on it
   * directly.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if an id is missing the exception is thrown after the root
    // has already been added to parent.
    return bind(root);
  }

  /**
   * Works on any already-inflated tree: each lookup searches the views below rootView, not
   * rootView itself. A view of the wrong class under a matching id fails with ClassCastException
   * at the assignment, not with the missing-view message.
   */
  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by its resource name.
    int id;
    // The labelled block gives all twenty-five failures one exit. Returning from inside means
    // success; leaving the block can only happen through a break, with id still holding the lookup
    // that failed.
    missingId: {
      // Lookups run in field order and only the first missing id is reported: with both rl_help
      // and tv_name absent, the message names rl_help.
      id = R.id.Relative_top;
      RelativeLayout RelativeTop = ViewBindings.findChildViewById(rootView, id);
      if (RelativeTop == null) {
        break missingId;
      }

      id = R.id.im_user;
      ImageView imUser = ViewBindings.findChildViewById(rootView, id);
      if (imUser == null) {
        break missingId;
      }

      id = R.id.img_about;
      ImageView imgAbout = ViewBindings.findChildViewById(rootView, id);
      if (imgAbout == null) {
        break missingId;
      }

      id = R.id.img_chek;
      ImageView imgChek = ViewBindings.findChildViewById(rootView, id);
      if (imgChek == null) {
        break missingId;
      }

      id = R.id.img_customer;
      ImageView imgCustomer = ViewBindings.findChildViewById(rootView, id);
      if (imgCustomer == null) {
        break missingId;
      }

      id = R.id.img_head1;
      ImageView imgHead1 = ViewBindings.findChildViewById(rootView, id);
      if (imgHead1 == null) {
        break missingId;
      }

      id = R.id.img_head2;
      ImageView imgHead2 = ViewBindings.findChildViewById(rootView, id);
      if (imgHead2 == null) {
        break missingId;
      }

      id = R.id.img_head5;
      ImageView imgHead5 = ViewBindings.findChildViewById(rootView, id);
      if (imgHead5 == null) {
        break missingId;
      }

      id = R.id.iv_about;
      ImageView ivAbout = ViewBindings.findChildViewById(rootView, id);
      if (ivAbout == null) {
        break missingId;
      }

      id = R.id.iv_customer;
      ImageView ivCustomer = ViewBindings.findChildViewById(rootView, id);
      if (ivCustomer == null) {
        break missingId;
      }

      // Resource names mix styles here (ivSwitch and linearLayout1 beside snake case, rl_pushCheck
      // further down), and each must match the id written in the layout exactly.
      id = R.id.ivSwitch;
      ImageView ivSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitch == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.rim;
      ImageView rim = ViewBindings.findChildViewById(rootView, id);
      if (rim == null) {
        break missingId;
      }

      id = R.id.rl_about;
      RelativeLayout rlAbout = ViewBindings.findChildViewById(rootView, id);
      if (rlAbout == null) {
        break missingId;
      }

      id = R.id.rl_check;
      RelativeLayout rlCheck = ViewBindings.findChildViewById(rootView, id);
      if (rlCheck == null) {
        break missingId;
      }

      id = R.id.rl_check_time;
      RelativeLayout rlCheckTime = ViewBindings.findChildViewById(rootView, id);
      if (rlCheckTime == null) {
        break missingId;
      }

      id = R.id.rl_customer;
      RelativeLayout rlCustomer = ViewBindings.findChildViewById(rootView, id);
      if (rlCustomer == null) {
        break missingId;
      }

      id = R.id.rl_help;
      RelativeLayout rlHelp = ViewBindings.findChildViewById(rootView, id);
      if (rlHelp == null) {
        break missingId;
      }

      id = R.id.rl_pushCheck;
      RelativeLayout rlPushCheck = ViewBindings.findChildViewById(rootView, id);
      if (rlPushCheck == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.tv_xy;
      TextView tvXy = ViewBindings.findChildViewById(rootView, id);
      if (tvXy == null) {
        break missingId;
      }

      id = R.id.tv_zc;
      TextView tvZc = ViewBindings.findChildViewById(rootView, id);
      if (tvZc == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout. Calling bind on a tree
      // with another root type throws ClassCastException here, after all child lookups have
      // passed.
      return new FragmentMineBinding((ConstraintLayout) rootView, RelativeTop, imUser, imgAbout,
          imgChek, imgCustomer, imgHead1, imgHead2, imgHead5, ivAbout, ivCustomer, ivSwitch,
          linearLayout1, rim, rlAbout, rlCheck, rlCheckTime, rlCustomer, rlHelp, rlPushCheck,
          textView, tvName, tvSize, tvVersion, tvXy, tvZc);
    }
    // Example: if tv_version is absent, id still equals R.id.tv_version, getResourceName yields a
    // string of the form package:id/tv_version, and the exception reads Missing required view with
    // ID: package:id/tv_version.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
