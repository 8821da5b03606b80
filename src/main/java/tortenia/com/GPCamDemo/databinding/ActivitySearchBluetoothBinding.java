/*
 * Binds the four child views of the activity_search_bluetooth layout, whose root is a
 * LinearLayout, to typed fields. inflate builds the tree and hands its root to bind. bind looks up
 * each child by id, returns a binding only when all four are found, and otherwise throws naming
 * the first absent id.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tortenia.com.GPCamDemo.R;

/**
 * 蓝牙搜索页面视图绑定。
 * <p>
 * 该类封装 activity_search_bluetooth 布局中的搜索标题区与蓝牙设备列表区域。
 * </p>
 */
public final class ActivitySearchBluetoothBinding implements ViewBinding {
    /**
     * 当前布局的根视图，对应页面最外层的线性布局。
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * 返回按钮视图。
     */
    @NonNull
    public final ImageView ivBack;

    /**
     * 蓝牙设备列表视图。
     * <p>
     * 显示扫描到的蓝牙设备。
     * </p>
     */
    @NonNull
    public final RecyclerView rvBtView;

    /**
     * 搜索结果数量提示文本。
     */
    @NonNull
    public final TextView tvFindDevNumber2;

    /**
     * 页面标题文本。
     */
    @NonNull
    public final TextView tvTitle;

    private ActivitySearchBluetoothBinding(@NonNull LinearLayout rootView,
                                           @NonNull ImageView ivBack,
                                           @NonNull RecyclerView rvBtView,
                                           @NonNull TextView tvFindDevNumber2,
                                           @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.rvBtView = rvBtView;
        this.tvFindDevNumber2 = tvFindDevNumber2;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySearchBluetoothBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent, when given, only supplies layout parameters during inflation. Attaching happens
     * below and needs a non-null parent whenever attachToParent is true.
     */
    @NonNull
    public static ActivitySearchBluetoothBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_search_bluetooth, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySearchBluetoothBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Resource ids here are snake_case, such as iv_back, while the fields are camelCase.
            // Renaming an id in the layout therefore changes the R.id constant this lookup
            // compiles against.
            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.rv_bt_view;
            RecyclerView rvBtView = ViewBindings.findChildViewById(rootView, id);
            if (rvBtView == null) {
                break missingId;
            }

            id = R.id.tv_find_dev_number2;
            TextView tvFindDevNumber2 = ViewBindings.findChildViewById(rootView, id);
            if (tvFindDevNumber2 == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The LinearLayout cast runs only after all children are found. A root of another type
            // would throw ClassCastException here.
            return new ActivitySearchBluetoothBinding((LinearLayout) rootView, ivBack, rvBtView, tvFindDevNumber2, tvTitle);
        }
        // id still holds the constant of the failed lookup. For example, a missing list view
        // yields a name ending in id/rv_bt_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
