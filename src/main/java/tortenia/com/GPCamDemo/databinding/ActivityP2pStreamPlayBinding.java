/*
 * Binds the activity_p2p_stream_play layout to eighteen typed child references under a
 * LinearLayout root. inflate builds the tree and delegates to bind, which resolves each id in turn
 * and hands the found views, with the root, to the private constructor. The fields mix platform
 * views, androidx camera and card views, a Lottie animation view and several project or library
 * view classes, all fixed at construction. A single absent id makes bind throw, so a returned
 * binding never holds a null field.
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
import androidx.camera.view.PreviewView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ixrelor.ipcam.lib.view.CameraOpenGLView.TextureCameraView;
import com.hjq.bar.TitleBar;
import com.hjq.shape.view.ShapeImageView;

import tortenia.com.GPCamDemo.R;
import tortenia.com.view.PressAlphaImageView;

/**
 * 视频播放页面布局的 ViewBinding 类
 */
public final class ActivityP2pStreamPlayBinding implements ViewBinding {

    /**
     * Exposed through getRoot as a LinearLayout; bind's cast of the root enforces that type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout clBottomTab;

    @NonNull
    public final ConstraintLayout clVideoRoot;

    /**
     * A CardView container bound by the id cvLocalPreview; the layout decides what it wraps, and
     * the binding only holds the reference.
     */
    @NonNull
    public final CardView cvLocalPreview;

    /**
     * One of four views typed as PressAlphaImageView, a project class. Because the generic lookup
     * casts at assignment, the layout must declare that class for this id, or bind fails with a
     * ClassCastException rather than the missing-view error.
     */
    @NonNull
    public final PressAlphaImageView ivCamera;

    /**
     * Typed as ShapeImageView from the imported shape library, like ivScreenSwitch and
     * ivSwitchMax; ivFreezeOverlay alone among the image fields is a plain ImageView.
     */
    @NonNull
    public final ShapeImageView ivCameraSwitch;

    @NonNull
    public final ImageView ivFreezeOverlay;

    @NonNull
    public final PressAlphaImageView ivHangUp;

    @NonNull
    public final PressAlphaImageView ivMic;

    @NonNull
    public final ShapeImageView ivScreenSwitch;

    @NonNull
    public final PressAlphaImageView ivSpeaker;

    @NonNull
    public final ShapeImageView ivSwitchMax;

    /**
     * A LottieAnimationView from the Lottie library, bound by the id loadingView.
     */
    @NonNull
    public final LottieAnimationView loadingView;

    /**
     * A CameraX PreviewView from androidx.camera.view, the widget that displays a camera preview
     * stream.
     */
    @NonNull
    public final PreviewView localPreviewView;

    /**
     * Despite the field name, the type is TextureCameraView from the imported camera library, not
     * a SurfaceView. Any code that treats it as a SurfaceView would not compile.
     */
    @NonNull
    public final TextureCameraView surfaceView;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView tvCameraStatus;

    @NonNull
    public final TextView tvMicStatus;

    @NonNull
    public final TextView tvSpeakStatus;

    /**
     * Private, so only bind creates instances. The parameters come in the same order bind passes
     * them, and swapping two of the same type, such as two TextViews, would compile but bind the
     * wrong views.
     */
    private ActivityP2pStreamPlayBinding(
            @NonNull LinearLayout rootView,
            @NonNull ConstraintLayout clBottomTab,
            @NonNull ConstraintLayout clVideoRoot,
            @NonNull CardView cvLocalPreview,
            @NonNull PressAlphaImageView ivCamera,
            @NonNull ShapeImageView ivCameraSwitch,
            @NonNull ImageView ivFreezeOverlay,
            @NonNull PressAlphaImageView ivHangUp,
            @NonNull PressAlphaImageView ivMic,
            @NonNull ShapeImageView ivScreenSwitch,
            @NonNull PressAlphaImageView ivSpeaker,
            @NonNull ShapeImageView ivSwitchMax,
            @NonNull LottieAnimationView loadingView,
            @NonNull PreviewView localPreviewView,
            @NonNull TextureCameraView surfaceView,
            @NonNull TitleBar titleBar,
            @NonNull TextView tvCameraStatus,
            @NonNull TextView tvMicStatus,
            @NonNull TextView tvSpeakStatus) {
        this.rootView = rootView;
        this.clBottomTab = clBottomTab;
        this.clVideoRoot = clVideoRoot;
        this.cvLocalPreview = cvLocalPreview;
        this.ivCamera = ivCamera;
        this.ivCameraSwitch = ivCameraSwitch;
        this.ivFreezeOverlay = ivFreezeOverlay;
        this.ivHangUp = ivHangUp;
        this.ivMic = ivMic;
        this.ivScreenSwitch = ivScreenSwitch;
        this.ivSpeaker = ivSpeaker;
        this.ivSwitchMax = ivSwitchMax;
        this.loadingView = loadingView;
        this.localPreviewView = localPreviewView;
        this.surfaceView = surfaceView;
        this.titleBar = titleBar;
        this.tvCameraStatus = tvCameraStatus;
        this.tvMicStatus = tvMicStatus;
        this.tvSpeakStatus = tvSpeakStatus;
    }

    /**
     * Narrows the return type to LinearLayout, matching the cast done in bind.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attach; the root's XML layout parameters stay unresolved
     * until the caller adds it somewhere.
     */
    @NonNull
    public static ActivityP2pStreamPlayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityP2pStreamPlayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is never left to the inflater. The parent is passed only so that layout
        // parameters are generated for it, and addView below does the attach.
        View root = inflater.inflate(R.layout.activity_p2p_stream_play, parent, false);
        // With attachToParent true, a null parent leads to a NullPointerException from addView
        // before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityP2pStreamPlayBinding bind(@NonNull View rootView) {
        // Carries the id of the current lookup out of the labeled block, so the exception names
        // the exact view that failed.
        int id;
        // Every lookup breaks to the throw on a null result. For example, if ivMic is missing, the
        // seven views before it are found, the remaining ten are never searched, and the error
        // names ivMic.
        missingId: {
            id = R.id.clBottomTab;
            ConstraintLayout clBottomTab = ViewBindings.findChildViewById(rootView, id);
            if (clBottomTab == null) {
                break missingId;
            }

            id = R.id.clVideoRoot;
            ConstraintLayout clVideoRoot = ViewBindings.findChildViewById(rootView, id);
            if (clVideoRoot == null) {
                break missingId;
            }

            id = R.id.cvLocalPreview;
            CardView cvLocalPreview = ViewBindings.findChildViewById(rootView, id);
            if (cvLocalPreview == null) {
                break missingId;
            }

            id = R.id.ivCamera;
            PressAlphaImageView ivCamera = ViewBindings.findChildViewById(rootView, id);
            if (ivCamera == null) {
                break missingId;
            }

            id = R.id.ivCameraSwitch;
            ShapeImageView ivCameraSwitch = ViewBindings.findChildViewById(rootView, id);
            if (ivCameraSwitch == null) {
                break missingId;
            }

            id = R.id.ivFreezeOverlay;
            ImageView ivFreezeOverlay = ViewBindings.findChildViewById(rootView, id);
            if (ivFreezeOverlay == null) {
                break missingId;
            }

            id = R.id.ivHangUp;
            PressAlphaImageView ivHangUp = ViewBindings.findChildViewById(rootView, id);
            if (ivHangUp == null) {
                break missingId;
            }

            id = R.id.ivMic;
            PressAlphaImageView ivMic = ViewBindings.findChildViewById(rootView, id);
            if (ivMic == null) {
                break missingId;
            }

            id = R.id.ivScreenSwitch;
            ShapeImageView ivScreenSwitch = ViewBindings.findChildViewById(rootView, id);
            if (ivScreenSwitch == null) {
                break missingId;
            }

            id = R.id.ivSpeaker;
            PressAlphaImageView ivSpeaker = ViewBindings.findChildViewById(rootView, id);
            if (ivSpeaker == null) {
                break missingId;
            }

            id = R.id.ivSwitchMax;
            ShapeImageView ivSwitchMax = ViewBindings.findChildViewById(rootView, id);
            if (ivSwitchMax == null) {
                break missingId;
            }

            id = R.id.loadingView;
            LottieAnimationView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.localPreviewView;
            // The cast to PreviewView happens at this assignment, so an id present with another
            // view class throws ClassCastException instead of breaking out.
            PreviewView localPreviewView = ViewBindings.findChildViewById(rootView, id);
            if (localPreviewView == null) {
                break missingId;
            }

            id = R.id.surfaceView;
            TextureCameraView surfaceView = ViewBindings.findChildViewById(rootView, id);
            if (surfaceView == null) {
                break missingId;
            }

            id = R.id.titleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tvCameraStatus;
            TextView tvCameraStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvCameraStatus == null) {
                break missingId;
            }

            id = R.id.tvMicStatus;
            TextView tvMicStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvMicStatus == null) {
                break missingId;
            }

            id = R.id.tvSpeakStatus;
            TextView tvSpeakStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeakStatus == null) {
                break missingId;
            }

            // The root must be a LinearLayout; a different root class throws ClassCastException
            // here after every child lookup has already succeeded.
            return new ActivityP2pStreamPlayBinding((LinearLayout) rootView, clBottomTab, clVideoRoot,
                    cvLocalPreview, ivCamera, ivCameraSwitch, ivFreezeOverlay, ivHangUp, ivMic, ivScreenSwitch,
                    ivSpeaker, ivSwitchMax, loadingView, localPreviewView, surfaceView, titleBar,
                    tvCameraStatus, tvMicStatus, tvSpeakStatus);
        }
        // Only reachable by a break, so id always names the failed lookup. getResourceName
        // converts it to a readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
