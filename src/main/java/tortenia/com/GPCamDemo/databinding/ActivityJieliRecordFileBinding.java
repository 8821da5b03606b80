/*
 * Binds the nine child views of the activity_jieli_record_file layout, including a
 * LottieAnimationView, a RecyclerView and a NoScrollViewPager, to final fields. inflate creates
 * the view tree and passes the root to bind. bind finds each id in turn and returns an instance
 * through the private constructor only when every view exists; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.hjq.bar.TitleBar;

import tortenia.com.GPCamDemo.R;
import tortenia.com.geek.ui.widget.NoScrollViewPager;

/**
 * Only bind can create instances; inflate always goes through it.
 */
public final class ActivityJieliRecordFileBinding implements ViewBinding {
  /**
   * Root ConstraintLayout held privately and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottomTab;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final ImageView ivSelectAll;

  @NonNull
  public final LottieAnimationView lavLoading;

  @NonNull
  public final RecyclerView rvTab;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvLoadProgress;

  /**
   * Declared as NoScrollViewPager, so the layout's vpRecord view must be that class for bind's
   * typed assignment to succeed.
   */
  @NonNull
  public final NoScrollViewPager vpRecord;

  /**
   * Stores the ten references, the root plus nine children, that bind has already checked.
   */
  private ActivityJieliRecordFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottomTab, @NonNull ImageView ivDelete,
      @NonNull ImageView ivDownload, @NonNull ImageView ivSelectAll,
      @NonNull LottieAnimationView lavLoading, @NonNull RecyclerView rvTab,
      @NonNull TitleBar titleBar, @NonNull TextView tvLoadProgress,
      @NonNull NoScrollViewPager vpRecord) {
    this.rootView = rootView;
    this.clBottomTab = clBottomTab;
    this.ivDelete = ivDelete;
    this.ivDownload = ivDownload;
    this.ivSelectAll = ivSelectAll;
    this.lavLoading = lavLoading;
    this.rvTab = rvTab;
    this.titleBar = titleBar;
    this.tvLoadProgress = tvLoadProgress;
    this.vpRecord = vpRecord;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching; the caller places the returned root itself.
   */
  @NonNull
  public static ActivityJieliRecordFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJieliRecordFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater, so the returned view is always the layout
    // root and any attaching happens just below.
    View root = inflater.inflate(R.layout.activity_jieli_record_file, parent, false);
    // With attachToParent true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJieliRecordFileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break from this block skips the constructor and falls through to the exception; the return
    // inside runs only after all nine lookups succeed.
    missingId: {
      id = R.id.clBottomTab;
      ConstraintLayout clBottomTab = ViewBindings.findChildViewById(rootView, id);
      if (clBottomTab == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivDownload;
      ImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.ivSelectAll;
      ImageView ivSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectAll == null) {
        break missingId;
      }

      id = R.id.lavLoading;
      LottieAnimationView lavLoading = ViewBindings.findChildViewById(rootView, id);
      if (lavLoading == null) {
        break missingId;
      }

      id = R.id.rvTab;
      RecyclerView rvTab = ViewBindings.findChildViewById(rootView, id);
      if (rvTab == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvLoadProgress;
      TextView tvLoadProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadProgress == null) {
        break missingId;
      }

      id = R.id.vpRecord;
      NoScrollViewPager vpRecord = ViewBindings.findChildViewById(rootView, id);
      if (vpRecord == null) {
        break missingId;
      }

      // bind requires the given root to be a ConstraintLayout; the cast throws ClassCastException
      // otherwise.
      return new ActivityJieliRecordFileBinding((ConstraintLayout) rootView, clBottomTab, ivDelete,
          ivDownload, ivSelectAll, lavLoading, rvTab, titleBar, tvLoadProgress, vpRecord);
    }
    // Reports the id from the last lookup attempted. If ivDelete and vpRecord are both absent,
    // ivDelete's name is reported because it is looked up second and vpRecord last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
