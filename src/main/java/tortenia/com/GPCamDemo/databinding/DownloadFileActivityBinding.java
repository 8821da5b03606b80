/*
 * Binds the download screen's layout to typed fields. inflate builds the view tree and passes its
 * root to bind, which finds the list, the cancel/done text and the count text by id. The binding
 * is built only when all three views are found. If any is missing, bind stops at once and throws a
 * NullPointerException that names the resource of the id that failed.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tortenia.com.GPCamDemo.R;

/**
 * Binding for R.layout.download_file_activity: the download count, the cancel / done button and
 * the list of files being downloaded.
 */
public final class DownloadFileActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvCancelDownload;

  @NonNull
  public final TextView tvDownloadNum;

  private DownloadFileActivityBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvCancelDownload, @NonNull TextView tvDownloadNum) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvCancelDownload = tvCancelDownload;
    this.tvDownloadNum = tvDownloadNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadFileActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadFileActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, and attaching is done by hand below. With
    // attachToParent true, parent must not be null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.download_file_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadFileActivityBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump straight to the error code with id still
    // holding the id that was not found. For example, if tvCancelDownload is absent, id is
    // R.id.tvCancelDownload when the block is left, and that name goes into the message.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvCancelDownload;
      TextView tvCancelDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelDownload == null) {
        break missingId;
      }

      id = R.id.tvDownloadNum;
      TextView tvDownloadNum = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadNum == null) {
        break missingId;
      }

      // The root must be the layout's LinearLayout; any other view type passed to bind throws a
      // ClassCastException here.
      return new DownloadFileActivityBinding((LinearLayout) rootView, recyclerView, tvCancelDownload,
          tvDownloadNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
