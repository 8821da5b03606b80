/*
 * Binds the device-sharing layout to one object exposing its root and ten child views. These are
 * the QR code image, the two access choices (allow control and view only), each with a clickable
 * area, check mark and title, the countdown and device-name labels, and the title bar. inflate
 * builds the tree from R.layout.activity_ipc_share and calls bind. bind looks up each child by id
 * and only constructs the binding if all are present, throwing with the first missing id
 * otherwise.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeConstraintLayout;

import tortenia.com.GPCamDemo.R;

/**
 * IPC 设备分享页面的 ViewBinding 类。
 * 用于绑定 activity_ipc_share.xml 布局文件中的视图组件。
 * 提供二维码图片、设备名称、分享权限选择等功能的视图访问方法。
 */
public final class ActivityIpcShareBinding implements ViewBinding {
    // 根布局视图（线性布局）
    @NonNull
    private final LinearLayout rootView;

    // 二维码图片
    @NonNull
    public final ImageView ivQrCode;

    // "允许控制"模式的选择标记
    @NonNull
    public final ImageView ivShareAccessAllowControlCheck;

    // "只浏览"模式的选择标记
    @NonNull
    public final ImageView ivShareAccessViewOnlyCheck;

    // "允许控制"模式的点击区域
    @NonNull
    public final ShapeConstraintLayout layoutShareAccessAllowControl;

    // "只浏览"模式的点击区域
    @NonNull
    public final ShapeConstraintLayout layoutShareAccessViewOnly;

    // 统一标题栏
    @NonNull
    public final TitleBar titleBar;

    // 倒计时文字
    @NonNull
    public final TextView tvCountdown;

    // 设备名称
    @NonNull
    public final TextView tvDeviceNameValue;

    // "允许控制"模式的标题文字
    @NonNull
    public final TextView tvShareAccessAllowControlTitle;

    // "只浏览"模式的标题文字
    @NonNull
    public final TextView tvShareAccessViewOnlyTitle;

    /**
     * Private, so instances exist only through bind. The two ShapeConstraintLayout areas and the
     * check and title views arrive already verified non-null.
     */
    private ActivityIpcShareBinding(@NonNull LinearLayout rootView,
                                    @NonNull ImageView ivQrCode,
                                    @NonNull ImageView ivShareAccessAllowControlCheck,
                                    @NonNull ImageView ivShareAccessViewOnlyCheck,
                                    @NonNull ShapeConstraintLayout layoutShareAccessAllowControl,
                                    @NonNull ShapeConstraintLayout layoutShareAccessViewOnly,
                                    @NonNull TitleBar titleBar,
                                    @NonNull TextView tvCountdown,
                                    @NonNull TextView tvDeviceNameValue,
                                    @NonNull TextView tvShareAccessAllowControlTitle,
                                    @NonNull TextView tvShareAccessViewOnlyTitle) {
        this.rootView = rootView;
        this.ivQrCode = ivQrCode;
        this.ivShareAccessAllowControlCheck = ivShareAccessAllowControlCheck;
        this.ivShareAccessViewOnlyCheck = ivShareAccessViewOnlyCheck;
        this.layoutShareAccessAllowControl = layoutShareAccessAllowControl;
        this.layoutShareAccessViewOnly = layoutShareAccessViewOnly;
        this.titleBar = titleBar;
        this.tvCountdown = tvCountdown;
        this.tvDeviceNameValue = tvDeviceNameValue;
        this.tvShareAccessAllowControlTitle = tvShareAccessAllowControlTitle;
        this.tvShareAccessViewOnlyTitle = tvShareAccessViewOnlyTitle;
    }

    // 获取根布局视图，用于 setContentView 设置内容视图
    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the LinearLayout root captured in bind.
        return rootView;
    }

    // 通过 LayoutInflater 填充 activity_ipc_share 布局并返回绑定对象
    @NonNull
    public static ActivityIpcShareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    // 通过 LayoutInflater 填充 activity_ipc_share 布局，[parent] 为父容器，[attachToParent] 是否立即添加到父容器
    @NonNull
    public static ActivityIpcShareBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // The inflater never attaches on its own. parent, when non-null, only supplies layout
        // params here, and the explicit addView below does the attaching.
        View root = inflater.inflate(R.layout.activity_ipc_share, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    // 绑定已填充的根视图，查找并绑定所有子视图组件
    @NonNull
    public static ActivityIpcShareBinding bind(@NonNull View rootView) {
        // Kept outside the block so it still names the failing view after a break.
        int id;
        // Any null lookup breaks out of this block. The return at its end is reached only when all
        // ten views are found, so code after the block handles only the missing case.
        missingId:
        {
            id = R.id.iv_qr_code;
            ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
            if (ivQrCode == null) {
                break missingId;
            }

            id = R.id.iv_share_access_allow_control_check;
            ImageView ivShareAccessAllowControlCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivShareAccessAllowControlCheck == null) {
                break missingId;
            }

            id = R.id.iv_share_access_view_only_check;
            ImageView ivShareAccessViewOnlyCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivShareAccessViewOnlyCheck == null) {
                break missingId;
            }

            id = R.id.layout_share_access_allow_control;
            // The lookup result is cast to ShapeConstraintLayout at this assignment, so a
            // different widget under this id throws ClassCastException instead of returning null.
            ShapeConstraintLayout layoutShareAccessAllowControl = ViewBindings.findChildViewById(rootView, id);
            if (layoutShareAccessAllowControl == null) {
                break missingId;
            }

            id = R.id.layout_share_access_view_only;
            ShapeConstraintLayout layoutShareAccessViewOnly = ViewBindings.findChildViewById(rootView, id);
            if (layoutShareAccessViewOnly == null) {
                break missingId;
            }

            id = R.id.titleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tv_countdown;
            // If only tv_countdown were missing, the six earlier lookups would succeed and the
            // block would exit here with id equal to R.id.tv_countdown.
            TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
            if (tvCountdown == null) {
                break missingId;
            }

            id = R.id.tv_device_name_value;
            TextView tvDeviceNameValue = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceNameValue == null) {
                break missingId;
            }

            id = R.id.tv_share_access_allow_control_title;
            TextView tvShareAccessAllowControlTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvShareAccessAllowControlTitle == null) {
                break missingId;
            }

            id = R.id.tv_share_access_view_only_title;
            TextView tvShareAccessViewOnlyTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvShareAccessViewOnlyTitle == null) {
                break missingId;
            }

            // The root itself must be a LinearLayout. The cast throws ClassCastException for any
            // other root type.
            return new ActivityIpcShareBinding((LinearLayout) rootView, ivQrCode,
                    ivShareAccessAllowControlCheck, ivShareAccessViewOnlyCheck,
                    layoutShareAccessAllowControl, layoutShareAccessViewOnly, titleBar, tvCountdown,
                    tvDeviceNameValue, tvShareAccessAllowControlTitle, tvShareAccessViewOnlyTitle);
        }
        // Builds the message from the full resource name, in the form package:id/tv_countdown for
        // the example above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
