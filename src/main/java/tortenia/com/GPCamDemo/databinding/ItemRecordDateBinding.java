/*
 * Binds the item_record_date layout, whose only view is a TextView at its root. inflate builds
 * that view and hands it to bind. bind rejects null and returns a binding whose txtDate field and
 * getRoot result are the same object.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import tortenia.com.GPCamDemo.R;

public final class ItemRecordDateBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView txtDate;

  private ItemRecordDateBinding(@NonNull TextView rootView, @NonNull TextView txtDate) {
    this.rootView = rootView;
    this.txtDate = txtDate;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecordDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecordDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the TextView root is returned; the optional addView needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_record_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecordDateBinding bind(@NonNull View rootView) {
    // The annotation alone does not stop a null argument, and casting null succeeds, so this check
    // throws a NullPointerException with the message rootView instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed because the root is the only view; if that root is not a TextView,
    // this cast throws a ClassCastException.
    TextView txtDate = (TextView) rootView;

    return new ItemRecordDateBinding((TextView) rootView, txtDate);
  }
}
