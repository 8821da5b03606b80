/*
 * Holds typed references to the views of the act_main_record layout, so callers reach them as
 * fields instead of repeating lookups. Either inflate overload builds the view tree and hands its
 * root to bind. bind looks up each child by id and passes them all to the private constructor.
 * Required views are checked one at a time, and the first absent one aborts with a
 * NullPointerException that names its resource. Views marked @Nullable are looked up without a
 * check and may be null. Instances are immutable once built.
 */
package tortenia.com.GPCamDemo.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tortenia.com.GPCamDemo.R;

/**
 * Each public field is final and set once by the constructor, so a binding stays tied to the one
 * view tree it was built from. Pointing at a new tree means calling bind again.
 */
public final class ActMainRecordBinding implements ViewBinding {
    /**
     * This is the root of the inflated tree, returned by getRoot. bind casts the view it is given
     * to ConstraintLayout, so the layout's root must be one.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView btnFull;
    @Nullable
    public final ConstraintLayout clBottomBar;
    @Nullable
    public final ConstraintLayout clFileList;
    @NonNull
    public final ConstraintLayout clRecordDuration;
    @NonNull
    public final ConstraintLayout clStart;
    @NonNull
    public final ConstraintLayout clStop;
    @NonNull
    public final ConstraintLayout clSwitchCameraMode;
    @Nullable
    public final ConstraintLayout clVideo;
    /**
     * Typed as a plain View, so only View methods are reachable on it without a cast.
     */
    @NonNull
    public final View imgbtnAudio;
    @Nullable
    public final ImageView imgbtnFile;
    @NonNull
    public final ImageView imgbtnMode;
    @NonNull
    public final ImageView imgbtnRecordMode;
    @NonNull
    public final ImageView imgbtnStart;
    @NonNull
    public final ImageView imgbtnStop;
    @Nullable
    public final ImageView ivBack;
    @Nullable
    public final ImageView ivMenu;
    @NonNull
    public final ImageView ivMirror;
    @Nullable
    public final LinearLayout llMiddleBtns;
    @NonNull
    public final LinearLayout llSwitchCamera;
    @NonNull
    public final TextureView textureView;
    @Nullable
    public final RelativeLayout topBar;
    @NonNull
    public final TextView tvMainViewVideo;
    @NonNull
    public final TextView tvRecordDurationText;
    @NonNull
    public final TextView tvRecordText;
    @Nullable
    public final TextView tvTitle;
    @NonNull
    public final View viewRecordDurationIcon;
    @NonNull
    public final View viewTextureOverlay;

    /**
     * Private, so bind is the only way to obtain an instance. It stores each argument as given and
     * does no checks of its own.
     */
    private ActMainRecordBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView btnFull,
            @Nullable ConstraintLayout clBottomBar,
            @Nullable ConstraintLayout clFileList,
            @NonNull ConstraintLayout clRecordDuration,
            @NonNull ConstraintLayout clStart,
            @NonNull ConstraintLayout clStop,
            @NonNull ConstraintLayout clSwitchCameraMode,
            @Nullable ConstraintLayout clVideo,
            @NonNull View imgbtnAudio,
            @Nullable ImageView imgbtnFile,
            @NonNull ImageView imgbtnMode,
            @NonNull ImageView imgbtnRecordMode,
            @NonNull ImageView imgbtnStart,
            @NonNull ImageView imgbtnStop,
            @Nullable ImageView ivBack,
            @Nullable ImageView ivMenu,
            @NonNull ImageView ivMirror,
            @Nullable LinearLayout llMiddleBtns,
            @NonNull LinearLayout llSwitchCamera,
            @NonNull TextureView textureView,
            @Nullable RelativeLayout topBar,
            @NonNull TextView tvMainViewVideo,
            @NonNull TextView tvRecordDurationText,
            @NonNull TextView tvRecordText,
            @Nullable TextView tvTitle,
            @NonNull View viewRecordDurationIcon,
            @NonNull View viewTextureOverlay) {
        this.rootView = rootView;
        this.btnFull = btnFull;
        this.clBottomBar = clBottomBar;
        this.clFileList = clFileList;
        this.clRecordDuration = clRecordDuration;
        this.clStart = clStart;
        this.clStop = clStop;
        this.clSwitchCameraMode = clSwitchCameraMode;
        this.clVideo = clVideo;
        this.imgbtnAudio = imgbtnAudio;
        this.imgbtnFile = imgbtnFile;
        this.imgbtnMode = imgbtnMode;
        this.imgbtnRecordMode = imgbtnRecordMode;
        this.imgbtnStart = imgbtnStart;
        this.imgbtnStop = imgbtnStop;
        this.ivBack = ivBack;
        this.ivMenu = ivMenu;
        this.ivMirror = ivMirror;
        this.llMiddleBtns = llMiddleBtns;
        this.llSwitchCamera = llSwitchCamera;
        this.textureView = textureView;
        this.topBar = topBar;
        this.tvMainViewVideo = tvMainViewVideo;
        this.tvRecordDurationText = tvRecordDurationText;
        this.tvRecordText = tvRecordText;
        this.tvTitle = tvTitle;
        this.viewRecordDurationIcon = viewRecordDurationIcon;
        this.viewTextureOverlay = viewTextureOverlay;
    }

    /**
     * Returns the same root instance on every call. The covariant ConstraintLayout return type
     * saves callers a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with a null parent and no attachment, so LayoutInflater ignores the root's XML
     * layout params because there is no container to build them from.
     */
    @NonNull
    public static ActMainRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActMainRecordBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflation always passes false for attachment, so LayoutInflater returns the new layout's
        // root rather than the parent. Attaching is then done by hand below, which keeps the value
        // handed to bind as the layout's own root.
        View root = inflater.inflate(R.layout.act_main_record, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each id in field order among rootView's descendants. findChildViewById returns null
     * when no descendant has that id. A view whose type differs from the receiving variable fails
     * with a ClassCastException at the assignment.
     */
    @NonNull
    public static ActMainRecordBinding bind(@NonNull View rootView) {
        // Holds the id of the latest required lookup, so after a break it names the view that was
        // missing. Optional lookups never assign it.
        int id;
        // This labeled block is used as an early exit. Every failed required check breaks out to
        // the exception after the block, while success returns from inside it.
        missingId:
        {
            id = R.id.btn_full;
            ImageView btnFull = ViewBindings.findChildViewById(rootView, id);
            if (btnFull == null) {
                break missingId;
            }

            // Optional in some layout variants, so no presence check
            ConstraintLayout clBottomBar = ViewBindings.findChildViewById(rootView, R.id.cl_bottom_bar);

            // cl_file_list, cl_video, imgbtn_file, iv_back, iv_menu, ll_middle_btns, top_bar and
            // tv_title are fetched the same way: no assignment to id and no check. A missing one
            // only leaves its field null.
            ConstraintLayout clFileList = ViewBindings.findChildViewById(rootView, R.id.cl_file_list);

            // Example: btn_full is present but cl_record_duration is absent. id is set here, the
            // check below breaks, and the message becomes "Missing required view with ID: "
            // followed by the package-qualified name ending in id/cl_record_duration. No later
            // view is looked up.
            id = R.id.cl_record_duration;
            ConstraintLayout clRecordDuration = ViewBindings.findChildViewById(rootView, id);
            if (clRecordDuration == null) {
                break missingId;
            }

            id = R.id.cl_start;
            ConstraintLayout clStart = ViewBindings.findChildViewById(rootView, id);
            if (clStart == null) {
                break missingId;
            }

            id = R.id.cl_stop;
            ConstraintLayout clStop = ViewBindings.findChildViewById(rootView, id);
            if (clStop == null) {
                break missingId;
            }

            id = R.id.cl_switch_camera_mode;
            ConstraintLayout clSwitchCameraMode = ViewBindings.findChildViewById(rootView, id);
            if (clSwitchCameraMode == null) {
                break missingId;
            }

            ConstraintLayout clVideo = ViewBindings.findChildViewById(rootView, R.id.cl_video);

            id = R.id.imgbtn_audio;
            View imgbtnAudio = ViewBindings.findChildViewById(rootView, id);
            if (imgbtnAudio == null) {
                break missingId;
            }

            ImageView imgbtnFile = ViewBindings.findChildViewById(rootView, R.id.imgbtn_file);

            id = R.id.imgbtn_mode;
            ImageView imgbtnMode = ViewBindings.findChildViewById(rootView, id);
            if (imgbtnMode == null) {
                break missingId;
            }

            id = R.id.imgbtn_record_mode;
            ImageView imgbtnRecordMode = ViewBindings.findChildViewById(rootView, id);
            if (imgbtnRecordMode == null) {
                break missingId;
            }

            id = R.id.imgbtn_start;
            ImageView imgbtnStart = ViewBindings.findChildViewById(rootView, id);
            if (imgbtnStart == null) {
                break missingId;
            }

            id = R.id.imgbtn_stop;
            ImageView imgbtnStop = ViewBindings.findChildViewById(rootView, id);
            if (imgbtnStop == null) {
                break missingId;
            }

            ImageView ivBack = ViewBindings.findChildViewById(rootView, R.id.iv_back);

            ImageView ivMenu = ViewBindings.findChildViewById(rootView, R.id.iv_menu);

            id = R.id.iv_mirror;
            ImageView ivMirror = ViewBindings.findChildViewById(rootView, id);
            if (ivMirror == null) {
                break missingId;
            }

            LinearLayout llMiddleBtns = ViewBindings.findChildViewById(rootView, R.id.ll_middle_btns);

            id = R.id.ll_switch_camera;
            LinearLayout llSwitchCamera = ViewBindings.findChildViewById(rootView, id);
            if (llSwitchCamera == null) {
                break missingId;
            }

            id = R.id.texture_view;
            TextureView textureView = ViewBindings.findChildViewById(rootView, id);
            if (textureView == null) {
                break missingId;
            }

            RelativeLayout topBar = ViewBindings.findChildViewById(rootView, R.id.top_bar);

            id = R.id.tv_main_view_video;
            TextView tvMainViewVideo = ViewBindings.findChildViewById(rootView, id);
            if (tvMainViewVideo == null) {
                break missingId;
            }

            id = R.id.tv_record_duration_text;
            TextView tvRecordDurationText = ViewBindings.findChildViewById(rootView, id);
            if (tvRecordDurationText == null) {
                break missingId;
            }

            id = R.id.tv_record_text;
            TextView tvRecordText = ViewBindings.findChildViewById(rootView, id);
            if (tvRecordText == null) {
                break missingId;
            }

            TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);

            id = R.id.view_record_duration_icon;
            View viewRecordDurationIcon = ViewBindings.findChildViewById(rootView, id);
            if (viewRecordDurationIcon == null) {
                break missingId;
            }

            id = R.id.view_texture_overlay;
            View viewTextureOverlay = ViewBindings.findChildViewById(rootView, id);
            if (viewTextureOverlay == null) {
                break missingId;
            }

            // Reached only when every required view was found. The cast requires the layout's root
            // to be a ConstraintLayout.
            return new ActMainRecordBinding((ConstraintLayout) rootView, btnFull, clBottomBar,
                    clFileList, clRecordDuration, clStart, clStop, clSwitchCameraMode, clVideo,
                    imgbtnAudio, imgbtnFile, imgbtnMode, imgbtnRecordMode, imgbtnStart, imgbtnStop,
                    ivBack, ivMenu, ivMirror, llMiddleBtns, llSwitchCamera, textureView, topBar,
                    tvMainViewVideo, tvRecordDurationText, tvRecordText, tvTitle,
                    viewRecordDurationIcon, viewTextureOverlay);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        // This local variable shares the label's name, but Java keeps labels and variables in
        // separate namespaces.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null keeps bind's @NonNull result true on every normal
        // return.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
