/*
 * Binds the views of the act_settings layout, a RelativeLayout root with five required children,
 * to typed fields. inflate creates the layout and passes its root to bind, which looks up each
 * child id in order. bind throws a NullPointerException naming the first one that is missing and
 * otherwise builds the instance.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tortenia.com.GPCamDemo.R;

public final class ActSettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout allBg;

  @NonNull
  public final ImageButton imgbtnMenu;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout rlBar;

  @NonNull
  public final RecyclerView rvSettings;

  @NonNull
  public final TextView tvTitle;

  private ActSettingsBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout allBg,
      @NonNull ImageButton imgbtnMenu, @NonNull ImageView ivBack, @NonNull RelativeLayout rlBar,
      @NonNull RecyclerView rvSettings, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.allBg = allBg;
    this.imgbtnMenu = imgbtnMenu;
    this.ivBack = ivBack;
    this.rlBar = rlBar;
    this.rvSettings = rvSettings;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not applied, and the view is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the new root itself for bind. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.act_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActSettingsBinding bind(@NonNull View rootView) {
    // id tracks the required view being looked up so a missing one can be reported.
    int id;
    // A missing required view breaks out of this block with id set to that view's id. A complete
    // lookup returns before the throw.
    missingId: {
      // allBg is the root view itself, not a child lookup, so it and rootView are the same object.
      // A root that is not a RelativeLayout throws a ClassCastException here, before any child is
      // searched.
      RelativeLayout allBg = (RelativeLayout) rootView;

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

      id = R.id.rv_settings;
      RecyclerView rvSettings = ViewBindings.findChildViewById(rootView, id);
      if (rvSettings == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActSettingsBinding((RelativeLayout) rootView, allBg, imgbtnMenu, ivBack, rlBar,
          rvSettings, tvTitle);
    }
    // For example, if rlBar is found but rv_settings is not, id holds R.id.rv_settings. The
    // message then ends with that id's name in package:id/rv_settings form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
