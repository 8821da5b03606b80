/*
 * Binds the activity_file_image_pager layout, whose root is a RelativeLayout holding a
 * HackyViewPager, a RecyclerView, three TextViews, two ImageViews and four nested layouts. The
 * static inflate methods build this tree and pass it to bind. bind looks up each of the eleven
 * required children by id. It either returns a binding whose fields all hold those views or throws
 * naming the first id it could not find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tortenia.com.GPCamDemo.R;
import tortenia.com.view.HackyViewPager;

public final class ActivityFileImagePagerBinding implements ViewBinding {
  /**
   * Unlike the other two bindings, the root here is a RelativeLayout, and getRoot returns it with
   * that narrower type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView indicator;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBleRefresh;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout llDownload;

  @NonNull
  public final LinearLayout llShare;

  /**
   * Declared as HackyViewPager, so the view under R.id.pager must be that class or a subclass;
   * otherwise the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final HackyViewPager pager;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A nested RelativeLayout with its own id, not the root. bind searches only below rootView, so
   * this field and getRoot() are different views.
   */
  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvTitle;

  /**
   * Argument order must match the call in bind. Three TextViews and three LinearLayouts share
   * types, so a misordered argument still compiles.
   */
  private ActivityFileImagePagerBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView indicator, @NonNull ImageView ivBack, @NonNull ImageView ivBleRefresh,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout llDownload,
      @NonNull LinearLayout llShare, @NonNull HackyViewPager pager,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout relativeLayout,
      @NonNull TextView tvDownload, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.ivBack = ivBack;
    this.ivBleRefresh = ivBleRefresh;
    this.linearLayout = linearLayout;
    this.llDownload = llDownload;
    this.llShare = llShare;
    this.pager = pager;
    this.recyclerView = recyclerView;
    this.relativeLayout = relativeLayout;
    this.tvDownload = tvDownload;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileImagePagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileImagePagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the LayoutParams; attaching is done separately below, so bind always
    // receives the inflated root.
    View root = inflater.inflate(R.layout.activity_file_image_pager, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are checked in alphabetical order, so if both indicator and tv_title are absent, the error
   * names indicator.
   */
  @NonNull
  public static ActivityFileImagePagerBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set, for the error below.
    int id;
    missingId: {
      id = R.id.indicator;
      TextView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_ble_refresh;
      ImageView ivBleRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivBleRefresh == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.ll_download;
      LinearLayout llDownload = ViewBindings.findChildViewById(rootView, id);
      if (llDownload == null) {
        break missingId;
      }

      id = R.id.ll_share;
      LinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
      if (llShare == null) {
        break missingId;
      }

      id = R.id.pager;
      HackyViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.tv_download;
      TextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Runs only after all eleven lookups succeed; the cast requires the layout's top element to
      // be a RelativeLayout.
      return new ActivityFileImagePagerBinding((RelativeLayout) rootView, indicator, ivBack,
          ivBleRefresh, linearLayout, llDownload, llShare, pager, recyclerView, relativeLayout,
          tvDownload, tvTitle);
    }
    // Resolving the id to its resource name makes the message identify the missing view rather
    // than show a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
