/*
 * Binds the remote media grid screen's views, click handlers and text resources onto a
 * RemoteMediaGridActivity, and later clears them. The constructor first lets the parent binding
 * handle its shared views, then looks up each required view by id and stores it in the activity's
 * fields. It wires the three action buttons to the activity's click methods and copies all message
 * strings from resources. unbind reverses this and may run only once per binding.
 */
package cn.com.syretix.gotrack.features.browser.remotegridview;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.syretix.gotrack.R;
import cn.com.syretix.gotrack.features.base.NavigationActivity_ViewBinding;

public class RemoteMediaGridActivity_ViewBinding extends NavigationActivity_ViewBinding {
  /**
   * Kept so unbind can clear the activity's fields; null after unbind marks the binding as already
   * cleared.
   */
  private RemoteMediaGridActivity target;

  /**
   * Each button view is held separately from the activity field so unbind can still detach its
   * listener after nulling that field.
   */
  private View selectAllButtonView;

  private View downloadButtonView;

  private View deleteButtonView;

  public RemoteMediaGridActivity_ViewBinding(RemoteMediaGridActivity target) {
    // Searches the whole window, so the activity's layout must already be set or the required
    // lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public RemoteMediaGridActivity_ViewBinding(final RemoteMediaGridActivity target, View source) {
    // The parent binds its own views against the same source before this class fills in the
    // grid-specific ones.
    super(target, source);

    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mBottomView = Utils.findRequiredView(source, R.id.bottom_view, "field 'mBottomView'");
    // One lookup serves both the field and the click handler; the description names both so a
    // missing id reports everything that depends on it.
    view = Utils.findRequiredView(source, R.id.select_all_button, "field 'mSelectAllButton' and method 'clickedSelectAllButton'");
    target.mSelectAllButton = Utils.castView(view, R.id.select_all_button, "field 'mSelectAllButton'", ImageButton.class);
    selectAllButtonView = view;
    // The debouncing listener swallows a second tap that arrives before the first one's dispatch
    // finishes, so the handler does not run twice for a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedSelectAllButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.download_button, "field 'mDownloadButton' and method 'clickedDownloadButton'");
    target.mDownloadButton = Utils.castView(view, R.id.download_button, "field 'mDownloadButton'", ImageButton.class);
    downloadButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedDownloadButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_button, "field 'mDeleteButton' and method 'clickedDeleteButton'");
    target.mDeleteButton = Utils.castView(view, R.id.delete_button, "field 'mDeleteButton'", ImageButton.class);
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedDeleteButton(p0);
      }
    });
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.infoTextView = Utils.findRequiredViewAsType(source, R.id.info_text_View, "field 'infoTextView'", TextView.class);
    // Strings are resolved once here from the source view's context, so the activity reads plain
    // fields instead of calling into resources later.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.detailDownloadAborted = res.getString(R.string.media_list_download_aborted);
    target.detailDownloadFailed = res.getString(R.string.media_list_download_failed);
    target.detailSelectOneFile = res.getString(R.string.media_list_select_one_file);
    target.titleDeletionConfirm = res.getString(R.string.media_browser_deletion_confirm_title);
    target.detailDeletionConfirm = res.getString(R.string.media_browser_deletion_confirm_detail);
    target.titleLocalOverwriteConfirm = res.getString(R.string.media_browser_local_file_overwrite_confirm_title);
    target.detailLocalOverwriteConfirm = res.getString(R.string.media_browser_local_file_overwrite_confirm_detail);
    target.titleLocalResumeConfirm = res.getString(R.string.media_browser_local_file_resume_confirm_title);
    target.detailLocalResumeConfirmFormat = res.getString(R.string.media_browser_local_file_resume_confirm_detail_format);
    target.detailPrepareToDownload = res.getString(R.string.media_list_prepare_to_download);
    target.detailCancelDownload = res.getString(R.string.media_list_cancel_download);
    target.detailDownload = res.getString(R.string.media_list_downloaded);
    target.titleExiting = res.getString(R.string.media_list_exiting);
    target.detailPrepareToDelete = res.getString(R.string.media_list_prepare_to_delete);
    target.detailDeleting = res.getString(R.string.media_list_deleting);
    target.detailDeleted = res.getString(R.string.media_list_deleted);
  }

  @Override
  public void unbind() {
    RemoteMediaGridActivity target = this.target;
    // A second unbind throws rather than silently running again on fields already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mBottomView = null;
    target.mSelectAllButton = null;
    target.mDownloadButton = null;
    target.mDeleteButton = null;
    target.mSwipeRefreshLayout = null;
    target.infoTextView = null;

    // Removing the listeners drops the anonymous handlers, each of which holds a reference to the
    // activity.
    selectAllButtonView.setOnClickListener(null);
    selectAllButtonView = null;
    downloadButtonView.setOnClickListener(null);
    downloadButtonView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;

    // Runs last so the parent's views are cleared only after this class's bindings are gone.
    super.unbind();
  }
}
