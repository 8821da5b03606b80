/*
 * Holds typed references to the views of the activity_print_camera_send_image layout so code can
 * use them without its own id lookups. An instance comes from inflate, which builds the view tree
 * from the layout and passes its root to bind, or from bind directly on a tree that is already
 * inflated. bind finds all twenty-two child views in a fixed order and throws on the first one
 * that is absent, so a constructed binding holds no null view. getRoot hands back the root given
 * to bind, cast to ConstraintLayout.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeTextView;

import tortenia.com.GPCamDemo.R;
import tortenia.com.view.DrawableTextView;

/**
 * 打印机相册打印界面视图绑定。
 * <p>
 * 该界面包含标题栏、图片预览区、文件信息区、速度选择区和发送按钮。
 * </p>
 */
public final class ActivityPrintCameraSendImageBinding implements ViewBinding {
    /**
     * 界面根布局。
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * 重新选择图片按钮。
     */
    @NonNull
    public final ShapeTextView btnPickImageAgain;

    /**
     * 空状态下的“选择图片”按钮。
     */
    @NonNull
    public final ShapeTextView btnPickImagePhoto;

    /**
     * 发送图片按钮。
     */
    @NonNull
    public final ShapeTextView btnSendRes;

    /**
     * 快速速度选项卡片。
     */
    @NonNull
    public final ShapeLinearLayout cardSpeedFast;

    /**
     * 普通速度选项卡片。
     */
    @NonNull
    public final ShapeLinearLayout cardSpeedNormal;

    /**
     * 慢速速度选项卡片。
     */
    @NonNull
    public final ShapeLinearLayout cardSpeedSlow;

    /**
     * 空状态插图。
     */
    @NonNull
    public final ImageView ivEmptyState;

    /**
     * 图片预览视图。
     */
    @NonNull
    public final ShapeImageView ivPreview;

    /**
     * 未选择图片时显示的空状态容器。
     */
    @NonNull
    public final ShapeLinearLayout layoutEmptyState;

    /**
     * 已选择图片后显示的主内容容器。
     */
    @NonNull
    public final LinearLayout layoutSelectedContent;

    /**
     * 已选择文件信息卡片。
     */
    @NonNull
    public final ShapeLinearLayout llSelectImageInfo;

    /**
     * 发送进度条。
     */
    @NonNull
    public final ProgressBar progressBar;

    /**
     * 顶部标题栏。
     */
    @NonNull
    public final TitleBar titleBar;

    /**
     * 当前选中设备摘要。
     */
    @NonNull
    public final DrawableTextView tvDeviceName;

    /**
     * 文件元信息显示位。
     */
    @NonNull
    public final TextView tvFileMeta;

    /**
     * 已选择文件名显示位。
     */
    @NonNull
    public final TextView tvFileName;

    /**
     * 发送进度显示位。
     */
    @NonNull
    public final TextView tvProgress;

    /**
     * 快速速度标题。
     */
    @NonNull
    public final TextView tvSpeedFastTitle;

    /**
     * 速度说明提示文案。
     */
    @NonNull
    public final TextView tvSpeedHint;

    /**
     * 普通速度标题。
     */
    @NonNull
    public final TextView tvSpeedNormalTitle;

    /**
     * 慢速标题。
     */
    @NonNull
    public final TextView tvSpeedSlowTitle;

    /**
     * 当前速度摘要文案。
     */
    @NonNull
    public final TextView tvSpeedSummary;

    /**
     * Private so that instances come only from bind, after every argument has passed its null
     * check. Many parameters share a type, so a reordered argument would still compile yet wire a
     * field to the wrong view.
     */
    private ActivityPrintCameraSendImageBinding(@NonNull ConstraintLayout rootView,
                                                @NonNull ShapeTextView btnPickImageAgain,
                                                @NonNull ShapeTextView btnPickImagePhoto,
                                                @NonNull ShapeTextView btnSendRes,
                                                @NonNull ShapeLinearLayout cardSpeedFast,
                                                @NonNull ShapeLinearLayout cardSpeedNormal,
                                                @NonNull ShapeLinearLayout cardSpeedSlow,
                                                @NonNull ImageView ivEmptyState,
                                                @NonNull ShapeImageView ivPreview,
                                                @NonNull ShapeLinearLayout layoutEmptyState,
                                                @NonNull LinearLayout layoutSelectedContent,
                                                @NonNull ShapeLinearLayout llSelectImageInfo,
                                                @NonNull ProgressBar progressBar,
                                                @NonNull TitleBar titleBar,
                                                @NonNull DrawableTextView tvDeviceName,
                                                @NonNull TextView tvFileMeta,
                                                @NonNull TextView tvFileName,
                                                @NonNull TextView tvProgress,
                                                @NonNull TextView tvSpeedFastTitle,
                                                @NonNull TextView tvSpeedHint,
                                                @NonNull TextView tvSpeedNormalTitle,
                                                @NonNull TextView tvSpeedSlowTitle,
                                                @NonNull TextView tvSpeedSummary) {
        this.rootView = rootView;
        this.btnPickImageAgain = btnPickImageAgain;
        this.btnPickImagePhoto = btnPickImagePhoto;
        this.btnSendRes = btnSendRes;
        this.cardSpeedFast = cardSpeedFast;
        this.cardSpeedNormal = cardSpeedNormal;
        this.cardSpeedSlow = cardSpeedSlow;
        this.ivEmptyState = ivEmptyState;
        this.ivPreview = ivPreview;
        this.layoutEmptyState = layoutEmptyState;
        this.layoutSelectedContent = layoutSelectedContent;
        this.llSelectImageInfo = llSelectImageInfo;
        this.progressBar = progressBar;
        this.titleBar = titleBar;
        this.tvDeviceName = tvDeviceName;
        this.tvFileMeta = tvFileMeta;
        this.tvFileName = tvFileName;
        this.tvProgress = tvProgress;
        this.tvSpeedFastTitle = tvSpeedFastTitle;
        this.tvSpeedHint = tvSpeedHint;
        this.tvSpeedNormalTitle = tvSpeedNormalTitle;
        this.tvSpeedSlowTitle = tvSpeedSlowTitle;
        this.tvSpeedSummary = tvSpeedSummary;
    }

    /**
     * Returns the same root object that bind received, already narrowed to ConstraintLayout so
     * callers need no cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * For a view with no container: delegates with a null parent and attachToParent false, so the
     * root is neither attached nor given layout parameters by a parent.
     */
    @NonNull
    public static ActivityPrintCameraSendImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing a parent lets the inflater build the root's layout parameters for that container
     * even when the root is not attached. parent must be non-null whenever attachToParent is true,
     * because it is dereferenced below.
     */
    @NonNull
    public static ActivityPrintCameraSendImageBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent,
                                                              boolean attachToParent) {
        // attachToRoot is false so that inflate returns this layout's own root. With true it would
        // return parent instead, and bind would receive the container rather than the root.
        View root = inflater.inflate(R.layout.activity_print_camera_send_image, parent, false);
        // Attaching is done by hand, and addView keeps the layout parameters the inflater already
        // set on root.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups use ViewBindings.findChildViewById, which searches the descendants of rootView but
     * not rootView itself, and gives null when rootView is not a ViewGroup. In that case the first
     * lookup fails and the error names btnPickImageAgain. A ViewGroup root of another type passes
     * every lookup and then fails the ConstraintLayout cast with a ClassCastException.
     */
    @NonNull
    public static ActivityPrintCameraSendImageBinding bind(@NonNull View rootView) {
        // Declared outside the block so that after a break it still holds the id of the lookup
        // that failed, for the error path below.
        int id;
        // A labeled block used as a forward jump: each failed lookup breaks out to one shared
        // error path, and the only normal exit is the return at its end.
        missingId:
        {
            id = R.id.btnPickImageAgain;
            ShapeTextView btnPickImageAgain = ViewBindings.findChildViewById(rootView, id);
            // Checks run in field order and stop at the first null. For example, if both
            // tvFileMeta and tvSpeedHint were absent, the exception would name only tvFileMeta,
            // and tvSpeedHint would show up only once that one is resolved.
            if (btnPickImageAgain == null) {
                break missingId;
            }

            id = R.id.btnPickImagePhoto;
            ShapeTextView btnPickImagePhoto = ViewBindings.findChildViewById(rootView, id);
            if (btnPickImagePhoto == null) {
                break missingId;
            }

            id = R.id.btnSendRes;
            ShapeTextView btnSendRes = ViewBindings.findChildViewById(rootView, id);
            if (btnSendRes == null) {
                break missingId;
            }

            id = R.id.cardSpeedFast;
            ShapeLinearLayout cardSpeedFast = ViewBindings.findChildViewById(rootView, id);
            if (cardSpeedFast == null) {
                break missingId;
            }

            id = R.id.cardSpeedNormal;
            ShapeLinearLayout cardSpeedNormal = ViewBindings.findChildViewById(rootView, id);
            if (cardSpeedNormal == null) {
                break missingId;
            }

            id = R.id.cardSpeedSlow;
            ShapeLinearLayout cardSpeedSlow = ViewBindings.findChildViewById(rootView, id);
            if (cardSpeedSlow == null) {
                break missingId;
            }

            id = R.id.ivEmptyState;
            ImageView ivEmptyState = ViewBindings.findChildViewById(rootView, id);
            if (ivEmptyState == null) {
                break missingId;
            }

            id = R.id.ivPreview;
            ShapeImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
            if (ivPreview == null) {
                break missingId;
            }

            id = R.id.layoutEmptyState;
            ShapeLinearLayout layoutEmptyState = ViewBindings.findChildViewById(rootView, id);
            if (layoutEmptyState == null) {
                break missingId;
            }

            // The generic return type of findChildViewById is taken from this local variable. If
            // the layout put a view that is not a LinearLayout under this id, a ClassCastException
            // would be raised here rather than the missing-view error.
            id = R.id.layoutSelectedContent;
            LinearLayout layoutSelectedContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutSelectedContent == null) {
                break missingId;
            }

            id = R.id.llSelectImageInfo;
            ShapeLinearLayout llSelectImageInfo = ViewBindings.findChildViewById(rootView, id);
            if (llSelectImageInfo == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.titleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tvDeviceName;
            DrawableTextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceName == null) {
                break missingId;
            }

            id = R.id.tvFileMeta;
            TextView tvFileMeta = ViewBindings.findChildViewById(rootView, id);
            if (tvFileMeta == null) {
                break missingId;
            }

            id = R.id.tvFileName;
            TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
            if (tvFileName == null) {
                break missingId;
            }

            id = R.id.tvProgress;
            TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
            if (tvProgress == null) {
                break missingId;
            }

            id = R.id.tvSpeedFastTitle;
            TextView tvSpeedFastTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeedFastTitle == null) {
                break missingId;
            }

            id = R.id.tvSpeedHint;
            TextView tvSpeedHint = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeedHint == null) {
                break missingId;
            }

            id = R.id.tvSpeedNormalTitle;
            TextView tvSpeedNormalTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeedNormalTitle == null) {
                break missingId;
            }

            id = R.id.tvSpeedSlowTitle;
            TextView tvSpeedSlowTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeedSlowTitle == null) {
                break missingId;
            }

            // This is the last of the lookups. Passing this check means every constructor argument
            // is non-null, matching the @NonNull annotations.
            id = R.id.tvSpeedSummary;
            TextView tvSpeedSummary = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeedSummary == null) {
                break missingId;
            }

            // The root cast comes only after all children are found, so a missing view is reported
            // before a wrong root type.
            return new ActivityPrintCameraSendImageBinding((ConstraintLayout) rootView, btnPickImageAgain,
                    btnPickImagePhoto, btnSendRes, cardSpeedFast, cardSpeedNormal, cardSpeedSlow, ivEmptyState,
                    ivPreview, layoutEmptyState, layoutSelectedContent, llSelectImageInfo, progressBar, titleBar,
                    tvDeviceName, tvFileMeta, tvFileName, tvProgress, tvSpeedFastTitle, tvSpeedHint, tvSpeedNormalTitle,
                    tvSpeedSlowTitle, tvSpeedSummary);
        }
        // Reached only through a break. getResourceName turns the numeric id into a name of the
        // form package:id/entry, such as one ending in id/tvProgress, so the message points at the
        // layout entry instead of an integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing keeps the @NonNull return contract: a mismatch between the layout and this
        // binding surfaces here rather than at a later use of a field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
