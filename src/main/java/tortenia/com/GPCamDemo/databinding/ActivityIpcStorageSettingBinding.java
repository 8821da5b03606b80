/*
 * Binds the storage-settings layout to one object holding its root, the format button, the title
 * bar and the total, used and free size labels. inflate builds the tree from
 * R.layout.activity_ipc_storage_setting and calls bind. bind checks each of the five children by
 * id before building the binding, and throws with the first missing id.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;

import tortenia.com.GPCamDemo.R;

/**
 * 存储设置页面的 ViewBinding 类。
 * 用于绑定 activity_ipc_storage_setting.xml 布局文件中的视图组件。
 * 提供存储容量展示和格式化按钮。
 */
public final class ActivityIpcStorageSettingBinding implements ViewBinding {
    // 根布局视图（线性布局）
    @NonNull
    private final LinearLayout rootView;

    // 格式化存储按钮
    @NonNull
    public final Button btnFormatStorage;

    // 统一标题栏
    @NonNull
    public final TitleBar titleBar;

    // 剩余空间显示文字
    @NonNull
    public final TextView tvFreeSize;

    // 总容量显示文字
    @NonNull
    public final TextView tvTotalSize;

    // 已用空间显示文字
    @NonNull
    public final TextView tvUsedSize;

    /**
     * Private. bind is its only caller and passes five children already found non-null.
     */
    private ActivityIpcStorageSettingBinding(@NonNull LinearLayout rootView,
                                             @NonNull Button btnFormatStorage,
                                             @NonNull TitleBar titleBar,
                                             @NonNull TextView tvFreeSize,
                                             @NonNull TextView tvTotalSize,
                                             @NonNull TextView tvUsedSize) {
        this.rootView = rootView;
        this.btnFormatStorage = btnFormatStorage;
        this.titleBar = titleBar;
        this.tvFreeSize = tvFreeSize;
        this.tvTotalSize = tvTotalSize;
        this.tvUsedSize = tvUsedSize;
    }

    // 获取根布局视图，用于 setContentView 设置内容视图
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    // 通过 LayoutInflater 填充 activity_ipc_storage_setting 布局并返回绑定对象
    @NonNull
    public static ActivityIpcStorageSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    // 通过 LayoutInflater 填充 activity_ipc_storage_setting 布局，[parent] 为父容器，[attachToParent] 是否立即添加到父容器
    @NonNull
    public static ActivityIpcStorageSettingBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent,
                                                           boolean attachToParent) {
        // Attach is always false for the inflater. parent only shapes layout params here, and
        // attaching happens below if requested, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_ipc_storage_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    // 绑定已填充的根视图，查找并绑定所有子视图组件
    @NonNull
    public static ActivityIpcStorageSettingBinding bind(@NonNull View rootView) {
        int id;
        // The five lookups break out of this block on the first null. id keeps that view's id for
        // the error below. For example, a missing tv_used_size fails last, after the four earlier
        // views were found.
        missingId:
        {
            id = R.id.btn_format_storage;
            Button btnFormatStorage = ViewBindings.findChildViewById(rootView, id);
            if (btnFormatStorage == null) {
                break missingId;
            }

            id = R.id.titleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tv_free_size;
            TextView tvFreeSize = ViewBindings.findChildViewById(rootView, id);
            if (tvFreeSize == null) {
                break missingId;
            }

            id = R.id.tv_total_size;
            TextView tvTotalSize = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalSize == null) {
                break missingId;
            }

            id = R.id.tv_used_size;
            TextView tvUsedSize = ViewBindings.findChildViewById(rootView, id);
            if (tvUsedSize == null) {
                break missingId;
            }

            // Reached only when all five views exist. The root must be a LinearLayout, or this
            // cast throws ClassCastException.
            return new ActivityIpcStorageSettingBinding((LinearLayout) rootView, btnFormatStorage,
                    titleBar, tvFreeSize, tvTotalSize, tvUsedSize);
        }
        // The resource name has the form package:id/entry, for example ending in id/tv_used_size.
        // It makes the NullPointerException identify which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
