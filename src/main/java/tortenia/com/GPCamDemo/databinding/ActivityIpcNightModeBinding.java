/*
 * Binds the night-mode settings layout to one object holding its root and ten child views: auto,
 * close and open icons, containers and labels, plus the title bar. inflate builds the tree from
 * R.layout.activity_ipc_night_mode and passes the root to bind. bind can also be called on a tree
 * inflated elsewhere. bind looks up every child by id and hands them all to the private
 * constructor. A missing child makes bind throw, so a binding never holds a partial set of views.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;

import tortenia.com.GPCamDemo.R;

/**
 * 夜视模式设置页面的 ViewBinding 类。
 * 用于绑定 activity_ipc_night_mode.xml 布局文件中的视图组件。
 * 包含自动、关闭、开启三种夜视模式的图标、容器和文字，以及标题栏。
 */
public final class ActivityIpcNightModeBinding implements ViewBinding {
    // 根布局视图（线性布局）
    @NonNull
    private final LinearLayout rootView;

    // 自动模式图标
    @NonNull
    public final ImageView ivNightModeAuto;

    // 关闭模式图标
    @NonNull
    public final ImageView ivNightModeClose;

    // 开启模式图标
    @NonNull
    public final ImageView ivNightModeOpen;

    // 自动模式容器
    @NonNull
    public final RelativeLayout rlNightModeAuto;

    // 关闭模式容器
    @NonNull
    public final RelativeLayout rlNightModeClose;

    // 开启模式容器
    @NonNull
    public final RelativeLayout rlNightModeOpen;

    // 统一标题栏
    @NonNull
    public final TitleBar titleBar;

    // 自动模式标题文字
    @NonNull
    public final TextView tvNightModeAuto;

    // 关闭模式标题文字
    @NonNull
    public final TextView tvNightModeClose;

    // 开启模式标题文字
    @NonNull
    public final TextView tvNightModeOpen;

    private ActivityIpcNightModeBinding(@NonNull LinearLayout rootView,
                                        @NonNull ImageView ivNightModeAuto,
                                        @NonNull ImageView ivNightModeClose,
                                        @NonNull ImageView ivNightModeOpen,
                                        @NonNull RelativeLayout rlNightModeAuto,
                                        @NonNull RelativeLayout rlNightModeClose,
                                        @NonNull RelativeLayout rlNightModeOpen,
                                        @NonNull TitleBar titleBar,
                                        @NonNull TextView tvNightModeAuto,
                                        @NonNull TextView tvNightModeClose,
                                        @NonNull TextView tvNightModeOpen) {
        this.rootView = rootView;
        this.ivNightModeAuto = ivNightModeAuto;
        this.ivNightModeClose = ivNightModeClose;
        this.ivNightModeOpen = ivNightModeOpen;
        this.rlNightModeAuto = rlNightModeAuto;
        this.rlNightModeClose = rlNightModeClose;
        this.rlNightModeOpen = rlNightModeOpen;
        this.titleBar = titleBar;
        this.tvNightModeAuto = tvNightModeAuto;
        this.tvNightModeClose = tvNightModeClose;
        this.tvNightModeOpen = tvNightModeOpen;
    }

    // 获取根布局视图，用于 setContentView 设置内容视图
    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the view bind received, cast to LinearLayout. The covariant return type saves
        // callers a cast.
        return rootView;
    }

    // 通过 LayoutInflater 填充 activity_ipc_night_mode 布局并返回绑定对象
    @NonNull
    public static ActivityIpcNightModeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    // 通过 LayoutInflater 填充 activity_ipc_night_mode 布局，[parent] 为父容器，[attachToParent] 是否立即添加到父容器
    @NonNull
    public static ActivityIpcNightModeBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // The inflater is always told not to attach, even when attachToParent is true. parent is
        // still passed so the root's layout params are generated for that container. Attaching is
        // then done by hand below.
        View root = inflater.inflate(R.layout.activity_ipc_night_mode, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    // 绑定已填充的根视图，查找并绑定所有子视图组件
    @NonNull
    public static ActivityIpcNightModeBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so that, after a break, it still holds the id of the
        // view that could not be found.
        int id;
        // Each lookup breaks out of this block on its first null result. Only when all ten succeed
        // does the return inside the block run, so the code after the block runs only on failure.
        missingId:
        {
            id = R.id.iv_night_mode_auto;
            // Lookups run in this fixed order, so when several views are missing the error names
            // the earliest one, for example iv_night_mode_auto before titleBar.
            ImageView ivNightModeAuto = ViewBindings.findChildViewById(rootView, id);
            if (ivNightModeAuto == null) {
                break missingId;
            }

            id = R.id.iv_night_mode_close;
            ImageView ivNightModeClose = ViewBindings.findChildViewById(rootView, id);
            if (ivNightModeClose == null) {
                break missingId;
            }

            id = R.id.iv_night_mode_open;
            ImageView ivNightModeOpen = ViewBindings.findChildViewById(rootView, id);
            if (ivNightModeOpen == null) {
                break missingId;
            }

            id = R.id.rl_night_mode_auto;
            RelativeLayout rlNightModeAuto = ViewBindings.findChildViewById(rootView, id);
            if (rlNightModeAuto == null) {
                break missingId;
            }

            id = R.id.rl_night_mode_close;
            RelativeLayout rlNightModeClose = ViewBindings.findChildViewById(rootView, id);
            if (rlNightModeClose == null) {
                break missingId;
            }

            id = R.id.rl_night_mode_open;
            RelativeLayout rlNightModeOpen = ViewBindings.findChildViewById(rootView, id);
            if (rlNightModeOpen == null) {
                break missingId;
            }

            id = R.id.titleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tv_night_mode_auto;
            TextView tvNightModeAuto = ViewBindings.findChildViewById(rootView, id);
            if (tvNightModeAuto == null) {
                break missingId;
            }

            id = R.id.tv_night_mode_close;
            TextView tvNightModeClose = ViewBindings.findChildViewById(rootView, id);
            if (tvNightModeClose == null) {
                break missingId;
            }

            id = R.id.tv_night_mode_open;
            TextView tvNightModeOpen = ViewBindings.findChildViewById(rootView, id);
            if (tvNightModeOpen == null) {
                break missingId;
            }

            // The root itself must be a LinearLayout. Any other root type throws
            // ClassCastException here even though every child was found.
            return new ActivityIpcNightModeBinding((LinearLayout) rootView, ivNightModeAuto,
                    ivNightModeClose, ivNightModeOpen, rlNightModeAuto, rlNightModeClose,
                    rlNightModeOpen, titleBar, tvNightModeAuto, tvNightModeClose, tvNightModeOpen);
        }
        // getResourceName turns the numeric id into its full name of the form package:id/entry, so
        // a missing title bar is reported as ...:id/titleBar. Reusing the label's name is legal
        // because labels and variables are separate namespaces in Java.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
