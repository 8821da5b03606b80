/*
 * Holds typed references to the views of the activity_ble_connect layout: a Button, two
 * ImageViews, a RecyclerView and a TextView under a LinearLayoutCompat root. inflate builds the
 * layout and hands it to bind, which looks up every required child by ID. If any child is absent,
 * bind fails at once with the missing view's resource name, so every binding it returns holds all
 * five views.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tortenia.com.GPCamDemo.R;

public final class ActivityBleConnectBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final Button btConnect;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBleRefresh;

  @NonNull
  public final RecyclerView recyclerDevice;

  @NonNull
  public final TextView tvNoDevices;

  private ActivityBleConnectBinding(@NonNull LinearLayoutCompat rootView, @NonNull Button btConnect,
      @NonNull ImageView ivBack, @NonNull ImageView ivBleRefresh,
      @NonNull RecyclerView recyclerDevice, @NonNull TextView tvNoDevices) {
    this.rootView = rootView;
    this.btConnect = btConnect;
    this.ivBack = ivBack;
    this.ivBleRefresh = ivBleRefresh;
    this.recyclerDevice = recyclerDevice;
    this.tvNoDevices = tvNoDevices;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBleConnectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBleConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; when attachToParent is true the root is added by hand
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_ble_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBleConnectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores the ID before searching, so when a lookup returns null and breaks out, id
    // names the view that was missing; lookups run in a fixed order and only the first missing
    // view is reported.
    missingId: {
      id = R.id.bt_connect;
      Button btConnect = ViewBindings.findChildViewById(rootView, id);
      if (btConnect == null) {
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

      id = R.id.recycler_device;
      RecyclerView recyclerDevice = ViewBindings.findChildViewById(rootView, id);
      if (recyclerDevice == null) {
        break missingId;
      }

      id = R.id.tv_no_devices;
      TextView tvNoDevices = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDevices == null) {
        break missingId;
      }

      // The root view must be a LinearLayoutCompat for this cast to succeed.
      return new ActivityBleConnectBinding((LinearLayoutCompat) rootView, btConnect, ivBack,
          ivBleRefresh, recyclerDevice, tvNoDevices);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
