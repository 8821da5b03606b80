/*
 * Binds the language_select_activity layout: a LinearLayout root holding a RecyclerView and a
 * TitleBar. inflate creates the tree and hands it to bind. bind requires both children and
 * otherwise throws naming the missing id, so a returned instance always has both fields set.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;

import tortenia.com.GPCamDemo.R;

public final class LanguageSelectActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvLanguage;

  @NonNull
  public final TitleBar titleBar;

  private LanguageSelectActivityBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvLanguage, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.rvLanguage = rvLanguage;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageSelectActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null here, so the root's layout_ attributes are not applied as params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageSelectActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView below instead of the inflater. true with a null parent
    // leads to a NullPointerException.
    View root = inflater.inflate(R.layout.language_select_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageSelectActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    // rvLanguage is looked up before titleBar. When both are absent, the message names rvLanguage.
    missingId: {
      id = R.id.rvLanguage;
      RecyclerView rvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (rvLanguage == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast. Otherwise a ClassCastException is thrown
      // after both lookups succeed.
      return new LanguageSelectActivityBinding((LinearLayout) rootView, rvLanguage, titleBar);
    }
    // Turns the failing id into its full resource name, so the exception shows a readable name
    // rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
