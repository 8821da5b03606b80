/*
 * Gives typed access to the 15 required child views of the activity_wifi_config layout under its
 * LinearLayout root. The inflate overloads create the layout and call bind, which resolves each id
 * in a fixed sequence. Bind throws a NullPointerException naming the first id it cannot find, and
 * otherwise calls the private constructor with every reference set. Fields never change after
 * construction.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tortenia.com.GPCamDemo.R;
import tortenia.com.view.GradientProgressbarView;

/**
 * Obtained only from bind; getRoot returns the LinearLayout every field descends from.
 */
public final class ActivityWifiConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names follow the ids in camel case: ed_text becomes edText and tv_wifi_size becomes
   * tvWifiSize. Ids already in camel case, such as textView7 or tvShow, keep their form.
   */
  @NonNull
  public final EditText edText;

  /**
   * Typed as GradientProgressbarView, so the gp_view view in the layout must be of that class or
   * bind fails with ClassCastException.
   */
  @NonNull
  public final GradientProgressbarView gpView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvSend;

  @NonNull
  public final TextView tvShow;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWifiSize;

  /**
   * Stores the references without checks; bind has already confirmed each one is non-null.
   */
  private ActivityWifiConfigBinding(@NonNull LinearLayout rootView, @NonNull EditText edText,
      @NonNull GradientProgressbarView gpView, @NonNull ImageView image, @NonNull ImageView ivBack,
      @NonNull LinearLayout linearLayout, @NonNull NestedScrollView nestedScrollView,
      @NonNull SeekBar seekBar, @NonNull TextView textView7, @NonNull TextView textView8,
      @NonNull TextView tvMsg, @NonNull TextView tvSend, @NonNull TextView tvShow,
      @NonNull TextView tvSize, @NonNull TextView tvTitle, @NonNull TextView tvWifiSize) {
    this.rootView = rootView;
    this.edText = edText;
    this.gpView = gpView;
    this.image = image;
    this.ivBack = ivBack;
    this.linearLayout = linearLayout;
    this.nestedScrollView = nestedScrollView;
    this.seekBar = seekBar;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.tvMsg = tvMsg;
    this.tvSend = tvSend;
    this.tvShow = tvShow;
    this.tvSize = tvSize;
    this.tvTitle = tvTitle;
    this.tvWifiSize = tvWifiSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached and with no parent; the caller must add getRoot() to a container or set it
   * as content.
   */
  @NonNull
  public static ActivityWifiConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWifiConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the new root, which bind needs, rather than the
    // parent.
    View root = inflater.inflate(R.layout.activity_wifi_config, parent, false);
    // parent must be non-null when attachToParent is true, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWifiConfigBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Lookups stop at the first null in this order, so with both seekBar and tv_send missing,
      // only seekBar is reported.
      id = R.id.ed_text;
      EditText edText = ViewBindings.findChildViewById(rootView, id);
      if (edText == null) {
        break missingId;
      }

      id = R.id.gp_view;
      GradientProgressbarView gpView = ViewBindings.findChildViewById(rootView, id);
      if (gpView == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      id = R.id.tvShow;
      TextView tvShow = ViewBindings.findChildViewById(rootView, id);
      if (tvShow == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_wifi_size;
      TextView tvWifiSize = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiSize == null) {
        break missingId;
      }

      // Runs only after all 15 lookups succeed; a root that is not a LinearLayout fails here with
      // ClassCastException despite passing every null check.
      return new ActivityWifiConfigBinding((LinearLayout) rootView, edText, gpView, image, ivBack,
          linearLayout, nestedScrollView, seekBar, textView7, textView8, tvMsg, tvSend, tvShow,
          tvSize, tvTitle, tvWifiSize);
    }
    // The value left in id is the failed one, and getResourceName gives package:id/entry, so a
    // missing tv_title produces a message ending in :id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
