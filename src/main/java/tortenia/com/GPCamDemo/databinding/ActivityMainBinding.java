/*
 * Binds the views of the activity_main layout to typed final fields, so callers reach them without
 * repeated id lookups. Callers either use inflate, which inflates the layout and hands the new
 * root to bind, or call bind on a view tree already inflated from that layout. bind looks up each
 * required child by resource id in a fixed order and builds the binding only when every view is
 * found. Otherwise it throws a NullPointerException naming the first id that was absent. Because
 * every field is final and set once in the private constructor, a binding keeps the view
 * references it found at bind time.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tortenia.com.GPCamDemo.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * The layout's root view, the same object bind was given; getRoot hands it back unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clAlmanac;

  @NonNull
  public final ConstraintLayout clHome;

  @NonNull
  public final ConstraintLayout clMember;

  @NonNull
  public final ConstraintLayout clQrcode;

  @NonNull
  public final ConstraintLayout clWeather;

  @NonNull
  public final FrameLayout flFrame;

  @NonNull
  public final ImageView ivAlmanac;

  @NonNull
  public final ImageView ivHome;

  @NonNull
  public final ImageView ivMember;

  @NonNull
  public final ImageView ivRegProgramme;

  @NonNull
  public final ImageView ivWeather;

  @NonNull
  public final LinearLayout rdGroup;

  @NonNull
  public final TextView tvAlmanac;

  @NonNull
  public final TextView tvHome;

  @NonNull
  public final TextView tvMember;

  @NonNull
  public final TextView tvRegProgramme;

  @NonNull
  public final TextView tvWeather;

  @NonNull
  public final View view;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null before this runs.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clAlmanac,
      @NonNull ConstraintLayout clHome, @NonNull ConstraintLayout clMember,
      @NonNull ConstraintLayout clQrcode, @NonNull ConstraintLayout clWeather,
      @NonNull FrameLayout flFrame, @NonNull ImageView ivAlmanac, @NonNull ImageView ivHome,
      @NonNull ImageView ivMember, @NonNull ImageView ivRegProgramme, @NonNull ImageView ivWeather,
      @NonNull LinearLayout rdGroup, @NonNull TextView tvAlmanac, @NonNull TextView tvHome,
      @NonNull TextView tvMember, @NonNull TextView tvRegProgramme, @NonNull TextView tvWeather,
      @NonNull View view) {
    this.rootView = rootView;
    this.clAlmanac = clAlmanac;
    this.clHome = clHome;
    this.clMember = clMember;
    this.clQrcode = clQrcode;
    this.clWeather = clWeather;
    this.flFrame = flFrame;
    this.ivAlmanac = ivAlmanac;
    this.ivHome = ivHome;
    this.ivMember = ivMember;
    this.ivRegProgramme = ivRegProgramme;
    this.ivWeather = ivWeather;
    this.rdGroup = rdGroup;
    this.tvAlmanac = tvAlmanac;
    this.tvHome = tvHome;
    this.tvMember = tvMember;
    this.tvRegProgramme = tvRegProgramme;
    this.tvWeather = tvWeather;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the root's layout_ attributes are not turned
   * into LayoutParams and the caller must add the returned root somewhere itself.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build LayoutParams for the root from that container, while
    // attachToRoot stays false so inflate returns the new root rather than parent; bind needs that
    // root, and attaching is done by hand just below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be the root of an activity_main tree: children are looked up beneath it
   * with ViewBindings.findChildViewById, which returns null instead of throwing when an id is
   * absent, and rootView itself is cast to ConstraintLayout at the end.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      // Each assignment to id comes before its lookup, so after a break id names the view that
      // failed. For example, if cl_almanac is found but cl_home is not, control leaves the block
      // with id equal to R.id.cl_home.
      id = R.id.cl_almanac;
      ConstraintLayout clAlmanac = ViewBindings.findChildViewById(rootView, id);
      if (clAlmanac == null) {
        break missingId;
      }

      id = R.id.cl_home;
      ConstraintLayout clHome = ViewBindings.findChildViewById(rootView, id);
      if (clHome == null) {
        break missingId;
      }

      id = R.id.cl_member;
      ConstraintLayout clMember = ViewBindings.findChildViewById(rootView, id);
      if (clMember == null) {
        break missingId;
      }

      id = R.id.cl_qrcode;
      ConstraintLayout clQrcode = ViewBindings.findChildViewById(rootView, id);
      if (clQrcode == null) {
        break missingId;
      }

      id = R.id.cl_weather;
      ConstraintLayout clWeather = ViewBindings.findChildViewById(rootView, id);
      if (clWeather == null) {
        break missingId;
      }

      id = R.id.fl_frame;
      FrameLayout flFrame = ViewBindings.findChildViewById(rootView, id);
      if (flFrame == null) {
        break missingId;
      }

      id = R.id.iv_almanac;
      ImageView ivAlmanac = ViewBindings.findChildViewById(rootView, id);
      if (ivAlmanac == null) {
        break missingId;
      }

      id = R.id.iv_home;
      ImageView ivHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.iv_member;
      ImageView ivMember = ViewBindings.findChildViewById(rootView, id);
      if (ivMember == null) {
        break missingId;
      }

      id = R.id.iv_reg_programme;
      ImageView ivRegProgramme = ViewBindings.findChildViewById(rootView, id);
      if (ivRegProgramme == null) {
        break missingId;
      }

      id = R.id.iv_weather;
      ImageView ivWeather = ViewBindings.findChildViewById(rootView, id);
      if (ivWeather == null) {
        break missingId;
      }

      id = R.id.rd_group;
      LinearLayout rdGroup = ViewBindings.findChildViewById(rootView, id);
      if (rdGroup == null) {
        break missingId;
      }

      id = R.id.tv_almanac;
      TextView tvAlmanac = ViewBindings.findChildViewById(rootView, id);
      if (tvAlmanac == null) {
        break missingId;
      }

      id = R.id.tv_home;
      TextView tvHome = ViewBindings.findChildViewById(rootView, id);
      if (tvHome == null) {
        break missingId;
      }

      id = R.id.tv_member;
      TextView tvMember = ViewBindings.findChildViewById(rootView, id);
      if (tvMember == null) {
        break missingId;
      }

      id = R.id.tv_reg_programme;
      TextView tvRegProgramme = ViewBindings.findChildViewById(rootView, id);
      if (tvRegProgramme == null) {
        break missingId;
      }

      id = R.id.tv_weather;
      TextView tvWeather = ViewBindings.findChildViewById(rootView, id);
      if (tvWeather == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned non-null; the cast throws
      // ClassCastException if rootView is not a ConstraintLayout.
      return new ActivityMainBinding((ConstraintLayout) rootView, clAlmanac, clHome, clMember,
          clQrcode, clWeather, flFrame, ivAlmanac, ivHome, ivMember, ivRegProgramme, ivWeather,
          rdGroup, tvAlmanac, tvHome, tvMember, tvRegProgramme, tvWeather, view);
    }
    // Turns the numeric id back into its full resource name in package:type/entry form, so the
    // message ends in something like id/cl_home rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception ends binding entirely, so no partly filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
