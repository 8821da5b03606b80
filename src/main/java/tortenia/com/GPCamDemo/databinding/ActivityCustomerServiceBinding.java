/*
 * Binds the customer-service screen's LinearLayout root, its container FrameLayout and its title
 * bar. The inflate overloads inflate the layout and delegate to bind, which checks both child ids
 * before building the binding.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;

import tortenia.com.GPCamDemo.R;

public final class ActivityCustomerServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout customerServiceRoot;

  @NonNull
  public final FrameLayout flCustomerServiceContainer;

  @NonNull
  public final TitleBar titleBar;

  private ActivityCustomerServiceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout customerServiceRoot,
      @NonNull FrameLayout flCustomerServiceContainer, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.customerServiceRoot = customerServiceRoot;
    this.flCustomerServiceContainer = flCustomerServiceContainer;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomerServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomerServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_customer_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomerServiceBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id kept in "id".
    int id;
    missingId: {
      // The root itself is the customerServiceRoot view: it is taken by cast, not looked up by id.
      // So rootView and customerServiceRoot hold the same object. A root that is not a
      // LinearLayout throws ClassCastException here, before any child lookup.
      LinearLayout customerServiceRoot = (LinearLayout) rootView;
      // If both children are missing, the container id is the one reported, since it is checked
      // first.
      id = R.id.fl_customer_service_container;
      FrameLayout flCustomerServiceContainer = ViewBindings.findChildViewById(rootView, id);
      if (flCustomerServiceContainer == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The same root object is passed twice, once as the binding root and once as the
      // customerServiceRoot field.
      return new ActivityCustomerServiceBinding((LinearLayout) rootView, customerServiceRoot,
          flCustomerServiceContainer, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
