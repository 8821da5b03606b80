/*
 * Binds the item_language layout, whose only view is its root ShapeTextView. Both inflate
 * overloads pass that root to bind, which looks up no children and stores the same object twice:
 * as the root and as textView.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.hjq.shape.view.ShapeTextView;

import tortenia.com.GPCamDemo.R;

public final class ItemLanguageBinding implements ViewBinding {
  @NonNull
  private final ShapeTextView rootView;

  @NonNull
  public final ShapeTextView textView;

  private ItemLanguageBinding(@NonNull ShapeTextView rootView,
      @NonNull ShapeTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ShapeTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that the result is the ShapeTextView root itself; attaching
    // afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.item_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguageBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, and casting null would succeed silently, so this
    // explicit check keeps a binding from holding a null view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the text view, so textView and getRoot() return the same object; a root of
    // another class throws a ClassCastException.
    ShapeTextView textView = (ShapeTextView) rootView;

    return new ItemLanguageBinding((ShapeTextView) rootView, textView);
  }
}
