/*
 * Binds the recording-mode settings layout to one object exposing its root and sixteen child
 * views. These are the mode icons and selection rows, the recording-time card, the plan card with
 * its list and hint, the add-plan row and the title bar. inflate builds the tree from
 * R.layout.activity_ipc_record_mode and feeds it to bind. bind resolves each child by id in a
 * fixed order and passes them to the private constructor only if none is missing. Otherwise bind
 * throws with the first missing id. The binding only holds references and sets nothing on the
 * views.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;

import tortenia.com.GPCamDemo.R;

/**
 * 录像模式设置页面的 ViewBinding 类。
 * 用于绑定 activity_ipc_record_mode.xml 布局文件中的视图组件。
 * 提供关闭、全时录像、报警录像、计划录像、录像时间和录像计划等视图的访问方法。
 */
public final class ActivityIpcRecordModeBinding implements ViewBinding {
    // 根布局视图（线性布局）
    @NonNull
    private final LinearLayout rootView;

    // 报警录像图标
    @NonNull
    public final ImageView ivRecordAlarm;

    // 关闭模式图标
    @NonNull
    public final ImageView ivRecordModeClose;

    // 全时录像模式图标
    @NonNull
    public final ImageView ivRecordModeFull;

    // 计划录像模式图标
    @NonNull
    public final ImageView ivRecordModePlan;

    // 录像时间箭头图标
    @NonNull
    public final ImageView ivRecordTimeArrow;

    // 录像计划列表区域
    @NonNull
    public final CardView layoutPlanContainer;

    // 添加录像计划按钮
    @NonNull
    public final RelativeLayout rlRecordAddPlan;

    // 报警录像选择区域
    @NonNull
    public final RelativeLayout rlRecordAlarm;

    // 关闭模式选择区域
    @NonNull
    public final RelativeLayout rlRecordClose;

    // 全时录像模式选择区域
    @NonNull
    public final RelativeLayout rlRecordFullTime;

    // 计划录像模式选择区域
    @NonNull
    public final RelativeLayout rlRecordPlan;

    // 录像时间选择区域
    @NonNull
    public final CardView rlRecordTime;

    // 录像计划列表
    @NonNull
    public final RecyclerView rvRecordPlan;

    // 统一标题栏
    @NonNull
    public final TitleBar titleBar;

    // 录像计划提示文字
    @NonNull
    public final TextView tvRecordPlanHint;

    // 录像时间显示文字
    @NonNull
    public final TextView tvRecordTime;

    /**
     * Only reachable through bind, after all sixteen lookups have returned non-null views. The
     * argument order here must match the order bind passes them in.
     */
    private ActivityIpcRecordModeBinding(@NonNull LinearLayout rootView,
                                         @NonNull ImageView ivRecordAlarm,
                                         @NonNull ImageView ivRecordModeClose,
                                         @NonNull ImageView ivRecordModeFull,
                                         @NonNull ImageView ivRecordModePlan,
                                         @NonNull ImageView ivRecordTimeArrow,
                                         @NonNull CardView layoutPlanContainer,
                                         @NonNull RelativeLayout rlRecordAddPlan,
                                         @NonNull RelativeLayout rlRecordAlarm,
                                         @NonNull RelativeLayout rlRecordClose,
                                         @NonNull RelativeLayout rlRecordFullTime,
                                         @NonNull RelativeLayout rlRecordPlan,
                                         @NonNull CardView rlRecordTime,
                                         @NonNull RecyclerView rvRecordPlan,
                                         @NonNull TitleBar titleBar,
                                         @NonNull TextView tvRecordPlanHint,
                                         @NonNull TextView tvRecordTime) {
        this.rootView = rootView;
        this.ivRecordAlarm = ivRecordAlarm;
        this.ivRecordModeClose = ivRecordModeClose;
        this.ivRecordModeFull = ivRecordModeFull;
        this.ivRecordModePlan = ivRecordModePlan;
        this.ivRecordTimeArrow = ivRecordTimeArrow;
        this.layoutPlanContainer = layoutPlanContainer;
        this.rlRecordAddPlan = rlRecordAddPlan;
        this.rlRecordAlarm = rlRecordAlarm;
        this.rlRecordClose = rlRecordClose;
        this.rlRecordFullTime = rlRecordFullTime;
        this.rlRecordPlan = rlRecordPlan;
        this.rlRecordTime = rlRecordTime;
        this.rvRecordPlan = rvRecordPlan;
        this.titleBar = titleBar;
        this.tvRecordPlanHint = tvRecordPlanHint;
        this.tvRecordTime = tvRecordTime;
    }

    // 获取根布局视图，用于 setContentView 设置内容视图
    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the view handed to bind, cast to LinearLayout, so it can be passed straight to
        // setContentView.
        return rootView;
    }

    // 通过 LayoutInflater 填充 activity_ipc_record_mode 布局并返回绑定对象
    @NonNull
    public static ActivityIpcRecordModeBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating without a parent. The root then gets no layout params from a
        // container, and the parent is never touched.
        return inflate(inflater, null, false);
    }

    // 通过 LayoutInflater 填充 activity_ipc_record_mode 布局，[parent] 为父容器，[attachToParent] 是否立即添加到父容器
    @NonNull
    public static ActivityIpcRecordModeBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // Attach is always false for the inflater itself. A non-null parent still lets it build
        // layout params for that container. Adding to the parent, when asked, happens on the next
        // lines instead.
        View root = inflater.inflate(R.layout.activity_ipc_record_mode, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true. Otherwise this line
            // throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    // 绑定已填充的根视图，查找并绑定所有子视图组件
    @NonNull
    public static ActivityIpcRecordModeBinding bind(@NonNull View rootView) {
        int id;
        // The block is left early by the first failed lookup, with id still set to that view's id.
        // Falling past the block therefore always means a view was missing.
        missingId:
        {
            // Sixteen lookups follow in this order. If only tv_record_time were absent, the first
            // fifteen would succeed and the block would exit with id equal to R.id.tv_record_time.
            id = R.id.iv_record_alarm;
            ImageView ivRecordAlarm = ViewBindings.findChildViewById(rootView, id);
            if (ivRecordAlarm == null) {
                break missingId;
            }

            id = R.id.iv_record_mode_close;
            ImageView ivRecordModeClose = ViewBindings.findChildViewById(rootView, id);
            if (ivRecordModeClose == null) {
                break missingId;
            }

            id = R.id.iv_record_mode_full;
            ImageView ivRecordModeFull = ViewBindings.findChildViewById(rootView, id);
            if (ivRecordModeFull == null) {
                break missingId;
            }

            id = R.id.iv_record_mode_plan;
            ImageView ivRecordModePlan = ViewBindings.findChildViewById(rootView, id);
            if (ivRecordModePlan == null) {
                break missingId;
            }

            id = R.id.iv_record_time_arrow;
            ImageView ivRecordTimeArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivRecordTimeArrow == null) {
                break missingId;
            }

            id = R.id.layout_plan_container;
            // The declared type must match the element in the layout. The generic lookup result is
            // cast at this assignment, so a different widget under this id would throw
            // ClassCastException rather than return null.
            CardView layoutPlanContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutPlanContainer == null) {
                break missingId;
            }

            id = R.id.rl_record_add_plan;
            RelativeLayout rlRecordAddPlan = ViewBindings.findChildViewById(rootView, id);
            if (rlRecordAddPlan == null) {
                break missingId;
            }

            id = R.id.rl_record_alarm;
            RelativeLayout rlRecordAlarm = ViewBindings.findChildViewById(rootView, id);
            if (rlRecordAlarm == null) {
                break missingId;
            }

            id = R.id.rl_record_close;
            RelativeLayout rlRecordClose = ViewBindings.findChildViewById(rootView, id);
            if (rlRecordClose == null) {
                break missingId;
            }

            id = R.id.rl_record_full_time;
            RelativeLayout rlRecordFullTime = ViewBindings.findChildViewById(rootView, id);
            if (rlRecordFullTime == null) {
                break missingId;
            }

            id = R.id.rl_record_plan;
            RelativeLayout rlRecordPlan = ViewBindings.findChildViewById(rootView, id);
            if (rlRecordPlan == null) {
                break missingId;
            }

            id = R.id.rl_record_time;
            // Despite its rl prefix, this view is typed as a CardView. A RelativeLayout under
            // rl_record_time in the layout would fail this assignment with ClassCastException.
            CardView rlRecordTime = ViewBindings.findChildViewById(rootView, id);
            if (rlRecordTime == null) {
                break missingId;
            }

            id = R.id.rv_record_plan;
            // Only the RecyclerView reference is captured. No adapter or layout manager is set
            // during binding.
            RecyclerView rvRecordPlan = ViewBindings.findChildViewById(rootView, id);
            if (rvRecordPlan == null) {
                break missingId;
            }

            id = R.id.titleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tv_record_plan_hint;
            TextView tvRecordPlanHint = ViewBindings.findChildViewById(rootView, id);
            if (tvRecordPlanHint == null) {
                break missingId;
            }

            id = R.id.tv_record_time;
            TextView tvRecordTime = ViewBindings.findChildViewById(rootView, id);
            if (tvRecordTime == null) {
                break missingId;
            }

            // Reached only when all lookups succeeded. The root must itself be a LinearLayout, or
            // this cast throws ClassCastException.
            return new ActivityIpcRecordModeBinding((LinearLayout) rootView, ivRecordAlarm,
                    ivRecordModeClose, ivRecordModeFull, ivRecordModePlan, ivRecordTimeArrow,
                    layoutPlanContainer, rlRecordAddPlan, rlRecordAlarm, rlRecordClose,
                    rlRecordFullTime, rlRecordPlan, rlRecordTime, rvRecordPlan, titleBar,
                    tvRecordPlanHint, tvRecordTime);
        }
        // Converts the failing numeric id into a readable name of the form package:id/entry. The
        // label and this local share the name missingId, which Java allows.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here keeps bind from ever returning null, matching its @NonNull return.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
